package com.tormedex.view.shelf;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The shelf's title in manager mode: cancel, the count of chosen books, done.
 */
public class ShelfManagerTitleView extends RelativeLayout {

    public final TextView cancelView;
    public final TextView titleView;
    public final TextView okView;

    public ShelfManagerTitleView(Context context) {
        this(context, null);
    }

    public ShelfManagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        cancelView = addText("取消", ALIGN_PARENT_LEFT);
        titleView = addText("", CENTER_IN_PARENT);
        titleView.setTextSize(17);
        okView = addText("完成", ALIGN_PARENT_RIGHT);
        okView.setTextColor(Color.rgb(0xE5, 0x39, 0x35));
        setTitleText(0);
    }

    private TextView addText(String text, int rule) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        view.setPadding(36, 30, 36, 30);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        addView(view, params);
        return view;
    }

    public void setTitleText(int selectedCount) {
        titleView.setText("已选择" + selectedCount + "本");
    }

    public void setShelfManagerCacelListener(OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setShelfManagerOkListener(OnClickListener listener) {
        okView.setOnClickListener(listener);
    }
}
