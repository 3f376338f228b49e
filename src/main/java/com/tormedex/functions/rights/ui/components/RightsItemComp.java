/*
 * Shows one rights entry as a grid cell with an icon loaded from the item URL, a title and an
 * optional subtitle; tapping the cell opens a detail page for the item's action URL. Data comes in
 * through onBindRecyclerViewItem or bindData and goes to setViewData, and onClick reads the same
 * bound item back through getData().
 */
package com.tormedex.functions.rights.ui.components;

import binding.RightsItemBinding;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dz.module.base.utils.imageloader.ImageLoader;
import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.common.base.component.UiFrameComponent;
import com.dz.module.ui.view.custom.ViewListenerOwner;
import com.dz.module.ui.view.recycler.DzRecyclerViewItem;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.functions.rights.model.RightsItem;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RightsItemComp extends UiFrameComponent<RightsItemBinding, RightsItem>
        implements DzRecyclerViewItem<RightsItem>, ViewListenerOwner {
    public RightsItemComp(@NonNull Context context) {
        super(context);
    }

    public RightsItemComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RightsItemComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setViewData(RightsItem dataBean) {
        ImageLoader.loadImage(getContext(), dataBean.getUrl(), mContentViewBinding.icon);
        mContentViewBinding.titleText.setText(dataBean.getTitle());
        String subTitle = dataBean.getSubtitle();
        // Both branches set the subtitle's visibility, so rebinding from an item with a subtitle
        // to one without hides the old text instead of leaving it shown.
        if (!TextUtils.isEmpty(subTitle)) {
            mContentViewBinding.subtitleText.setText(subTitle);
            mContentViewBinding.subtitleText.setVisibility(VISIBLE);
        } else {
            mContentViewBinding.subtitleText.setVisibility(GONE);
        }

    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The whole component is its own click target, which is why onClick compares v against
        // this.
        registerOnClickView(this);
    }

    @Override
    public void loadView() {
        setUiContentView(R.layout.rights_center_rights_item_comp);
    }

    @Override
    public void receiveMessage(AppMessage msg) {
    }

    private String getSolidColorByType() {
        return "#FFFFFFFF";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == RightsItemComp.this) {
            RightsItem bean = getData();
            // There is no navigation when no item is bound or its action URL is empty; the click
            // is tracked either way.
            if (bean != null && !TextUtils.isEmpty(bean.getAction_url())) {
                openDetailPage(getContext(), bean.getAction_url());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void openDetailPage(Context context, String url) {
        // Starts the detail activity on the given context with the URL, a fixed page title and
        // isReload false; onClick passes the component's own context.
        Intent intent = new Intent(context,
                CenterDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", "VIP特权");
        intent.putExtra("isReload", false);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void bindData(RightsItem dataBean) {
        // The superclass stores the item before the views are filled, so a later click can read it
        // back.
        super.bindData(dataBean);
        setViewData(dataBean);
    }

    @Override
    public void onBindRecyclerViewItem(RightsItem viewData, int itemIndex) {
        bindData(viewData);
    }
}
