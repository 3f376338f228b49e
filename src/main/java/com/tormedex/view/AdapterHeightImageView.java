/*
 * Image view whose height is always its measured width times aspectRatio, taken from the
 * AdapterHeightImageView styleable attribute.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.melroro.R;

public class AdapterHeightImageView extends AppCompatImageView {

    /**
     * Defaults to 1, which makes the view square when the attribute is absent.
     */
    public float aspectRatio = 1;

    public AdapterHeightImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AdapterHeightImageView, 0, 0);
        if(typedArray != null){
            aspectRatio = typedArray.getFloat(0, 1);
            typedArray.recycle();
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currentWidth = MeasureSpec.getSize(widthMeasureSpec);

        // The width is read from the spec size whatever its mode; for example, 400 px at ratio 1.5
        // gives 600.
        float height = (currentWidth) * aspectRatio;

        // The cast drops the fraction, so 333.9 becomes 333, and EXACTLY forces that height on the
        // parent measure pass.
        int adjustedHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, adjustedHeightMeasureSpec);
    }
}
