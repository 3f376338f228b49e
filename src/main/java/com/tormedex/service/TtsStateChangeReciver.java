/*
 * Receives broadcasts and logs each action. For "action_tts_status_change" it passes the title,
 * content and status extras to HwttsNotificationUtils.updateText.
 */
package com.tormedex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 语音广播状态改变通知接收器
 */
public class TtsStateChangeReciver extends BroadcastReceiver {

    /**
     * 接收到广播时调用
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The tracking hook runs for every broadcast, before the null check.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if(intent!=null) {
        Log.i("DzTtsPlayUtilService", "TtsStateChangeReciver-----onReceiveMsg()---action" + intent.getAction());
        if ("action_tts_status_change".equals(intent.getAction())) {

            String name = intent.getStringExtra("title");
            String text2 = intent.getStringExtra("content");
            // A missing status extra becomes 0.
            int status = intent.getIntExtra("status", 0);
            HwttsNotificationUtils.getInstance().updateText(name, text2, status);
        }

    }
    }
}
