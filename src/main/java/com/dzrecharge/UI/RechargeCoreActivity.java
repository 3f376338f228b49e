package com.dzrecharge.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import app.recharge.OrderFlowBase;
import app.recharge.RechargeController;
import app.recharge.task.RechargeObserverProxy;

/**
 * The window a pay channel runs in: it runs the recharge that its intent's "params" name, tells the channel's
 * flow when the user is back from the pay app and hands it activity results, and closes when the flow ends.
 */
public class RechargeCoreActivity extends Activity {
    public static RechargeObserverProxy observer;
    public RechargeController controller;
    private boolean leftForPay;

    public static void setObserver(RechargeObserverProxy proxy) {
        observer = proxy;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        RechargeObserverProxy proxy = observer;
        observer = null;
        if (proxy == null) {
            finish();
            return;
        }
        controller = new RechargeController(this, proxy, params, new RechargeController.FinishListener() {
            @Override
            public void onFinished() {
                controller.cancelPayTask();
                finish();
            }
        });
        controller.startRecharge(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        leftForPay = true;
    }

    /** Back from the pay app or page: the flow asks the server how the payment ended. */
    @Override
    protected void onResume() {
        super.onResume();
        OrderFlowBase task = controller == null ? null : controller.getPayTask();
        if (leftForPay && task != null) {
            task.onPause();
        }
        leftForPay = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OrderFlowBase task = controller == null ? null : controller.getPayTask();
        if (task != null) {
            task.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (controller != null) {
            controller.cancelPayTask();
        }
        super.onDestroy();
    }
}
