package com.tormedex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.config.AppState;

import com.tormedex.view.shelf.ShelfTitleViewStyle3V2;

/**
 * Style2 title bar with a sign-in entry left of the icons; its badge follows the server's sign badge type.
 */
public class DianZhongCommonTitleStyle3 extends DianZhongCommonTitleStyle2 {

    private final TextView signView;

    public DianZhongCommonTitleStyle3(Context context) {
        this(context, null);
    }

    public DianZhongCommonTitleStyle3(Context context, AttributeSet attrs) {
        super(context, attrs);
        signView = new TextView(context);
        signView.setText("签到");
        signView.setTextColor(Color.parseColor("#222222"));
        signView.setPadding(size / 4, 0, size / 4, 0);
        signView.setVisibility(GONE);
        signView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShelfTitleViewStyle3V2.openSignPage(getContext());
            }
        });
        addView(signView, 1);
    }

    /**
     * Shows the sign-in entry of a page (position "sj", page name "书架"); a red outline marks it
     * unless the sign badge type is "1" (no badge).
     */
    public void setSignCell(String position, String pageName) {
        signView.setVisibility(VISIBLE);
        signView.setContentDescription(pageName + signView.getText());
        if ("1".equals(AppState.signBadgeType)) {
            signView.setBackground(null);
        } else {
            GradientDrawable dot = new GradientDrawable();
            dot.setStroke(2, Color.RED);
            dot.setCornerRadius(size / 2f);
            signView.setBackground(dot);
        }
    }
}
