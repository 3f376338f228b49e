/*
 * Renders one block of search hot words: a title above a flow of tappable labels, each built from
 * a SearchKeyAndHot item. bindData stores the block position, sets the title and fills the flow,
 * while showHotTags hides the title and fills the flow. setFlowData clears the flow before adding
 * labels, so a rebind replaces the labels instead of adding to them. Each label is logged as shown
 * ("1") when it is added and as clicked ("2") when tapped. trackHotWord logs through
 * StatisticsManager and then passes the same event to reportHotWordSensor, which reads shelf state
 * on TaskRunner.
 */
package com.tormedex.view.search;

import app.core.BookDbHelper;
import app.core.StatisticsHelper;
import app.core.TimeUtils;
import app.core.ViewUtils2;
import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.config.AppState;
import app.presenter.SearchPresenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.search.SearchHotBlockBean;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.bean.search.SearchKeyAndHot;
import com.tormedex.database.bean.BookInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.http.TaskRunner;

/**
 * 搜索热词组合View
 *
 */
public class SearchHotBlockView extends LinearLayout {

    public Context context;
    public TextView titleView;
    public BlockFlowLayout flowLayout;
    /**
     * Set through setSearchPresenter and read only inside label click handlers, so it must be set
     * before the user can tap a label.
     */
    public SearchPresenter searchPresenter;
    /**
     * Index of this block among its siblings. bindData sets it even for a null item, and every
     * StatisticsManager hot-word event sends it as a decimal string.
     */
    public int blockPosition;

    public SearchHotBlockView(Context context) {
        this(context, null);
    }

    /**
     * Builds the child views at once, so titleView and flowLayout exist before any bind or track
     * call.
     */
    public SearchHotBlockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        afterInit();
    }

    public final void afterInit() {

    }

    /**
     * Inflates the block layout into this view itself and keeps the title and flow container for
     * later binds; only the title gets applyTextStyle.
     */
    public final void initView() {
        setBackgroundColor(Color.WHITE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(context).inflate(2131493845, this);

        titleView = view.findViewById(2131296966);
        ViewUtils2.applyTextStyle(titleView);
        flowLayout = view.findViewById(R.id.labelflow);
    }

    /**
     * A null or empty list returns without touching the flow, so the old labels stay. Otherwise
     * the flow is reset and one label is added per item, in list order.
     */
    private void setFlowData(List<SearchKeyAndHot> mHotWordsBeans) {
        if (mHotWordsBeans != null && mHotWordsBeans.size() > 0) {
            flowLayout.reset();
            for (int i = 0; i < mHotWordsBeans.size(); i++) {
                // Copied into final locals so each click listener keeps its own index and bean
                // rather than the loop variable.
                final int position = i;
                final SearchKeyAndHot hot = mHotWordsBeans.get(i);
                // Inflated with a null parent, so layout params declared on the label's root are
                // not applied when addView adds it.
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(2131493846, null);
                // The corner mark is changed only when tagsMark has text; otherwise it keeps the
                // visibility set in the label layout.
                if (!TextUtils.isEmpty(hot.tagsMark)) {
                    TextView labelMask = linearLayout.findViewById(R.id.textview_label_mask);
                    labelMask.setBackgroundDrawable(createTagBackground(hot.tagsMarkColor));
                    labelMask.setText(hot.tagsMark);
                    labelMask.setVisibility(View.VISIBLE);
                }
                final TextView tv = linearLayout.findViewById(R.id.textview_tag_name);
                tv.setText(hot.getTags());
                flowLayout.addView(linearLayout);
                // The loop index is reported as the position, e.g. the third label reports "2".
                trackHotWord("1", hot, i);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Book-detail items open by actionId and web-page items go through
                        // onSearchKeyClick, and both log a click. Any other item runs a keyword
                        // search with source "rmss" and logs only the page counter, with no
                        // hot-word click event.
                        if (hot.skipToBookDetail()) {
                            searchPresenter.openBookDetail(hot.actionId);
                            trackHotWord("2", hot, position);
                        } else if (hot.skipToWebPage()) {
                            searchPresenter.onSearchKeyClick(hot);
                            trackHotWord("2", hot, position);
                        } else {
                            StatisticsHelper.logEventCount(context, "seach_page_hot", null, 1L);
                            String key = tv.getText().toString().trim();

                            ALog.debug("当前点击的热门标签文本是： " + key);

                            // A label of only whitespace trims to empty and starts no search.
                            if (!TextUtils.isEmpty(key)) {
                                searchPresenter.searchWithKeyword(key, "rmss", "", false);
                            }
                        }

                        // Runs after all three branches, so every tap is recorded by the
                        // auto-track helper whatever the item type.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * act is "1" for shown and "2" for clicked. stp6 is "1" for web-page items and "3" for all
     * others. Book detail is checked first, so an item that is both reports "3". A null item logs
     * nothing.
     */
    public final void trackHotWord(String act, @Nullable SearchKeyAndHot hot, int position) {
        if (hot == null) {
            return;
        }

        String stp6 = "3";
        if (hot.skipToBookDetail()) {
            stp6 = "3";
        } else if (hot.skipToWebPage()) {
            stp6 = "1";
        }
        // The title text read at call time is logged, so in bindData the title is set before the
        // flow is filled and its events carry the new title.
        StatisticsManager.getInstance().logEvent("ssym", act,
                "ssym", "搜索页",
                "0",
                "ssyessrc",
                titleView.getText().toString(),
                blockPosition + "",
                hot.actionId, hot.getTags(), String.valueOf(position), stp6, TimeUtils.getCurrentTime());

        // 神策上报
        reportHotWordSensor(act, hot, stp6, position);
    }

    /**
     * Hides the title and fills the flow. A null or empty list leaves both the title visibility
     * and the labels as they were.
     */
    public void showHotTags(List<SearchKeyAndHot> hotWordsBeans) {
        if (hotWordsBeans != null && hotWordsBeans.size() > 0) {
            titleView.setVisibility(GONE);
            setFlowData(hotWordsBeans);
        }
    }

    /**
     * Items without sensorLogInfo are not reported. The rest runs on TaskRunner because it queries
     * the book database.
     */
    public final void reportHotWordSensor(String act, final SearchKeyAndHot searchHot, final String stp6, final int position) {
        if (searchHot == null || searchHot.sensorLogInfo == null) {
            return;
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                String expId = "";
                String strategyId = "";
                String retrieveId = "";
                String logId = "";
                SensorInfo sensorLogInfo = searchHot.sensorLogInfo;
                if (sensorLogInfo != null) {
                    expId = sensorLogInfo.expId;
                    strategyId = sensorLogInfo.strategyId;
                    retrieveId = sensorLogInfo.retrieveId;
                    logId = sensorLogInfo.logId;
                }

                String bookId = searchHot.actionId;
                String bookName = searchHot.getTags();

                boolean notInShelf = false;

                // notInShelf is true when actionId has text and the stored book is missing or its
                // isAddBook is not 2. With an empty actionId it stays false and no lookup is made.
                if (!TextUtils.isEmpty(bookId)) {
                    BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), bookId);
                    if (bookInfo == null || 2 != bookInfo.isAddBook) {
                        notInShelf = true;
                    }
                }
                // Any act other than "1" is reported as a click.
                if ("1".equals(act)) {
                    EventTracker.trackItemShowWithExp(
                            "search_recommend_hot_word", expId, strategyId, retrieveId, logId,
                            "搜索页", "搜索页", "热词推荐", position, bookId, bookName,
                            bookId, bookName, notInShelf,
                            "ssym", "1", "ssym", "搜索页", "0", "ssyessrc", "热词推荐", "0", position + "", stp6 + ""
                    );
                } else {
                    EventTracker.trackItemClickWithExp(
                            "search_recommend_hot_word", expId, strategyId, retrieveId, logId,
                            "搜索页", "搜索页", "热词推荐", position, bookId, bookName,
                            bookId, bookName, notInShelf,
                            "ssym", "2", "ssym", "搜索页", "0", "ssyessrc", "热词推荐", "0", position + "", stp6 + ""
                    );
                }
            }
        });
    }

    /**
     * Returns a filled drawable with a 45 dp corner radius. An empty color string, or one that
     * parseColor rejects with IllegalArgumentException (e.g. "red1"), falls back to the default
     * color.
     */
    public final GradientDrawable createTagBackground(String tagsMarkColor) {
        int dpValue = DensityUtils.dpToPx(context, 45);
        int color;
        try {
            if (!TextUtils.isEmpty(tagsMarkColor)) {
                color = Color.parseColor(tagsMarkColor);
            } else {
                color = Color.parseColor("#706EC5");
            }
        } catch (IllegalArgumentException e) {
            color = Color.parseColor("#706EC5");
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // 指定颜色
        gradientDrawable.setColor(color);
        // 指定圆角半径。
        gradientDrawable.setCornerRadius(dpValue);
        return gradientDrawable;
    }

    /**
     * An empty column name keeps the previous title text, and a null tag list keeps the previous
     * labels. An empty list also leaves them, because setFlowData returns early.
     */
    public void bindData(SearchHotBlockBean item, int position) {
        blockPosition = position;
        if (item == null) {
            return;
        }
        String name = item.getColumnName();
        if (!TextUtils.isEmpty(name)) {
            titleView.setText(name);
        }
        List<SearchKeyAndHot> hotTagsList = item.getHotTagsList();
        if (hotTagsList != null) {
            setFlowData(hotTagsList);
        }
    }

    public void setSearchPresenter(SearchPresenter searchPresenter) {
        this.searchPresenter = searchPresenter;
    }
}
