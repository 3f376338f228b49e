/*
 * Vertical, full-width, wrap-height container that only inflates view_search_phb_bottom into
 * itself; its listener and data hooks do nothing.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SearchPhbBottomView extends LinearLayout {

    public Context context;

    public SearchPhbBottomView(Context context) {
        this(context, null);
    }

    public SearchPhbBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initListener();

    }

    public final void initListener() {
    }

    public final void initData() {
    }

    public final void initView() {
        setOrientation(VERTICAL);
        // Setting the params here makes the view fill its parent's width even when it is created
        // in code without XML attributes.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        LayoutInflater.from(context).inflate(R.layout.view_search_phb_bottom, this);

    }


}
