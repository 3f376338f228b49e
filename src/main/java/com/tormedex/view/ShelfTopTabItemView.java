/*
 * Shows one shelf tag slot backed by a CellRechargeBean. setData stores the bean, and refresh
 * decides the corner label and loads the image asynchronously. Clicks hand the stored bean to
 * CellRechargeRouter, and an exposure is reported only after the image arrives for the bean that
 * is still bound. The saved context is cast to Activity for both click routing and image loading,
 * so the view must be created with an Activity context.
 */
package com.tormedex.view;

import app.config.AppState;
import app.core.CellRechargeRouter;
import app.core.DeviceInfoUtils2;
import app.core.ImageLoader2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.CellRechargeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShelfTopTabItemView extends RelativeLayout {
    /**
     * Constructor context, kept for the Activity casts in the click handler and image loading.
     */
    public Context context;

    public ImageView imageView;
    public TextView labelView;
    public CellRechargeBean rechargeBean;

    public ShelfTopTabItemView(Context context) {
        this(context, null);
    }

    public ShelfTopTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfTopTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
        initExtra();
        bindClickListener();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_top_tab_item, this);
        imageView = findViewById(R.id.iv_img);
        labelView = findViewById(R.id.iv_label_iv);
    }

    public final void initExtra() {
        // Intentionally empty.
    }

    public final void bindClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Runs even before setData, in which case the router is handed a null bean.
                CellRechargeRouter.handleCellClick((Activity) context, "sj", "书架", "bqyyw", "书架标签运营位", rechargeBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setData(CellRechargeBean data) {
        this.rechargeBean = data;
        refresh();
    }

    public final void refresh() {
        if (rechargeBean != null) {
            // Only beans of type 35 may show a label; every other type hides it.
            if (35 == rechargeBean.getType()) {
                // Label choice, checked in order: a matching app key hides it, virtualMode "1"
                // hides it, "2" shows the mode name on one background, and "3" shows an empty
                // label on another. Any other mode leaves the label's visibility as it was.
                String appKey = DeviceInfoUtils2.getAppKey(this.getContext());
                if (AppState.expectedAppKey.equals(appKey)) {
                    labelView.setVisibility(GONE);
                } else if ("1".equals(AppState.virtualMode)) {
                    labelView.setVisibility(GONE);
                } else if ("2".equals(AppState.virtualMode)) {
                    labelView.setVisibility(VISIBLE);
                    labelView.setBackgroundResource(R.drawable.shape_label_ff872f);
                    labelView.setText(DeviceInfoUtils2.getVirtualModeName());
                } else if ("3".equals(AppState.virtualMode)) {
                    labelView.setVisibility(VISIBLE);
                    labelView.setText("");
                    labelView.setBackgroundResource(R.drawable.shape_label_ff2622);
                }
            } else {
                labelView.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(rechargeBean.getImgUrl())) {
                // Captured so the callback can tell whether setData bound a different bean while
                // the download ran; a stale result is dropped by reference comparison instead of
                // overwriting the newer image.
                final CellRechargeBean requestBean = rechargeBean;
                ImageLoader2.getInstance().downloadBitmapAsync((Activity) context, rechargeBean.getImgUrl(), new ImageLoader2.ImageLoadCallback() {
                    @Override
                    public void downloadSuccess(Bitmap bitmap) {
                        if (requestBean != rechargeBean) {
                            return;
                        }
                        // Exposure is reported on each successful load, so refreshing with the
                        // same bean reports again.
                        imageView.setImageBitmap(bitmap);
                        CellRechargeRouter.reportCellExposure((Activity) context, "sj", "书架", "bqyyw", "书架标签运营位", rechargeBean);
                    }

                    @Override
                    public void downloadFailed() {

                    }
                }, true);
            }
        }
    }
}
