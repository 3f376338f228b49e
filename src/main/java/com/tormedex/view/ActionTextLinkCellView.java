/*
 * Text cell for the personal-center page: setData shows the bean's title, or its message when the
 * title is empty, reports an exposure through CellRechargeRouter, logs a display event and
 * installs the click handler. The handler routes through CellRechargeRouter using fixed page and
 * action values and logs a click event with the bean type. Until setData receives a non-null bean,
 * no click handler is installed.
 */
package com.tormedex.view;

import app.analytics.StatisticsManager;
import app.core.CellRechargeRouter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.CellRechargeBean;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class ActionTextLinkCellView extends LinearLayout {

    public Context context;
    public TextView textView;
    public CellRechargeBean cellBean;
    /**
     * Time of the last accepted click, used for the 2000 ms throttle.
     */
    public long lastClickTime = 0;

    public ActionTextLinkCellView(Context context) {
        this(context, null);
    }

    public ActionTextLinkCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        setBackgroundResource(R.drawable.shape_bg_white_corner_8_radius);
        setOrientation(LinearLayout.HORIZONTAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_text_link, this);
        textView = view.findViewById(R.id.tv_text_link);
    }

    /**
     * Called from each setData, replacing any earlier listener.
     */
    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (cellBean != null) {
                    long curTime = System.currentTimeMillis();
                    // With an accepted click at 10000 ms, one at 11500 is dropped (gap 1500) and
                    // one at 12100 passes (gap 2100).
                    if (curTime - lastClickTime > 2000) {
                        CellRechargeRouter.handleCellClick((Activity) context,"wd","个人中心","cell_person","个人中心cell",cellBean);
                        lastClickTime = curTime;
                        // The bean type goes out as a string, for example "3" for type 3.
                        StatisticsManager.getInstance().logEvent("lbcell", "cell_person", ""+cellBean.getType(), null, null);
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setData(CellRechargeBean cellBean) {
        if (cellBean != null) {
            try {
                this.cellBean = cellBean;
                textView.setText(cellBean.getTitle());
                // If both title and message are empty, the text keeps what getTitle returned in
                // the line above.
                if (!TextUtils.isEmpty(cellBean.getTitle())) {
                    textView.setText(cellBean.getTitle());
                } else if (!TextUtils.isEmpty(cellBean.getMessage())) {
                    textView.setText(cellBean.getMessage());
                }
                CellRechargeRouter.reportCellExposure(context,"wd","个人中心","cell_person","个人中心cell",this.cellBean);
                initClickListener();
                HashMap<String, String> map = new HashMap<>();
                map.put("from", "person");
                StatisticsManager.getInstance().logEvent("lbcellzs", map, "");
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
