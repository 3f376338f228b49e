/*
 * Handles a broadcast with the action dz.action.step.exmoney by building a view intent for the
 * step route through SchemeRouter and starting it, passing the intent's activityId extra along as
 * id; any other action is ignored.
 */
package com.tormedex.functions.step.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormedex.router.SchemeRouter;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.HashMap;

/**
 * 处理走路赚钱通知广播，跳转到走路赚钱活动页
 */
public class StepNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reports the broadcast to the analytics push helper before any routing happens.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        String action = intent.getAction();
        String activityId = intent.getStringExtra("activityId");
        switch (action) {
            case "dz.action.step.exmoney":
                // 跳转到走路赚钱活动页
                HashMap<String, String> jmp = new HashMap<>();
                jmp.put("id", activityId);
                Intent intentLucky = SchemeRouter.buildViewIntent("step", jmp);
                context.startActivity(intentLucky);
                break;
            default:
                break;
        }
    }
}
