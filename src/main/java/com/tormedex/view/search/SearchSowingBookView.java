/*
 * A white block for the search page that shows a row of recommended books, building one
 * SearchRecommendWheelBook per entry and handing the list to the SearchFocusView found in the
 * inflated layout. Construction inflates the layout and wires the focus view's right-side click to
 * open a "more" page. That click reads the stored sowingBook, which stays null until bind is given
 * a non-null value. So bind has to run before the right side can be tapped.
 */
package com.tormedex.view.search;

import app.core.ListUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tormedex.R;
import com.tormedex.activity.search.SearchRecommendMoreActivity;
import com.tormedex.bean.search.SowingBook;
import com.tormedex.bean.search.SowingBookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页轮播推荐书籍布局
 */

public class SearchSowingBookView extends RelativeLayout {
    public SearchFocusView focusView;
    public SowingBook sowingBook;

    public SearchSowingBookView(Context context) {
        this(context, null);
    }

    public SearchSowingBookView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SearchSowingBookView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(attrs);

    }


    public final void initView(AttributeSet attrs) {
        setBackgroundColor(Color.WHITE);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // attachToRoot true makes the inflated views children of this layout, so findViewById
        // below can find focusview.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_local_recommend, this, true);
        focusView = findViewById(R.id.focusview);
        setListener();
    }

    /**
     * Registered once; the callback reads sowingBook when tapped, so rebinding changes the target
     * without registering again.
     */
    public final void setListener() {
        focusView.setRightClickListener(new SearchFocusView.OnRightClickListener() {
            @Override
            public void onClick() {
                // The module id and left title come from whichever SowingBook was bound last; the
                // context is cast to Activity, so a non-Activity host throws ClassCastException.
                String moduleId = sowingBook.getModuleId();
                SearchRecommendMoreActivity.lauch((Activity) getContext(), sowingBook.getLeftTitle(), moduleId);
            }
        });
    }

    /**
     * Null input returns early; a non-null book with an empty info list is still stored for the
     * right click but leaves the focus view's titles and children unchanged.
     */
    public void bind(SowingBook sowingBook) {
        if (sowingBook == null) {
            return;
        }
        this.sowingBook = sowingBook;
        List<SowingBookInfo> datas = sowingBook.getSowingBookInfos();
        if (!ListUtils.isEmpty(datas)) {
            List<View> viewList = new ArrayList<>();
            focusView.setLeftTitle(sowingBook.getLeftTitle());
            focusView.setRightTitle(sowingBook.getRightTitle());
            // New child views are built on every bind, and each one receives the same
            // sowingBook.index rather than its loop position, so every book in one block shares
            // one index.
            for (int i = 0; i < datas.size(); i++) {
                //每个子view都新建
                SowingBookInfo sowingBookInfo = datas.get(i);
                SearchRecommendWheelBook book = new SearchRecommendWheelBook(getContext());
                book.bindData(sowingBookInfo, sowingBook.index);
                viewList.add(book);
            }

            // The whole list is handed over in one call after all children are bound.
            focusView.setViews(viewList);


        }
    }
}
