/*
 * Shows one recommended book as a cover and title, and logs its exposure and clicks. bind stores
 * the presenter, position, book and recommend bean, fills the views and immediately logs a show
 * event "1". A cover click asks the presenter to open the book's detail, logs event "2" and
 * reports the click through presenter.trackRecommendExposure. Each event goes through trackEvent,
 * which logs to StatisticsManager directly and then passes a SensorsData report to
 * TaskRunner.execute; that report looks up the book in the local book database to set its
 * isAddBook flag.
 */
package com.tormedex.view;

import app.core.BookDbHelper;
import app.core.ImageLoader2;
import app.core.TimeUtils;
import app.config.AppState;
import app.presenter.ChaseRecommendContract;
import app.analytics.StatisticsManager;
import app.analytics.EventTracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.database.bean.BookInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.http.TaskRunner;

/**
 * 章节推荐书籍 item view
 */
public class ChaseRecommendBookItemView extends LinearLayout {
    public ImageView coverView;
    public TextView titleView;
    public ChaseRecommendContract presenter;
    public BookSimpleBean book;
    public int position;
    public ChaseRecommendBeanInfo.ChaseRecommendBean recommendBean;
    /**
     * Defaults for the StatisticsManager log. bind replaces them only when the bean has both values
     * non-empty, and otherwise keeps the values from an earlier bind.
     */
    public String name = "阅读器终章推荐";
    public String logName = "chase_recommend";

    public ChaseRecommendBookItemView(Context context) {
        this(context, null);
    }

    public ChaseRecommendBookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here. initView must precede resetViews, which uses the
     * views it finds.
     */
    public ChaseRecommendBookItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
        resetViews();
        initListener();
    }

    public final void initView(AttributeSet attrs) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(getContext()).inflate(2131493888, this);
        coverView = view.findViewById(2131297068);
        titleView = view.findViewById(2131298619);
    }

    public final void initListener() {
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A click does something only when a book with a non-empty id and a presenter are
                // both set; otherwise only the SensorsData auto-track call below runs.
                if (book != null && !TextUtils.isEmpty(book.bookId) && presenter != null) {

                    presenter.launchBookDetail(book.bookId);

                    trackEvent("2");


                    presenter.trackRecommendExposure(false, book.bookId, recommendBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * @param action "1" when shown, "2" when clicked
     */
    public final void trackEvent(String action) {
        // The presenter supplies the currently read book's id and name for the log. bind sets the
        // presenter before it calls this method.
        if (book == null) {
            return;
        }
        // The arguments mix the action code, the presenter's book, the logName and name fields,
        // the recommended book, the position as given and the current time.
        StatisticsManager.getInstance().logEvent("ydq", action,
                presenter.getBookId(), presenter.getBookName(),
                "0", logName, name, "0", book.bookId, book.bookName, position + "", "3", TimeUtils.getCurrentTime());


        //埋点
        reportSensorData(action, book);
    }


    public final void resetViews() {
        setOrientation(VERTICAL);
        coverView.setImageResource(2131230729);
        titleView.setText("");
    }

    public void bind(ChaseRecommendContract presenter, BookSimpleBean book, ChaseRecommendBeanInfo.ChaseRecommendBean chaseRecommendBean, int position) {
        // The presenter and position are stored before the null check, so they update even when
        // book is null, while book and recommendBean keep their earlier values.
        setPresenter(presenter);
        this.position = position;
        if (book != null) {

            if (chaseRecommendBean != null && !TextUtils.isEmpty(chaseRecommendBean.logName) && !TextUtils.isEmpty(chaseRecommendBean.name)) {
                logName = chaseRecommendBean.logName;
                name = chaseRecommendBean.name;
            }
            this.book = book;
            this.recommendBean = chaseRecommendBean;
            titleView.setText(book.bookName);
            if (!TextUtils.isEmpty(book.coverWap)) {
                ImageLoader2.getInstance().loadUrl(getContext(), coverView, book.coverWap, 2131230729);
            }
            // Every bind with a non-null book logs a show event, so binding the same row again
            // logs it again.
            trackEvent("1");
        }
    }

    public void setPresenter(ChaseRecommendContract presenter) {
        this.presenter = presenter;
    }

    /**
     * 神策数据上报
     *
     * @param eventAttType "1"：展示 "2"：点击
     * @param bookBean     BookSimpleBean
     */
    public final void reportSensorData(String eventAttType, BookSimpleBean bookBean) {
        // Without sensorInfo no SensorsData report is sent, although trackEvent has already logged
        // to StatisticsManager.
        if (bookBean == null || bookBean.sensorInfo == null) {
            return;
        }

        // Copies the position into a final local, so the task reports the value from call time
        // even if a later bind changes the field before the task runs.
        final int position = this.position;
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                String expId = "";
                String strategyId = "";
                String retrieveId = "";
                String logId = "";

                SensorInfo sensorInfo = bookBean.sensorInfo;
                if (sensorInfo != null) {
                    expId = sensorInfo.expId;
                    strategyId = sensorInfo.strategyId;
                    retrieveId = sensorInfo.retrieveId;
                    logId = sensorInfo.logId;
                }
                String bookId = bookBean.bookId;
                String bookName = bookBean.bookName;
                boolean isAddBook = false;
                // isAddBook stays false for an empty bookId. It becomes true when no local record
                // exists or the record's isAddBook is not 2, so only a stored 2 keeps it false.
                if (!TextUtils.isEmpty(bookId)) {
                    BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), bookId);
                    if (bookInfo == null || 2 != bookInfo.isAddBook) {
                        isAddBook = true;
                    }
                }
                // Any action other than "1" is reported as a click. The trailing arguments are
                // fixed literals and do not use the name and logName fields that bind may replace.
                if ("1".equals(eventAttType)) {
                    EventTracker.trackItemShowWithExp("end_recommend", expId, strategyId, retrieveId, logId, "阅读器", "阅读器", "终章推荐", position, bookId, bookName, bookId, bookName, isAddBook,
                            "ydq", "1", "ydq", "阅读器", "0", "chase_recommend", "终章推荐", "0", position + "", "3");
                } else {
                    EventTracker.trackItemClickWithExp("end_recommend", expId, strategyId, retrieveId, logId, "阅读器", "阅读器", "终章推荐", position, bookId, bookName, bookId, bookName,
                            isAddBook, "ydq", "2", "ydq", "阅读器", "0", "chase_recommend", "终章推荐", "0", position + "", "3");
                }
            }
        });
    }
}
