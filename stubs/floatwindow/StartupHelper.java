// Stand-in for the Huawei game buoy SDK's multi-window helper (the SDK can't be had): multi-window exists from Android 7; the app is
// never told it entered one here, so it counts as full screen.
package floatwindow;

import android.os.Build;

public class StartupHelper {

    public interface Listener {
    }

    private static final StartupHelper INSTANCE = new StartupHelper();

    private Listener listener;

    public static StartupHelper getInstance() {
        return INSTANCE;
    }

    public boolean isMultiWindowSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public boolean isInMultiWindow() {
        return false;
    }

    public void registerListener(Listener listener) {
        this.listener = listener;
    }
}
