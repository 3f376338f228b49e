/*
 * A tag chip with an icon, a title and a container whose background depends on a style attribute.
 * init inflates the children first, then reads icon, text and style from layout attributes. It
 * applies the icon and text only when they are set, but always replaces the container background.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melroro.R;

import util.ColorResolver;

public class OcpcBookTagItemView extends LinearLayout {
    public LinearLayout containerLayout;
    public int style;
    public int iconResId;
    public String text;
    public ImageView iconView;
    public TextView titleView;

    public OcpcBookTagItemView(@NonNull Context context) {
        this(context, null);
    }

    public OcpcBookTagItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public final void init(AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_ocpc_book_tag_item, this);
        containerLayout = findViewById(R.id.lv_container);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.OcpcBookTagItemView);
            // Styleable indexes are 1 for style, 0 for icon and 2 for text; without attributes,
            // style stays 0 and icon stays 0.
            style = array.getInt(1, 0);
            iconResId = array.getResourceId(0, 0);
            text = array.getString(2);
            array.recycle();
        }

        // A 0 resource id means no icon attribute, so the image from the inflated layout is kept.
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
        }

        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }

        // Style 0 selects the "me" background; any other value selects the "hot" one.
        final Drawable background = ColorResolver.getDrawable(getContext(), style == 0 ? R.drawable.ocpc_book_tag_me_icon_background : R.drawable.ocpc_book_tag_hot_icon_background);
        containerLayout.setBackground(background);
    }
}
