package com.tormedex.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormedex.view.NavigationLinearLayout;

/**
 * Bottom bar over a NavigationLinearLayout of tabs (its child or its sibling): it keeps one tab selected and tells the
 * listener about taps, changes of selection and taps on the selected tab.
 */
public class BottomBarLayout extends FrameLayout {

    public interface NavigationListener {
        void onTabClick(View view, int index, int cross);

        void onTabSelect(View view, int index, int cross);

        void onReClick(View view, int index);
    }

    private NavigationListener listener;
    private int selected = -1;

    public BottomBarLayout(Context context) {
        super(context);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigationListener(NavigationListener listener) {
        this.listener = listener;
    }

    /**
     * The tab row: a NavigationLinearLayout inside this bar or beside it.
     */
    private ViewGroup tabs() {
        ViewGroup[] groups = {this, getParent() instanceof ViewGroup ? (ViewGroup) getParent() : this};
        for (ViewGroup group : groups) {
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof NavigationLinearLayout) {
                    return (ViewGroup) group.getChildAt(i);
                }
            }
        }
        return this;
    }

    /**
     * A tap on tab index; cross is how many tabs the selection moves.
     */
    public void onTabClick(View view, int index) {
        if (listener != null) {
            listener.onTabClick(view, index, index - selected);
        }
        if (index == selected) {
            if (listener != null) {
                listener.onReClick(view, index);
            }
        } else {
            setSelect(index);
        }
    }

    /**
     * Selects tab index and tells the listener.
     */
    public void setSelect(int index) {
        ViewGroup tabs = tabs();
        if (index < 0 || index >= tabs.getChildCount()) {
            return;
        }
        int cross = index - selected;
        selected = index;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.onTabSelect(tabs.getChildAt(index), index, cross);
        }
    }
}
