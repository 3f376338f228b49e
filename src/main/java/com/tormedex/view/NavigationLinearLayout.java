package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.MainTabBean;
import com.tormedex.view.navigation.BottomBarLayout;

import java.util.List;

/**
 * Row of bottom tabs, one per MainTabBean (its icon res over its title); a tap is handed to the
 * BottomBarLayout around or beside this row.
 */
public class NavigationLinearLayout extends LinearLayout {

    public NavigationLinearLayout(Context context) {
        super(context);
    }

    public NavigationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The BottomBarLayout around this row or beside it.
     */
    private BottomBarLayout findBar() {
        for (ViewParent parent = getParent(); parent instanceof ViewGroup; parent = parent.getParent()) {
            if (parent instanceof BottomBarLayout) {
                return (BottomBarLayout) parent;
            }
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof BottomBarLayout) {
                    return (BottomBarLayout) group.getChildAt(i);
                }
            }
        }
        return null;
    }

    public void setTabs(List<MainTabBean> tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            MainTabBean tab = tabs.get(i);
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            item.setText(tab.title);
            if (tab.res != 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(0, tab.res, 0, 0);
            }
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomBarLayout bar = findBar();
                    if (bar != null) {
                        bar.onTabClick(v, index);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
