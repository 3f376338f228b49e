/*
 * A single row in a payment method list, showing a badge image, a name, an optional tip and a
 * check icon whose image depends on rights type and checked state. Clicking an unchecked row
 * reports its data through the PayItemListener proxy. The row never flips its own checked flag;
 * its look changes only when new data is bound. The last row hides its divider and gets rounded
 * shape corners.
 */
package com.tormedex.functions.rights.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.ImageTextPairBaseBinding;

import util.DimenUtils;
import com.dz.module.base.utils.imageloader.ImageLoader;
import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.common.base.component.UiFrameComponent;
import com.dz.module.ui.view.custom.ViewListener;
import com.dz.module.ui.view.custom.ViewListenerOwner;
import com.dz.module.ui.view.recycler.DzRecyclerViewItem;
import com.tormedex.functions.rights.model.PayItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PayItemComp extends UiFrameComponent<ImageTextPairBaseBinding, PayItem>
        implements DzRecyclerViewItem<PayItem>, ViewListenerOwner<PayItemComp.PayItemListener> {
    public PayItemComp(@NonNull Context context) {
        super(context);
    }

    public PayItemComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayItemComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(PayItem data) {
        super.bindData(data);
        setViewData(data);
    }

    @Override
    public void onBindRecyclerViewItem(PayItem item, int position) {
        // The recycler binding goes through bindData; position is unused.
        bindData(item);
    }

    private void setViewData(PayItem data) {
        ImageLoader.loadImage(getContext(), data.getIcon(), mContentViewBinding.badgeImage);
        int iconRes = getPayItemIconRes(data.getRightsType(), data.isChecked());
        mContentViewBinding.leadingImage.setImageResource(iconRes);

        mContentViewBinding.titleText.setText(data.getName());

        // The last-row flag drives both divider visibility and the corner radius below.
        boolean isLastPayType = data.isLastPayType();
        mContentViewBinding.divider.setVisibility(isLastPayType ? View.GONE : View.VISIBLE);

        String subTitle = data.getTypeTips();
        // An empty or null tip hides the subtitle with GONE, so it takes no space.
        if (!TextUtils.isEmpty(subTitle)) {
            mContentViewBinding.subtitleText.setText(subTitle);
            mContentViewBinding.subtitleText.setVisibility(View.VISIBLE);
        } else {
            mContentViewBinding.subtitleText.setVisibility(View.GONE);
        }

        int color = Color.parseColor("#FFFFFFFF");

        int radius = 0;
        // 12dp for the last row and 0 otherwise; the else branch below passes zeros directly, so
        // the radius only matters for the last row.
        radius = DimenUtils.dip2px(getContext(), isLastPayType ? 12 : 0);
        if (isLastPayType) {
            // White fill; only the final two radius arguments receive the rounded value.
            mContentViewBinding.rootLayout.setShapeBg(color, 0, 0, 0, 0, radius, radius);
        } else {
            mContentViewBinding.rootLayout.setShapeBg(color, 0, 0, 0, 0, 0, 0);
        }
    }

    /*
     * 获取支付列表的图片
     * */
    public final int getPayItemIconRes(String type, boolean checked) {
        // The unchecked id is shared by every type; types other than the three named ones use the
        // same checked id as "sqk".
        int res = 2131232008;
        if (TextUtils.equals(type, "svip")) {
            res = checked ? 2131232000 : 2131232008;
        } else if (TextUtils.equals(type, "sqk")) {
            res = checked ? 2131232005 : 2131232008;
        } else if (TextUtils.equals(type, "mgk")) {
            res = checked ? 2131232001 : 2131232008;
        } else {
            res = checked ? 2131232005 : 2131232008;
        }
        return res;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        registerOnClickView(this);
    }

    @Override
    public void loadView() {
        setUiContentView(2131493492);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicking a row that is already checked only tracks the click and returns, so reselecting
        // the current method sends nothing to the listener.
        if (v == this) {
            PayItem data = getData();
            if (data.isChecked()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ((PayItemListener) getViewListenerProxy()).onPayItemSelected(data);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void receiveMessage(AppMessage msg) {

    }

    /**
     * Callback for a row being chosen; it receives the row's PayItem so the owner can mark it
     * checked and rebind.
     */
    public interface PayItemListener extends ViewListener {
        void onPayItemSelected(PayItem item);
    }
}
