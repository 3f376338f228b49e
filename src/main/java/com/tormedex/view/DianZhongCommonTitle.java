package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.R;

/**
 * 通用标题栏：左侧返回，居中标题，右侧文字或图标，底部分割线。
 * The layout gives the title as android:text and the right icon as android:src.
 */
public class DianZhongCommonTitle extends RelativeLayout {

    private final ImageView leftView;
    private final TextView titleView;
    private final TextView rightTextView;
    private final ImageView rightIconView;
    private final View lineView;

    public DianZhongCommonTitle(Context context) {
        this(context, null);
    }

    public DianZhongCommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(size);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        CharSequence title = a.getText(1);
        Drawable rightIcon = a.getDrawable(0);
        a.recycle();

        leftView = new ImageView(context);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        leftView.setImageResource(R.drawable.abc_ic_ab_back_material);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftView, lp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setSingleLine();
        titleView.setText(title);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);

        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(size / 4, 0, size / 4, 0);
        rightTextView.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightTextView, lp);

        rightIconView = new ImageView(context);
        rightIconView.setScaleType(ImageView.ScaleType.CENTER);
        rightIconView.setImageDrawable(rightIcon);
        rightIconView.setVisibility(rightIcon == null ? GONE : VISIBLE);
        lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightIconView, lp);

        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(lineView, lp);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
        rightIconView.setOnClickListener(listener);
    }

    public void setLeftBackImage(int resId) {
        leftView.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Its callers hand in a colour: the title's text colour. */
    public void setTitle(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setRightOperTitle(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
        rightIconView.setVisibility(GONE);
    }

    public void setRightOperTitle(String text, int color) {
        setRightOperTitle(text);
        rightTextView.setTextColor(color);
    }

    public void setRightOperDrawable(int resId) {
        rightIconView.setImageResource(resId);
        rightIconView.setVisibility(VISIBLE);
        rightTextView.setVisibility(GONE);
    }

    public void setRightIconVisibility(int visibility) {
        rightIconView.setVisibility(visibility);
    }

    public void setViewLineVisible(int visibility) {
        lineView.setVisibility(visibility);
    }

    /** A bar of its minimum height where the parent leaves the height open (children align to its bottom). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
