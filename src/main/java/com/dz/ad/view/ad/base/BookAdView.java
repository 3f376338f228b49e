/*
 * A FrameLayout for book ads whose constructors chain to the three-argument form with null
 * attributes and style 0; setCloseable, setOnListener and setStyle keep nothing.
 */
package com.dz.ad.view.ad.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BookAdView extends FrameLayout {
    public BookAdView(@NonNull Context context) {
        this(context, null);
    }

    public BookAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCloseable(boolean canCloseAd) {
    }

    public void setOnListener(BookAdListener listener) {

    }

    public void setStyle(String style) {

    }

    /**
     * Nested listener type with no methods, taken by setOnListener.
     */
    public interface BookAdListener {
    }
}
