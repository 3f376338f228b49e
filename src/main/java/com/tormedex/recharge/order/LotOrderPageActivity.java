package com.tormedex.recharge.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.iss.app.IssActivity;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tormedex.AbsSkinActivity;
import com.tormedex.pay.Listener;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.HashMap;

/**
 * The batch order page: how many following chapters to order, each choice with its price, and the user's
 * balance. The page only takes the choice; whoever opened it places the order, which the server confirms or
 * refuses.
 */
public class LotOrderPageActivity extends AbsSkinActivity {
    public static final String TAG = "LotOrderPageActivity";
    /** The status the listener hears when the user picks a batch. */
    public static final int LOT_CONFIRMED = 1;
    private static Listener pendingListener;
    private Listener listener;
    private HashMap<String, String> params;
    private PayLotOrderPageBeanInfo order;

    public static void launch(Context context, Class<? extends LotOrderPageActivity> page, HashMap<String, String> params,
            PayLotOrderPageBeanInfo order, Listener listener) {
        pendingListener = listener;
        Intent intent = new Intent(context, page);
        intent.putExtra("params", params);
        intent.putExtra("orderInfo", order);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lot_order);
    }

    @Override
    public void initView() {
        super.initView();
        DianZhongCommonTitle title = findViewById(R.id.dzCommonTitle);
        title.setTitle(getString(R.string.lot_order_title));
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        super.initData();
        listener = pendingListener;
        pendingListener = null;
        params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        order = (PayLotOrderPageBeanInfo) getIntent().getSerializableExtra("orderInfo");
        if (order == null || order.lotOrderBeans == null) {
            finish();
            return;
        }
        TextView remainView = findViewById(R.id.tv_order_remain);
        remainView.setText(getString(R.string.single_order_remain, order.remain, order.rUnit == null ? "" : order.rUnit,
                order.vouchers, order.vUnit == null ? "" : order.vUnit));
        LinearLayout lotsLayout = findViewById(R.id.layout_lot_orders);
        for (final PayLotOrderPageBeanInfo.LotOrderBean lot : order.lotOrderBeans) {
            TextView item = new TextView(this);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
            item.setText(getString(R.string.lot_order_item, lot.afterNum, lot.totalPrice, order.priceUnit == null ? "" : order.priceUnit));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    confirm(lot);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            lotsLayout.addView(item);
        }
    }

    public final void confirm(PayLotOrderPageBeanInfo.LotOrderBean lot) {
        if (listener != null) {
            HashMap<String, String> chosen = params == null ? new HashMap<String, String>() : new HashMap<>(params);
            chosen.put("bookId", order.bookId);
            chosen.put("startChapter", order.startChapter);
            chosen.put("afterNum", String.valueOf(lot.afterNum));
            listener.onStatusChange(LOT_CONFIRMED, chosen);
        }
        finish();
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
