package reader.control;

import android.content.Context;
import android.graphics.Bitmap;

import book.BookInfo2;

/**
 * The two page pictures the page animations draw: the page shown (current) and the one a turn
 * brings in (next). render draws a page into one of them; the current page also goes to the page
 * view. While enabled, the page view shows pages by itself and the animation view is hidden.
 */
public class RenderManager {

    public final Context context;
    public final BookInfo2 view;
    public PageBitmap current;
    public PageBitmap next;
    public boolean ready;

    public RenderManager(Context context, BookInfo2 view) {
        this.context = context;
        this.view = view;
    }

    public void setSize(int width, int height) {
        recycle();
        current = new PageBitmap(width, height);
        next = new PageBitmap(width, height);
        ready = false;
    }

    /**
     * Draws page into the current picture (and shows it on the page view, telling its block views
     * when notify is set) or into the next one, which makes the manager ready. Unless silently,
     * the animation view redraws.
     */
    public void render(Context context, PageController chapter, PageSection page, boolean isCurrent, boolean silently,
                       boolean notify) {
        if (current == null) {
            return;
        }
        if (isCurrent) {
            current.render(context, view, chapter, page);
            view.getReaderContainer().setPageInfo(chapter, page, notify);
        } else {
            next.render(context, view, chapter, page);
            ready = true;
        }
        if (!silently) {
            view.getReaderAnim().requestRedraw();
        }
    }

    /** No next page: the animations keep to the current one. */
    public void clear() {
        ready = false;
    }

    public boolean isReady() {
        return ready && next != null;
    }

    public Bitmap getCurrent() {
        return current == null ? null : current.getBitmap();
    }

    public Bitmap getNext() {
        return next == null ? null : next.getBitmap();
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            view.getReaderContainer().hideAnimView();
        } else {
            view.getReaderContainer().showAnimView();
        }
    }

    public void recycle() {
        if (current != null) {
            current.recycle();
        }
        if (next != null) {
            next.recycle();
        }
    }
}
