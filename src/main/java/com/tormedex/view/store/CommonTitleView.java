/*
 * Section header row: full width, 15dp side padding, and a common title layout inflated into it.
 * It exposes the title text view and a "more" container, whose click listener and visibility
 * callers set after construction.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;

/**
 * base view use common
 */
public class CommonTitleView extends RelativeLayout {

    public TextView titleView;
    public RelativeLayout moreLayout;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        initListeners();
    }

    public final void initView() {
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        int padding = DensityUtils.dpToPx(getContext(), 15);
        setPadding(padding, 0, padding, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.view_base_view_title_common, this);
        TextView textMore = findViewById(R.id.item_title);
        titleView = findViewById(R.id.text_title);
        moreLayout = findViewById(R.id.view_base_view_title_common_more);
    }

    public final void initData() {

    }

    public final void initListeners() {

    }


    /**
     * The "more" area handles clicks only after this is called; the layout must contain the more
     * container's id, or the field is null.
     */
    public void setMoreClickListener(View.OnClickListener onClickListener) {
        moreLayout.setOnClickListener(onClickListener);
    }


    /**
     * Has the same effect as setMoreVisible; both set the visibility of the "more" container.
     */
    public void setMoreViewVisible(int visibility) {
        moreLayout.setVisibility(visibility);
    }


    public void setMoreVisible(int visibility) {
        moreLayout.setVisibility(visibility);
    }

    /**
     * Sets the text of the title view, not anything in the "more" area.
     */
    public void setTextMoreContent(String textContent) {
        titleView.setText(textContent);
    }
}
