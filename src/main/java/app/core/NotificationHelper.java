/*
 * Builds and posts the app's notifications. These are a download notification updated in place and
 * then marked complete, push and update notifications that open a chosen screen, and bonus
 * notifications with random ids. Each method wraps its Intent in an updatable, immutable
 * PendingIntent, passes both through PushAutoTrackHelper hooks, then reports the post with
 * onNotify. getInstance must run before the instance methods, since every one except
 * showBonusNotification posts through the static manager it fills. Progress and completion calls
 * share the static download notification, so their order decides whether the next progress call
 * rebuilds it.
 */
package app.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import app.widget.ToastUtils;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.HandlePushActivity;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.read.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.Random;

/**
 * Shared helper for posting notifications. All state is static: one cached NotificationManager,
 * and one reused Notification `downloadNotification` used by the download progress and download
 * complete notifications.
 */
public class NotificationHelper {

    public static NotificationHelper instance = null;
    /**
     * Filled from the context passed to getInstance and kept from then on; null until then.
     */
    public static NotificationManager notificationManager;
    public static Notification downloadNotification = null;

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        // Only a successful lookup is kept. If getSystemService returned null, the next
        // getInstance call tries again.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return instance;
    }

    /**
     * Android 13+ asks for the notification permission; older systems open the app's notification
     * settings, where the user switches them on.
     */
    public static void requestNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request code 0 is the value the activity's onRequestPermissionsResult receives for
            // this request.
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 0);
        } else {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        }
    }

    /**
     * @param context
     * @param smallIcon 通知图片
     * @param iconId    通知ID
     * @param progress  进度
     * @param title     标题
     * @param subSize   已经完成大小
     * @param taskSize  任务大小
     * @param speed     下载速度
     * @param isSpeed   速度是否按大小格式显示
     */
    public void showProgressNotification(Context context, int smallIcon, int iconId, int progress, String title, Integer subSize, Integer taskSize, Integer speed, boolean isSpeed) {
        // The progress notification is built on the first call, and again once
        // showDownloadCompleteNotification has replaced `downloadNotification` with an auto-cancel
        // notification.
        // Other calls keep its layout, icon, time and intent and just rewrite the text and
        // progress bar.
        if (downloadNotification == null || (downloadNotification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            // Posted to the "activity" channel (Android 8+ drops a notification without one),
            // alerting only on its first post, not on each progress update.
            downloadNotification = new NotificationCompat.Builder(context, "activity").setOnlyAlertOnce(true).build();
            // Brand plus model selects the layout: one exact device string gets the special
            // layout, and every other device gets the normal one.
            String deviceInfo = DeviceInfoUtils2.getBrand() + DeviceInfoUtils2.getModel();
            deviceInfo.replaceAll(" ", "");
            if (!TextUtils.isEmpty(deviceInfo) && ("vivo" + "vivo X20A").equals(deviceInfo)) {
                downloadNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.layout_download_notification_special);
            } else {
                downloadNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.layout_download_notification);
            }


            // An icon of 0 leaves the notification's small icon as the builder produced it.
            if (smallIcon != 0) {
                downloadNotification.icon = smallIcon;
            }
            downloadNotification.when = System.currentTimeMillis();
            // FLAG_NO_CLEAR stops the user from clearing the notification while the download runs.
            downloadNotification.flags |= Notification.FLAG_NO_CLEAR;
            Intent intent = new Intent();
            PushAutoTrackHelper.hookIntentGetActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The content intent wraps an empty Intent with request code 0 on the application
            // context. It is built only with the notification and kept across progress updates.
            PendingIntent pendingIntentGetActivity = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntentGetActivity, context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            downloadNotification.contentIntent = pendingIntentGetActivity;
        }
        // The icon view is refreshed on every call, not only when the notification is rebuilt.
        if (smallIcon != 0) {
            downloadNotification.contentView.setImageViewResource(R.id.notification_icon, smallIcon);
        }
        downloadNotification.contentView.setTextViewText(R.id.notification_title, title);
        // The progress text is done/total, each side formatted by FileUtils.formatSize.
        downloadNotification.contentView.setTextViewText(R.id.progressText, FileUtils.formatSize(subSize) + "/" + FileUtils.formatSize(taskSize));
        // isSpeed picks the speed text: either the formatted size plus "/S", or the raw number
        // plus "K/S" (512 gives "512K/S").
        if (isSpeed) {
            downloadNotification.contentView.setTextViewText(R.id.speedText, FileUtils.formatSize(speed) + "/S");
        } else {
            downloadNotification.contentView.setTextViewText(R.id.speedText, speed + "K/S");
        }

        // The bar's maximum is fixed at 100, so progress is expected as a percentage; the value is
        // not clamped here.
        downloadNotification.contentView.setProgressBar(R.id.progressBar, 100, progress, false);

        // iconId is the notification id, so reposting with the same id updates the existing
        // notification instead of adding a new one.
        notificationManager.notify(iconId, downloadNotification);
        PushAutoTrackHelper.onNotify(notificationManager, iconId, downloadNotification);
    }


    /**
     * id picks the target screen and doubles as the PendingIntent request code and the
     * notification id. Each target therefore keeps one notification, which a later push with the
     * same id replaces. A null context returns without posting.
     */
    public void showPushNotification(Context context, String oclId, String notiTitle, String notiText, String url, int id, int defaultState) {
        if (context == null) {
            return;
        }

        Intent intent;
        switch (id) {
            case 1:
                intent = new Intent(context, BookDetailActivity.class);
                intent.putExtra("bookId", oclId);
                break;

            case 2:
                intent = new Intent(context, CenterDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("notiTitle", notiTitle);
                intent.putExtra("web", "1018");

                break;
            case 4:
                intent = new Intent(context, LogoActivity.class);
                break;
            default:
                intent = new Intent(context, LogoActivity.class);
                // Unknown ids such as 3 discard the caller's title and text and show fixed ones.
                // Id 4 opens the same screen but keeps the caller's text.
                notiText = "快来看看我吧，好想你哦！";
                notiTitle = "备好免费、限免、特价好书等你来！";
                break;
        }
        // NEW_TASK lets the screen start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PushAutoTrackHelper.hookIntentGetActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pit = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pit, context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "activity");
        mBuilder.setContentTitle(notiTitle);  //设置标题
        mBuilder.setTicker(notiText);
        mBuilder.setSmallIcon(com.tormedex.read.R.drawable.push_icon_trans);  //设置通知小ICON(*).
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(true);
        mBuilder.setContentText(notiText);  //设置通知内容
        mBuilder.setContentIntent(pit);  //关联PendingIntent
        // defaultState maps 0 to no defaults, 1 to vibrate, 2 to sound and 3 to both; any other
        // value falls back to sound.
        switch (defaultState) {
            case 0:
                break;
            case 1:
                mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                break;
            case 2:
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                break;
            case 3: {
                mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                break;
            }
            default:

                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                break;


        }
        Notification notification = mBuilder.build();  //生成通知消息
        notificationManager.notify(id, notification);  //传入id 用于区分通知
        PushAutoTrackHelper.onNotify(notificationManager, id, notification);  //传入id 用于区分通知
    }

    /**
     * Gets its own manager from the given context instead of the static one, so it does not depend
     * on getInstance. Id 5 opens ShareBonusActivity; any other id opens the launcher screen with
     * fixed text.
     */
    public void showBonusNotification(Context context, String oclId, String notiTitle, String notiText, String url, int id, int defaultState) {
        if (context == null) {
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        NotificationCompat.Builder mBuilder = null;
        switch (id) {
            case 5:
                intent = new Intent(context, ShareBonusActivity.class);
                break;

            default:
                intent = new Intent(context, LogoActivity.class);
                notiText = "快来看看我吧，好想你哦！";
                notiTitle = "备好免费、限免、特价好书等你来！";
                break;
        }

        // On Android 8+, if the user has switched the channel off, a toast is shown and no
        // notification is posted, because the builder stays null. A missing channel still gets a
        // builder. Older systems use the builder without a channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && mNotificationManager != null) {
            NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel("activity");
            if (notificationChannel != null && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                ToastUtils.showLongRes(R.string.notify_channel_audio_turnoff);
            } else {
                mBuilder = new NotificationCompat.Builder(context, "activity");
            }
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }


        if (mBuilder != null && mNotificationManager != null) {
            // The request code is the low 32 bits of the clock plus a random 0–99999, so it can be
            // negative or wrap. Varying codes keep each bonus notification's PendingIntent
            // separate instead of updating the previous one.
            int temp = 0;
            try {

                long time = System.currentTimeMillis();
                temp = (int) time;

                Random random = new Random();
                int randomInt = random.nextInt(100000);
                temp += randomInt;
            } catch (Exception e) {
                e.printStackTrace();
            }
            PushAutoTrackHelper.hookIntentGetActivity(context, temp, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent pit = PendingIntent.getActivity(context, temp, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pit, context, temp, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentTitle(notiTitle);  //设置标题
            mBuilder.setContentText(notiText);  //设置通知内容
            // The default notification ringtone is set explicitly, unlike the push path, which
            // relies on defaults flags.
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mBuilder.setSmallIcon(R.drawable.push_icon_trans);  //设置通知小ICON(*).
            mBuilder.setTicker(notiText);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pit);  //关联PendingIntent
            // The gt001 event is logged only when a notification is actually built and posted.
            StatisticsHelper.logEvent(context, "gt001");
            Random r = new Random();
            // The notification id is random in 0–99999, so bonus notifications normally stack; an
            // equal id replaces the earlier one.
            int notifyId = r.nextInt(100000);
            Notification notification = mBuilder.build();  //生成通知消息
            mNotificationManager.notify(notifyId, notification);  //传入id 用于区分通知
            PushAutoTrackHelper.onNotify(mNotificationManager, notifyId, notification);  //传入id 用于区分通知
        }
    }

    /**
     * 显示下载完成通知
     */
    public void showDownloadCompleteNotification(Context context, int icon, int notificationId, String contentTitle, File file, boolean isApkInstall) {
        // Always replaces the shared notification; the next progress call builds a fresh one.
        downloadNotification = new NotificationCompat.Builder(context, "activity").build();
        // Uses the same device check and layouts as the progress notification.
        String deviceInfo = DeviceInfoUtils2.getBrand() + DeviceInfoUtils2.getModel();
        deviceInfo.replaceAll(" ", "");
        if (!TextUtils.isEmpty(deviceInfo) && ("vivo" + "vivo X20A").equals(deviceInfo)) {
            downloadNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.layout_download_notification_special);
        } else {
            downloadNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.layout_download_notification);
        }

        if (icon != 0) {
            downloadNotification.icon = icon;
        }
        downloadNotification.when = System.currentTimeMillis();
        // FLAG_AUTO_CANCEL lets a tap dismiss the notification. It is also the marker that makes
        // the next progress call rebuild the shared notification. No FLAG_NO_CLEAR is set here.
        downloadNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // For an APK, the package-archive MIME type sends the tap to the installer; otherwise only
        // the Uri is set.
        if (isApkInstall) {
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setData(uri);
        }
        PushAutoTrackHelper.hookIntentGetActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntentGetActivity = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntentGetActivity, context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        downloadNotification.contentIntent = pendingIntentGetActivity;
        if (icon != 0) {
            downloadNotification.contentView.setImageViewResource(R.id.notification_icon, icon);
        }
        downloadNotification.contentView.setTextViewText(R.id.notification_title, contentTitle);
        downloadNotification.contentView.setTextViewText(R.id.progressText, "下载完成");
        // The speed text is hidden and the bar filled. The next progress call builds new views, so
        // the speed text reappears.
        downloadNotification.contentView.setViewVisibility(R.id.speedText, View.GONE);
        downloadNotification.contentView.setProgressBar(R.id.progressBar, 100, 100, false);

        // If notificationId matches the progress notification's id, this replaces it in place.
        notificationManager.notify(notificationId, downloadNotification);
        PushAutoTrackHelper.onNotify(notificationManager, notificationId, downloadNotification);
    }

    /**
     * 显示更新通知
     */
    public void showUpdateNotification(Context context, String title, String text, int dismiss, String downLoadUrl, boolean hasNew) {
        Intent intent = new Intent(context, HandlePushActivity.class);
        // HandlePushActivity receives the body text under notiTitle, along with the download URL
        // and whether to show download progress.
        intent.putExtra("notiTitle", text);
        intent.putExtra("updateUrl", downLoadUrl);
        intent.putExtra("showDownloadProgress", hasNew);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later update notification reuses this
        // PendingIntent and overwrites its extras. An older notification still on screen then
        // opens with the newest URL.
        PendingIntent pit = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pit, context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "activity");
        mBuilder.setContentTitle(title);  //设置标题
        mBuilder.setTicker(text);
        mBuilder.setSmallIcon(com.tormedex.read.R.drawable.push_icon_trans);  //设置通知小ICON(*).
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(true);
        mBuilder.setContentText(text);  //设置通知内容
        mBuilder.setContentIntent(pit);  //关联PendingIntent

        Notification notification = mBuilder.build();  //生成通知消息
        // dismiss is the notification id, so reposting with the same value replaces the earlier
        // update notification.
        notificationManager.notify(dismiss, notification);  //传入id 用于区分通知
        PushAutoTrackHelper.onNotify(notificationManager, dismiss, notification);  //传入id 用于区分通知
    }

    public NotificationManager getNotificationManager() {
        // Null until getInstance has run.
        return notificationManager;
    }
}
