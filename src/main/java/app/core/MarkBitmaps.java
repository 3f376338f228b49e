/*
 * Holds the two mark bitmaps, decoded once from drawable resources, in a lazily created singleton.
 * init must store the Application before the first getInstance. The constructor runs only once,
 * and without an Application it leaves the map null, so both getters return null for the life of
 * the process.
 */
package app.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class MarkBitmaps {

    public static Application application;

    public HashMap<String, Bitmap> bitmaps;

    public static volatile MarkBitmaps instance;

    public MarkBitmaps() {
        if (application != null) {
            bitmaps = new HashMap();
            Bitmap vip = BitmapFactory.decodeResource(application.getResources(), R.drawable.mark_vip_kyy);
            Bitmap sign = BitmapFactory.decodeResource(application.getResources(), R.drawable.mark_sign_kyy);
            bitmaps.put("bitmap_vip_mark", vip);
            bitmaps.put("bitmap_sing_mark", sign);
        }
    }

    public static MarkBitmaps getInstance() {
        if (instance == null) {
            // Double-checked locking on the volatile instance creates the single object at most
            // once across threads.
            synchronized (MarkBitmaps.class) {
                if (instance == null) {
                    instance = new MarkBitmaps();
                }
            }
        }
        return instance;
    }

    public static void init(Application application) {
        MarkBitmaps.application = application;
    }

    public Bitmap getVipMark() {
        if (bitmaps != null) {
            return bitmaps.get("bitmap_vip_mark");
        }
        return null;
    }

    public Bitmap getSingMark() {
        if (bitmaps != null) {
            return bitmaps.get("bitmap_sing_mark");
        }
        return null;
    }
}
