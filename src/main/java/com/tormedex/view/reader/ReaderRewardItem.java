/*
 * Row view that inflates one fixed layout into itself. All three constructors chain to the
 * three-argument one, so the content is inflated exactly once per instance.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class ReaderRewardItem extends LinearLayout {

    public ReaderRewardItem(Context context) {
        this(context, null);
    }

    public ReaderRewardItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderRewardItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateContent();
    }

    public final void inflateContent() {
        // Because attachToRoot is true, the inflated children are added directly to this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(2131493331, this, true);
    }
}
