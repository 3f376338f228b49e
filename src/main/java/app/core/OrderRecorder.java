package app.core;

import android.content.Context;

/**
 * Keeps the number of the last recharge order the server confirmed.
 */
public class OrderRecorder {
    public static final String KEY = "dz.recharge.last.order.num";

    public static void record(Context context, String orderNum) {
        PrefsStore.initInstance(context).putString(KEY, orderNum == null ? "" : orderNum);
    }

    public static String getLast(Context context) {
        return PrefsStore.initInstance(context).getString(KEY, "");
    }
}
