/*
 * Shows up to five books in a horizontally scrolling row. setBooks clears the row, then chooses
 * how to align it from the list size. Fewer than five books are centered; five or more are aligned
 * to the start and centered vertically. It then adds one HorizontalBookView per book and scrolls
 * back to the start.
 */
package com.tormedex.view.search;

import app.core.ListUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.SimpleBookInfo;

import java.util.List;

public class SearchRecommendBookView extends HorizontalScrollView {


    /**
     * The only child of the scroll view; it holds the book views.
     */
    public LinearLayout container;

    public SearchRecommendBookView(Context context) {
        this(context, null);
    }

    public SearchRecommendBookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecommendBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        int padding12 = DensityUtils.dpToPx(getContext(), 12);
        setPadding(0, padding12, 0, padding12);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);

        // The container is stretched to at least the viewport width, which lets CENTER gravity
        // center a short row.
        setFillViewport(true);
    }

    public void setBooks(List<SimpleBookInfo> simpleBookInfos, int position) {
        // Clearing first means an empty or null list leaves the row blank.
        container.removeAllViews();
        if (ListUtils.isEmpty(simpleBookInfos)) {
            return;
        }
        int size = simpleBookInfos.size();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // For example, 3 books are centered. With 7 books the gravity is CENTER_VERTICAL and the
        // count is then capped at 5.
        if (size < 5) {
            layoutParams.gravity = Gravity.CENTER;
        }else {
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
        container.setLayoutParams(layoutParams);
        if (size >= 5) {
            size = 5;
        }

        for (int i = 0; i < size; i++) {
            SimpleBookInfo simpleBookInfo = simpleBookInfos.get(i);
            HorizontalBookView bookView = new HorizontalBookView(getContext());
            // Only the first book gets a 15 dp left inset.
            if (i == 0) {
                int padding15 = DensityUtils.dpToPx(getContext(), 15);
                bookView.setPadding(padding15, 0, 0, 0);
            }
            bookView.setBook(simpleBookInfo, position);
            container.addView(bookView);
        }
        // Resets the horizontal scroll so each rebind starts at the first book.
        scrollTo(0, 0);
    }
}
