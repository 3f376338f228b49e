/*
 * Shows one recommended book when the user leaves the reader and turns taps on it into reader,
 * detail, change or close actions. The book arrives through setBooks or setBookInfo, which store
 * it in bookInfo and call renderBook to fill the inflated views, refresh the shelf flag and send
 * the show tracking. Clicks in onClick and a released pull on the scroll view lead to openBook,
 * the detail screen, the presenter's changeBook or closing the host, each with its own click
 * tracking. The host context must be an Activity, since several paths cast getContext() to one.
 */
package com.tormedex.view.retain;

import app.core.BookDbHelper;
import app.core.TimeUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.presenter.RetainPresenter;

import app.config.AppState;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.UpDampScrollView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import util.TextFormatUtils;
import app.http.TaskRunner;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;

import reader.ReaderLauncher;

public class RetainSingleBookView extends FrameLayout implements View.OnClickListener {
    /**
     * Receives changeBook requests from the change button; it must be set through setPresenter
     * before that button is tapped.
     */
    public RetainPresenter presenter;
    /**
     * Book on screen, null until setBooks or setBookInfo runs; the tracking methods return early
     * on null, but openBook, onClick and updateShelfStatus read it directly.
     */
    public QuitReCommandBean.BookInfo bookInfo;
    public Context context;
    public UpDampScrollView scrollView;

    public TextView bookNameView;
    public LinearLayout tagLayout;
    public TextView authorView;
    public TextView introView;
    public TextView chapterView;
    public String moduleName = "tcydqtj_dan";
    public String recommendTitle = "退出阅读器单本书推荐";
    /**
     * Time of the last openBook call, used to drop repeated opens within 1000 ms.
     */
    public long lastClickTime = 0L;


    public RetainSingleBookView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RetainSingleBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RetainSingleBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Order matters: initView inflates the layout and looks up scrollView and chapterView, which
     * initClickListeners then uses, so setting listeners first would hit null fields.
     */
    public final void init() {
        initView();
        initData();
        initClickListeners();
    }

    /**
     * Sends one click record to both StatisticsManager and EventTracker; page type, show type and
     * book count are fixed at "1", and only the item code and label differ per button.
     */
    public final void trackClick(String pageItem, String contentName) {
        if (bookInfo == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("lastReadBid", AppState.currentBookId);
        map.put("pageType", "1");
        map.put("showType", "1");
        map.put("bookCount", "1");
        map.put("bookId", bookInfo.bookId);
        map.put("bookName", bookInfo.bookName);
        StatisticsManager.getInstance().logEvent("ydqtctj", pageItem, null, map, null);
        EventTracker.trackAction("点击", "阅读器退出推荐", "ydqtctj", "推荐1本书", contentName, bookInfo.bookId, bookInfo.bookName, "阅读器退出推荐");
    }

    public final void initClickListeners() {
        initScrollListener();
        findViewById(R.id.imageview_close).setOnClickListener(this);
        findViewById(R.id.textview_change).setOnClickListener(this);
        findViewById(R.id.tv_book_detail).setOnClickListener(this);
        chapterView.setOnClickListener(this);
        findViewById(R.id.textview_continue).setOnClickListener(this);
    }


    public final void trackDetailClick() {
        trackClick("sjxq", "书籍详情");
    }


    public final void trackContinueReading() {
        trackClick("jxyd", "继续阅读");
    }

    /**
     * showType is "1" when a book is rendered and "2" when it is opened; the current time is
     * attached to each record.
     */
    public final void reportEvent(String showType) {
        if (bookInfo == null) {
            return;
        }
        StatisticsManager.getInstance().logEvent("ydq", showType, AppState.currentBookId, "", "", moduleName, recommendTitle, "", bookInfo.bookId, bookInfo.bookName,
                "", "14", TimeUtils.getCurrentTime());
    }

    /**
     * Any call within 1000 ms of the previous one is dropped but still moves lastClickTime, so a
     * burst of taps or releases keeps postponing the next accepted open; calls at 0, 600 and 1500
     * ms open the book only at 0, since 1500 is 900 ms after 600.
     */
    public final void openBook() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000L) {
            lastClickTime = time;
            return;
        }
        lastClickTime = time;

        //打开阅读器
        ReaderLauncher.open((Activity) getContext(), 1, -1, bookInfo.bookId, "", 0L, false, 8);
        // The host activity is finished a second later through the view's message queue, after the
        // reader launch has been issued, instead of at once.
        postDelayed(this::finishActivity, 1000);
        trackContinueReading();
        reportEvent("2");
        reportSensorEvent("2", this.bookInfo);
    }


    private void finishActivity() {
        ((Activity) getContext()).finish();
    }


    /**
     * Only the first entry is shown; a null or empty list leaves the current book and views as
     * they were.
     */
    public void setBooks(ArrayList<QuitReCommandBean.BookInfo> moreShelfList) {
        if (moreShelfList != null && moreShelfList.size() != 0) {
            bookInfo = moreShelfList.get(0);
            renderBook(bookInfo);
        }
    }


    public final void initData() {

    }

    public final void initScrollListener() {
        // Releasing the damped scroll opens the book whichever edge was pulled, since isTop is not
        // checked.
        scrollView.setScrollViewListener(new UpDampScrollView.ReleaseListener() {
            @Override
            public void onReleased(boolean isTop) {
                openBook();
            }
        });
    }


    /**
     * Runs on every render and logs the id and name read from the field bookInfo, with the same
     * fixed page fields as trackClick.
     */
    public final void trackBookId(QuitReCommandBean.BookInfo bookInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("lastReadBid", AppState.currentBookId);
        map.put("pageType", "1");
        map.put("showType", "1");
        map.put("bookCount", "1");
        map.put("bookId", this.bookInfo.bookId);
        map.put("bookName", this.bookInfo.bookName);
        StatisticsManager.getInstance().logEvent("ydqtctjbid", map, null);
    }

    public final void trackChangeClick() {
        trackClick("hyh", "换一换");
    }

    /**
     * Old tags are removed first so a re-render does not pile up chips; null or empty tags leave
     * the row empty.
     */
    private void setTagView(ArrayList<String> tags) {
        tagLayout.removeAllViews();
        if (tags == null || tags.size() == 0) {
            return;
        }
        for (String tag : tags) {
            // Inflated with a null parent, the chip has no layout params until addView gives it
            // the row's defaults, which is why the 8 dp right margin is set only after adding it.
            TextView tagView = (TextView) LayoutInflater.from(getContext()).inflate(
                    R.layout.view_retain_book_tag_item, null);
            tagView.setText(tag);
            tagLayout.addView(tagView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tagView.getLayoutParams();
            params.rightMargin = DensityUtils.dpToPx(getContext(), 8);
            tagView.setLayoutParams(params);
        }
    }

    public final void initView() {
        setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(context).inflate(R.layout.view_retain_single_book, this);

        scrollView = findViewById(R.id.scrollview_book);
        bookNameView = findViewById(R.id.textview_bookname);
        authorView = findViewById(R.id.tv_book_author);
        tagLayout = findViewById(R.id.ll_tags);
        introView = findViewById(R.id.textview_content);
        chapterView = findViewById(R.id.textview_reading);
    }

    /**
     * Gathers the experiment fields and the shelf state and sends a show or click event through
     * EventTracker; the work, including the database lookup, is handed to TaskRunner. A null book
     * sends nothing, and missing sensor info sends the four experiment fields as empty strings.
     */
    public final void reportSensorEvent(String state, QuitReCommandBean.BookInfo bookInfo) {
        if (bookInfo == null) {
            return;
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                QuitReCommandBean.BookInfo detailInfo = bookInfo;
                SensorInfo sensorInfo = detailInfo.sensorInfoBean;
                String expId = "";
                String strategyId = "";
                String retrieveId = "";
                String logId = "";
                if (null != sensorInfo) {
                    expId = sensorInfo.expId;
                    strategyId = sensorInfo.strategyId;
                    retrieveId = sensorInfo.retrieveId;
                    logId = sensorInfo.logId;
                }

                String bookId = detailInfo.bookId;
                String channelId = "";

                String bookName = detailInfo.bookName;

                // true when the book is unknown locally or not on the shelf
                boolean notAdded = false;

                // An empty book id skips the lookup and leaves notAdded false.
                if (!TextUtils.isEmpty(bookId)) {
                    BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), bookId);
                    notAdded = null == bookInfo || 2 != bookInfo.isAddBook;
                }
                String fromType = "0";
                // State "1" sends the show event and any other state the click event; the two
                // calls differ only in method and the "1"/"2" argument.
                if ("1".equals(state)) {
                    EventTracker.trackItemShowWithExp("exit_reader", expId, strategyId, retrieveId, logId, "阅读器", "阅读器", "退出阅读器推荐",
                            0, AppState.currentBookId, "", bookId, bookName, notAdded, "ydq", "1", AppState.currentBookId, channelId, fromType, moduleName, recommendTitle
                            , "0", "0", "14");

                } else {
                    EventTracker.trackItemClickWithExp("exit_reader", expId, strategyId, retrieveId, logId, "阅读器", "阅读器", "退出阅读器推荐",
                            0, AppState.currentBookId, "", bookId, bookName, notAdded, "ydq", "2", AppState.currentBookId, channelId, fromType, moduleName, recommendTitle
                            , "0", "0", "14");
                }


            }
        });

    }

    /**
     * updateShelfStatus reads the field bookInfo rather than this parameter, so callers assign the
     * field first, as setBooks and setBookInfo both do; each render then fires the three show
     * trackers.
     */
    public final void renderBook(QuitReCommandBean.BookInfo bookInfo) {
        updateShelfStatus();
        bookNameView.setText(bookInfo.bookName);
        authorView.setText(bookInfo.author);
        introView.setText(TextFormatUtils.formatText(bookInfo.introduction));
        chapterView.setText(bookInfo.firstChapterContent);
        setTagView(bookInfo.tags);
        trackBookId(bookInfo);
        reportEvent("1");
        reportSensorEvent("1", bookInfo);
    }

    /**
     * Stores the string "true" only when a local record exists with isAddBook equal to 2; a
     * missing record or any other value gives "false".
     */
    public final void updateShelfStatus() {
        BookInfo shelfBook = BookDbHelper.findBookInfo(getContext(), bookInfo.bookId);
        bookInfo.added_shelf = String.valueOf(shelfBook != null && shelfBook.isAddBook == 2);
    }


    public void setPresenter(RetainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The change, detail and open branches read bookInfo.bookId, so they expect a book to have
        // been set; the auto-track call at the end runs for every id.
        switch (view.getId()) {
            case R.id.imageview_close:
                Activity activity = (Activity) getContext();
                activity.finish();
                trackCloseClick();
                break;
            case R.id.textview_change:
                trackChangeClick();
                presenter.changeBook(bookInfo.bookId);
                break;
            case R.id.tv_book_detail:
                trackDetailClick();
                BookDetailActivity.launch(getContext(), bookInfo.bookId);
                break;
            case R.id.textview_reading:
            case R.id.textview_continue:
                openBook();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void trackCloseClick() {
        trackClick("qx", "取消");
    }

    /**
     * Unlike setBooks there is no null check here, and renderBook needs a non-null book.
     */
    public void setBookInfo(QuitReCommandBean.BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        renderBook(bookInfo);
    }
}
