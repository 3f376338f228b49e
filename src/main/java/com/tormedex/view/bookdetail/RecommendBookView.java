/*
 * Shows one recommended book as a tile on the book detail page and reports when it is seen and
 * when it is tapped. A constructor inflates one of three layouts by style and adds side padding
 * from the column value. bindData stores the recommended book, the detail being viewed and the
 * position. A scroll listener, attached and removed with the window, reports an exposure whenever
 * the tile is visible. Taps are throttled and passed to the BookDetailActivity presenter. Both
 * kinds of report go to StatisticsManager at once and to EventTracker on a background task.
 */
package com.tormedex.view.bookdetail;

import app.core.BookDbHelper;
import app.core.TimeUtils;
import app.core.ImageLoader2;
import app.core.StyleConfig;
import app.core.ThemeStyles;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.BookDetailPresenter;

import app.config.AppState;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.http.TaskRunner;

/**
 * RecommendBookView
 *
 */
public class RecommendBookView extends LinearLayout implements View.OnClickListener {


    RelativeLayout container;
    TextView nameView;//书名
    AdapterImageView coverView;//图片
    TextView authorView;
    /**
     * Used as a dp value for left and right padding and as the base of the cover margin; the
     * two-argument layout constructor keeps 8.
     */
    private int columns = 8;
    private BookInfoResBeanInfo.OtherBook otherBook;
    private BookDetailInfoResBean bookDetail;
    private int position;
    /**
     * Starts at 0, so the first tap always passes the 1300 ms check.
     */
    private long lastClickTime = 0;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    public RecommendBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * RecommendBookView
     *
     * @param context context
     * @param columns columns
     */
    public RecommendBookView(Context context, int columns) {
        super(context);
        this.columns = columns;
        initView(context);
    }

    public final void initView(Context context) {
        if (isNewStyle()) {
            LayoutInflater.from(context).inflate(R.layout.item_recommend_new, this, true);
        } else if (ThemeStyles.isStyle1()) {
            LayoutInflater.from(context).inflate(R.layout.item_recommend_halcyon, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.item_recommend, this, true);
        }


        // With the default 8, both sides get 8 dp of padding and the cover margin is 16, from
        // columns * 2.
        int columnPx = DensityUtils.dpToPx(context, columns);
        setPadding(columnPx, 0, columnPx, 0);

        container = findViewById(R.id.container_recommend);
        nameView = findViewById(R.id.text_view_name);
        if (ThemeStyles.isStyle13()) {
            nameView.setVisibility(GONE);
        }
        coverView = findViewById(R.id.imageview_bookcover);
        authorView = findViewById(R.id.textview_typeandsize);

        container.setOnClickListener(this);
        if (ThemeStyles.isKnownStyle()) {
            coverView.setMarginSize(columns * 2, 16);
        } else {
            coverView.setMarginSize(columns * 2, 20);
        }


        // A four-column grid switches the cover to mode 3.
        if (columns == 4) {
            coverView.setMode(3);
        }

        // Fires on every scroll of the window's view tree, so the same tile can report exposure
        // many times while any part is visible.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (isVisibleOnScreen()) {
                    reportRecommendFor(RecommendBookView.this, "1", position);
                }
            }
        };
    }

    /**
     * Layout choice, author visibility and bindData all depend on the style name matching one of
     * these five values.
     */
    public final boolean isNewStyle() {
        String styleName = StyleConfig.getStyle();
        switch (styleName) {
            case "style7":
            case "style8":
            case "style9":
            case "style11":
            case "style15":
                return true;
            default:
                return false;
        }
    }

    private void reportRecommendFor(RecommendBookView recommendBookView, String fromType, int position) {
        recommendBookView.reportRecommend(fromType, position);
    }

    /**
     * Does nothing before bindData, since otherBook is still null; bindData sets bookDetail in the
     * same call, so it is present here too.
     */
    public final void reportRecommend(String fromType, int position) {

        if (otherBook == null) {
            return;
        }

        StatisticsManager.getInstance()
                .logEvent("sjxq", fromType, bookDetail.getBookId(), bookDetail.getBookName()
                        , "0", "hzk", "都在看", "0", otherBook.getOtherId(),
                        otherBook.getOtherName(), position + "", "3", TimeUtils.getCurrentTime());
        reportSensorData(fromType, otherBook);
    }

    /**
     * fromType "1" sends a show event and any other value a click event; it returns at once when
     * the book has no sensor info.
     */
    public final void reportSensorData(final String fromType, final BookInfoResBeanInfo.OtherBook other) {
        if (other == null || other.sensor_info == null) {
            return;
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                String expId = "";
                String strategyId = "";
                String retrieveId = "";
                String logId = "";

                if (other.sensor_info != null) {
                    expId = other.sensor_info.expId;
                    strategyId = other.sensor_info.strategyId;
                    retrieveId = other.sensor_info.retrieveId;
                    logId = other.sensor_info.logId;
                }

                String otherId = other.getOtherId();
                String otherName = other.getOtherName();

                // The flag is true when the book id is non-empty and either no local record exists
                // or its isAddBook is not 2; an empty id leaves it false. The lookup runs on the
                // background task.
                boolean isAddbook = false;
                if (!TextUtils.isEmpty(otherId)) {
                    Context mContext = AppState.getContext();
                    BookInfo bookInfo = BookDbHelper.findBookInfo(mContext, otherId);
                    if (bookInfo == null || 2 != bookInfo.isAddBook) {
                        isAddbook = true;
                    }
                }


                if ("1".equals(fromType)) {
                    // getPosition reads the field when the task runs, not when the task was
                    // queued.
                    EventTracker.trackItemShowWithExp("detail_recommend", expId, strategyId, retrieveId, logId, "书籍详情"
                            , "书籍详情"
                            , "推荐的书", getPosition(RecommendBookView.this)
                            , otherId, otherName, otherId, otherName, isAddbook, "sjxq", "1", "sjxq", "书籍详情", "0", "hzk", "推荐的书"
                            , "0", getPosition(RecommendBookView.this) + "", "3");

                } else {
                    EventTracker.trackItemClickWithExp("detail_recommend", expId, strategyId, retrieveId, logId, "书籍详情"
                            , "书籍详情"
                            , "推荐的书", getPosition(RecommendBookView.this)
                            , otherId, otherName, otherId, otherName, isAddbook, "sjxq", "2", "sjxq", "书籍详情", "0", "hzk", "推荐的书"
                            , "0", getPosition(RecommendBookView.this) + "", "3");
                }
            }
        });
    }

    private static int getPosition(RecommendBookView recommendBookView) {
        return recommendBookView.position;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so a detached tile's listener is no longer
        // kept by the view tree.
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_recommend:
                if (otherBook != null && !TextUtils.isEmpty(otherBook.getOtherId())) {
                    long curTime = System.currentTimeMillis();
                    // Taps closer than 1300 ms apart are ignored: a tap at 0 ms counts, a tap at
                    // 1000 ms is dropped and one at 1400 ms counts.
                    if (curTime - lastClickTime > 1300) {
                        lastClickTime = curTime;
                        // The cast requires the tile to sit inside a BookDetailActivity; the click
                        // is reported only when that activity has a presenter.
                        BookDetailPresenter presenter = ((BookDetailActivity) getContext()).getPresenter();
                        if (presenter != null) {
                            presenter.onRecommendClick(otherBook);
                            reportRecommend("2", position);
                        }
                    }
                }
                break;
            default:
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * @return whether any part of this view is visible on screen
     */
    public boolean isVisibleOnScreen() {
        // Returns true when any part of the view is on screen after clipping by its parents, not
        // only when the whole tile is visible.
        return getGlobalVisibleRect(new Rect());
    }

    /**
     * bindData
     *
     * @param value          value
     * @param position       position
     * @param bookDetailInfo bookDetailInfo
     */
    public void bindData(BookInfoResBeanInfo.OtherBook value, int position, BookDetailInfoResBean bookDetailInfo) {
        // Replaces the book, the detail and the position used by later exposure and click reports.
        this.otherBook = value;
        this.bookDetail = bookDetailInfo;
        this.position = position;
        nameView.setText(value.getOtherName());
        // VIP books get a "VIP" mark and free books a two-part mark; otherwise the mark is cleared
        // so a label from an earlier bind does not remain.
        if (value.isVipBook()) {
            coverView.setMark("VIP");
        } else if (value.isFreeBookOrUser()) {
            coverView.setBookMark(getContext().getString(R.string.detail_ad_str_book), getContext().getString(R.string.cover_free));
        } else {
            coverView.setMark("");
        }

        String str = value.getCoverWap();
        if ((str != null) && (!TextUtils.isEmpty(str))) {
            ImageLoader2.getInstance().loadImageFromContext(getContext(), coverView, str);
        }
        // The author line is filled only for the styles chosen by isNewStyle.
        if (isNewStyle()) {
            authorView.setVisibility(VISIBLE);
            authorView.setText(value.getAuthor());
        }
    }
}
