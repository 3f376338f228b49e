/*
 * Holds one static map of keyed callbacks and sends an integer event to every registered callback.
 * New keys are dropped without notice once seven are stored, but an existing key can still be
 * replaced.
 */
package app.core;

import java.util.HashMap;

public class CallbackRegistry {

    public interface Callback {
        void onEvent(int i);
    }

    public static  CallbackRegistry instance;

    public static HashMap<String, Callback> callbacks = new HashMap<>();

    public static CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    public void register(String key, Callback callback) {
        if (callbacks.size() > 6 && !callbacks.containsKey(key)) {
            return;
        }
        callbacks.put(key, callback);
    }

    public void dispatch(int msgType) {
        if (callbacks != null && callbacks.size() > 0) {
            for (Callback callback : callbacks.values()) {
                callback.onEvent(msgType);
            }
        }
    }
}
