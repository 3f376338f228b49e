// Stand-in for the Huawei game buoy SDK's screen helper (the SDK can't be had): the screen size and the buoy's default place, a quarter
// down the left edge.
package util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    private static int width;
    private static int height;

    public static void update(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (width == 0) {
            update(context);
        }
        return width;
    }

    public static int getScreenHeight(Context context) {
        if (height == 0) {
            update(context);
        }
        return height;
    }

    public static int getDefaultX(Context context) {
        return 0;
    }

    public static int getDefaultY(Context context) {
        return getScreenHeight(context) / 4;
    }
}
