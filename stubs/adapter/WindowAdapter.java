// Stand-in for the Huawei game buoy SDK's window adapter (the SDK can't be had): some systems need the buoy attached to an activity
// window; none is known here, so the adapter stays off and the buoy uses its own window.
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class WindowAdapter {

    private static final WindowAdapter INSTANCE = new WindowAdapter();

    private Activity activity;

    public static WindowAdapter getInstance() {
        return INSTANCE;
    }

    public boolean isAdapterEnabled(Context context) {
        return false;
    }

    public Activity getActivity(Context context) {
        return activity;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean needAttach(Context context, String packageName) {
        return false;
    }

    public void applyParams(WindowManager.LayoutParams params) {
        if (activity != null) {
            params.token = activity.getWindow().getDecorView().getWindowToken();
        }
    }
}
