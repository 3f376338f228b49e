/*
 * Decides how a recharge request is carried out. If payment is unavailable, failure is reported to
 * the observers. Pay type 21, or pay type 11 with order state "2", runs a RechargeController
 * in-process. Any other case opens RechargeCoreActivity, which needs an Activity context. Only the
 * first observer is handed on, so addObserver must be called before execute.
 */
package app.recharge.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dzrecharge.UI.RechargeCoreActivity;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;

import app.recharge.RechargeController;
import app.recharge.util.PayAvailability;
import app.recharge.util.PayTypeParser;

import java.util.HashMap;

/**
 * 充值流程调度类
 */
public class RechargeDispatchTask extends RechargeOrderTask {

    /**
     * Kept in a field so the finish listener can reach the same controller and cancel it.
     */
    public RechargeController payTask;

    public RechargeDispatchTask(Context context, HashMap<String, String> params, RechargeAction action) {
        super(context, params, action);

    }

    @Override
    public void execute() {

        RechargeMsgResult msgResult = new RechargeMsgResult(params);
        if (!PayAvailability.isAvailable(context)) {
            msgResult.what = 400;
            // what = 400 marks failure, and code 16 under this action is the one reported when the
            // availability check fails.
            msgResult.errType.setErrCode(action.actionCode(), 16);
            notifyObservers(msgResult);
            return;
        }

        String order_state = params.get("order_state");
        int payType = PayTypeParser.getPayType(params.get(RechargeMsgResult.PAY_TYPE_KEY));


        // 类型 21 直接走支付；类型 11 仅在订单状态为 "2" 时走支付
        if (21 == payType || (11 == payType && "2".equals(order_state))) {
            // observers.get(0) throws IndexOutOfBoundsException when no observer has been added.
            payTask = new RechargeController(context, observers.get(0), params, new RechargeController.FinishListener() {


                @Override
                public void onFinished() {
                    // Guards against the callback arriving before payTask has been assigned.
                    if (payTask != null) {
                        payTask.cancelPayTask();
                    }

                }
            });
            payTask.startRecharge(true);
        } else {
            Context curContext = context;
            // Any non-Activity context takes the else branch, which reports failure with code 19
            // instead of starting the screen.
            if (curContext instanceof Activity) {
                Intent intent = new Intent(curContext, RechargeCoreActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The observer reaches the activity through a static setter, not through the
                // Intent.
                RechargeCoreActivity.setObserver(observers.get(0));
                intent.putExtra("params", params);
                curContext.startActivity(intent);
            } else {
                msgResult.what = 400; //充值失败，报错...
                msgResult.errType.setErrCode(action.actionCode(), 19);
                notifyObservers(msgResult);
            }
        }
    }
}
