/*
 * Displays one recommended book in the reader's chase-update area: its cover, name, categories,
 * read count, an optional rank row and a clipped excerpt of its first chapter. bindData stores the
 * presenter, takes the first bean, fills the views through bindBook and logs an exposure. The
 * presenter then loads replacement books, starts reading and supplies the reader's current book id
 * and name to the tracking calls. The excerpt has two states held in collapsed: bindBook clips it,
 * the first continue-read click expands it, and a later click hands the book to the presenter.
 */
package com.tormedex.view;

import app.core.BookDbHelper;
import app.core.DeviceInfoUtils2;
import app.core.ImageLoader2;
import app.core.TimeUtils;
import app.presenter.ChaseRecommendContract;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.config.AppState;
import app.callback.SingleBookCallback;

import java.util.HashMap;

import app.http.TaskRunner;

/**
 * 追更
 *
 * @see View
 */
public class ChaseRecommendSinglebookItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Number of excerpt lines shown while clipped. The runnable in bindBook assigns it as 40% of
     * the laid-out line count before it is ever read, so the initial 10 is never used.
     */
    public int maxDescLines = 10;
    /**
     * True while the excerpt is clipped; decides what a continue-read click does and which label
     * and divider updateCollapseState shows.
     */
    public boolean collapsed = true;
    public TextView tvLabel;
    public AdapterImageView coverImage;
    public RelativeLayout continueReadContainer;
    public TextView tvBookName;
    public TextView tvCategory;
    public RelativeLayout rankContainer;
    public TextView tvReadCount;
    public TextView tvContent;
    public TextView tvAction;
    public View divider;
    public ImageView ivRank;
    public TextView tvRankDesc;
    public TextView tvChange;
    public ImageView ivChange;
    /**
     * Book currently shown; set from bindData or from the changeBook callback and read by every
     * click and tracking method.
     */
    public BookSimpleBean book;

    /**
     * Module log name and display name sent with exposure and end-recommend events; bindData
     * replaces both only when the bean supplies both as non-empty.
     */
    public String logName = "dbstj";
    public String moduleName = "单本书推荐";

    /**
     * Set by bindData before anything else there runs; supplies the reader's current book id and
     * name to the tracking calls.
     */
    public ChaseRecommendContract presenter;
    /**
     * Item position in the host list, sent as a string in exposure and click events.
     */
    public int position;

    /**
     * 默认构造函数
     *
     * @param context Context
     */
    public ChaseRecommendSinglebookItemView(Context context) {
        this(context, null);
    }

    /**
     * 默认构造函数
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public ChaseRecommendSinglebookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * 默认构造函数
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle int
     */
    public ChaseRecommendSinglebookItemView(Context context, AttributeSet attrs, int defStyle) {
        // initView must run before initListener, because the listeners are attached to the views
        // it looks up; initData is empty.
        super(context, attrs, defStyle);
        initView();
        initData();
        initListener();
    }

    /**
     * Asks the presenter for another single-book recommendation, passing the current book's id.
     * The callback swaps in the returned bean and rebinds, which also clips the excerpt again.
     * Nothing happens when no presenter is set.
     */
    public final void changeBook() {
        if (presenter != null) {
            presenter.loadSingleBookRecommend(book.bookId, new SingleBookCallback() {
                @Override
                public void onLoaded(BookSimpleBean bookSimpleBean) {
                    book = bookSimpleBean;
                    bindBook();
                }
            });

        }
    }

    /**
     * Opens the rank list for the book's parent rank and rank ids only while the rank row is
     * shown, which bindBook allows only when rankDesc is non-empty. The host context must be an
     * Activity for the cast.
     */
    public final void openRankTop() {
        if (rankContainer.getVisibility() != View.VISIBLE || book == null) {
            return;
        }
        RankTopActivity.lauch((Activity) getContext(), book.parentRankId, book.rankId);
    }

    /**
     * The first click expands the excerpt to the height of all its lines; later clicks start
     * reading through the presenter. Either way the label and divider are refreshed afterwards,
     * and the view stays expanded until bindBook runs again.
     */
    public final void onContinueReadClick() {
        if (collapsed) {
            // getTextHeight needs the TextView's Layout, which exists here because the view has
            // been laid out by the time it can be clicked.
            tvContent.setHeight(getTextHeight(tvContent));
            collapsed = false;
            trackButtonClick("继续阅读");
        } else {
            if (presenter != null) {
                presenter.onStartReadClick(book);
            }
            trackButtonClick("继续阅读下一章");
        }
        updateCollapseState();
    }

    public final void initData() {
    }


    public final void initListener() {
        ivChange.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        continueReadContainer.setOnClickListener(this);
        ivRank.setOnClickListener(this);
        rankContainer.setOnClickListener(this);
    }

    public final void initView() {
        // Inflates the item layout with this view as root, so the ids below are found among its
        // children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_chase_recommend_singlebook_item, this);
        tvLabel = view.findViewById(R.id.tv_label);
        coverImage = view.findViewById(R.id.iv_book);
        tvBookName = view.findViewById(R.id.tv_book_name);

        tvCategory = view.findViewById(R.id.tv_category);
        tvReadCount = view.findViewById(R.id.tv_read_count);
        ivRank = view.findViewById(R.id.iv_rank);


        rankContainer = view.findViewById(R.id.rankContainer);
        tvRankDesc = view.findViewById(R.id.tv_rank_desc);
        ivChange = view.findViewById(R.id.iv_change);
        tvChange = view.findViewById(R.id.tv_change);

        tvContent = view.findViewById(R.id.tv_content);
        continueReadContainer = view.findViewById(R.id.continueRead);
        tvAction = view.findViewById(R.id.tv_action);
        divider = view.findViewById(R.id.ll_divider);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The icon and text of the rank and change controls share one handler each. Continue-read
        // logs its own button event because the event name depends on the collapsed state.
        switch (v.getId()) {
            case R.id.rankContainer:
            case R.id.iv_rank:
                openRankTop();

                trackButtonClick("排行榜");

                break;
            case R.id.tv_change:
            case R.id.iv_change:
                changeBook();

                trackButtonClick("换一本");

                break;
            case R.id.continueRead:
                onContinueReadClick();

                break;
            default:
                break;
        }
        // Runs for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The collapsed state shows the plain continue label with the divider; the expanded state
     * hides the divider and labels the button for reading the next chapter.
     */
    public final void updateCollapseState() {
        if (collapsed) {
            tvAction.setText("继续阅读");
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
            tvAction.setText("继续阅读下一章");
        }
    }


    /**
     * Fills all views from book and resets the excerpt to clipped; does nothing when book is null.
     * The rank icon and row are hidden when rankDesc is empty, and the continue-read row is hidden
     * when there is no first-chapter text.
     */
    public final void bindBook() {
        if (book != null) {
            collapsed = true;
            if (presenter != null) {
                tvLabel.setText(R.string.str_now_read);
            }
            updateCollapseState();
            ImageLoader2.getInstance().loadUrl(getContext(), coverImage, book.coverWap, R.drawable.bg_image_book_loading);
            tvBookName.setText(book.bookName);
            tvCategory.setText(book.getCategoryList());
            tvReadCount.setText(book.clickNum + "人阅读");
            tvRankDesc.setText(book.rankDesc);
            ivRank.setVisibility(TextUtils.isEmpty(book.rankDesc) ? GONE : VISIBLE);
            rankContainer.setVisibility(TextUtils.isEmpty(book.rankDesc) ? GONE : VISIBLE);
            continueReadContainer.setVisibility(!TextUtils.isEmpty(book.firstChapterContent) ? VISIBLE : GONE);

            tvContent.setText(book.firstChapterContent);
            // The line count is known only after the TextView has been laid out, so the clip
            // height is set in a posted runnable. Example: 25 lines give (int)(25 * 0.4) = 10, and
            // with a 48 px line height the view becomes 480 px tall. Fewer than 3 lines truncate
            // to 0 and give a height of 0.
            tvContent.post(new Runnable() {
                @Override
                public void run() {

                    int lineCount = tvContent.getLineCount();
                    maxDescLines = (int) (lineCount * 0.4);

                    ALog.debug("king_single_book", " lineCount " + lineCount + " maxDescripLine " + maxDescLines + " mTvContent.getLineHeight() " + tvContent.getLineHeight());

                    tvContent.setHeight(tvContent.getLineHeight() * maxDescLines);
                }
            });


        }
    }

    /**
     * Returns the full height needed to show every line. getLineTop(lineCount) is the bottom of
     * the last line, and the top and bottom compound paddings are added to it. The TextView must
     * already have a Layout.
     */
    public final int getTextHeight(TextView textView) {
        Layout layout = textView.getLayout();
        int lastY = layout.getLineTop(textView.getLineCount());
        int padingTop = textView.getCompoundPaddingTop();
        int padingBottom = textView.getCompoundPaddingBottom();
        return lastY + padingTop + padingBottom;
    }


    /**
     * 绑定推荐数据
     *
     * @param chaseRecommendPresenter chaseRecommendPresenter
     * @param info                    info
     * @param position                position
     */
    public void bindData(ChaseRecommendContract chaseRecommendPresenter, ChaseRecommendBeanInfo.ChaseRecommendBean info, int position) {
        // The presenter is stored even when the item is then hidden for lack of books.
        setPresenter(chaseRecommendPresenter);
        this.position = position;
        // Only the first bean is displayed; a null or empty list hides the whole item.
        if (info != null && info.simpleBeans != null && info.simpleBeans.size() > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }
        if (info != null && !TextUtils.isEmpty(info.logName) && !TextUtils.isEmpty(info.name)) {
            logName = info.logName;
            moduleName = info.name;
        }
        book = info.simpleBeans.get(0);
        bindBook();

        // Type "1" marks an exposure, as opposed to a click, in trackEndRecommend; it is logged on
        // each bind.
        trackExpose("1");


    }


    /**
     * 设置Presenter
     *
     * @param presenter presenter
     */
    public void setPresenter(ChaseRecommendContract presenter) {
        this.presenter = presenter;
    }

    /**
     * 曝光埋点
     *
     * @param moduleNumber moduleNumber
     */
    public final void trackExpose(String moduleNumber) {
        // Sends the module exposure with both the reader's current book from the presenter and the
        // recommended book, then the end-recommend event with the same type.
        if (book == null) {
            return;
        }
        StatisticsManager.getInstance()
                .logEvent("ydq", moduleNumber, presenter.getBookId(),
                        presenter.getBookName(), "0", logName, moduleName,
                        "0", book.bookId, book.bookName, "" + position, "14", TimeUtils.getCurrentTime());

        trackEndRecommend(moduleNumber, book);


    }

    /**
     * 终章推荐埋点
     *
     * @param type           上报类型
     * @param recommendBooks 书籍bean
     */
    public final void trackEndRecommend(final String type, final BookSimpleBean recommendBooks) {
        if (recommendBooks == null || recommendBooks.sensorInfo == null) {
            return;
        }
        // Runs through TaskRunner because the shelf status comes from a database lookup.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                String expId = "";
                String strategyId = "";
                String retrieveId = "";
                String logId = "";

                if (recommendBooks.sensorInfo != null) {
                    expId = recommendBooks.sensorInfo.expId;
                    strategyId = recommendBooks.sensorInfo.strategyId;
                    retrieveId = recommendBooks.sensorInfo.retrieveId;
                    logId = recommendBooks.sensorInfo.logId;
                }
                String bookId = recommendBooks.bookId;
                String bookName = recommendBooks.bookName;
                boolean whetherToBookshelf = false;

                // whetherToBookshelf becomes true when the book is absent from the database or its
                // isAddBook is anything but 2; an empty book id leaves it false.
                if (!TextUtils.isEmpty(bookId)) {
                    BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), bookId);
                    if (bookInfo == null || 2 != bookInfo.isAddBook) {
                        whetherToBookshelf = true;
                    }
                }

                //曝光
                if ("1".equals(type)) {
                    // Type "1" sends an item-show event with sub-type "1"; any other type sends an
                    // item-click event with sub-type "2". Both use otherwise identical arguments.
                    EventTracker.trackItemShowWithExp("end_recommend", expId, strategyId, retrieveId, logId,
                            "阅读器", "阅读器", "终章推荐", position, presenter.getBookId(), presenter.getBookName(), bookId, bookName, whetherToBookshelf,
                            "ydq", "1", presenter.getBookId(), presenter.getBookName(), "0", logName, moduleName,
                            "0", "" + position, "14");
                } else {
                    EventTracker.trackItemClickWithExp("end_recommend", expId, strategyId, retrieveId, logId,
                            "阅读器", "阅读器", "终章推荐", position, presenter.getBookId(), presenter.getBookName(), bookId, bookName, whetherToBookshelf,
                            "ydq", "2", presenter.getBookId(), presenter.getBookName(), "0", logName, moduleName,
                            "0", "" + position, "14");
                }

            }
        });


    }

    /**
     * 按钮埋点
     *
     * @param btnName btnName
     */
    public final void trackButtonClick(String btnName) {

        // Button events need a book id, so nothing is logged before a book is bound.
        if (book == null) {
            return;
        }

        // The event payload carries the book id under bid and the button label under button_name.
        HashMap<String, String> infomap = new HashMap<>();
        infomap.put("bid", book.bookId);
        infomap.put("button_name", btnName);
        StatisticsManager.getInstance()
                .logEvent("ydqzgtj", "dbtj", book.bookId,
                        infomap, null);

    }

    /**
     * 该item曝光方法
     *
     * @return boolean
     */
    public boolean isExposed() {

        // The item counts as exposed only after the excerpt has been expanded and the
        // continue-read row has some area on screen.
        boolean younorMent = isViewVisible(this.getContext(), this.continueReadContainer);

        if (collapsed) {
            return false;
        } else {
            if (younorMent) {
                return true;
            }
        }
        return false;
    }

    public final Boolean isViewVisible(Context context, View view) {

        if (view == null) {
            return false;
        }

        int screeWidth = DeviceInfoUtils2.getScreenWidth(context);
        int screeHeight = DeviceInfoUtils2.getScreenHeight(context);
        Rect rect = new Rect(0, 0, screeWidth, screeHeight);
        int[] location = new int[2];
        view.getLocationInWindow(location);

        // getLocalVisibleRect overwrites rect with the view's visible part and returns true when
        // any of it is not clipped, so the screen-size values placed in rect beforehand do not
        // affect the result. A null view gives false.
        if (view.getLocalVisibleRect(rect)) {
            // 有可见区域
            return true;
        }
        // 不可见
        return false;
    }

}
