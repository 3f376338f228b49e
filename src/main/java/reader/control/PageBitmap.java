/*
 * Holds one ARGB_8888 page bitmap and repaints it on demand. render records the controller and
 * section, then drawPage paints the background and that section's content through the shared
 * PageDrawer instance.
 */
package reader.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import book.BookInfo2;

public class PageBitmap {

    public Bitmap bitmap;
    public PageController controller;
    public PageSection section;

    public PageBitmap(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void render(Context context, BookInfo2 view, PageController controller, PageSection section) {
        this.controller = controller;
        this.section = section;

        drawPage(context, view);
    }

    public final void drawPage(Context context, BookInfo2 view) {
        Canvas canvas = new Canvas(bitmap);

        PageDrawer.getInstance().drawBackground(canvas, context);
        PageDrawer.getInstance().drawContent(canvas, view, controller, section);

        // Detaches the bitmap from the temporary canvas once drawing is done.
        canvas.setBitmap(null);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        // A second call, or one after the bitmap was already recycled, does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
