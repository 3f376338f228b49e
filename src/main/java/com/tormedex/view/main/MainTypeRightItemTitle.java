/*
 * Builds a fixed-height title row, an icon next to a text, for the main category list. setType
 * switches between two fixed presets of text, icon and color.
 */
package com.tormedex.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;

/**
 * 主页分类列表-分类标题view
 */
public class MainTypeRightItemTitle extends RelativeLayout {

    public ImageView icon;
    public TextView titleText;

    public Context context;

    public MainTypeRightItemTitle(Context context) {
        this(context, null);
    }

    public MainTypeRightItemTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTypeRightItemTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // The row height is 36dp, converted to pixels with the screen density; the width matches
        // the parent.
        int height = DensityUtils.dpToPx(context, 36);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(layoutParams);

        View view = LayoutInflater.from(context).inflate(R.layout.main_page_type_right_item_title, this);
        icon = view.findViewById(R.id.imgItemTitle);
        titleText = view.findViewById(2131299255);
    }

    /**
     * Only isDefaultSelected == 1 selects the featured preset; any other value, including 0, gives
     * the all-categories preset. The type argument is not read.
     */
    public void setType(int type, int isDefaultSelected) {
        if (1 == isDefaultSelected) {
            titleText.setText("精选书籍");
            icon.setImageResource(R.drawable.main_type_item_title_fire);
            titleText.setTextColor(context.getResources().getColor(R.color.common_color_000000_1_a));
        } else {
            titleText.setText("全部分类");
            icon.setImageResource(R.drawable.main_type_item_title_all);
            titleText.setTextColor(context.getResources().getColor(R.color.common_color_858b95));

        }
    }

}
