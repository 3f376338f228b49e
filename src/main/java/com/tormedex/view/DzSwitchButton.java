package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The reader menu's switch.
 */
public class DzSwitchButton extends SwitchButton {

    public DzSwitchButton(Context context) {
        super(context);
    }

    public DzSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
