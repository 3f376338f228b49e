package core;

import android.app.Activity;

import app.widget.ToastUtils;

/**
 * Back on a main window: the first press asks for a second one, a second press within two seconds
 * closes the window and with it the app.
 */
public class AppExitHelper {

    private static final long EXIT_INTERVAL = 2000L;

    private static final AppExitHelper instance = new AppExitHelper();

    private long lastBackTime;

    public static AppExitHelper getInstance() {
        return instance;
    }

    public void exit(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastBackTime > EXIT_INTERVAL) {
            lastBackTime = now;
            ToastUtils.showShortGravity("再按一次退出");
        } else {
            activity.finishAffinity();
        }
    }
}
