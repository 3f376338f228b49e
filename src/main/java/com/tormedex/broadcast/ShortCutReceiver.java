/*
 * Responds to a broadcast by handing it to the Sensors Analytics push helper, logging a debug line
 * and showing a short toast with a fixed message.
 */
package com.tormedex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dz.lib.utils.ALog;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.widget.ToastUtils;

/**
 * ShortCutReceiver
 */
public class ShortCutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        ALog.debug("onReceive: ");
        ToastUtils.showShortGravity("\u6dfb\u52a0\u6210\u529f");
    }
}
