/*
 * Shows one bookmark as a list row, with its text, reading percentage and mark time, and reports
 * clicks on that row to the hosting catalog activity. The constructor calls initView, which
 * inflates the layout, caches the three text views, sets list-row layout params and registers the
 * listeners. setData then binds a BookMark. The click handlers read the field at click time, so a
 * row that is rebound to another bookmark reports the new one.
 */
package com.tormedex.view.reader;

import util.DimenUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.database.bean.BookMark;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * ReaderMarkItemView
 *
 */
public class ReaderMarkItemView extends RelativeLayout {

    public TextView showTextView;
    public TextView percentView;
    public TextView markTimeView;

    /**
     * Set only by setData and read by both click handlers; it stays null until setData runs.
     */
    public BookMark bookMark;

    /**
     * ReaderMarkItemView
     *
     * @param context context
     */
    public ReaderMarkItemView(Context context) {
        this(context, null);
    }

    /**
     * ReaderMarkItemView
     *
     * @param context context
     * @param attrs   attrs
     */
    public ReaderMarkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * setListeners
     */
    public final void setListeners() {
        // Both handlers cast the context to ReaderCatelogActivity, so the row only works inside
        // that activity; any other host throws ClassCastException on the first tap.
        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ReaderCatelogActivity readerCatelogActivity = (ReaderCatelogActivity) getContext();
                readerCatelogActivity.onBookMarkItemClick(bookMark);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ReaderCatelogActivity readerCatelogActivity = (ReaderCatelogActivity) getContext();
                readerCatelogActivity.onBookMarkItemLongClick(bookMark);
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for the same gesture.
                return true;
            }
        });
    }

    /**
     * setData
     *
     * @param bookMark bookMark
     */
    public void setData(BookMark bookMark) {
        this.bookMark = bookMark;
        showTextView.setText(bookMark.showText);
        percentView.setText(this.bookMark.percent);
        markTimeView.setText(this.bookMark.markTime);
    }

    /**
     * initView
     *
     * @param context context
     */
    public void initView(Context context) {
        // 15dp is converted to pixels and used as equal padding on all four sides.
        int paddingLeft = DimenUtils.dip2px(context, 15f);
        setPadding(paddingLeft, paddingLeft, paddingLeft, paddingLeft);

        LayoutInflater.from(context).inflate(R.layout.view_read_mark_item, this);
        showTextView = findViewById(R.id.textView_show_text);
        percentView = findViewById(R.id.textView_mark_percent);
        markTimeView = findViewById(R.id.textView_mark_time);

        // AbsListView.LayoutParams are used because the row goes into a list view; it takes the
        // full width and a height set by its content.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setListeners();
    }

}
