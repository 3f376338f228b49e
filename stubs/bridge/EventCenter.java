// Stand-in for the Huawei game buoy SDK's event relay between the game center and the app (the SDK can't be had): keeps the packages
// and the registered callbacks; with no game center no event arrives.
package bridge;

import java.util.HashMap;
import java.util.Map;

public class EventCenter {

    public interface EventCallback {
        void onEvent(int eventId, String data);
    }

    private static final EventCenter INSTANCE = new EventCenter();

    private final Map<String, EventCallback> callbacks = new HashMap<>();
    private String servicePackage;
    private String appPackage;

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void setServicePackage(String servicePackage) {
        this.servicePackage = servicePackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public synchronized void register(String event, EventCallback callback) {
        callbacks.put(event, callback);
    }

    /** The big buoy dialog is closed: its finish callback is no longer needed. */
    public synchronized void onBigBuoyFinished() {
        callbacks.remove("finishBuoyDialog");
    }
}
