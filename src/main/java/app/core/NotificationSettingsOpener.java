package app.core;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import app.permission.PermissionSettings;

/**
 * Opens this app's notification settings, or its details page where a system has none.
 */
public class NotificationSettingsOpener {

    public static void open(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            PermissionSettings.openAppSettings(activity);
        }
    }
}
