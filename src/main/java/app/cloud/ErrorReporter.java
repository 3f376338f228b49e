package app.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.core.StatisticsHelper;

/**
 * Reports the outcome of a pay flow (its result map, where it started) to the statistics.
 */
public class ErrorReporter {

    public static void report(Context context, String bookId, Map<String, String> resultMap, int type, String source) {
        if (context == null || resultMap == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(resultMap);
        map.put("source", source);
        if (bookId != null) {
            map.put("bid", bookId);
        }
        StatisticsHelper.logEventWithMap(context, "pay_result", map, type);
    }
}
