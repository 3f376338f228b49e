/*
 * A list item showing a SubTempletInfo's title and a selected marker, with selection taken from
 * the item's isXm0Selected flag. setSubTempletInfo stores the data, sets the title and applies the
 * selection look. setSelectedState only reapplies the look from the given object, without storing
 * it or changing the text.
 */
package com.tormedex.view.store;

import app.core.ViewUtils2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.Store.SubTempletInfo;

public class Xm0HTItemView extends RelativeLayout {
    public Context context;
    public TextView titleText;
    public ImageView selectedIcon;
    public SubTempletInfo subTempletInfo;

    public Xm0HTItemView(Context context) {
        this(context, null);
    }

    public Xm0HTItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setSelectedState(SubTempletInfo subTempletInfoTemp) {
        if (subTempletInfoTemp.isXm0Selected) {
            selectedIcon.setVisibility(VISIBLE);
            ViewUtils2.applyTextStyle(titleText);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift when
            // selection changes; the typeface is reset so the styling applied when selected does
            // not remain after deselection.
            selectedIcon.setVisibility(INVISIBLE);
            titleText.setTypeface(Typeface.DEFAULT);
        }
    }

    public SubTempletInfo getSubTempletInfo() {
        return subTempletInfo;
    }

    public void setSubTempletInfo(SubTempletInfo data) {
        // data must not be null, since its title is read right away; getSubTempletInfo returns
        // this stored object.
        subTempletInfo = data;
        titleText.setText(subTempletInfo.title);
        if (subTempletInfo.isXm0Selected) {
            selectedIcon.setVisibility(VISIBLE);
            ViewUtils2.applyTextStyle(titleText);
        } else {
            selectedIcon.setVisibility(INVISIBLE);
            titleText.setTypeface(Typeface.DEFAULT);
        }
    }

    public final void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_ht_item, this);
        titleText = view.findViewById(R.id.textview_name);
        selectedIcon = view.findViewById(R.id.imageview_selected);
    }
}
