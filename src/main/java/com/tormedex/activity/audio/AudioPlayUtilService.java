package com.tormedex.activity.audio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;

import app.presenter.AudioPresenter;

/**
 * Keeps audio playing in the foreground with its notification (AudioNotificationUtils), updates
 * the notification on each "action_audio_status_change" broadcast, and carries out the
 * notification's previous, play/pause and next buttons.
 */
public class AudioPlayUtilService extends Service {
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AudioInfo info = (AudioInfo) intent.getSerializableExtra("audioInfo");
            if (info != null && AudioNotificationUtils.getInstance().getNotification() != null) {
                AudioNotificationUtils.getInstance().updateText(info, intent.getIntExtra("status", 0));
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("action_audio_status_change");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }
        EventBusUtils.register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AudioInfo info = intent == null ? null : (AudioInfo) intent.getSerializableExtra("audioInfo");
        if (info == null) {
            info = AudioPlayer.getInstance().getAudioInfo();
        }
        if (info != null) {
            startForeground(1008612, AudioNotificationUtils.getInstance().createForegroundNotification(info,
                    intent == null ? 0 : intent.getIntExtra("status", 0)));
        }
        return START_NOT_STICKY;
    }

    public void onEventMainThread(EventMessage event) {
        AudioInfo next = null;
        if (event.getRequestCode() == 81111132) {
            AudioPlayer.getInstance().toggle();
        } else if (event.getRequestCode() == 81111131) {
            next = AudioPresenter.buildPlayingAudioInfo(this);
        } else if (event.getRequestCode() == 81111133) {
            next = AudioPresenter.buildPlayingAudioInfoAlt(this);
        }
        if (next != null) {
            AudioPresenter.loadAudioWithoutPop(this, "AudioPlayUtilService", next, true);
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        unregisterReceiver(statusReceiver);
        stopForeground(true);
        AudioNotificationUtils.getInstance().clearAll();
        super.onDestroy();
    }
}
