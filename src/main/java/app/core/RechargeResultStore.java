package app.core;

import java.util.Map;

import app.config.AppState;
import app.util.EventMapConverter;

/**
 * Keeps the result map of the last successful recharge, as JSON.
 */
public class RechargeResultStore {
    public static final String KEY = "dz.recharge.last.result";

    public static void save(Map<?, ?> result) {
        PrefsStore.initInstance(AppState.getContext()).putString(KEY, EventMapConverter.toJson(result));
    }
}
