/*
 * Lazily created shared helper for clearing the app's system notification. Nothing in this class
 * assigns notificationManager or handler, so its calls act only once something else sets them.
 */
package notify;

import android.app.NotificationManager;
import android.os.Build;
import android.os.Handler;

/**
 * 系统通知栏辅助
 */
public class NotificationHelper {

    public NotificationManager notificationManager;
    public NotificationHandler handler;

    public static NotificationHelper instance;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    public void reset() {
    }

    public void release() {
        cancelNotification();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Clearing instance makes the next getInstance build a fresh helper with both fields null.
        instance = null;
    }

    public void cancelNotification() {
        // From Android O, deleting the "default" channel also removes its notifications. Earlier
        // versions cancel notification id 10086 instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                notificationManager.deleteNotificationChannel("default");
            }
        } else {
            if (notificationManager != null) {
                notificationManager.cancel(10086);
            }
        }
    }


    public class NotificationHandler extends Handler {

    }

    public void onEvent(String key) {
    }
}
