/*
 * A tag panel inflated from a layout with two containers, one per sex. The constructor runs
 * initView, so both container fields are set before setSex can be called, and setSex shows one
 * container while hiding the other with GONE.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melroro.R;

public class OcpcBookTagView extends ConstraintLayout {
    public ConstraintLayout maleLayout;
    public ConstraintLayout femaleLayout;

    public OcpcBookTagView(@NonNull Context context) {
        this(context, null);
    }

    public OcpcBookTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_ocpc_book_tag_info, this);
        maleLayout = findViewById(R.id.lv_container_male);
        femaleLayout = findViewById(R.id.lv_container_female);
    }

    /**
     * Each call sets both visibilities, so the outcome depends only on the argument: true shows
     * the female container, false shows the male one.
     */
    public void setSex(boolean female) {
        if (female) {
            femaleLayout.setVisibility(VISIBLE);
            maleLayout.setVisibility(GONE);
        } else {
            maleLayout.setVisibility(VISIBLE);
            femaleLayout.setVisibility(GONE);
        }
    }
}
