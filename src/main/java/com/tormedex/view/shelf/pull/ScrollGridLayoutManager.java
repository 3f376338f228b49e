/*
 * GridLayoutManager whose vertical scrolling can be switched off through the public scrollEnabled
 * field.
 */
package com.tormedex.view.shelf.pull;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class ScrollGridLayoutManager extends GridLayoutManager {

    /**
     * Vertical scrolling needs both this flag and GridLayoutManager's own answer, so setting it to
     * true cannot make a horizontal grid scroll vertically.
     */
    public boolean scrollEnabled = true;// 是否可滑动
    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
    public ScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 是否可以垂直滚动
     */
    @Override
    public boolean canScrollVertically() {
        //通过判断scrollEnabled的值，来决定是否可以滚动
        return scrollEnabled && super.canScrollVertically();
    }
}
