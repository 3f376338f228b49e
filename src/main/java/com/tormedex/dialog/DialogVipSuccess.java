/*
 * Shows the result of a successful VIP purchase: a title, an expiry line and a scrollable list of
 * items, closed by an icon or a confirm button. The constructor prepares a full-width, centered
 * window. initView finds the views and sets up the layout manager, spacing and shadows; initData
 * then creates the adapter and attaches it to itemList, so initView must come before initData.
 * bindVipData copies texts and items from a VipCheckBean.VipDesBean. A scroll listener toggles a
 * top and a bottom shadow, so each shows only when more content lies past that edge.
 */
package com.tormedex.dialog;

import app.core.DeviceInfoUtils2;
import app.core.ViewUtils2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.adapter.DialogVipSuccessAdapter;
import com.tormedex.bean.VipCheckBean;
import com.tormedex.view.recharge.SelfAdapterGridLayoutManager;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import recharge.ui.GridSpacingDecoration;

/**
 * vip开通成功弹窗
 *
 */
public class DialogVipSuccess extends AbsDialog {

    public ImageView closeIcon;
    public TextView titleText;
    public TextView expireText;
    public RecyclerView itemList;
    public Button confirmButton;
    /**
     * Last bean passed to bindVipData; it stays null until then.
     */
    public VipCheckBean.VipDesBean vipData;
    public DialogVipSuccessAdapter adapter;
    public View bottomShadow;
    public View topShadow;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public DialogVipSuccess(Context context) {
        super(context, 2131821371);
        setContentView(2131493144);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DeviceInfoUtils2.getScreenWidth(context);
            window.setAttributes(params);
            // 设置显示位置
            window.setGravity(Gravity.CENTER);
            // 设置动画
            window.setWindowAnimations(2131821364);
        }
        // 设置属性
        setProperty(1, 1);
    }

    @Override
    public void initData() {
        // 是否可以back
        setCancelable(true);
        // 点外部是否dismiss
        setCanceledOnTouchOutside(false);
        adapter = new DialogVipSuccessAdapter(getContext());
        itemList.setAdapter(adapter);
    }

    @Override
    public void initView() {
        closeIcon = findViewById(2131297162);
        titleText = findViewById(2131299255);
        expireText = findViewById(2131299014);
        itemList = findViewById(2131298011);
        confirmButton = findViewById(2131296483);
        topShadow = findViewById(2131299413);
        bottomShadow = findViewById(2131299412);

        ViewUtils2.applyTextStyle(titleText);

        // At the start the list sits at its top, so only the bottom shadow shows.
        topShadow.setVisibility(View.GONE);
        bottomShadow.setVisibility(View.VISIBLE);

        SelfAdapterGridLayoutManager layoutManager = new SelfAdapterGridLayoutManager(getContext(), 1, true);
        itemList.setLayoutManager(layoutManager);

        itemList.addItemDecoration(new GridSpacingDecoration(1, DensityUtils.dpToPx(getContext(), 16), DensityUtils.dpToPx(getContext(), 16), false));

    }

    /**
     * 绑定数据
     *
     * @param vipDesBean 会员信息
     */
    public void bindVipData(VipCheckBean.VipDesBean vipDesBean) {
        // A null bean leaves the dialog and vipData unchanged.
        if (vipDesBean == null) {
            return;
        }

        vipData = vipDesBean;

        if (titleText != null) {
            titleText.setText(vipData.mTitle);
        }

        if (expireText != null) {
            expireText.setText(vipData.mVipExpireDesc);
        }

        // Items go to the adapter only when there is at least one; a null or empty list leaves the
        // list area as it was.
        if (adapter != null && itemList != null && vipData.mItemBeans != null && vipData.mItemBeans.size() > 0) {
            adapter.addItems(vipData.mItemBeans);

            // Posting defers the refresh to the view's message queue, so it runs after the current
            // call returns.
            itemList.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void setListener() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DialogVipSuccess.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DialogVipSuccess.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 滑动监听
        itemList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof SelfAdapterGridLayoutManager) {
                    SelfAdapterGridLayoutManager selfAdapterGridLayoutManager = (SelfAdapterGridLayoutManager) recyclerView.getLayoutManager();
                    // Completely visible positions are used, so a shadow hides only when the edge
                    // item is fully on screen. For example, with 5 items the bottom shadow hides
                    // when position 4 is fully shown and returns when the last fully shown
                    // position drops to 3.
                    int lastVisiblePosition = selfAdapterGridLayoutManager.findLastCompletelyVisibleItemPosition();
                    int firstVisiblePosition = selfAdapterGridLayoutManager.findFirstCompletelyVisibleItemPosition();

                    if (lastVisiblePosition == selfAdapterGridLayoutManager.getItemCount() - 1) {
                        // Visibility is checked before setting it, so the view changes only when
                        // the state actually flips.
                        if (bottomShadow != null && bottomShadow.getVisibility() == View.VISIBLE) {
                            bottomShadow.setVisibility(View.GONE);
                        }
                    } else {
                        if (bottomShadow != null && bottomShadow.getVisibility() == View.GONE) {
                            bottomShadow.setVisibility(View.VISIBLE);
                        }
                    }

                    // Position 0 fully visible means the list is at its top, so the top shadow is
                    // hidden; scrolling that item partly off screen shows the shadow.
                    if (firstVisiblePosition == 0) {
                        if (topShadow != null && topShadow.getVisibility() == View.VISIBLE) {
                            topShadow.setVisibility(View.GONE);
                        }
                    } else {
                        if (topShadow != null && topShadow.getVisibility() == View.GONE) {
                            topShadow.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

    }

}
