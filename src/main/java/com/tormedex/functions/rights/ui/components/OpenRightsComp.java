/*
 * Shows a rights purchase panel: a list of goods cells, a pay button, an agreement check icon and
 * two protocol links, all styled by the rights type of the bound provider. bindData creates a
 * RightsPayPage that builds the cells and can call back into this component as a GoodsRightsView.
 * updateViews then colors and labels the views and resets agreement to unchecked. The selected
 * state of iconImage records agreement, and the pay button buys the helper's checked goods item
 * only while it is set. Each protocol link opens a detail activity with a URL whose placeholders
 * have been filled in.
 */
package com.tormedex.functions.rights.ui.components;

import app.binding.RecyclerBaseBinding;
import app.core.AppInfoUtil;
import app.config.AppState;
import app.rights.RightsInfoProvider;
import app.rights.ui.GoodsRightsView;
import app.widget.ToastUtils;
import util.TextFormatUtils;
import payment.rights.ui.RightsPayPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dz.lib.utils.ALog;
import util.DimenUtils;
import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.common.base.component.UiFrameComponent;
import com.dz.module.ui.utils.DrawableUtils;
import com.dz.module.ui.view.recycler.DzRecyclerView;
import com.dz.module.ui.view.recycler.DzRecyclerViewCell;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.functions.rights.model.GoodsItem;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLEncoder;
import java.util.ArrayList;

public class OpenRightsComp extends UiFrameComponent<RecyclerBaseBinding, RightsInfoProvider>
        implements GoodsRightsView {

    /**
     * Replaced on every bindData call; bindRightsCells and the pay click use it, so it must be
     * created before either runs.
     */
    public RightsPayPage rightsHelper;

    public OpenRightsComp(@NonNull Context context) {
        super(context);
    }

    public OpenRightsComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenRightsComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(RightsInfoProvider data) {
        super.bindData(data);

        // The helper has to exist before bindRightsCells asks it for cells; passing this lets the
        // helper reach the component through GoodsRightsView.
        rightsHelper = new RightsPayPage(data, this);
        bindRightsCells(data);
    }

    /*
     * 构建并填充权益列表
     * */
    public final void bindRightsCells(RightsInfoProvider data) {
        ArrayList<DzRecyclerViewCell> cells = rightsHelper.buildCellList(data);
        mContentViewBinding.recyclerView.addCells(cells);

        // updateViews reads getData(), so it relies on super.bindData having stored the provider
        // first.
        updateViews();
    }

    public final void updateViews() {
        RightsInfoProvider data = getData();
        // The rights type selects every color, label and icon below. "svip", "sqk" and "mgk" have
        // their own values, and any other value, including null, falls back to the defaults,
        // because TextUtils.equals accepts null.
        String rightsType = data.getRightsType();

        setPayBg(rightsType);
        mContentViewBinding.secondText.setText(getPayText());

        mContentViewBinding.secondText.setTextColor(getTextColor(rightsType));
        mContentViewBinding.thirdText.setTextColor(getProtocolColor(rightsType));
        // The protocol name is wrapped in book-title brackets; a null name becomes the text "null"
        // through string concatenation.
        mContentViewBinding.thirdText.setText("《" + data.getProtocolName() + "》");

        // Fixed label for the auto-renew agreement; onGoodsClicked later shows or hides it
        // according to the clicked item's auto-pay flag.
        mContentViewBinding.firstText.setText("、《自动续费协议》");
        mContentViewBinding.firstText.setTextColor(getProtocolColor(rightsType));

        // Every rebind clears agreement, so the user must tick the icon again before the pay
        // button will purchase.
        setAgreeCheck(false);
    }

    /**
     * Pay button text color by rights type, parsed as ARGB; for example, "mgk" gives "#FFFFFFFF",
     * a fully opaque value, and an unknown type keeps the first string.
     */
    public final int getTextColor(String type) {
        String colorString = "#FF3A3435";
        if (TextUtils.equals(type, "svip")) {
            colorString = "#FFFFFAEF";
        } else if (TextUtils.equals(type, "sqk")) {
            colorString = "#FFFFF2EA";
        } else if (TextUtils.equals(type, "mgk")) {
            colorString = "#FFFFFFFF";
        }
        return Color.parseColor(colorString);
    }

    /**
     * Protocol link color by rights type; the "svip" branch assigns nothing, so "svip" keeps the
     * default string.
     */
    public final int getProtocolColor(String type) {
        String colorString = "#FFDF9E2D";
        if (TextUtils.equals(type, "svip")) {
        } else if (TextUtils.equals(type, "sqk")) {
            colorString = "#FFE47043";
        } else if (TextUtils.equals(type, "mgk")) {
            colorString = "#FFFB761F";
        }
        return Color.parseColor(colorString);
    }

    /**
     * iconImage's selected flag is the agreement state that onClick reads, and the icon resource
     * is chosen to match it.
     */
    private void setAgreeCheck(boolean agree) {
        RightsInfoProvider data = getData();
        String rightsType = data.getRightsType();

        mContentViewBinding.iconImage.setSelected(agree);
        mContentViewBinding.iconImage.setImageResource(getAgreeIconRes(rightsType, agree));
    }

    public final int getAgreeIconRes(String type, boolean agree) {
        // The unchecked resource id is the same for every type, and only the checked id varies;
        // "svip" gets the same pair as the default.
        int res = !agree ? 2131232003 : 2131232007;
        if (TextUtils.equals(type, "svip")) {
            res = !agree ? 2131232003 : 2131232007;
        } else if (TextUtils.equals(type, "sqk")) {
            res = agree ? 2131232006 : 2131232003;
        } else if (TextUtils.equals(type, "mgk")) {
            res = agree ? 2131232002 : 2131232003;
        }
        return res;
    }

    /**
     * Pay button label by rights type, with a generic buy label for any other type.
     */
    private String getPayText() {
        String rightsType = getData().getRightsType();
        String text = "立即购买";
        if (TextUtils.equals(rightsType, "svip")) {
            text = "立即开通超级VIP";
        } else if (TextUtils.equals(rightsType, "sqk")) {
            text = "立即购买省钱卡";
        } else if (TextUtils.equals(rightsType, "mgk")) {
            text = "立即购买免广告卡";
        }
        return text;
    }

    private void setPayBg(String type) {
        // 12dp is converted to pixels for the corner radius.
        final float r = DimenUtils.dip2px(getContext(), 12);

        final GradientDrawable gd = DrawableUtils.ShapeBuilder()
                .build();
        gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

        String startColor = getBgStartColor(type);
        String endColor = getBgEndColor(type);

        // GradientDrawable takes four x/y radius pairs, one for each corner, so all four corners
        // are rounded by r.
        gd.setCornerRadii(new float[]{
                r, r, r, r,
                r, r, r, r
        });
        // With LEFT_RIGHT orientation, the start color is drawn at the left edge and blends into
        // the end color at the right.
        gd.setColors(new int[]{
                Color.parseColor(startColor),
                Color.parseColor(endColor)
        });

        // A new drawable is built on each updateViews call and replaces the pay button's
        // background.
        mContentViewBinding.secondText.setBackgroundDrawable(gd);
    }

    /**
     * Start color of the pay button gradient, returned as a string for setPayBg to parse.
     */
    public final String getBgStartColor(String type) {
        String startColor = "#FFE8C17C";
        if (TextUtils.equals(type, "svip")) {
            startColor = "#FFD8931C";
        } else if (TextUtils.equals(type, "sqk")) {
            startColor = "#FFD35F30";
        } else if (TextUtils.equals(type, "mgk")) {
            startColor = "#FFFB761F";
        }
        return startColor;
    }

    /**
     * End color of the pay button gradient, paired with getBgStartColor for the same type.
     */
    public final String getBgEndColor(String type) {
        String endColor = "#FFF6D499";
        if (TextUtils.equals(type, "svip")) {
            endColor = "#FFF1B03E";
        } else if (TextUtils.equals(type, "sqk")) {
            endColor = "#FFE58D58";
        } else if (TextUtils.equals(type, "mgk")) {
            endColor = "#FFFF5639";
        }
        return endColor;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        initListener();
    }

    @Override
    public void loadView() {
        setUiContentView(2131493052);
    }

    @Override
    public DzRecyclerView getRecyclerView() {
        return mContentViewBinding.recyclerView;
    }

    /**
     * All four views send their clicks to this component's onClick.
     */
    public void initListener() {
        mContentViewBinding.secondText.setOnClickListener(this);
        mContentViewBinding.iconImage.setOnClickListener(this);
        mContentViewBinding.thirdText.setOnClickListener(this);
        mContentViewBinding.firstText.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A purchase happens only while the agreement icon is selected; otherwise a toast asks the
        // user to read and agree to the service agreement.
        if (v == mContentViewBinding.secondText) {
            if (mContentViewBinding.iconImage.isSelected()) {
                GoodsItem item = rightsHelper.getCheckedGoodsItem();
                rightsHelper.purchaseGoods(getActivity(), item);
            } else {
                ToastUtils.showShortGravity("请阅读并同意服务协议");
            }
        } else if (v == mContentViewBinding.iconImage) {
            // Toggles agreement by inverting the current selected state; setAgreeCheck also swaps
            // the icon.
            setAgreeCheck(!mContentViewBinding.iconImage.isSelected());
        } else if (v == mContentViewBinding.thirdText) {
            openProtocolPage(getActivity());
        }
        // Uses a separate if rather than else-if, but because the views are distinct, at most one
        // branch acts on a click.
        if (v == mContentViewBinding.firstText) {
            openAutoRenewProtocol(getActivity());
        }
        // Every click is tracked, including clicks that matched no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onGoodsClicked(GoodsItem item) {
        // Only an auto-pay value of 1 shows the auto-renew link; any other value hides it with
        // GONE, so it takes no layout space.
        if (item.getIs_auto_pay() == 1) {
            mContentViewBinding.firstText.setVisibility(View.VISIBLE);
        } else {
            mContentViewBinding.firstText.setVisibility(View.GONE);
        }
    }

    @Override
    public void receiveMessage(AppMessage msg) {

    }

    /**
     * Opens the protocol address in CenterDetailActivity. The "appname", "company" and "companyl"
     * placeholders are replaced with UTF-8 URL-encoded values, and "time" with the current
     * milliseconds. If any step throws, the error is logged and the URL keeps the replacements
     * made so far; the page still opens.
     */
    public final void openProtocolPage(Activity activity) {
        RightsInfoProvider data = getData();
        Intent intent = new Intent(activity, CenterDetailActivity.class);
        String url = data.getProtocolAddress();
        try {
            url = TextFormatUtils.replaceParam(url, "appname", URLEncoder.encode(AppState.getAppName(activity), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(activity), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyFullName(activity), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "time", System.currentTimeMillis() + "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", "会员协议");
        activity.startActivity(intent);
        IssActivity.showActivity(activity);
    }

    /**
     * Same flow as openProtocolPage, but it uses the auto-renew address and the auto-renew
     * agreement title.
     */
    public final void openAutoRenewProtocol(Activity activity) {
        RightsInfoProvider data = getData();
        Intent intent = new Intent(activity, CenterDetailActivity.class);
        String url = data.getAutoKfAddress();
        try {
            url = TextFormatUtils.replaceParam(url, "appname", URLEncoder.encode(AppState.getAppName(activity), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(activity), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyFullName(activity), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "time", System.currentTimeMillis() + "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", "自动续费协议");
        activity.startActivity(intent);
        IssActivity.showActivity(activity);
    }
}
