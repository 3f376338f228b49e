/*
 * Shows one recommended book with its cover, name, category, read count, an optional rank badge
 * and the first chapter text split across two text views. bind stores the presenter and position,
 * takes the first book of the section, uses the section's log and module names when both are
 * present, fills the views and logs a show event. Each event goes synchronously to
 * StatisticsManager and, through a TaskRunner task, to EventTracker with the book's experiment
 * ids. The presenter supplies the current book's id and name to these events. Tapping the rank
 * badge opens the rank page and logs a button click. Text colors are picked from the reader's
 * night mode when the view is inflated.
 */
package com.tormedex.view;

import app.core.BookDbHelper;
import app.core.ImageLoader2;
import app.core.TimeUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.presenter.ChaseRecommendContract;

import app.config.AppState;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.http.TaskRunner;

import app.analytics.EventTracker;

import app.analytics.StatisticsManager;

import reader.ReaderSettings;

/**
 * 终章推荐 单本出现的某一项
 */
public class ChaseRecommendSingleBookItemNewView extends LinearLayout implements View.OnClickListener {


    public TextView titleView;
    public AdapterImageView coverView;
    public TextView nameView;
    public TextView categoryView;
    public TextView readCountView;
    public ImageView rankIcon;
    public RelativeLayout rankLayout;
    public TextView rankView;
    public TextView contentFirstView;
    public TextView contentSecondView;
    public ChaseRecommendContract presenter;
    public BookSimpleBean bookBean;
    public int position;

    /**
     * Overwritten after each bind's layout with 40% of the second content view's line count,
     * truncated. For example, 12 lines gives 4.
     */
    public int maxDescripLine = 10;

    /**
     * Default log and module names. Each event uses them unless bind receives a bean whose logName
     * and name are both non-empty.
     */
    public String logName = "dbstj";
    public String moduleName = "单本书推荐";


    public ChaseRecommendSingleBookItemNewView(Context context) {
        this(context, null);

    }

    public ChaseRecommendSingleBookItemNewView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);

    }

    public ChaseRecommendSingleBookItemNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initListeners();
    }

    public final void initView() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(2131493316, this);
        titleView = view.findViewById(2131299255);
        coverView = view.findViewById(R.id.ivCover);
        nameView = view.findViewById(R.id.tvBookName);
        categoryView = view.findViewById(R.id.tvBookCategoryName);
        readCountView = view.findViewById(R.id.tvBookClickNum);
        rankIcon = view.findViewById(R.id.ivBookRankIcon);
        rankLayout = view.findViewById(R.id.layoutRank);
        rankView = view.findViewById(R.id.tvRankDesc);
        contentFirstView = view.findViewById(R.id.tvFirstChapterContent);
        contentSecondView = view.findViewById(R.id.tvFirstChapterContentTwo);
        // Colors are applied once here. A later night-mode change shows only if updateTextColors
        // is called again.
        updateTextColors();
    }

    public final void updateTextColors() {
        boolean isNightMode = ReaderSettings.getInstance(getContext()).isNightMode();
        titleView.setTextColor(ContextCompat.getColor(getContext(), isNightMode ? 2131100023 : 2131100059));
        nameView.setTextColor(ContextCompat.getColor(getContext(), isNightMode ? 2131100147 : 2131099694));
        categoryView.setTextColor(ContextCompat.getColor(getContext(), isNightMode ? 2131100070 : 2131100059));
        readCountView.setTextColor(ContextCompat.getColor(getContext(), isNightMode ? 2131100070 : 2131100059));
        contentFirstView.setTextColor(ContextCompat.getColor(getContext(), isNightMode ? 2131100327 : 2131099745));
        contentSecondView.setTextColor(ContextCompat.getColor(getContext(), isNightMode ? 2131100327 : 2131099745));
    }

    public final void initListeners() {
        rankIcon.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
    }


    public void bind(ChaseRecommendContract presenter, ChaseRecommendBeanInfo.ChaseRecommendBean recommendBean, int position) {
        setPresenter(presenter);
        this.position = position;
        // The presenter and position are already stored even when this returns and hides the view.
        if (recommendBean == null || recommendBean.simpleBeans == null || recommendBean.simpleBeans.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Both names must be non-empty. Otherwise the current values, the defaults or ones from an
        // earlier bind, stay in place.
        if (recommendBean != null && !TextUtils.isEmpty(recommendBean.logName) && !TextUtils.isEmpty(recommendBean.name)) {
            logName = recommendBean.logName;
            moduleName = recommendBean.name;
        }
        // Only the first book of the list is shown. The other entries are ignored.
        bookBean = recommendBean.simpleBeans.get(0);

        bindBookInfo();
        // "1" marks a show event. trackRecommendEvent treats any other value as a click.
        trackBookShow("1");
    }


    public void setPresenter(ChaseRecommendContract presenter) {
        this.presenter = presenter;
    }

    public final void trackBookShow(String showTgId) {
        if (bookBean == null) {
            return;
        }
        // Logs the host book from the presenter, the section's log and module names, the
        // recommended book, this item's position and the current time.
        StatisticsManager.getInstance().logEvent("ydq",
                showTgId, presenter.getBookId(), presenter.getBookName(), "0",
                logName, moduleName, "0",
                bookBean.bookId, bookBean.bookName, "" + position, "14", TimeUtils.getCurrentTime());

        // Skipped inside trackRecommendEvent when the book carries no sensorInfo.
        trackRecommendEvent(showTgId, bookBean);
    }

    public final void trackButtonClick(String moduleNam) {
        if (bookBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bookBean.bookId);
        map.put("button_name", moduleNam);
        // The book id and the button name travel in the map as "bid" and "button_name".
        StatisticsManager.getInstance().logEvent("ydqzgtj", "dbtj", bookBean.bookId, map, null);
    }

    /**
     * trackRecommendEvent
     *
     * @param showTgId   埋点展示位置
     * @param bookSimple bookSimple
     */
    public final void trackRecommendEvent(final String showTgId, final BookSimpleBean bookSimple) {


        // Checked before scheduling, so no task is started for a book without experiment ids.
        if (bookSimple == null || bookSimple.sensorInfo == null) {
            return;
        }
        // The database lookup runs on the TaskRunner. presenter, position, logName and moduleName
        // are fields read when the task runs, so a rebind before then changes what gets logged.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                //埋点的id
                String expId = "", strategyId = "", retrieveId = "", logId = "";
                if (bookSimple.sensorInfo != null) {
                    expId = bookSimple.sensorInfo.expId;
                    strategyId = bookSimple.sensorInfo.strategyId;
                    retrieveId = bookSimple.sensorInfo.retrieveId;
                    logId = bookSimple.sensorInfo.logId;
                }
                String recommendBookId = bookSimple.bookId;
                String recommendBookName = bookSimple.bookName;

                boolean isSubBook = false;
                //判断推荐书籍是否加入书架
                if (!TextUtils.isEmpty(recommendBookId)) {
                    BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), recommendBookId);
                    // isSubBook becomes true when there is no local record or when isAddBook is
                    // not 2. A record with isAddBook 2 gives false, and an empty book id leaves it
                    // false.
                    if (bookInfo == null || 2 != bookInfo.isAddBook) {
                        isSubBook = true;
                    }
                }

                // "1" logs an item show. Any other value logs an item click, with "2" in place of
                // "1".
                if ("1".equals(showTgId)) {
                    EventTracker.trackItemShowWithExp("end_recommend", expId, strategyId, retrieveId, logId,
                            "阅读器", "阅读器", "终章推荐", position,
                            presenter.getBookId(), presenter.getBookName(), recommendBookId, recommendBookName, isSubBook,
                            "ydq", "1",
                            presenter.getBookId(), presenter.getBookName(),
                            "0", logName, moduleName, "0", position + "",
                            "14"
                    );
                } else {
                    EventTracker.trackItemClickWithExp("end_recommend", expId, strategyId, retrieveId, logId,
                            "阅读器", "阅读器", "终章推荐", position,
                            presenter.getBookId(), presenter.getBookName(), recommendBookId, recommendBookName, isSubBook,
                            "ydq", "2",
                            presenter.getBookId(), presenter.getBookName(),
                            "0", logName, moduleName, "0", position + "",
                            "14"
                    );
                }

            }
        });
    }

    public final void bindBookInfo() {
        if (bookBean == null) {
            return;
        }
        // The title text is only set when a presenter is present.
        if (presenter != null) {
            titleView.setText(2131755967);
        }
        ImageLoader2.getInstance().loadUrl(this.getContext(), coverView, bookBean.coverWap, 2131230729);
        nameView.setText(bookBean.bookName);

        String categoryList = bookBean.getCategoryList();
        // An empty category hides the view. Otherwise only the text is set.
        if (TextUtils.isEmpty(categoryList)) {
            categoryView.setVisibility(GONE);
        } else {
            categoryView.setText(categoryList);
        }
        // For example, clickNum 1200 gives "1200人阅读".
        readCountView.setText(bookBean.clickNum + "人阅读");
        rankView.setText(bookBean.rankDesc);

        // The badge icon and the rank layout follow the same test, and openRankPage checks the
        // layout's visibility. An empty rankDesc therefore also turns off the rank click.
        rankIcon.setVisibility(TextUtils.isEmpty(bookBean.rankDesc) ? GONE : VISIBLE);
        rankLayout.setVisibility(TextUtils.isEmpty(bookBean.rankDesc) ? GONE : VISIBLE);
        String firstChapterContent = bookBean.firstChapterContent == null ? "" : bookBean.firstChapterContent;
        // A null firstChapterContent is treated as empty. With no newline, the whole text goes
        // into the first view and the second view is left empty.
        int index = firstChapterContent.indexOf("\n");
        // For example, "A\nB\nC" puts "A" in the first view and "B\nC" in the second.
        contentFirstView.setText(index < 0 ? firstChapterContent : firstChapterContent.substring(0, index));
        contentSecondView.setText(index < 0 ? "" : firstChapterContent.substring(index + 1));
        // after layout, show as many whole lines as fit in the view's height
        contentSecondView.post(new Runnable() {
            @Override
            public void run() {
                int h = contentSecondView.getHeight();
                int lineCount = contentSecondView.getLineCount();
                maxDescripLine = (int) (lineCount * 0.4);

                ALog.debug("king_single_book", " lineCount " + lineCount + " maxDescripLine " + maxDescripLine + " mTvContent.getLineHeight() " + contentSecondView.getLineHeight());

                // Integer division rounds down. For example, a height of 130 with a line height of
                // 24 gives 5, and setLines then fixes the view at 5 lines tall.
                int maxLine = h / contentSecondView.getLineHeight();

                contentSecondView.setLines(maxLine);

            }
        });
    }

    public final void openRankPage() {
        // The layout is gone whenever rankDesc is empty, so no rank page opens then.
        if (rankLayout.getVisibility() != VISIBLE) {
            return;
        }
        if (bookBean != null) {
            // The context is cast to Activity, so this view has to be inflated with an Activity
            // context.
            RankTopActivity.lauch((Activity) getContext(), bookBean.parentRankId, bookBean.rankId);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Both rank views share this handler. Clicks on other views only reach the auto-track call
        // below.
        if (vId == R.id.ivBookRankIcon || vId == R.id.layoutRank) {
            openRankPage();
            trackButtonClick("排行榜");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
