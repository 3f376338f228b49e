package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rounded image used by the store and shelf cells.
 */
public class SelectableRoundedImageView extends RoundRectImageView {

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
