/*
 * Builds and updates the text-to-speech reading notification, and starts, stops and signals
 * DzTtsPlayUtilService. One shared instance holds the notification, its RemoteViews, the
 * NotificationManager and the play status. buildNotification must run first, because
 * postNotification, resetStatusIcon, onDownloadButtonClick and updateText reuse what it stores.
 * Taps on the notification come back as broadcasts to ButtonBroadcastReceiver, which either
 * toggles the play button or opens LogoActivity. Static helpers probe the system's default
 * notification text color to decide whether the custom layout needs a white background.
 */
package com.tormedex.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import app.config.AppState;

import com.tormedex.activity.LogoActivity;
import com.tormedex.event.EventBusUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.LinkedList;

public class HwttsNotificationUtils {

    public static volatile HwttsNotificationUtils instance = null;
    public Notification notification;
    public ButtonBroadcastReceiver buttonReceiver;
    /**
     * A status of 0 shows the pause icon on the button and 1 shows the play icon;
     * onDownloadButtonClick flips between them.
     */
    public int status = 0;
    /**
     * stopTtsService sets this and startTtsService clears it; while it is set, stopTtsService does
     * not stop the service again and resetStatusIcon does nothing.
     */
    public boolean serviceStopped = false;
    public RemoteViews remoteViews;
    public NotificationManager notificationManager;
    public String title;
    public String content;

    /**
     * Reads the text color the system uses in a default notification. It builds an empty
     * notification, inflates its content layout and returns the color of the standard title view,
     * or else searches the whole view tree. When the built notification has no content view on
     * Android N or later, one is recreated through Notification.Builder.recoverBuilder.
     */
    public static int getNotificationTextColor(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification niftyNotification = builder.build();
        RemoteViews contentView = niftyNotification.contentView;
        if (contentView == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView = Notification.Builder.recoverBuilder(context, niftyNotification).createContentView();
        }
        int layoutId = contentView.getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        if (viewGroup.findViewById(android.R.id.title) != null) {
            return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        }
        return findTextColor(viewGroup);
    }

    // 遍历视图树，取最后一个非白色 TextView 的文字颜色
    public static int findTextColor(ViewGroup viewGroup) {
        int targetColor = Color.TRANSPARENT;
        LinkedList<ViewGroup> viewTree = new LinkedList<>();
        viewTree.add(viewGroup);

        while (viewTree.size() > 0) {
            ViewGroup commonView = viewTree.getFirst();
            for (int i = 0; i < commonView.getChildCount(); i++) {
                if (commonView.getChildAt(i) instanceof ViewGroup) {
                    viewTree.add((ViewGroup) commonView.getChildAt(i));
                } else if (commonView.getChildAt(i) instanceof TextView &&
                        ((TextView) commonView.getChildAt(i)).getCurrentTextColor() != -1) {
                    targetColor = ((TextView) commonView.getChildAt(i)).getCurrentTextColor();
                }
            }
            viewTree.remove(commonView);
        }

        return targetColor;
    }

    // RGB 距离小于 180 视为相近颜色
    public static boolean isColorSimilar(int color1, int color2) {
        // Alpha is forced to fully opaque so that only red, green and blue count. Example: black
        // against 0x404040 differs by 64 per channel, giving a distance of sqrt(3·64²) ≈ 110.9, so
        // the colors are similar; black against white gives ≈ 441.7, so they are not.
        int simpleColor1 = color1 | 0xff000000;
        int simpleColor2 = color2 | 0xff000000;
        int difRed = Color.red(simpleColor1) - Color.red(simpleColor2);
        int difGreen = Color.green(simpleColor1) - Color.green(simpleColor2);
        int difBlue = Color.blue(simpleColor1) - Color.blue(simpleColor2);
        return Math.sqrt(difRed * difRed + difGreen * difGreen + difBlue * difBlue) < 180.0;
    }

    public static boolean isDarkTheme(Context context) {
        // A default text color far from black, such as white text, is taken to mean a dark
        // notification background.
        return !isColorSimilar(Color.BLACK, getNotificationTextColor(context));
    }

    /**
     * Double-checked locking over the volatile field, so at most one instance is created even when
     * several threads call at once.
     */
    public static HwttsNotificationUtils getInstance() {
        if (instance == null) {
            synchronized (HwttsNotificationUtils.class) {
                if (instance == null) {
                    instance = new HwttsNotificationUtils();
                }
            }
        }
        return instance;
    }


    public Notification buildNotification(String title1, String content1, int status1) {

        // The manager, views and notification stored here are what postNotification,
        // resetStatusIcon, onDownloadButtonClick and updateText reuse later.
        notificationManager = (NotificationManager) AppState.getContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // On Android O and later the channel is created only when the manager does not have it
        // yet, and its sound is cleared; older versions build without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            builder = new NotificationCompat.Builder(AppState.getContext(), DzTtsPlayUtilService.channelId);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(DzTtsPlayUtilService.channelId);
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(DzTtsPlayUtilService.channelId, "语音朗读",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(DzTtsPlayUtilService.channelId);
        } else {
            builder = new NotificationCompat.Builder(AppState.getContext());
        }
        builder.setSmallIcon(R.mipmap.logo_notification);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setSound(null);
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        builder.setWhen(System.currentTimeMillis());
        remoteViews = new RemoteViews(AppState.getContext().getPackageName(), R.layout.layout_tts_notification);
        remoteViews.setTextViewText(R.id.tv_tts_text_title, title1);
        remoteViews.setTextViewText(R.id.tv_tts_text1, content1);
        remoteViews.setImageViewResource(R.id.tv_tts_download, R.mipmap.logo_speech_pause);
        // Any exception from probing the theme color is swallowed, and the layout keeps its
        // default background.
        try {
            if (HwttsNotificationUtils.isDarkTheme(AppState.getContext())) {
                remoteViews.setInt(R.id.layout_tts_party, "setBackgroundColor", Color.WHITE);
            }
        } catch (Exception e) {
            //ignor
        }

        // A new receiver is registered on every call; cancelNotification unregisters the one last
        // stored here.
        buttonReceiver = new ButtonBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("notification_action_button");
        AppState.getContext().registerReceiver(buttonReceiver, filter);

        //点击播放按钮
        Intent buttonIntent = new Intent("notification_action_button");
        // The same number serves as the PendingIntent request code and as the tag that
        // ButtonBroadcastReceiver compares, marking taps on the play button.
        buttonIntent.putExtra("intent_buttonid_tag", 20200808); // 给个标识
        PushAutoTrackHelper.hookIntentGetBroadcast(AppState.getContext(), 20200808, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent intentButton = PendingIntent
                .getBroadcast(AppState.getContext(), 20200808, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(intentButton, AppState.getContext(), 20200808, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.tv_tts_download, intentButton);

        //点击整个通知
        Intent intentNotification = new Intent("notification_action_button");
        // The whole-notification tap reuses the same action but a different request code.
        // PendingIntents that differ only in extras count as one, and FLAG_UPDATE_CURRENT would
        // let the later extras replace the earlier ones.
        intentNotification.putExtra("intent_buttonid_tag", DzTtsPlayUtilService.notificationId); // 给个标识
        PushAutoTrackHelper.hookIntentGetBroadcast(AppState.getContext(), DzTtsPlayUtilService.notificationId,
                intentNotification, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendIntent = PendingIntent
                .getBroadcast(AppState.getContext(), DzTtsPlayUtilService.notificationId, intentNotification,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendIntent, AppState.getContext(),
                DzTtsPlayUtilService.notificationId, intentNotification, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendIntent);
        builder.setContent(remoteViews);

        notification = builder.build();
        return notification;
    }

    /**
     * Does nothing until buildNotification has set the manager.
     */
    public void postNotification(Notification notification) {
        if (notificationManager != null) {
            notificationManager.notify(DzTtsPlayUtilService.notificationId, notification);
            PushAutoTrackHelper.onNotify(notificationManager, DzTtsPlayUtilService.notificationId, notification);
        }
    }

    public void cancelNotification() {
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, not only the reading one.
            notificationManager.cancelAll();
        }
        if (buttonReceiver != null) {
            AppState.getContext().unregisterReceiver(buttonReceiver);
        }
    }

    /**
     * Starts the service with the extras that DzTtsPlayUtilService.onStartCommand reads; clearing
     * serviceStopped lets a later stopTtsService stop it again.
     */
    public void startTtsService(Activity activity, String title2, String content2, int status2) {
        serviceStopped = false;
        Intent service = new Intent(activity, DzTtsPlayUtilService.class);
        service.setAction("action_tts_status_change");
        service.putExtra("title", title2);
        service.putExtra("content", content2);
        service.putExtra("status", status2);
        activity.startService(service);
    }


    /**
     * Returns the button to the pause icon and re-posts the notification. It skips the work when
     * the service was stopped or the status is already 0; otherwise it needs the views,
     * notification and manager from buildNotification.
     */
    public void resetStatusIcon() {
        if (serviceStopped || status == 0) {
            return;
        }
        status = 0;
        remoteViews.setImageViewResource(R.id.tv_tts_download, R.mipmap.logo_speech_pause);
        notificationManager.notify(DzTtsPlayUtilService.notificationId, notification);
        PushAutoTrackHelper.onNotify(notificationManager, DzTtsPlayUtilService.notificationId, notification);
    }

    /**
     * The broadcast reaches any receiver registered for this action, such as the one
     * DzTtsPlayUtilService registers in onCreate.
     */
    public void sendStatusBroadcast(Activity activity, String title2, String content2, int status2) {

        Intent intent = new Intent();
        intent.setAction("action_tts_status_change");
        intent.putExtra("title", title2);
        intent.putExtra("content", content2);
        intent.putExtra("status", status2);
        activity.sendBroadcast(intent);
    }

    public void stopTtsService(Activity activity) {
        if (!serviceStopped) {
            Intent stopIntent = new Intent(activity, DzTtsPlayUtilService.class);
            activity.stopService(stopIntent);
        }
        serviceStopped = true;
    }

    /**
     * Toggles the button icon and status, sends the new status in an event bus message with code
     * 500048, and re-posts the notification. Passing -1 toggles the current status; any other
     * value is stored first and then toggled, so passing 1 yields the pause icon and status 0.
     * Returns at once if buildNotification has not yet created the views.
     */
    public void onDownloadButtonClick(int status1) {
        if (remoteViews == null) {
            return;
        }

        if (status1 != -1) {
            status = status1;
        }
        if (status == 0) {
            remoteViews.setImageViewResource(R.id.tv_tts_download, R.mipmap.logo_speech_play);
            status = 1;
        } else {
            remoteViews.setImageViewResource(R.id.tv_tts_download, R.mipmap.logo_speech_pause);
            status = 0;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        EventBusUtils.sendMessage(500048, null, bundle);

        // Built from the title and content stored by updateText when no notification exists yet.
        if (notification == null) {
            notification = buildNotification(title, content, status);
        }
        Log.i("DzTtsPlayUtilService",
                "HwttsNotificationUtils-----onDownLoadBtnClick()---status" + status + "---title:" + title + "---content:" + content);
        notificationManager.notify(DzTtsPlayUtilService.notificationId, notification);
        PushAutoTrackHelper.onNotify(notificationManager, DzTtsPlayUtilService.notificationId, notification);

    }

    /**
     * Stores title, content and status for a later rebuild, rewrites the texts and the icon (pause
     * for 0, play otherwise) on the existing views, and re-posts. The views and manager must
     * already exist from buildNotification.
     */
    public void updateText(String title2, String content2, int status2) {
        this.status = status2;
        this.title = title2;
        this.content = content2;
        Log.i("DzTtsPlayUtilService",
                "HwttsNotificationUtils-----updateText()---status" + status + "---title:" + title + "---content:" + content);

        remoteViews.setTextViewText(R.id.tv_tts_text_title, title2);
        remoteViews.setTextViewText(R.id.tv_tts_text1, content2);
        if (status2 == 0) {
            remoteViews.setImageViewResource(R.id.tv_tts_download, R.mipmap.logo_speech_pause);
        } else {
            remoteViews.setImageViewResource(R.id.tv_tts_download, R.mipmap.logo_speech_play);
        }
        notificationManager.notify(DzTtsPlayUtilService.notificationId, notification);
        PushAutoTrackHelper.onNotify(notificationManager, DzTtsPlayUtilService.notificationId, notification);
    }

    /**
     * Tells apart the two PendingIntents from buildNotification by their tag extra; a missing tag
     * reads as 0 and is ignored.
     */
    public static class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            Log.i("DzTtsPlayUtilService", "ButtonBroadcastReceiver-----onReceiveMsg()---action" + action);
            if ("notification_action_button".equals(action)) {
                int buttonId = intent.getIntExtra("intent_buttonid_tag", 0);
                if (buttonId == 20200808) {
                    HwttsNotificationUtils.getInstance().onDownloadButtonClick(-1);
                } else if (buttonId == DzTtsPlayUtilService.notificationId) {
                    Intent intent1 = new Intent(context, LogoActivity.class);
                    // NEW_TASK is required because the activity is started from a receiver context
                    // rather than from an activity.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
            }
        }
    }
}
