// Stand-in for the Huawei game buoy SDK's log (the SDK can't be had): writes to the Android log under a "Buoy" tag.
package log;

import android.util.Log;

public class BuoyLog {

    public static void d(String tag, String msg) {
        Log.d("Buoy." + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i("Buoy." + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w("Buoy." + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e("Buoy." + tag, msg);
    }
}
