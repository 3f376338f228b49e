package com.tormedex.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tormedex.view.NavigationLinearLayout;

/**
 * The main windows' bottom bar: holds the NavigationLinearLayout of tab items, keeps which one is
 * selected and tells the listener of clicks and changes.
 */
public class BottomBarLayout extends FrameLayout {

    public interface NavigationListener {
        void onTabClick(View view, int index, int cross);

        /** cross is the index selected before, -1 for none. */
        void onTabSelect(View view, int index, int cross);

        void onReClick(View view, int index);
    }

    private NavigationListener navigationListener;
    private int currentIndex = -1;

    public BottomBarLayout(Context context) {
        super(context);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigationListener(NavigationListener listener) {
        this.navigationListener = listener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setSelect(int index) {
        NavigationLinearLayout navigation = (NavigationLinearLayout) getChildAt(0);
        View item = navigation.getChildAt(index);
        if (item == null) {
            return;
        }
        if (index == currentIndex) {
            if (navigationListener != null) {
                navigationListener.onReClick(item, index);
            }
            return;
        }
        int cross = currentIndex;
        currentIndex = index;
        for (int i = 0; i < navigation.getChildCount(); i++) {
            navigation.getChildAt(i).setSelected(i == index);
        }
        if (navigationListener != null) {
            navigationListener.onTabSelect(item, index, cross);
        }
    }

    /** A tab item was tapped. */
    public void onItemClick(View item, int index) {
        if (navigationListener != null) {
            navigationListener.onTabClick(item, index, currentIndex);
        }
        setSelect(index);
    }
}
