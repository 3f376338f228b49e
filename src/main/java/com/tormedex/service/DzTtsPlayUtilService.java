/*
 * Service that keeps the text-to-speech reading notification on screen.
 * HwttsNotificationUtils.startTtsService starts it with title, content and status extras, and each
 * start command builds the notification through that shared instance. onDestroy cancels the
 * notification again. onCreate rewrites the static channel id and notification id that
 * HwttsNotificationUtils reads, so a notification built before the service exists uses the initial
 * values.
 */
package com.tormedex.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class DzTtsPlayUtilService extends Service {
    public static String channelId = "notification_channel_id_tts";
    public static int notificationId = -10086;
    public TtsStateChangeReciver ttsStateReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("DzTtsPlayUtilService", "onBind()");
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("DzTtsPlayUtilService", "onCreate()");
        // Both values come from the package name: the channel id is the name itself, and the
        // notification id is its hash code, which ButtonBroadcastReceiver also compares tap tags
        // against.
        String packageName = getApplication().getApplicationInfo().packageName;
        DzTtsPlayUtilService.channelId = packageName;
        DzTtsPlayUtilService.notificationId = packageName.hashCode();

        ttsStateReceiver = new TtsStateChangeReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_tts_status_change");
        // The receiver listens for the same action string that sendStatusBroadcast sends, and
        // onDestroy unregisters it.
        registerReceiver(ttsStateReceiver, intentFilter);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("DzTtsPlayUtilService", "onDestroy()");
        HwttsNotificationUtils.getInstance().cancelNotification();
        if (ttsStateReceiver != null) {
            unregisterReceiver(ttsStateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        Log.i("DzTtsPlayUtilService", "onStartCommand()");

        int status = 0;
        String title = "";
        String content = "";
        if (intent != null) {
            title = intent.getStringExtra("title");
            content = intent.getStringExtra("content");
            status = intent.getIntExtra("status", 0);
        }

        Notification notification = HwttsNotificationUtils.getInstance().buildNotification(title, content, status);
        // From Android O the notification is attached through startForeground; older versions post
        // it as an ordinary notification under the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(notificationId, notification);
        } else {
            HwttsNotificationUtils.getInstance().postNotification(notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
