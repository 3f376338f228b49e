/*
 * Shows a reader's chapter catalog: a list backed by ReaderChapterAdapter, a chapter count, an
 * order toggle and a download tip bar. The hosting context must be a ReaderCatelogActivity,
 * because scrolling, the tip click and the status update all cast it to reach its presenter, an
 * ErrorReporter that supplies more chapters, purchase state and book info. The presenter pushes
 * data in through setCatalogList and setPurchasedButtonStatus. The latter ends in setRetainView,
 * which may replace the download tip with a retain banner.
 */
package com.tormedex.view.reader;

import app.core.PrefsStore;
import app.core.StatisticsHelper;
import presenter.ErrorReporter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.activity.reader.ReaderChapterAdapter;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.service.OrderRetainManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ReaderChapterView extends LinearLayout implements View.OnClickListener {

    public TextView headerView;
    public ListView chapterList;
    public TextView chapterCount;
    public TextView downloadText;
    public ImageView downloadIcon;
    public ToggleButton reverseButton;
    public ReaderChapterAdapter adapter;
    public RelativeLayout retainLayout;

    public RelativeLayout downloadTip;

    public ReaderChapterView(Context context) {
        this(context, null);
    }

    public ReaderChapterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates v_reader_chapter_list into this layout and binds its children; it runs from the
     * constructor, so every public view field is set before any other method is called.
     */
    public final void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.v_reader_chapter_list, this, true);

        headerView = (TextView) findViewById(R.id.textview_tiltle);
        chapterList = (ListView) findViewById(R.id.listview_catalog);
        chapterCount = (TextView) findViewById(R.id.textview_count);
        downloadText = (TextView) findViewById(R.id.textview_downtext);
        downloadIcon = (ImageView) findViewById(R.id.imageview_icon);

        reverseButton = (ToggleButton) findViewById(R.id.toggle_reverse);
        downloadTip = (RelativeLayout) findViewById(R.id.rl_tip);
        adapter = new ReaderChapterAdapter(context, headerView);
        chapterList.setAdapter(adapter);
        chapterList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                // Paging is requested only when scrolling comes to rest, so a fling triggers one
                // check rather than one per onScroll frame.
                if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ReaderCatelogActivity activity = (ReaderCatelogActivity) getContext();
                    ErrorReporter errorReporter = activity.getPresenter();
                    // Without a presenter nothing can be loaded, so the event is dropped.
                    if (errorReporter == null) {
                        return;
                    }
                    boolean isScrollEnd = (absListView.getLastVisiblePosition() == absListView.getCount() - 1);
                    boolean isTop = (absListView.getFirstVisiblePosition() == 0);
                    // In normal order, reaching the last row loads more. When the toggle is
                    // checked the adapter's order is reversed and the same end of the catalog sits
                    // at the top, so reaching the first row loads more instead.
                    if (isScrollEnd && !reverseButton.isChecked()) {
                        errorReporter.loadMoreChapters();
                    } else if (isTop && reverseButton.isChecked()) {
                        errorReporter.loadMoreChapters();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // Each change, in either direction, logs one count event and flips the adapter's order;
        // the scroll listener later reads the checked state to choose which edge triggers loading.
        reverseButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                StatisticsHelper.logEventCount(getContext(), "reader_page", "reverse_value", 1L);
                adapter.reverse();
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        downloadTip.setOnClickListener(this);
        // retainLayout is shown or hidden only by setRetainView.
        retainLayout = (RelativeLayout) findViewById(R.id.rl_retain);
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置章节列表
     *
     * @param catalogs     catalogs
     * @param isLoadMore   isLoadMore
     */
    public void setCatalogList(List<CatelogInfo> catalogs, boolean isLoadMore) {
        // Entries with an empty catelogname are dropped before reaching the adapter, and the count
        // shows the size of this filtered batch. For example, 20 entries with 2 empty names
        // display 共18章, whatever the adapter already holds.
        if (catalogs != null) {
            List<CatelogInfo> catelogInfoList = new ArrayList<>();
            for (CatelogInfo item : catalogs) {
                if (!TextUtils.isEmpty(item.catelogname)) {
                    catelogInfoList.add(item);
                }
            }
            if (adapter != null) {
                adapter.addItem(catelogInfoList, isLoadMore);
            }

            chapterCount.setText("共" + catelogInfoList.size() + "章");
        } else {
            // A null list clears the count but leaves the adapter untouched.
            chapterCount.setText("");
        }
    }

    /**
     * 设置章节按钮状态
     *
     * @param needDown          needDown,1.不需要下载,3.可下载,4.后续章节无已购,5.下载中
     * @param downloadPriceSize downloadPriceSize
     * @param allPrice          allPrice
     */
    public void setPurchasedButtonStatus(int needDown, int downloadPriceSize, int allPrice) {
        // Logged-in users, VIPs and readers who bought the whole book never see the download tip;
        // a missing presenter counts as not purchased-all.
        boolean isLogin = PrefsStore.initInstance(getContext()).isLoggedIn();
        boolean isVip = PrefsStore.initInstance(getContext()).isVip();
        ReaderCatelogActivity activity = (ReaderCatelogActivity) getContext();
        ErrorReporter errorReporter = activity.getPresenter();
        boolean isPurchasedAll = errorReporter != null && errorReporter.isPurchasedAll();

        if (isVip || isLogin || isPurchasedAll) {
            downloadTip.setVisibility(View.GONE);
            return;
        }

        // needDown picks the tip state: 1 hides it, 3 shows an enabled red download prompt, and 4
        // and 5 show a disabled yellow notice. Any other value leaves the tip as it was.
        switch (needDown) {
            case 1:
                downloadTip.setVisibility(View.GONE);
                break;
            case 3:
                downloadTip.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.drawable.catalog_down);
                downloadText.setText("下载后续已购章节");
                downloadText.setTextColor(getResources().getColor(R.color.color_with_text_red));
                downloadTip.setEnabled(true);
                break;
            case 4:
                downloadTip.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.drawable.catalog_downloading);
                downloadText.setText("后续无已购章节可供下载");
                downloadText.setTextColor(getResources().getColor(R.color.color_with_text_yellow));
                downloadTip.setEnabled(false);
                break;
            case 5:
                downloadTip.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.drawable.catalog_downloading);
                // Clamped at zero so the shown share is never negative; e.g. allPrice 200 and
                // downloadPriceSize 50 give 150, shown as 正在下载 75.00%.
                int percent = Math.max(allPrice - downloadPriceSize, 0);
                downloadText.setText("正在下载 " + formatPercent(percent, allPrice));
                downloadText.setTextColor(getResources().getColor(R.color.color_with_text_yellow));
                downloadTip.setEnabled(false);
                break;
            default:
                break;
        }
        // Reached for every non-VIP, logged-out reader without a full purchase, so a shown retain
        // banner overrides the tip state set above.
        setRetainView(retainLayout);
    }

    /**
     * 滚动到指定章节
     *
     * @param chapterId chapterId
     */
    public void setSelectionFromTop(final String chapterId) {
        // Posting defers the lookup until the list has laid out, so the selection acts on measured
        // rows.
        chapterList.post(new Runnable() {
            @Override
            public void run() {
                int index = adapter.getIndex(chapterId);
                // The target row is placed 150 dp below the top (three times 50 dp) rather than at
                // the very edge.
                int offset = DensityUtils.dpToPx(getContext(), 50) * 3;
                chapterList.setSelectionFromTop(index, offset);
            }
        });
    }

    /**
     * 计算百分比
     *
     * @param remaining remaining
     * @param total     total
     * @return String
     */
    public String formatPercent(int remaining, int total) {
        // A zero total returns "0%" before any division.
        if (total != 0) {
            double result = ((float) remaining / total) * 100; //最后再 * 100
            String percentS;
            // DecimalFormat "#.00" drops the leading zero for values under 1, so it is added by
            // hand. For example, 0.25 formats as ".25" and becomes "0.25%", 75 gives "75.00%", and
            // exactly zero yields "0.00%".
            if ((int) result > 0) {
                percentS = new DecimalFormat("#.00").format(result);
            } else {
                percentS = "0" + new DecimalFormat("#.00").format(result);
            }
            return percentS + "%";
        }
        return "0%";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Only the download tip is registered with this listener. Its click asks the presenter to
        // download the remaining chapters, while the analytics call runs for every click.
        if (id == R.id.rl_tip) {
            ReaderCatelogActivity activity = (ReaderCatelogActivity) getContext();
            ErrorReporter errorReporter = activity.getPresenter();
            if (errorReporter != null) {
                errorReporter.downloadRemaining();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setRetainView(RelativeLayout mLayout) {
        ReaderCatelogActivity activity = (ReaderCatelogActivity) getContext();
        ErrorReporter mErrorReporter = activity.getPresenter();
        // The banner appears only when OrderRetainManager allows strategy1, its limit is not
        // reached and the presenter has book info. It is bound to the book and to the chapter
        // getStartChapterId returns for the current catalog entry.
        if (OrderRetainManager.getInstance().canShowStrategy1() && !OrderRetainManager.getInstance().getCheckBean().strategy1.isMaxLimit() && mLayout != null && mErrorReporter != null && mErrorReporter.getBookInfo() != null) {
            mLayout.setVisibility(View.VISIBLE);
            // The download tip is hidden so the two bars never show together.
            downloadTip.setVisibility(View.GONE);
            TextView tv1 = (TextView) findViewById(R.id.tv_content);
            ImageView iv1 = (ImageView) findViewById(R.id.iv_content);
            String bookId = mErrorReporter.getBookInfo().bookid;
            String chapterId = OrderRetainManager.getInstance().getStartChapterId(mErrorReporter.getBookInfo().bookid, mErrorReporter.getBookInfo().currentCatelogId);
            OrderRetainManager.getInstance().bindRetainView((ReaderCatelogActivity) getContext(), iv1, tv1, bookId,
                    chapterId, OrderRetainManager.getInstance().getCheckBean().strategy1, "catalog");
        } else {
            mLayout.setVisibility(View.GONE);
        }
    }
}
