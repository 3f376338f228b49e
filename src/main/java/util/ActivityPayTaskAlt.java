package util;

import android.graphics.Bitmap;

/** Bitmap helpers of the reader. */
public class ActivityPayTaskAlt {

    /** The bitmap scaled to the given height, its sides in proportion. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int height) {
        if (bitmap == null || bitmap.getHeight() == 0 || height <= 0) {
            return bitmap;
        }
        int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
