/*
 * Builds a white vertical block that recommends similar books. It contains a title row with an
 * intro line and a close icon, a horizontal strip of books, and a 1 dp divider. All children are
 * created in code during construction, in this order: defaults, title row, book strip. setBooks
 * hands the list to the strip and records the position. Clicking close posts an EventBus message
 * carrying that position. Until setBooks has been called the position is -1, and close does
 * nothing.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.event.EventBusUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 推荐同类书籍的View，带关闭按钮.
 */
public class SearchRecommendBackgroundView extends LinearLayout {
    /**
     * The book strip; setBooks forwards to it.
     */
    public SearchRecommendBookView bookView;
    /**
     * -1 means no position has been set; the close handler checks this.
     */
    public int position = -1;
    /**
     * 20 dp in pixels, computed in addTitleRow and used for the divider's side margins in
     * addBookViews.
     */
    public int sideMargin;

    public SearchRecommendBackgroundView(Context context) {
        this(context, null);
    }

    public SearchRecommendBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecommendBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * Resets the position to unset and sets a white, full-width, wrap-height vertical layout.
     */
    public final void initDefaults() {
        position = -1;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    public final void addBookViews() {
        bookView = new SearchRecommendBookView(getContext());
        addView(bookView);

        TextView lineView = new TextView(getContext());
        // The divider is a TextView with only a background color, used as a thin line.
        lineView.setBackgroundColor(Color.parseColor("#103A4A5A"));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 1));
        params.topMargin = DensityUtils.dpToPx(getContext(), 3);
        // Indents the divider by the same side margin as the title row, 3 dp below the strip.
        params.setMargins(sideMargin, DensityUtils.dpToPx(getContext(), 3), sideMargin, 0);
        lineView.setLayoutParams(params);
        addView(lineView);
    }

    /**
     * The order matters: addTitleRow sets sideMargin, which addBookViews reads, and the children
     * appear in the order they are added.
     */
    public final void initAttrs(AttributeSet attrs) {
        initDefaults();
        addTitleRow();
        addBookViews();
    }

    public final void addTitleRow() {
        sideMargin = DensityUtils.dpToPx(getContext(), 20);

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setPadding(sideMargin, 0, sideMargin, 0);

        TextView introTextView = new TextView(getContext());
        introTextView.setText("为您推荐同类书籍");
        introTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        introTextView.setTextColor(Color.parseColor("#3a4a5a"));
        RelativeLayout.LayoutParams introParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        introParams.addRule(RelativeLayout.CENTER_VERTICAL);
        introTextView.setLayoutParams(introParams);
        relativeLayout.addView(introTextView);

        ImageView closeImage = new ImageView(getContext());
        closeImage.setImageResource(R.drawable.search_recommend_close);
        // The close icon is 18 dp square, pinned to the right and centered vertically.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 18), DensityUtils.dpToPx(getContext(), 18));
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeImage.setLayoutParams(imageParams);
        relativeLayout.addView(closeImage);
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Posts only after a position has been set; the message uses type code 10016 and
                // carries the position in a Bundle.
                if (position > -1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    EventBusUtils.sendMessage(10016, "type_search_item_delete_recommend", bundle);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addView(relativeLayout);
    }

    /**
     * Books are passed on first; the position stored here is the one the close icon later reports.
     */
    public void setBooks(List<SimpleBookInfo> simpleBookInfos, int position) {
        bookView.setBooks(simpleBookInfos, position);
        this.position = position;
    }
}
