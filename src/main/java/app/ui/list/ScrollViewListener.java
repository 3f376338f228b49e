package app.ui.list;

import com.tormedex.view.ComScrollView;

/**
 * ScrollViewListener
 */
public interface ScrollViewListener {
    /**
     * onScrollChanged
     *
     * @param scrollView ComScrollView
     * @param x          int
     * @param y          int
     * @param oldX       int
     * @param oldY       int
     */
    void onScrollChanged(ComScrollView scrollView, int x, int y, int oldX, int oldY);
}
