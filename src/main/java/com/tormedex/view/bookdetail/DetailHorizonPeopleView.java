/*
 * Shows a titled, horizontally scrolling row of recommended books. initView inflates the layout
 * once and sets the header from the title attribute. setBooks then rebuilds the row on each call,
 * with one RecommendBookView per book, bound with its position and the shared detail bean, and
 * scrolls back to the start.
 */
package com.tormedex.view.bookdetail;

import app.core.ListUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.melroro.R;

import java.util.List;

/**
 * 带标题的横向书籍列表
 *
 */

public class DetailHorizonPeopleView extends LinearLayout {

    public LinearLayout peopleContainer;

    public DetailHorizonPeopleView(Context context) {
        this(context, null);
    }


    public DetailHorizonPeopleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public void setBooks(List<BookInfoResBeanInfo.OtherBook> otherBookInfos, BookDetailInfoResBean bookDetailInfoResBean) {
        // Old entries are cleared first, so an empty or null list leaves the row blank rather than
        // showing books from an earlier call.
        peopleContainer.removeAllViews();
        if (ListUtils.isEmpty(otherBookInfos)) {
            return;
        }
        for (int i = 0, len = otherBookInfos.size(); i < len; i++) {
            BookInfoResBeanInfo.OtherBook otherBookInfo = otherBookInfos.get(i);
            RecommendBookView bookView = new RecommendBookView(getContext(), 4);
            bookView.bindData(otherBookInfo, i, bookDetailInfoResBean);
            peopleContainer.addView(bookView);
        }
        ((HorizontalScrollView) findViewById(R.id.scrollview_people)).scrollTo(0, 0);
    }

    public final void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_detail_people, this, true);
        HorizontalScrollView people_container = findViewById(R.id.scrollview_people);
        // Fill-viewport stretches the inner container to the scroll view's width when there are
        // too few books to overflow it.
        people_container.setFillViewport(true);
        peopleContainer = findViewById(R.id.container_people);

        // 标题由布局属性传入
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DetailHorizonPeopleView, 0, 0);
        if (ta != null) {
            // The title string is read before recycle(), which releases the TypedArray. With no
            // title, the layout's own header text stays.
            String title = ta.getString(0);
            ta.recycle();
            if (!TextUtils.isEmpty(title)) {
                TextView headerTitle = findViewById(R.id.header_people);
                headerTitle.setText(title);
            }
        }

    }


}
