// Stand-in for the Huawei game buoy SDK's IPC bridge to the game center app (the SDK can't be had): no game center is reachable here,
// so every request answers 10, the code for a failed bind, with no data.
package bridge;

import android.content.Context;

import floatwindow.QuickPayTask;

public class ServiceBridge {

    public static final int BIND_FAILED = 10;

    private static final ServiceBridge INSTANCE = new ServiceBridge();

    private ActivityPayTaskAlt hideListener;
    private ActivityPayTaskAlt showListener;
    private QuickPayTask buoyHandler;

    public static ServiceBridge getInstance() {
        return INSTANCE;
    }

    public void setHideListener(ActivityPayTaskAlt listener) {
        hideListener = listener;
    }

    public void setShowListener(ActivityPayTaskAlt listener) {
        showListener = listener;
    }

    public void setBuoyHandler(QuickPayTask handler) {
        buoyHandler = handler;
    }

    public void getBuoyNewRedNotice(Context context, ActivityPayTaskB.Callback callback, String appId, String appName, String packageName) {
        callback.onResult(BIND_FAILED, null);
    }

    public void getBuoyRedInfo(Context context, ActivityPayTaskB.Callback callback, String appId, String appName, String packageName) {
        callback.onResult(BIND_FAILED, null);
    }

    public void showGameboxBuoyWindow(Context context, ActivityPayTaskB.Callback callback, int createMode, String appId, String appName, String packageName) {
        callback.onResult(BIND_FAILED, null);
    }

    public void finishBigBuoy(Context context, ActivityPayTaskB.Callback callback, String appId, String appName, String packageName) {
        callback.onResult(BIND_FAILED, null);
    }
}
