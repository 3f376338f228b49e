/*
 * Shows a dismissible recharge cell row. initView sizes it to 48 dp high with 15 dp side margins
 * and shows a default icon. setData fills title, message and icon from a CellRechargeBean, reports
 * exposure through CellRechargeRouter, and installs the click listeners. A tap routes through
 * CellRechargeRouter with a code chosen from fromType and logs a statistics event. The close
 * button, and a tap on a non-recharge cell, post message 10017 through EventBusUtils.
 */
package com.tormedex.view;

import app.core.CellRechargeRouter;
import app.core.ImageLoader2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.event.EventBusUtils;

import java.util.HashMap;

import app.analytics.StatisticsManager;

public class CommonCellView extends RelativeLayout {

    public Context context;
    public TextView titleText;
    public TextView messageText;
    public ImageView closeButton;
    public SelectableRoundedImageView iconImage;
    public CellRechargeBean cellData;
    public String fromType = "0";
    public long lastClickTime = 0;
    /**
     * Assigned only in setData when the bean is non-null. The constructor parameter with the same
     * name is not stored.
     */
    public String sourcePage;

    /**
     * No listeners are attached here; setData installs them.
     */
    public CommonCellView(Context context, String sourcePage) {
        super(context);
        this.context = context;
        init();
    }

    public final void initView() {
        int itemheight = DensityUtils.dpToPx(getContext(), 48);
        int margin = DensityUtils.dpToPx(getContext(), 15);
        // RecyclerView.LayoutParams are used because setBottomMargin casts getLayoutParams() to
        // that type.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, itemheight);
        layoutParams.setMargins(margin, 0, margin, 0);
        setLayoutParams(layoutParams);

        View centerView = LayoutInflater.from(context).inflate(R.layout.view_cell_common, this);
        titleText = centerView.findViewById(R.id.cell_title);
        messageText = centerView.findViewById(R.id.cell_msg);
        closeButton = centerView.findViewById(R.id.cell_close);
        iconImage = centerView.findViewById(R.id.cell_logo);
        // An empty URL with the default drawable shows a placeholder icon until setData supplies
        // the real one.
        ImageLoader2.getInstance().loadUrl(context,iconImage, "", R.drawable.ic_load_icon_default);
    }

    public final void setClickListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtils.sendMessage(10017, null, null);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any bean has been set are ignored.
                if (cellData == null) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // 两次点击时间间隔大于2s
                if (currentTime - lastClickTime > 2 * 1000) {
                    String _routerCode;
                    // "fllb" selects cell_fllb. Any other fromType, including the default "0",
                    // selects cell_sslb; setData uses the same mapping.
                    if (fromType.equals("fllb")) {
                        _routerCode = "cell_fllb";
                    } else {
                        _routerCode = "cell_sslb";
                    }
                    CellRechargeRouter.handleCellClick((Activity) context, "lbcell", sourcePage, _routerCode, "CommomCell", cellData);
                    StatisticsManager.getInstance().logEvent("lbcell", _routerCode, cellData.getType() + "",null,null);
                    lastClickTime = currentTime;
                    // A recharge cell stays shown after the tap. Any other cell posts the same
                    // message the close button sends.
                    if (!cellData.isRechargeType()) {
                        EventBusUtils.sendMessage(10017, null, null);
                    }
                }
            }
        });
    }

    public final void init() {
        initView();
    }

    /**
     * Both arguments are in dp and become the top and bottom margins in pixels, e.g. (8, 12) gives
     * 8 dp top and 12 dp bottom. The lbcellzs event logs the current fromType, so setData must be
     * called first for the logged value to be current.
     */
    public void setBottomMargin(int topMargin, int bottomMargin) {
        int leftRightMargin = DensityUtils.dpToPx(getContext(), topMargin);
        int itemMargin = DensityUtils.dpToPx(getContext(), bottomMargin);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getLayoutParams();
        layoutParams.topMargin = leftRightMargin;
        layoutParams.bottomMargin = itemMargin;
        setLayoutParams(layoutParams);
        HashMap<String, String> map = new HashMap<>();
        map.put("from", fromType);
        StatisticsManager.getInstance().logEvent("lbcellzs", map, "");
    }

    /**
     * fromType is stored even for a null bean. setOnClickListener replaces earlier listeners, so
     * repeated setData calls leave one listener per view.
     */
    public void setData(CellRechargeBean rechargeBean, String fromType, String sourcePage) {
        this.fromType = fromType;
        if (rechargeBean != null) {
            cellData = rechargeBean;
            this.sourcePage = sourcePage;

            titleText.setText(rechargeBean.getTitle());
            messageText.setText(rechargeBean.getMessage());

            ImageLoader2.getInstance().loadUrl(context,iconImage, rechargeBean.getImgUrl(), R.drawable.ic_cell_recharge_icon_global);
            rechargeBean.getUrl();
            String _routerCode;
            if (fromType.equals("fllb")) {
                _routerCode = "cell_fllb";
            } else {
                _routerCode = "cell_sslb";
            }
            // Exposure is reported once per setData call that has a non-null bean.
            CellRechargeRouter.reportCellExposure((Activity) context, "lbcell", sourcePage, _routerCode, "CommomCell", cellData);
        }
        setClickListeners();
    }
}
