package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 主页面标题栏：左侧粗体标题，右侧两个操作图标（oper2 在 oper1 左边）。
 * The layout gives the title as android:text, oper1's icon as android:src and oper2's as android:icon.
 */
public class DianZhongCommonTitleStyle2 extends LinearLayout {

    private final ImageView oper1View;
    private final ImageView oper2View;
    public final int size;

    public DianZhongCommonTitleStyle2(Context context) {
        this(context, null);
    }

    public DianZhongCommonTitleStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        setPadding(size / 3, 0, 0, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.icon, android.R.attr.text, android.R.attr.src});
        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setText(a.getText(1));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        oper2View = addIcon(context);
        oper2View.setImageDrawable(a.getDrawable(0));
        oper1View = addIcon(context);
        oper1View.setImageDrawable(a.getDrawable(2));
        a.recycle();
    }

    private ImageView addIcon(Context context) {
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        addView(icon, new LayoutParams(size, size));
        return icon;
    }

    public void setOper1Listener(View.OnClickListener listener) {
        oper1View.setOnClickListener(listener);
    }

    public void setOper2Listener(View.OnClickListener listener) {
        oper2View.setOnClickListener(listener);
    }

    /**
     * The first operation icon, e.g. as the anchor of a drop-down menu.
     */
    public View getOper1View() {
        return oper1View;
    }

    public void setOper2Visibility(int visibility) {
        oper2View.setVisibility(visibility);
    }
}
