/*
 * Shows a recommended search result as a cover with its title and opens the book's detail screen
 * when tapped. setBook stores the book and its list position, sets the cover mark and image and
 * logs a show event; onClick reads the same book and position to post a search log on the event
 * bus and launch BookDetailActivity. The hosting context must be an Activity.
 */
package com.tormedex.view.search;

import app.core.ImageLoader2;
import app.core.TimeUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.bean.search.SearchLog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;

public class HorizontalBookView extends LinearLayout implements View.OnClickListener {

    public RelativeLayout container;

    public TextView titleView;

    public AdapterImageView coverView;

    public SimpleBookInfo bookInfo;

    /**
     * Stays -1 until setBook gives a position; the search log is posted only for positions of 0 or
     * more.
     */
    public int position = -1;

    public long lastClickTime = 0L;

    public HorizontalBookView(Context context) {
        super(context, null);
        initView(context);
    }

    public HorizontalBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setBook(SimpleBookInfo simpleBookInfo, int position1) {

        this.bookInfo = simpleBookInfo;
        this.position = position1;
        String bookName = simpleBookInfo.getBookName();
        titleView.setText(bookName);

        // Mark precedence: marketStatus 12 gives "VIP", otherwise a free book gets the free label
        // in its color, and any other book has the mark cleared.
        if (simpleBookInfo.marketStatus == 12) {
            coverView.setMark("VIP");
        } else {
            if (simpleBookInfo.isFreeBookOrUser()) {
                coverView.setBookMark(getContext().getString(R.string.free_limit), getContext().getString(R.string.free_color));
            } else {
                coverView.setMark("");
            }
        }
        String coverUrl = simpleBookInfo.getCoverWap();
        // An empty cover URL leaves the image view untouched.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader2.getInstance().loadImageFromContext(getContext(), coverView, coverUrl);
        }

        // Every setBook call logs one show record carrying the book id, name and position.
        StatisticsManager.getInstance().logEvent("ssjgym", "1", "ssjgym", "搜索页", "0", "mzpp", "recommendbook", "0",
                bookInfo.getBookId(),
                bookInfo.getBookName(), String.valueOf(position), "3", TimeUtils.getCurrentTime());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.relative_item_view) {
            // With no book or an empty id nothing opens, but the auto-track call is still made
            // before returning.
            if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookId())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            long time = System.currentTimeMillis();
            // Taps within 1300 ms of the last accepted one are ignored; only an accepted tap
            // updates lastClickTime, so steady tapping opens again every 1300 ms.
            if (time - lastClickTime > 1300) {
                lastClickTime = time;
                //记录点击书籍
                if (position > -1) {
                    SearchLog log = new SearchLog();
                    log.id = bookInfo.getBookId();
                    log.type = "recommendbook";
                    log.index = position;
                    log.name = bookInfo.getBookName();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("searchlog", log);
                    // The log travels as a Serializable in a Bundle under message code 500007.
                    EventBusUtils.sendMessage(500007, null, bundle);
                }
                Activity activity = (Activity) getContext();
                BookDetailActivity.launch(activity, bookInfo.getBookId());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.photo_main_discover_book_view, this, true);
        container = findViewById(R.id.relative_item_view);
        titleView = findViewById(R.id.textView_book_name);
        coverView = findViewById(R.id.book_cover);

        container.setOnClickListener(this);
    }
}
