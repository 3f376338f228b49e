package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.LruCache;

/** A memory cache of bitmaps made from images (keyed by url and size), and the blur they are made with. */
public class BitmapLock {
    private static BitmapLock instance;

    private final Context context;
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private BitmapLock(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BitmapLock getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLock(context);
        }
        return instance;
    }

    public String generateKey(String url, int width, int height) {
        return url + "#" + width + "x" + height;
    }

    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    /** Blurs the bitmap in place (radius up to 25). */
    public void blur(Bitmap bitmap, float radius) {
        RenderScript renderScript = RenderScript.create(context);
        Allocation in = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation out = Allocation.createTyped(renderScript, in.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        script.setRadius(radius);
        script.setInput(in);
        script.forEach(out);
        out.copyTo(bitmap);
        renderScript.destroy();
    }
}
