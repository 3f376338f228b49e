/*
 * Shows one recommended book in a grid cell on the search screens, with its cover, name, click
 * count and status badge, and reports when the cell is shown and clicked. bindData stores the book
 * and its position, and the visibility and click listeners read them later. A show sends category
 * "1". A click opens the book detail screen and sends category "2". trackEvent picks the page
 * labels and event code from the searchPage and searchNoResultPage flags and logs through
 * StatisticsManager, then trackRecommend queues an EventTracker call on TaskRunner. Callers must
 * set the flags and the column position before events fire, because they are read only when an
 * event happens.
 */
package com.tormedex.view.search;

import app.core.BookDbHelper;
import app.core.ImageLoader2;
import app.core.TimeUtils;
import app.core.ViewHelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.config.AppState;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.http.TaskRunner;

/**
 * 推荐图书的宫格项
 *
 */
public class SearchRecBookItemView extends RelativeLayout {

    /**
     * Column index set through setColumn_Pos and sent to logEvent as a string.
     */
    public int columnPos;
    public AdapterImageView coverView;
    public BookDetailInfoResBean bookInfo;
    public TextView statusView;
    public TextView clickNumView;
    /**
     * Time of the last accepted click, used for the 500 ms debounce in the click listener.
     */
    public long lastClickTime = 0;
    public TextView nameView;
    /**
     * Position given to bindData; both trackers report it.
     */
    public int position;
    public Context context;
    /**
     * When true, events use the search page labels and searchNoResultPage is not consulted.
     */
    public boolean searchPage = false;
    /**
     * Read only when searchPage is false, to choose between the no-result labels and the result
     * labels.
     */
    public boolean searchNoResultPage;

    /**
     * Children are inflated before listeners are registered. bookInfo stays null until bindData,
     * so the null checks drop any show or click that comes before binding.
     */
    public SearchRecBookItemView(Context context) {
        super(context);
        this.context = context;
        initView();
        initData();
        initListener();
    }

    public final void initData() {

    }

    public final void initView() {
        // Fills the parent's width, wraps its height, and sets a 16 dp left margin converted to
        // pixels for the screen density.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 16);
        setLayoutParams(layoutParams);
        // Inflating with this as root attaches the layout to this view, so the lookups below find
        // its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_book_item_recom, this);
        coverView = view.findViewById(R.id.imageview_book_cover_nine);
        nameView = view.findViewById(R.id.textview_book_name_nine);
        clickNumView = view.findViewById(R.id.textview_book_click_nine);
        statusView = view.findViewById(R.id.textview_book_status_nine);
    }

    public final void initListener() {
        // Each time the cell becomes visible it sends an exposure event with category "1"; hiding
        // does nothing.
        ViewHelper.observeVisibility(this, new ViewHelper.VisibilityListener() {
            @Override
            public void onShow() {
                trackEvent("1", bookInfo, position);
            }

            @Override
            public void onHide() {
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // Debounce: a click within 500 ms of the last accepted click is ignored. For
                // example, with clicks at 1000 and 1300 ms the second is dropped and lastClickTime
                // stays at 1000, so a click at 1600 ms passes.
                if (currentTime - lastClickTime > 500) {
                    if (bookInfo != null) {
                        // Requires the view's context to be an Activity, because the cast fails
                        // otherwise.
                        BookDetailActivity.launch((Activity) context, bookInfo.bookId);
                        trackEvent("2", bookInfo, position);
                    }
                    // Updated even when no book is bound, so an unbound click still starts a new
                    // debounce window.
                    lastClickTime = currentTime;
                }
                // Runs for every click, including the ones the debounce drops.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setColumn_title(String requestTabContent) {

    }

    public void setSearchNoResultPage(boolean searchPage) {
        this.searchNoResultPage = searchPage;
    }

    public void setSearchPage(boolean searchPage) {
        this.searchPage = searchPage;
    }

    /**
     * category is "1" for a show and "2" for a click. Nothing is logged until a book has been
     * bound.
     */
    public final void trackEvent(String category, BookDetailInfoResBean bean, int position) {

        if (bookInfo == null) {
            return;
        }

        String element1, element3, eventCode;
        // searchPage true gives "ssym" with event code "ssyesjtj". Otherwise the no-result flag
        // chooses "sswujgym" or "ssjgym", and both of those use "ssjgyesjtj".
        if (searchPage) {
            element1 = "ssym";
            element3 = "搜索页";
            eventCode = "ssyesjtj";
        } else {
            if (searchNoResultPage) {
                element1 = "sswujgym";
                element3 = "搜索无结果页";
            } else {
                element1 = "ssjgym";
                element3 = "搜索结果页面";
            }
            eventCode = "ssjgyesjtj";
        }
        // Sends the column and the stored position as strings, along with the logId, expId and
        // strategyId map built from the bean.
        StatisticsManager.getInstance().logEvent(element1, category, element1, element3, "0",
                eventCode, AppState.sourceTag, columnPos + "", bean.getBookId(), bean.getBookName(), String.valueOf(this.position), "3", TimeUtils.getCurrentTime(), buildSensorParams(bean));
        // Passes the same labels and event code to the recommendation tracker, so both trackers
        // agree on the page.
        trackRecommend(category, element1, element3, eventCode, bookInfo, position);
    }

    /**
     * 触发曝光和点击事件
     */
    public final void trackRecommend(String category, String element1, String element3, String eventCode, final BookDetailInfoResBean info, int position) {
        // Books without sensorInfoBean are reported only through StatisticsManager above.
        if (info == null || bookInfo.sensorInfoBean == null) {
            return;
        }

        // The task reads searchPage and searchNoResultPage when it runs, not when it is queued.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // The ids stay empty strings unless the book carries sensor info.
                String expId = "", strategyId = "", retrieveId = "", logId = "";
                SensorInfo sensorInfoBean = info.sensorInfoBean;
                if (sensorInfoBean != null) {
                    expId = sensorInfoBean.expId;
                    strategyId = sensorInfoBean.strategyId;
                    retrieveId = sensorInfoBean.retrieveId;
                    logId = sensorInfoBean.logId;
                }
                String bookId = info.bookId;
                String bookName = info.bookName;

                // Stays false when bookId is empty. Otherwise it becomes true when the book is not
                // in the local database or its isAddBook is not 2.
                boolean unReadNoShelf = false;
                if (!TextUtils.isEmpty(bookId)) {
                    BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), bookId);
                    if (bookInfo == null || 2 != bookInfo.isAddBook) {
                        unReadNoShelf = true;
                    } else {
                        unReadNoShelf = false;
                    }
                }
                // The description follows the same flag precedence as trackEvent: search page,
                // then no-result page, then result page.
                String description;
                if (searchPage) {
                    description = "搜索页推荐";
                } else if (searchNoResultPage) {
                    description = "搜索无结果页推荐";
                } else {
                    description = "搜索结果页推荐";
                }
                // "1" sends a show event; any other category sends a click event.
                if ("1".equals(category)) {
                    EventTracker.trackItemShowWithExp("search_recommend", expId, strategyId, retrieveId, logId, element3, element3,
                            description, position, bookId, bookName, bookId, bookName, unReadNoShelf, element1,
                            "1", element1, element3, "0", eventCode, description, "0", position + "", "3");
                } else {
                    EventTracker.trackItemClickWithExp("search_recommend", expId, strategyId, retrieveId, logId, element3, element3,
                            description, position, bookId, bookName, bookId, bookName, unReadNoShelf, element1,
                            "2", element1, element3, "0", eventCode, description, "0", position + "", "3");
                }
            }
        });
    }

    /**
     * A null book is ignored, so the previous binding and the previous text stay in place.
     */
    public void bindData(BookDetailInfoResBean bookInfo, int pos) {
        if (bookInfo == null) {
            return;
        }
        this.position = pos;
        this.bookInfo = bookInfo;
        nameView.setText(bookInfo.bookName);
        // The click count is formatted with the R.string.model pattern.
        clickNumView.setText(String.format(getResources().getString(R.string.model), bookInfo.clickNum));
        ImageLoader2.getInstance().loadUrlDefault(context, coverView, bookInfo.coverWap);

        if (!TextUtils.isEmpty(bookInfo.getStatus() + "")) {
            statusView.setVisibility(VISIBLE);
            // When marketStatus is 12 the badge reads VIP, and the method returns before the
            // status checks.
            if (bookInfo.marketStatus == 12) {
                statusView.setBackgroundResource(R.drawable.shape_vipinfo_toview_bg);
                statusView.setText("VIP");
                return;
            }
            // Status 1, 2 and 4 each get their own label and background. Any other status, for
            // example 3, hides the badge.
            if ("1".equals(bookInfo.getStatus() + "")) {
                statusView.setBackgroundResource(R.drawable.shape_compinfo_toview_bg);
                statusView.setText("完本");
            } else if ("2".equals(bookInfo.getStatus() + "")) {
                statusView.setBackgroundResource(R.drawable.shape_vipinfo_toview_bg);
                statusView.setText("连载");
            } else if ("4".equals(bookInfo.getStatus() + "")) {
                statusView.setBackgroundResource(R.drawable.shape_limitinfo_toview_bg);
                statusView.setText("限免");
            } else {
                statusView.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns null for a null bean. Otherwise the map always has the three keys, even when their
     * values are null.
     */
    public final HashMap<String, String> buildSensorParams(BookDetailInfoResBean bean) {
        if (bean == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("logId", bean.logId);
        map.put("expId", bean.expId);
        map.put("strategyId", bean.strategyId);
        return map;
    }

    public void setColumn_Pos(int columnPos) {
        this.columnPos = columnPos;
    }
}
