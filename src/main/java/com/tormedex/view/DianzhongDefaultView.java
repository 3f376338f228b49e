package com.tormedex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.R;

/**
 * 空页面/错误页：图标、提示文字和一个操作按钮（默认是网络错误、重试）。
 */
public class DianzhongDefaultView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView operView;

    public DianzhongDefaultView(Context context) {
        this(context, null);
    }

    public DianzhongDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_default_net);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#999999"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, pad, 0, pad);
        titleView.setText(R.string.default_error_title);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        operView = new TextView(context);
        operView.setTextColor(Color.WHITE);
        operView.setBackgroundColor(Color.parseColor("#FF6B3F"));
        operView.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        operView.setText(R.string.default_error_oper);
        addView(operView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOperClickListener(OnClickListener listener) {
        operView.setOnClickListener(listener);
    }

    /**
     * Shows or hides the operate button (View.VISIBLE / View.GONE).
     */
    public void setOprateTypeState(int visibility) {
        operView.setVisibility(visibility);
    }

    public void setImageviewMark(int resId) {
        imageView.setImageResource(resId);
    }

    public void settextViewTitle(String title) {
        titleView.setText(title);
    }

    public void setTextviewOper(String text) {
        operView.setText(text);
    }
}
