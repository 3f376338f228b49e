/*
 * Shows an image card for a promotion slot inside the recharge amount list and sends taps on it
 * through CellRechargeRouter. It uses the same MoneyItemCallback calls as the amount cards but has
 * no selection state, so setListUI and refreshSelectState do nothing. onSelectChanged takes the
 * cellRechargeBean from the bound bean, loads its image with rounded corners and reports an
 * exposure.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import app.core.CellRechargeRouter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.EventTracker;

public class RechargeMoneyItemViewCellRecharge extends RelativeLayout implements RechargeSelectMoneyView.MoneyItemCallback {
    public CellRechargeBean cellBean;
    public Context context;
    /**
     * Starts at 0, so the first tap always passes the 500 ms debounce.
     */
    public long lastClickTime = 0;
    public ImageView imageView;

    public RechargeMoneyItemViewCellRecharge(Context context) {
        super(context);
        this.context = context;
        initViews();
        initListeners();
    }

    public final void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.include_recharge_subcontent_cell, this);
        imageView = rootView.findViewById(R.id.imageView);

        int heighPX = DensityUtils.dpToPx(getContext(), 80);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heighPX);
        setLayoutParams(layoutParams);
    }

    public final void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentClickTime = System.currentTimeMillis();
                // A tap less than 500 ms after the previous one is ignored, and lastClickTime is
                // updated anyway. The context is cast to Activity, so this card must be built with
                // an Activity context or the first accepted tap throws ClassCastException. Before
                // any bind, cellBean is null and is passed on as it is.
                if (currentClickTime - lastClickTime > 500) {
                    CellRechargeRouter.handleCellClick((Activity) context, "cz", "充值列表", "czjeyyw", "充值金额运营位", cellBean);
                }
                lastClickTime = currentClickTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setListUI(RechargeView2 selectMoneyView) {

    }

    @Override
    public void refreshSelectState() {
    }


    @Override
    public void onSelectChanged(RechargeMoneyBean bean, int position, RechargeMoneyBean lastBean, RechargeMoneyBean nextBean) {
        cellBean = bean.cellRechargeBean;
        // A bean without a cellRechargeBean leaves cellBean null and skips both the image load and
        // the exposure report; any earlier image stays in imageView.
        if (cellBean == null) {
            return;
        }
        String url = cellBean.getImgUrl();
        // Glide's RoundedCorners radius is in pixels, so the corners are 6 px at any screen
        // density.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(6));

        if (!TextUtils.isEmpty(url)) {
            // A URL that contains .gif anywhere, even in a query string, loads as an animated GIF.
            // An empty or null URL loads nothing, but the exposure is still reported.
            if (url.contains(".gif")) {
                Glide.with(getContext()).asGif().load(url)
                        .apply(requestOptions).into(imageView);
            } else {
                Glide.with(getContext())
                        .load(url)
                        .apply(requestOptions)
                        .into(imageView);
            }
        }

        // Reports an exposure on every bind, sending the list position as a decimal string and the
        // cell type mapped through toReportCode.
        EventTracker.trackExposure(
                cellBean.getSetId(), cellBean.getGroupId(), cellBean.getTopicId(),
                "cz", "cz", "充值列表", "0",
                "czjeyyw", "充值金额运营位", "0",
                cellBean.getActionId(), cellBean.getTitle(), position + "",
                CellRechargeRouter.toReportCode(cellBean.getType()));
    }
}
