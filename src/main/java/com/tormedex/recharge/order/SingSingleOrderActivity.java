package com.tormedex.recharge.order;

import android.content.Context;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.tormedex.pay.Listener;

import java.util.HashMap;

/**
 * The order page of one paid chapter of an audio book: the same page as a text chapter's.
 */
public class SingSingleOrderActivity extends SingleOrderActivity {

    public static void launch(Context context, HashMap<String, String> params, PaySingleOrderBeanInfo order, Listener listener) {
        launch(context, SingSingleOrderActivity.class, params, order, listener);
    }

    @Override
    public String getTagName() {
        return "SingSingleOrderActivity";
    }
}
