package com.tormedex.recharge;

import android.content.Context;
import android.text.TextUtils;

import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.dzrecharge.utils.PayLog;
import com.tormedex.pay.Listener;

import java.io.Serializable;

/**
 * Receives the results of one recharge flow (through RechargeObserverProxy, by name) and hands
 * them to its Listener by result code.
 */
public class RechargeObserver implements Serializable {

    public transient Context context;
    public transient Listener listener;
    public RechargeAction action;

    public RechargeObserver(Context context, Listener listener, RechargeAction action) {
        this.context = context;
        this.listener = listener;
        this.action = action == null ? RechargeAction.NONE : action;
    }

    public void update(RechargeMsgResult result) {
        if (result == null || listener == null) {
            return;
        }
        switch (result.what) {
            case 200:
                onSuccess(result);
                break;
            case 400:
                onErr(result, listener);
                break;
            case 203:
                listener.onRechargeStatus("1".equals(result.map.get("order_notify_result")) ? 5 : 6, result.map);
                break;
            case 204:
                listener.onStatusChange(toInt(result.map.get("status_change"), result.what), result.map);
                break;
            case 309:
                listener.onRechargeStatus(toInt(result.map.get("recharge_status"), result.what), result.map);
                break;
            default:
                listener.onStatusChange(result.what, result.map);
                break;
        }
    }

    public void onSuccess(RechargeMsgResult result) {
        if (listener != null) {
            listener.onSuccess(result.what, result.map);
        }
    }

    public void onErr(RechargeMsgResult result, Listener l) {
        if (l != null) {
            l.onFail(result.map);
        }
    }

    public void addLog(String bookId, String chapterId, String readAction) {
        PayLog.info(action.name() + " book " + bookId + " chapter " + chapterId + " " + readAction);
    }

    public int getActionOrdinal() {
        return action.ordinal();
    }

    private static int toInt(String s, int def) {
        if (TextUtils.isEmpty(s)) {
            return def;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
