// Stand-in for the shared HMS client (HMS is not served): there is no HMS core to connect to, so the callbacks are never called.
package hms;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;

public class HmsClientHolder {

    private static final HmsClientHolder INSTANCE = new HmsClientHolder();

    private HuaweiApiClient.ConnectionCallbacks callbacks;

    public static HmsClientHolder getInstance() {
        return INSTANCE;
    }

    public void setCallbacks(HuaweiApiClient.ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void connect(Activity activity) {
    }

    public void disconnect() {
        callbacks = null;
    }
}
