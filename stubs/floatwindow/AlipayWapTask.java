// Stand-in for the Huawei game buoy SDK's hide-event store (the SDK can't be had): whether the player hid the buoy, with which mode
// (1 until shown again, 2 until the app is relaunched), kept per game in the app's prefs.
package floatwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.huawei.appmarket.component.buoycircle.a.a_2;

public class AlipayWapTask {

    private static final AlipayWapTask INSTANCE = new AlipayWapTask();

    public static AlipayWapTask getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("buoy_hide_event", Context.MODE_PRIVATE);
    }

    private static String key(String appId, String packageName) {
        return appId + "|" + packageName;
    }

    public int getHideMode(Context context, String appId, String packageName) {
        return prefs(context).getInt(key(appId, packageName), 0);
    }

    public boolean hasHideEvent(Context context, a_2 appInfo) {
        return getHideMode(context, appInfo.w(), appInfo.r()) != 0;
    }

    public void saveHideEvent(Context context, a_2 appInfo, int hideMode) {
        String key = key(appInfo.w(), appInfo.r());
        prefs(context).edit().putInt(key, hideMode).putInt(key + "|pid", Process.myPid()).apply();
    }

    public void removeHideEvent(Context context, a_2 appInfo) {
        String key = key(appInfo.w(), appInfo.r());
        prefs(context).edit().remove(key).remove(key + "|pid").apply();
    }

    /** True when the app process that saved the hide event has since been replaced by a new one. */
    public boolean isAppRelaunched(Context context, a_2 appInfo) {
        return prefs(context).getInt(key(appInfo.w(), appInfo.r()) + "|pid", Process.myPid()) != Process.myPid();
    }
}
