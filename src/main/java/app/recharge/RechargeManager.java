package app.recharge;

import android.content.Context;

import com.dzrecharge.constant.RechargeAction;
import com.tormedex.recharge.RechargeObserver;

import java.util.HashMap;

import app.recharge.task.RechargeDispatchTask;
import app.recharge.task.RechargeObserverProxy;

/**
 * Starts a recharge flow: the dispatch task reports its results to the observer.
 */
public class RechargeManager {

    private static final RechargeManager INSTANCE = new RechargeManager();

    public static RechargeManager getInstance() {
        return INSTANCE;
    }

    public void recharge(Context context, HashMap<String, String> params, int actionOrdinal, RechargeObserver observer) {
        RechargeDispatchTask task = new RechargeDispatchTask(context, params, RechargeAction.getByOrdinal(actionOrdinal));
        task.addObserver(new RechargeObserverProxy(observer));
        task.execute();
    }
}
