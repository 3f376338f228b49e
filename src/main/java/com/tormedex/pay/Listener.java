package com.tormedex.pay;

import java.util.Map;

/**
 * Callbacks of a login or recharge flow.
 */
public abstract class Listener {

    public abstract void onSuccess(int what, Map<String, String> map);

    public abstract void onFail(Map<String, String> map);

    /** A pay step changed state (status_change), or a pack-book result (311). */
    public void onStatusChange(int status, Map<String, String> map) {
    }

    /** Progress of the order: 1 placing, 2 failed, 3 paying, 4 notifying, 5 notified, 6 notify failed. */
    public void onRechargeStatus(int status, Map<String, String> map) {
    }
}
