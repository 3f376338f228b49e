package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Reader title bar button: an icon over a short label (the layout's android:src and android:text).
 */
public class TopBtnView extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public TopBtnView(Context context) {
        this(context, null);
    }

    public TopBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.src});
        imageView = new ImageView(context);
        imageView.setImageDrawable(a.getDrawable(1));
        addView(imageView);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setText(a.getText(0));
        addView(textView);
        a.recycle();
    }

    public void setImageDrawable(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * @param colorResId a colour resource
     */
    public void setTextColor(int colorResId) {
        textView.setTextColor(getResources().getColor(colorResId));
    }
}
