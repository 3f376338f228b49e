package app.ui.list;

import com.tormedex.view.ScrollListenerScrollView;

/**
 * ScrollViewListener
 */
public interface ScrollViewListener {
    /**
     * onScrollChanged
     *
     * @param scrollView ScrollListenerScrollView
     * @param x          int
     * @param y          int
     * @param oldX       int
     * @param oldY       int
     */
    void onScrollChanged(ScrollListenerScrollView scrollView, int x, int y, int oldX, int oldY);
}
