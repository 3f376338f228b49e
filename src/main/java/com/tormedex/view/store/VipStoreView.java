/*
 * Shows the user's membership card in the store: an icon, the account name or ID, level text, a
 * VIP badge with expiry text, and an action label whose meaning is kept in buttonState.
 * bindVipInfo fills the card from a VipInfo object, while refreshVipInfo reads the same facts from
 * PrefsStore. Both set buttonState, but only refreshVipInfo sets vipLevel. A tap then opens login
 * or the rights center depending on buttonState and reports a page event, so setTempletPresenter
 * must be called before the first tap.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;
import app.core.PrefsStore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.VipInfo;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipStoreView extends RelativeLayout {

    public long lastClickTime;

    public Context context;
    public StoreTempletPresenter presenter;

    public SelectableRoundedImageView vipIconImage;
    public ImageView vipBadge;
    public TextView nameText;
    public TextView actionText;
    public TextView expireText;
    public TextView vipInfoText;

    /**
     * vipLevel is assigned only in refreshVipInfo's VIP (0) and super VIP (1) branches; otherwise
     * it keeps its last value, starting at -10, which is what openRightsCenter then receives.
     */
    public int vipLevel = -10;
    /**
     * buttonState: 1 means a tap opens login, 2 and 3 open the rights center; the initial -10
     * matches none, so a tap before any bind or refresh only reports an event with an empty type.
     */
    public int buttonState = -10;

    public VipStoreView(Context context) {
        this(context, null);
    }

    public VipStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastClickTime = 0;
        this.context = context;
        initView();
        setupExtras();
        initClickListener();
    }

    public final void initView() {
        // Uses RecyclerView.LayoutParams, the type a RecyclerView requires for its direct
        // children.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        setLayoutParams(layoutParams);

        int defaultLeft = DensityUtils.dpToPx(context, 20);
        int defaultRight = DensityUtils.dpToPx(context, 15);
        int defaultTop = DensityUtils.dpToPx(context, 3);
        int defaultBottom = DensityUtils.dpToPx(context, 5);

        setPadding(defaultLeft, defaultTop, defaultRight, defaultBottom);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_custom_vipin_store, this);

        vipIconImage = view.findViewById(R.id.imageview_book_cover);
        vipIconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        nameText = view.findViewById(R.id.textview_name);
        actionText = view.findViewById(R.id.textview_status);
        vipInfoText = view.findViewById(R.id.textview_vip_info);
        expireText = view.findViewById(R.id.textview_vip_expire);
        vipBadge = view.findViewById(R.id.imageview_vip_badge);

    }

    public void bindVipInfo(VipInfo vipInfo) {

        // A null VipInfo leaves every view and buttonState as they were.
        if (vipInfo == null) {
            return;
        }

        // The icon is only reloaded when the URL is non-empty; otherwise the previous image stays.
        if (!TextUtils.isEmpty(vipInfo.vipIcon)) {
            ImageLoader2.getInstance().loadUrl(getContext(), vipIconImage, vipInfo.vipIcon, R.drawable.bookseat_top_default_img);
        }

        PrefsStore prefsStore = PrefsStore.initInstance(context);
        // Login status decides both the name line and, for non-VIP users, whether the label leads
        // to login or to opening membership.
        boolean isLogin = prefsStore.isLoggedIn();

        if (isLogin) {
            String userName = prefsStore.getAccountLoginNickname();
            nameText.setText(userName);
        } else {
            String userId = prefsStore.getUserId();
            // Logged-out users see their user ID, for example "ID:12345".
            nameText.setText("ID:" + userId);
        }

        String accountSuffix = prefsStore.getLevelNo();
        String accountPrefix = prefsStore.getLevelName();
        // Level name comes before level number, e.g. name "Lv" and number "3" give "Lv3".
        String info = accountPrefix + accountSuffix;
        vipInfoText.setText(info);

        // The super VIP check comes first, so when both flags are 1 the super VIP badge and expiry
        // key win.
        if (vipInfo.isSuperVip == 1) {
            vipBadge.setImageResource(R.drawable.svip_icon);
            vipBadge.setVisibility(VISIBLE);
            String expiredTime = prefsStore.readString("dz.sp.super_vip.expired.time");
            // The stored expiry string is substituted into the vip_expire format resource.
            expireText.setText(String.format(context.getString(R.string.vip_expire), expiredTime));
            expireText.setVisibility(VISIBLE);
            actionText.setText("续费");
            buttonState = 2;
        } else if (vipInfo.isVip == 1) {
            vipBadge.setImageResource(R.drawable.vip_icon);
            vipBadge.setVisibility(VISIBLE);
            String expiredTime = prefsStore.readString("dz.sp.vip.expired.time");
            expireText.setText(String.format(context.getString(R.string.vip_expire), expiredTime));
            expireText.setVisibility(VISIBLE);
            actionText.setText("续费");
            buttonState = 2;
        } else {
            if (isLogin) {
                vipBadge.setImageResource(R.drawable.svip_icon);
                vipBadge.setVisibility(GONE);
                expireText.setText(context.getString(R.string.not_vip));
                expireText.setVisibility(VISIBLE);
                actionText.setText("开通");
                buttonState = 3;
            } else {
                actionText.setText("登录");
                buttonState = 1;
            }
        }

    }

    public void refreshVipInfo() {

        PrefsStore prefsStore = PrefsStore.initInstance(context);
        String vipIconUrl = prefsStore.getVipIconUrl();

        // Unlike bindVipInfo, this loads the stored URL without an emptiness check.
        ImageLoader2.getInstance().loadUrl(getContext(), vipIconImage, vipIconUrl, R.drawable.bookseat_top_default_img);
        boolean isLogin = prefsStore.isLoggedIn();
        if (isLogin) {
            String userName = prefsStore.getAccountLoginNickname();
            nameText.setText(userName);
        } else {
            String userId = prefsStore.getUserId();
            nameText.setText("ID:" + userId);
        }

        String accountSuffix = prefsStore.getLevelNo();
        String accountPrefix = prefsStore.getLevelName();
        String info = accountPrefix + accountSuffix;
        vipInfoText.setText(info);

        // Membership flags come from two preference keys; a flag counts only when it equals
        // exactly 1.
        int isVip = prefsStore.getInt("dz.sp.is.vip");
        int isSuperVip = prefsStore.getInt("dz.is.super.vip");
        if (isSuperVip == 1) {
            vipLevel = 1;
            vipBadge.setImageResource(R.drawable.svip_icon);
            vipBadge.setVisibility(VISIBLE);
            String expiredTime = prefsStore.readString("dz.sp.super_vip.expired.time");
            expireText.setText(String.format(context.getString(R.string.vip_expire), expiredTime));
            expireText.setVisibility(VISIBLE);
            actionText.setText("续费");
            buttonState = 2;
        } else if (isVip == 1) {
            vipLevel = 0;
            vipBadge.setImageResource(R.drawable.vip_icon);
            vipBadge.setVisibility(VISIBLE);
            String expiredTime = prefsStore.readString("dz.sp.vip.expired.time");
            expireText.setText(String.format(context.getString(R.string.vip_expire), expiredTime));
            expireText.setVisibility(VISIBLE);
            actionText.setText("续费");
            buttonState = 2;
        } else {
            if (isLogin) {
                vipBadge.setImageResource(R.drawable.svip_icon);
                vipBadge.setVisibility(GONE);
                expireText.setText(context.getString(R.string.not_vip));
                expireText.setVisibility(VISIBLE);
                actionText.setText("开通");
                buttonState = 3;
            } else {
                actionText.setText("登录");
                buttonState = 1;
            }
        }

    }

    public void setTempletPresenter(StoreTempletPresenter presenter) {
        this.presenter = presenter;
    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 500) {
                    String type = "";
                    if (buttonState == 1) {
                        presenter.openLogin();
                        type = "tzdl";
                    } else if (buttonState == 2 || buttonState == 3) {

                        if (buttonState == 2) {
                            type = "xftzvip";
                        } else if (buttonState == 3) {
                            type = "kttzvip";
                        }
                        presenter.openRightsCenter(vipLevel);
                    }
                    // The page event is sent for every accepted tap, with type tzdl, xftzvip or
                    // kttzvip by state, or empty when the state matches none.
                    presenter.reportPageEvent("vpt0", type);
                }
                // lastClickTime is updated on every tap, ignored ones included, so steady tapping
                // faster than once per 500 ms keeps being ignored after the first accepted tap.
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void setupExtras() {

    }

}
