package anim;

import android.widget.Scroller;

/** The view that draws page-turn animations (DzAnimView). */
public interface AnimView {

    Scroller getScroller();

    int getVisibility();

    void requestRedraw();

    void setAnimStyle(int animMode);

    void start();

    void stop();
}
