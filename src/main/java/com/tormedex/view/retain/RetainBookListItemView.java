/*
 * One row of the exit-reader recommendation list. bind fills the cover, title, author line and
 * intro from a book record and reports an impression. A click opens that book in the reader,
 * reports the click and closes the host Activity one second later. The click listener reads
 * bookInfo and position, so bind has to run before the row can be clicked. The report methods send
 * events in several formats through StatisticsManager and EventTracker, with "1" marking a show
 * and "2" a click.
 */
package com.tormedex.view.retain;

import app.core.BookDbHelper;
import app.core.ImageLoader2;
import app.core.TimeUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.AppState;
import app.analytics.EventTracker;
import app.analytics.StatisticsManager;

import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import reader.ReaderLauncher;

import util.TextFormatUtils;
import app.http.TaskRunner;

public class RetainBookListItemView extends FrameLayout {

    public Context context;
    public AdapterImageView coverView;
    public TextView titleView;
    public TextView introView;
    public TextView authorView;

    public QuitReCommandBean.BookInfo bookInfo;
    public int position;
    /**
     * Position id and module name passed unchanged in both the EventTracker calls and the
     * StatisticsManager click event.
     */
    public String trackPosId = "tcydqtj_duo";
    public String moduleName = "退出阅读器多本书推荐";
    /**
     * Time in milliseconds of the previous tap, accepted or suppressed, used by the click
     * debounce.
     */
    public long lastClickTime = 0;

    public RetainBookListItemView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RetainBookListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RetainBookListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * initViews runs first because bind and the report methods later write into the views it looks
     * up.
     */
    public final void init() {
        initViews();
        initExtra();
        bindClickListener();
    }

    public final void initExtra() {
    }

    public final void initViews() {
        // Layout params are set before inflating so the row fills the width and wraps its content
        // height.
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.item_retain_book_view, this);

        coverView = findViewById(R.id.id_cover);
        titleView = findViewById(R.id.id_title);
        introView = findViewById(R.id.id_intro);
        authorView = findViewById(R.id.id_author);
    }

    public final void bindClickListener() {

        setOnClickListener(new OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                long currentClick = System.currentTimeMillis();
                // Every tap within 1000 ms of the previous one is dropped but still moves the
                // timestamp; taps at 0, 600 and 1300 ms open the reader only once, because 1300 is
                // 700 ms after 600.
                if ((currentClick - lastClickTime) < 1000) {// 防抖
                    // 更新时间
                    lastClickTime = currentClick;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                lastClickTime = currentClick;

                // The context is cast to Activity, so this row must be created with an Activity
                // context or the click throws.
                ReaderLauncher.open((Activity) getContext(), 1, -1, bookInfo.bookId, "", 0, false, 8);
                reportPageShow();
                trackClick("2");
                // The same exposure method as in bind, now with type "2" so it sends the click
                // event instead of the show event.
                reportExposure("2", bookInfo, position);
                // The host Activity is finished one second later on this view's message queue, not
                // at once after launching the reader.
                postDelayed(() -> {
                    finishHost();
                }, 1000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            private void finishHost() {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void bind(QuitReCommandBean.BookInfo bookInfo, int position) {
        this.bookInfo = bookInfo;
        this.position = position;
        titleView.setText(bookInfo.bookName);
        // Tags are appended to the author; author "X" with tags [a, b] shows "X · a · b".
        authorView.setText(bookInfo.author + buildTagText(bookInfo));
        introView.setText(TextFormatUtils.formatText(bookInfo.introduction));
        ImageLoader2.getInstance().loadUrl(getContext(), coverView, bookInfo.coverWap, -1);
        // Every bind reports, so a row that is bound again after a refresh or a rotation logs
        // another impression.
        reportBookItem(bookInfo, position);
        trackClick("1");
        reportExposure("1", bookInfo, position);
    }

    public final String buildTagText(QuitReCommandBean.BookInfo bookInfo) {
        StringBuilder builder = new StringBuilder();

        // With null tags the author line is just the author name.
        if (bookInfo.tags != null) {
            for (String tag : bookInfo.tags) {
                builder.append(" · ");
                builder.append(tag);
            }
        }

        return builder.toString();
    }

    public final void reportPageShow() {
        if (bookInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("lastReadBid", AppState.currentBookId);
        params.put("pageType", "1");
        params.put("showType", "1");
        // bookCount is always sent as "3", whatever the size of the list.
        params.put("bookCount", "3");
        params.put("bookId", bookInfo.bookId);
        params.put("bookName", bookInfo.bookName);
        StatisticsManager.getInstance().logEvent("ydqtctj", "jxyd", null, params, null);
    }

    public final void reportBookItem(QuitReCommandBean.BookInfo bookInfo, int position) {
        if (bookInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("lastReadBid", AppState.currentBookId);
        params.put("pageType", "1");
        params.put("showType", "1");
        params.put("bookCount", "3");
        params.put("position", "" + position);
        params.put("bookId", bookInfo.bookId);
        params.put("bookName", bookInfo.bookName);
        StatisticsManager.getInstance().logEvent("ydqtctjbid", params, null);
    }

    public final void reportExposure(String type, final QuitReCommandBean.BookInfo bookInfo, final int position) {
        if (bookInfo == null) {
            return;
        }
        // The database lookup and the EventTracker call run inside the Runnable handed to
        // TaskRunner, not in this method's own call.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                SensorInfo sensorInfoBean = bookInfo.sensorInfoBean;
                String exp_id = "";
                String strategy_id = "";
                String retrieve_id = "";
                String log_id = "";
                // Without sensor info all four experiment ids are sent as empty strings.
                if (sensorInfoBean != null) {
                    exp_id = sensorInfoBean.expId;
                    strategy_id = sensorInfoBean.strategyId;
                    retrieve_id = sensorInfoBean.retrieveId;
                    log_id = sensorInfoBean.logId;
                }
                String bookid = bookInfo.bookId;
                String bookname = bookInfo.bookName;
                boolean isBookShelf = false;
                // An empty bookId skips the lookup and leaves isBookShelf false.
                if (!TextUtils.isEmpty(bookid)) {
                    BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), bookid);
                    // isBookShelf becomes true when no local record exists or its isAddBook is any
                    // value other than 2.
                    if (bookInfo == null || 2 != bookInfo.isAddBook) {
                        isBookShelf = true;
                    }
                }
                // Type "1" sends the show event and any other value sends the click event; the two
                // calls differ only in that and the "1" or "2" code.
                if ("1".equals(type)) {
                    EventTracker.trackItemShowWithExp("exit_reader", exp_id, strategy_id, retrieve_id, log_id, "阅读器", "阅读器", "退出阅读器推荐", position, AppState.currentBookId, "", bookid, bookname, isBookShelf, "ydq", "1", AppState.currentBookId, "", "0", trackPosId, moduleName, "0", position + "", "14");
                } else {
                    EventTracker.trackItemClickWithExp("exit_reader", exp_id, strategy_id, retrieve_id, log_id, "阅读器", "阅读器", "退出阅读器推荐", position, AppState.currentBookId, "", bookid, bookname, isBookShelf, "ydq", "2", AppState.currentBookId, "", "0", trackPosId, moduleName, "0", position + "", "14");
                }
            }
        });
    }

    public final void trackClick(String type) {
        if (bookInfo == null) {
            return;
        }
        // Sends the given type with the current book, this row's ids, its position and the current
        // time from TimeUtils.
        StatisticsManager.getInstance().logEvent("ydq", type, AppState.currentBookId, "", "", trackPosId, moduleName, "", bookInfo.bookId, bookInfo.bookName, position + "", "14", TimeUtils.getCurrentTime());
    }
}
