/*
 * Shows the notifications the server returns for a newly installed user. startNewInstallPush
 * starts the service with a push type; on Android O and later, onCreate first puts the service in
 * the foreground with a silent placeholder notification. onHandleIntent then fetches the messages
 * for that type and turns each message's action type into an activity intent. It posts one
 * notification per message in a group named after the push type and logs each one to
 * StatisticsManager.
 */
package com.tormedex.service;

import app.core.TimeUtils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.config.AppState;

import app.analytics.StatisticsManager;

import app.reader.BookApi;

import app.widget.ToastUtils;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.bean.NewUserPushInfo;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Random;

import push.PushMessage;

public class NewInstallIntentService extends IntentService {

    public NewInstallIntentService() {
        super("NewInstallPush");
    }

    /**
     * From Android O the service must be started as a foreground service; API 21 through 25 use a
     * plain start, and on API 20 and below nothing is started.
     */
    public static void startNewInstallPush(Context context, int type) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(context, NewInstallIntentService.class);
            intent.putExtra("push_type", type);
            context.startForegroundService(intent);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Intent intent = new Intent(context, NewInstallIntentService.class);
            intent.putExtra("push_type", type);
            context.startService(intent);
        }

    }

    /**
     * Creates the "notify_id_newuser" channel with badges shown. showPushNotification calls it
     * when the channel is missing; it does nothing below Android O or when there is no manager.
     */
    public void createPushChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            NotificationChannel mChannel = new NotificationChannel("notify_id_newuser", "消息通知", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // startForegroundService obliges the service to call startForeground soon after it starts,
        // so the placeholder notification with id 1 on a silent "default" channel is posted here
        // before any work runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create Notification Channel
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel mNotificationChannel = new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationChannel.setSound(null, null);
            mNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Set Channel Id and Post Notification when service start
            notificationManager.createNotificationChannel(mNotificationChannel);
            Notification notification = new NotificationCompat.Builder(AppState.getContext(), "default")
                    .setSmallIcon(R.mipmap.logo_notification)
                    .setSound(null)
                    .setOnlyAlertOnce(false)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .build();
            startForeground(1, notification);
        }
    }

    /**
     * Runs on the IntentService worker thread, so the blocking network request stays off the main
     * thread. Nothing is shown when push is disabled, the intent is null, the type is missing or
     * 0, or the response fails or carries no messages; any exception is printed and dropped.
     */
    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (AppState.pushDisabled) {
            return;
        }
        if (intent == null) {
            return;
        }
        int intExtra = intent.getIntExtra("push_type", 0);

        if (intExtra == 0) {
            return;
        }
        try {
            NewUserPushInfo newUserPush = BookApi.getDefault().getNewUserPush(intExtra);
            if (newUserPush == null || !newUserPush.isSuccess() || !newUserPush.containMessages()) {
                return;
            }
            for (int i = 0; i < newUserPush.pushMessages.size(); i++) {
                PushMessage pushMessage = newUserPush.pushMessages.get(i);
                // A null intent skips only this message, and the loop goes on with the rest.
                Intent realIntent = buildPushIntent(pushMessage);
                String groupName = getGroupName(intExtra);
                if (realIntent != null) {
                    showPushNotification(realIntent, pushMessage, groupName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public final void showPushNotification(Intent realIntent, PushMessage info, String groupName) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Makes sure the channel exists before posting; a disabled channel only triggers the
        // toast, and the notification is still posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            if (notificationManager.getNotificationChannel("notify_id_newuser") == null) {
                createPushChannel(this);
            }
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel("notify_id_newuser");
            // 渠道被关闭时提示用户
            if (notificationChannel != null && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                ToastUtils.showShortRes(R.string.notice_send_push_msg);
            }
        }

        int requestCode = 0;
        try {
            // The millisecond clock is cast to int, keeping its low 32 bits, and a random 0–99999
            // is added. Each push therefore almost always gets its own request code, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier push's
            // PendingIntent.
            requestCode = (int) System.currentTimeMillis() + new Random().nextInt(100000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PushAutoTrackHelper.hookIntentGetActivity(this, requestCode, realIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent contentIntent =
                PendingIntent.getActivity(this, requestCode, realIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, this, requestCode, realIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 设置通知主要内容
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notify_id_newuser")
                .setSmallIcon(R.mipmap.logo_notification)
                .setContentTitle(info.title)
                .setContentIntent(contentIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentText(info.content);
        // Notification groups exist only from Android N; an unknown push type gives an empty group
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setGroup(groupName);
        }
        Notification notification = builder.build();
        // The id is the hash of pushId, so a message with the same pushId replaces the earlier
        // notification instead of adding a new one.
        NotificationManagerCompat.from(NewInstallIntentService.this).notify(info.pushId.hashCode(), notification);
        StatisticsManager.getInstance().logEvent("notification", "1", "notification",
                "推送通知", "0",
                "newuserpush", "", "0",
                info.pushId, "", "",
                info.actionType + "", TimeUtils.getCurrentTime());
    }


    /**
     * Maps action types 1 to 6 onto their activities, adding the page URL, title or target id as
     * extras where needed; any other type yields null.
     */
    public final Intent buildPushIntent(PushMessage info) {
        Intent realIntent = null;
        switch (info.actionType) {
            case 1:

                realIntent = new Intent(this, RankTopActivity.class);

                break;
            case 2:
                realIntent = new Intent(this, CenterDetailActivity.class);
                realIntent.putExtra("url", info.url);
                realIntent.putExtra("notiTitle", info.pageTitle);
                break;
            case 3:
                realIntent = new Intent(this, RightsCenterActivity.class);
                break;
            case 4:
                realIntent = new Intent(this, RechargeListActivity.class);
                break;
            case 5:
                realIntent = new Intent();
                realIntent.setClass(this, CommonTwoLevelActivity.class);
                realIntent.putExtra("title", info.pageTitle);
                realIntent.putExtra("id", info.targetId);
                break;
            case 6:
                realIntent = new Intent();
                realIntent.setClass(this, CommonStorePageActivity.class);
                realIntent.putExtra("type", "");
                realIntent.putExtra("id", info.targetId);
                realIntent.putExtra("title", info.pageTitle);
                break;
            default:
                break;
        }

        // 未知的跳转类型不生成通知
        if (realIntent == null) {
            return null;
        }
        // NEW_TASK is needed because the PendingIntent launches the activity from a service
        // context. The push id, the action type as a string and the source marker are added to
        // every intent.
        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        realIntent.putExtra("pushid", info.pushId);
        realIntent.putExtra("actiontype", info.actionType + "");

        realIntent.putExtra("from", "new_user_push");
        return realIntent;
    }

    /**
     * Push types 1 to 5 map to their group names; any other type returns an empty string.
     */
    public final String getGroupName(int type) {
        String groupName = "";
        switch (type) {
            case 1:
                groupName = "new_install_push_group_register";
                break;
            case 2:
                groupName = "new_install_push_group_noreader";
                break;
            case 3:
                groupName = "new_install_push_group_noorderreader";
                break;
            case 4:
                groupName = "new_install_push_group_norechargereader";
                break;
            case 5:
                groupName = "new_install_push_group_vip";
                break;
            default:
                break;
        }
        return groupName;
    }


}
