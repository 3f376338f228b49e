/*
 * Custom RelativeLayout for one marked book in search results; it inflates its layout into itself
 * and opens the book's detail screen on tap. The constructors run initViews, initData and
 * initClickListener in that order. The tap handler reads bookInfo and presenter, both public
 * fields set from outside, presenter through setSearchPresenter.
 */
package com.tormedex.view.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.SearchPresenter;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.SimpleBookInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SearchMarkItemView extends RelativeLayout {

    public SearchPresenter presenter;

    public SimpleBookInfo bookInfo;
    /**
     * 防止快速点击
     */
    public long lastClickTime = 0L;

    public SearchMarkItemView(Context context) {
        this(context, null);
    }

    public SearchMarkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initData();
        initClickListener();
    }

    public final void initData() {
    }

    public final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_search_mark_item, this);
        ImageView imageView = view.findViewById(R.id.img);
        TextView tv_desc = view.findViewById(R.id.tv_desc);


    }

    public final void initClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Every tap, accepted or not, overwrites lastClickTime, so in a run of taps less
                // than a second apart only the first can get through.
                long currentTimeMills = System.currentTimeMillis();
                if (currentTimeMills - lastClickTime > 1000) {
                    // Needs a non-empty book id; the tap is reported to the presenter with 2
                    // before the detail screen opens, and the cast needs the view's context to be
                    // an Activity.
                    if (bookInfo != null && !TextUtils.isEmpty(bookInfo.getBookId())) {
                        presenter.reportBookClick(bookInfo.getBookId(), 2);
                        BookDetailActivity.launch((Activity) getContext(), bookInfo.getBookId());
                    }
                }
                lastClickTime = currentTimeMills;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setSearchPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

}
