// Stand-in for the Huawei game buoy SDK's reporter (the SDK can't be had): the game center's analytics can't be reached, so each
// report goes to the buoy log.
package report;

import android.content.Context;

import com.huawei.appmarket.component.buoycircle.a.a_2;

import api.BuoyCallback;
import log.BuoyLog;

public class BuoyReporter {

    private static final BuoyReporter INSTANCE = new BuoyReporter();

    private BuoyCallback callback;

    public static BuoyReporter getInstance() {
        return INSTANCE;
    }

    public void setCallback(BuoyCallback callback) {
        this.callback = callback;
    }

    public void reportShow(Context context, a_2 appInfo) {
        BuoyLog.i("BuoyReporter", "show " + appInfo.r());
    }

    public void reportClick(Context context, a_2 appInfo, int retCode) {
        BuoyLog.i("BuoyReporter", "click " + appInfo.r() + " retCode:" + retCode);
    }

    public void reportReverseUp(Context context, a_2 appInfo) {
        BuoyLog.i("BuoyReporter", "reverse up " + appInfo.r());
    }
}
