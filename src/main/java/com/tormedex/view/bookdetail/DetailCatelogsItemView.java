/*
 * Single horizontal row that inflates a layout holding one title text and puts fixed padding
 * around it; setTitle writes into that text. The constructor runs initViews before the empty
 * listener and data hooks, so titleView exists before setTitle can be called.
 */
package com.tormedex.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;

/**
 * DetailCatelogsItemView
 *
 */
public class DetailCatelogsItemView extends LinearLayout {

    public Context context;
    public TextView titleView;

    /**
     * DetailCatelogsItemView
     *
     * @param context context
     */
    public DetailCatelogsItemView(Context context) {
        this(context, null);
    }

    public DetailCatelogsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initListeners();
        initData();
    }

    public final void initListeners() {

    }

    public final void initData() {

    }

    public final void initViews() {
        // Padding is 20 dp left and right, 10 dp top and 5 dp bottom, converted to pixels for the
        // current density.
        int dpToPx = DensityUtils.dpToPx(context, 10);
        int dpToPx1 = DensityUtils.dpToPx(context, 20);
        int dpToPx2 = DensityUtils.dpToPx(context, 5);
        this.setPadding(dpToPx1, dpToPx, dpToPx1, dpToPx2);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Inflating with this view as root attaches the layout and returns this view, so the
        // lookup searches the attached children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_detal_catelogs_item, this);
        titleView = inflate.findViewById(R.id.text_contents);
    }

    /**
     * setTitle
     *
     * @param title title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

}
