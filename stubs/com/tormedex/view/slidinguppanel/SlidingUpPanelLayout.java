// Renamed copy of AndroidSlidingUpPanel's SlidingUpPanelLayout: the real layout (com.sothree.slidinguppanel 3.4.0),
// with the two members the app's copy had under other forms.
package com.tormedex.view.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;

public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        addPanelSlideListener(listener);
    }

    /** The real panel slides at its own fixed speed. */
    public void setSmoothTime(int millis) {
    }
}
