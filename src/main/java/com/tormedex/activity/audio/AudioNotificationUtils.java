/*
 * Builds and updates the ongoing audio playback notification, and starts, stops or signals the
 * playback service. createForegroundNotification gets the NotificationManager, sets up the audio
 * channel on Android O and later, and builds a RemoteViews layout. It fills that layout through
 * setRemoteViewData and wires the three buttons and the body to broadcasts for
 * AudioNotifyClickReceiver. updateText and the cover-loading callback later post the same
 * Notification again under id 1008612, so createForegroundNotification must run first to set nm,
 * notification and remoteViews. To match the system theme, it inflates the default notification
 * layout, reads its text color, and paints the background white when that color is far from black.
 */
package com.tormedex.activity.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.config.AppState;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tormedex.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.LinkedList;

/**
 * 音频通知栏通知。
 *
 */
public class AudioNotificationUtils {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AudioNotificationUtils instance;
    private NotificationManager nm;
    private Notification notification;
    private RemoteViews remoteViews;
    private AudioInfo audioInfo;
    private int status = 0;
    /**
     * Makes stopAudioService send its stop request only once for each startAudioService.
     */
    private boolean hasStop = false;

    /**
     * The request code is used both as an extra and as the PendingIntent request code, so each
     * button gets its own PendingIntent. FLAG_UPDATE_CURRENT replaces the extras on an existing
     * one, so the book id stays current. The tracking helper's hooks surround the getBroadcast
     * call.
     */
    private PendingIntent createClickPendingIntent(int requestCode) {
        Intent intentActive = new Intent("notification_action_button").setClass(AppState.getContext(), AudioNotifyClickReceiver.class);
        intentActive.putExtra("intent_button_id_tag", requestCode);
        if (audioInfo != null) {
            intentActive.putExtra("intent_book_id", audioInfo.bookId);
        }

        Context context = AppState.getContext();
        PushAutoTrackHelper.hookIntentGetBroadcast(context, requestCode, intentActive, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intentActive, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, requestCode, intentActive, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * 查看所有layout中textview的颜色
     *
     * @param layout 需要查找的layout
     * @return 找到textview的color
     */
    private static int findColor(ViewGroup layout) {
        // Walks the view tree breadth first, using the list as a queue. Each TextView whose color
        // is not -1 (opaque white, 0xFFFFFFFF) overwrites the result, so the last such TextView in
        // that order wins. Returns 0 when none is found.
        int color = 0;
        LinkedList<ViewGroup> list = new LinkedList<ViewGroup>();
        list.add(layout);
        while (list.size() > 0) {
            ViewGroup viewTree = list.getFirst();
            for (int i = 0; i < viewTree.getChildCount(); i++) {
                if (viewTree.getChildAt(i) instanceof ViewGroup) {
                    list.add((ViewGroup) viewTree.getChildAt(i));
                } else if (viewTree.getChildAt(i) instanceof TextView
                        && ((TextView) viewTree.getChildAt(i)).getCurrentTextColor() != -1) {
                    color = ((TextView) viewTree.getChildAt(i)).getCurrentTextColor();
                }
            }
            // remove drops the first occurrence, which is the head that was just processed.
            list.remove(viewTree);
        }
        return color;
    }

    public static AudioNotificationUtils getInstance() {
        if (null == instance) {
            synchronized (AudioNotificationUtils.class) {
                if (null == instance) {
                    instance = new AudioNotificationUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 获取通知栏颜色
     *
     * @param context 上下文
     * @return 通知栏标题文字颜色
     */
    public static int getNotificationColor(Context context) {
        // Builds an empty notification only to learn the system's default content layout, then
        // prefers the color of the standard title view and falls back to scanning the whole tree.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder.build();
        int layoutId = notification.contentView.getLayoutId();
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        if (layout.findViewById(android.R.id.title) != null) {
            return ((TextView) layout.findViewById(android.R.id.title)).getCurrentTextColor();
        }
        return findColor(layout);
    }

    /**
     * 判断系统通知栏是否为黑色
     *
     * @param context 上下文
     * @return true系统通知栏为黑色!false 不为黑色
     */
    public static boolean isDarkNotificationTheme(Context context) {
        // Example: white title text is about 441.7 from black, which is not within 180, so this
        // returns true. Black text is at distance 0, so it returns false.
        return !isSimilarColor(Color.BLACK, getNotificationColor(context));
    }

    /**
     * 清除全部音频播放信息。
     */
    public void clearAll() {
        // Cancels every notification posted through this manager, not only the audio one. Clearing
        // the cached notification also stops a late cover load from posting it again.
        if (null != nm) {
            nm.cancelAll();
        }
        notification = null;
    }

    /**
     * 开始播放音频的通知栏。
     */
    public Notification createForegroundNotification(AudioInfo audioUIListBean, int status) {
        // nm is assigned only here; sendNotification and updateText depend on it.
        nm = (NotificationManager) AppState.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null) {
            builder = new NotificationCompat.Builder(AppState.getContext(), "notification_channel_id_audio");
            // The channel is created only when it is missing, so later calls reuse the settings of
            // the existing channel.
            if (nm.getNotificationChannel("notification_channel_id_audio") == null) {
                // 用户可以看到的通知渠道的名字.
                String channelName = "音频播放";
                // 通知渠道的重要性.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel("notification_channel_id_audio", channelName, importance);
                // 锁屏可见.
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                nm.createNotificationChannel(notificationChannel);
                notificationChannel.setSound(null, null);
            }
            builder.setChannelId("notification_channel_id_audio");
        } else {
            builder = new NotificationCompat.Builder(AppState.getContext());
        }
        builder.setSmallIcon(R.drawable.icon_notification);
        builder.setSound(null); // 静音
        // With these flags, later posts under the same id update the notification silently instead
        // of alerting again.
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true); // 不可擦除
        builder.setShowWhen(false); // 不显示时间戳
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC); //不能隐藏
        }

        // audioInfo must be set before the PendingIntents below are built, because
        // createClickPendingIntent reads its book id.
        this.remoteViews = new RemoteViews(AppState.getContext().getPackageName(), R.layout.notification_audio_base);
        this.audioInfo = audioUIListBean;
        // isChange is true so that a new notification always starts a cover load, which posts the
        // notification once the bitmap arrives.
        setRemoteViewData(audioUIListBean, true, status);
        try {
            // Inflating the system layout can fail; the try keeps that from breaking notification
            // creation and only leaves the background unchanged.
            if (isDarkNotificationTheme(AppState.getContext())) {
                remoteViews.setInt(R.id.layout_root_base, "setBackgroundColor", Color.WHITE);
            }
        } catch (Exception e) {

        }

        // These request codes identify the previous, play/pause and next buttons;
        // AudioNotifyClickReceiver switches on the same values.
        this.remoteViews.setOnClickPendingIntent(R.id.iv_notifypw, createClickPendingIntent(20210917));
        this.remoteViews.setOnClickPendingIntent(R.id.iv_notifystatus, createClickPendingIntent(20210916));
        this.remoteViews.setOnClickPendingIntent(R.id.iv_notifynest, createClickPendingIntent(20210918));

        // The body tap uses 1008612, the same number as the notification id; the receiver maps it
        // to opening the app or the audio screen.
        builder.setContentIntent(createClickPendingIntent(1008612)).setTicker(
                audioUIListBean.title).
                setContent(this.remoteViews).
                setCustomContentView(this.remoteViews).
                setCustomBigContentView(this.remoteViews).
                setPriority(Notification.PRIORITY_MAX);
        notification = builder.build();
        return notification;
    }

    /**
     * Forces both colors to be opaque and measures their straight-line RGB distance against a
     * threshold of 180. Example: black against gray 0x808080 differs by 128 per channel, giving
     * sqrt(3·16384) ≈ 221.7, so the colors are not similar.
     */
    private static boolean isSimilarColor(int baseColor, int color) {
        baseColor |= 0xff000000;
        color |= 0xff000000;
        int simpleValue = 180;
        int baseRed = Color.red(baseColor) - Color.red(color);
        int baseGreen = Color.green(baseColor) - Color.green(color);
        int baseBlue = Color.blue(baseColor) - Color.blue(color);
        double value = Math.sqrt(baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue);
        return value < simpleValue;
    }

    /**
     * Does nothing until createForegroundNotification has built remoteViews. The previous and next
     * icons are highlighted when the book has a previous or next item. Status 1 shows the stop
     * icon; any other status shows the start icon.
     */
    private void setRemoteViewData(AudioInfo audioUIListBean, boolean isChange, int status) {
        if (remoteViews == null) {
            return;
        }
        remoteViews.setTextViewText(R.id.tv_title, audioUIListBean.title);
        remoteViews.setTextViewText(R.id.tv_summary, "作者：" + audioUIListBean.author);

        int resId = audioUIListBean.hasPre ? R.drawable.ic_previous_highlight : R.drawable.ic_previous;
        remoteViews.setImageViewResource(R.id.iv_notifypw, resId);
        resId = status == 1 ? R.drawable.ic_stop : R.drawable.ic_start;
        remoteViews.setImageViewResource(R.id.iv_notifystatus, resId);
        resId = audioUIListBean.hasNext ? R.drawable.ic_next_highlight : R.drawable.ic_next;
        remoteViews.setImageViewResource(R.id.iv_notifynest, resId);
        // The cover loads asynchronously, so the bitmap is applied after this method has returned.
        if (isChange) {
            Glide.with(AppState.getContext()).
                    asBitmap().
                    load(audioUIListBean.cover).
                    into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The RemoteViews object is changed in place, so posting the cached
                            // Notification again shows the new cover.
                            remoteViews.setImageViewBitmap(R.id.iv_icon, resource);
                            if (notification != null) {
                                sendNotification(notification);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Does nothing until createForegroundNotification has set nm.
     */
    public void sendNotification(Notification notification) {
        if (null != nm) {
            nm.notify(1008612, notification);
            PushAutoTrackHelper.onNotify(nm, 1008612, notification);
        }
    }

    /**
     * Resets hasStop so that a later stopAudioService takes effect. On Android O and later, the
     * platform expects a service started this way to call startForeground soon after.
     */
    public void startAudioService(Context context, AudioInfo audioUIListBean) {
        hasStop = false;
        Intent intent = new Intent(context, AudioPlayUtilService.class);
        intent.setAction("action_audio_status_change");
        intent.putExtra("audioInfo", audioUIListBean);
        intent.putExtra("status", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * After the first call, repeated calls send no further stop request until the service is
     * started again.
     */
    public void stopAudioService(Context context) {
        if (!hasStop) {
            Intent service = new Intent(context, AudioPlayUtilService.class);
            context.stopService(service);
        }
        hasStop = true;
    }

    /**
     * Sends an implicit broadcast with the same action as the service start intent, carrying the
     * new status. Any receiver registered for that action gets it.
     */
    public void updateAudioService(Context context, AudioInfo audioUIListBean, int status) {
        Intent updateAudioIntent = new Intent();
        updateAudioIntent.setAction("action_audio_status_change");
        updateAudioIntent.putExtra("audioInfo", audioUIListBean);
        updateAudioIntent.putExtra("status", status);
        context.sendBroadcast(updateAudioIntent);
    }

    /**
     * isChange is true only when an earlier audioInfo exists and its book id differs. For example,
     * moving from book "a" to book "b" reloads the cover, while a chapter change within the same
     * book does not. The result is posted under id 1008612.
     */
    public void updateText(AudioInfo audioUIListBean, int status) {
        boolean isChange = false;
        if (this.audioInfo != null) {
            isChange = !this.audioInfo.bookId.equals(audioUIListBean.bookId);
        }
        this.audioInfo = audioUIListBean;
        this.status = status;
        setRemoteViewData(this.audioInfo, isChange, status);
        nm.notify(1008612, notification);
        PushAutoTrackHelper.onNotify(nm, 1008612, notification);
    }

}
