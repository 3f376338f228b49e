package com.tormedex.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.MainTabBean;
import com.tormedex.view.navigation.BottomBarLayout;

import java.util.List;

/**
 * The row of bottom tab items: each shows its tab's icon over its title, and a tap goes to the
 * BottomBarLayout around it.
 */
public class NavigationLinearLayout extends LinearLayout {

    private static final ColorStateList TITLE_COLORS = new ColorStateList(
            new int[][]{{android.R.attr.state_selected}, {}},
            new int[]{Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x66, 0x66, 0x66)});

    public NavigationLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public NavigationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(List<MainTabBean> tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            MainTabBean tab = tabs.get(i);
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setText(tab.title);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            item.setTextColor(TITLE_COLORS);
            item.setPadding(0, 12, 0, 12);
            if (tab.res > 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(0, tab.res, 0, 0);
            }
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getParent() instanceof BottomBarLayout) {
                        ((BottomBarLayout) getParent()).onItemClick(v, index);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
