// Stand-in for the Huawei game buoy SDK's position store (the SDK can't be had): where the buoy was left, as ratios of the screen
// width and height; -1 when nothing is stored.
package storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PositionStore {

    private final SharedPreferences prefs;

    private PositionStore(Context context) {
        prefs = context.getSharedPreferences("buoy_position", Context.MODE_PRIVATE);
    }

    public static PositionStore getInstance(Context context) {
        return new PositionStore(context);
    }

    public float getXRatio() {
        return prefs.getFloat("x_ratio", -1f);
    }

    public float getYRatio() {
        return prefs.getFloat("y_ratio", -1f);
    }
}
