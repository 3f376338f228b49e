package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.tormedex.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The user's avatar, app bitmaps by resource, and share thumbnails.
 */
public class ImageLoader3 {

    private static final SparseArray<Bitmap> CACHE = new SparseArray<>();
    /** Longest side of a share thumbnail, in pixels. */
    private static final int THUMB_SIDE = 150;

    /** The signed-in user's avatar: the account's picture, else the one picked on this device. */
    public static void loadAvatar(Activity activity, ImageView view) {
        if (activity == null || view == null) {
            return;
        }
        String url = PrefsStore.getInstance().getAccountLoginPicture();
        if (TextUtils.isEmpty(url) && AppContext.avatarFilePath != null && new File(AppContext.avatarFilePath).exists()) {
            url = AppContext.avatarFilePath;
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.getInstance().loadUrl(activity, view, url, -1);
        }
    }

    /** A bitmap of the app's resources; cached ones are decoded once. */
    public static Bitmap getBitmap(int resId, boolean cache) {
        Bitmap bitmap = cache ? CACHE.get(resId) : null;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(AppContext.getAppContext().getResources(), resId);
            if (cache && bitmap != null) {
                CACHE.put(resId, bitmap);
            }
        }
        return bitmap;
    }

    /** A JPEG thumbnail of the bitmap within maxKb, as shares need; recycle frees the bitmap after. */
    public static byte[] compressBitmap(Activity activity, Bitmap bitmap, int maxKb, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, THUMB_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (thumb != bitmap) {
            thumb.recycle();
        }
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
