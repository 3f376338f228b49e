// Stand-in for the Huawei game buoy SDK's screen receiver (the SDK can't be had): while the buoy shows, a configuration change (a
// rotation) refreshes the screen size the buoy is placed by.
package floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import util.ScreenUtil;

public class PayTask2 {

    private static final PayTask2 INSTANCE = new PayTask2();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ScreenUtil.update(context);
        }
    };

    public static PayTask2 getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
    }

    public void unregister(Context context) {
        context.getApplicationContext().unregisterReceiver(receiver);
    }
}
