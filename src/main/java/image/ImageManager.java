/*
 * Keeps one process-wide ImageHelper built from a Context; init must run before getHelper, which
 * throws a RuntimeException until then.
 */
package image;

import android.content.Context;

import com.tormedex.imageloader.ImageHelper;

public class ImageManager {

    public static ImageHelper helper;

    public static ImageHelper getHelper() {
        if (helper == null) {
            throw new RuntimeException("DataManager has not init");
        }
        return helper;
    }

    public static void init(Context context) {
        helper = new ImageHelper(context);
    }
}
