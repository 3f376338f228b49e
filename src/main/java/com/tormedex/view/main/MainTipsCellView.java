/*
 * Drives a bottom tip card that shows either a row of books or one recharge image, chosen by
 * setData from a cell bean. Books are shown through a paging window: showBooks resets
 * currentIndex, refreshBookList rebuilds the container with up to two entries, and each
 * addNextBook advances the index, wrapping to 0 at the end of the list, so each "more" tap shows
 * the next pair. Tapping a book opens it through ReaderLauncher, reports the click and dismisses
 * the card; tapping the recharge image opens its URL and dismisses. dismiss hides both layouts and
 * calls the listener, which lets the owning view decide what comes next. Show and click events go
 * to StatisticsManager and EventTracker, tagged with a "from" code taken from the current main
 * tab.
 */
package com.tormedex.view.main;

import app.core.ImageLoader2;
import app.core.MainTabManager2;
import app.core.TimeUtils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.router.SchemeRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import app.analytics.EventTracker;

import app.analytics.StatisticsManager;

import app.widget.ToastUtils;

import reader.ReaderLauncher;

public class MainTipsCellView extends FrameLayout implements View.OnClickListener {
    public ConstraintLayout bookLayout;
    public ConstraintLayout rechargeLayout;
    public TextView moreView;
    public LinearLayout bookContainer;
    public ImageView rechargeImage;
    /**
     * Books of the current cell, set only by setData when the list is non-empty; the paging
     * methods read it and assume it has at least one entry.
     */
    public ArrayList<MainTipsBean.BookInfo> bookList;
    /**
     * Index of the next book to add; it carries over between refreshes, which is what makes
     * repeated "more" taps move forward through the list.
     */
    public int currentIndex;
    public CellDismissListener dismissListener;
    /**
     * Set only by setData when a cell has no books; a later cell with books does not clear it.
     */
    public CellRechargeBean rechargeBean;

    public interface CellDismissListener {
        void onDismiss();
    }

    public void setOnDismissListener(CellDismissListener listener) {
        this.dismissListener = listener;
    }

    public MainTipsCellView(@NonNull Context context) {
        this(context, null);
    }

    public MainTipsCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before bindClickListeners, because it assigns moreView and rechargeImage,
     * which bindClickListeners dereferences.
     */
    public MainTipsCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
        bindClickListeners();
    }

    public final void initView() {
        // Inflating with this as the root attaches the layout's views to this frame, so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.cell_layout, this);
        bookLayout = findViewById(R.id.book_layout);
        rechargeLayout = findViewById(R.id.recharge_layout);
        moreView = findViewById(R.id.tvCell_more);
        bookContainer = findViewById(R.id.listBookContainer);
        rechargeImage = findViewById(R.id.IvRecharge);
    }

    public final void bindClickListeners() {
        // Both buttons do the same thing: they only dismiss the card.
        findViewById(R.id.btn_clock_later).setOnClickListener(this);
        findViewById(R.id.btn_open_now).setOnClickListener(this);
        moreView.setOnClickListener(this);
        rechargeImage.setOnClickListener(this);
    }

    public final void initData() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every branch falls through to the click tracking call at the end, so each handled click
        // is tracked once.
        int id = view.getId();
        if (id == R.id.btn_clock_later || id == R.id.btn_open_now) {
            dismiss();
        } else if (id == R.id.tvCell_more) {
            onMoreClick();
        } else if (id == R.id.IvRecharge) {
            // 跳转
            if (rechargeBean != null) {
                // The cast requires the hosting context to be an Activity; any other context
                // throws ClassCastException.
                SchemeRouter.openUrl((Activity) getContext(), rechargeBean.getUrl());
            }
            // The card is dismissed even when there is no recharge bean to open.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only the two content layouts are hidden, not this view itself; hiding or replacing the card
     * is left to the listener.
     */
    public void dismiss() {
        bookLayout.setVisibility(GONE);
        rechargeLayout.setVisibility(GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * A null cell hides the whole view; a non-null cell with neither books nor a recharge bean
     * changes nothing and keeps the previous content.
     */
    public void setData(MainTipsBean.CellBean cellBean) {
        if (cellBean == null) {
            setVisibility(GONE);
            return;
        }

        // Books take priority: the recharge bean is read only when the book list is null or empty.
        if (cellBean.bookList != null && cellBean.bookList.size() > 0) {
            bookList = cellBean.bookList;
            showBooks();
            reportBookShow(cellBean.id);

        } else if (cellBean.cellRechargeBean != null) {
            rechargeBean = cellBean.cellRechargeBean;
            showRecharge();
            reportRechargeShow(cellBean.id);
        }
    }

    public final void showRecharge() {
        rechargeLayout.setVisibility(VISIBLE);
        bookLayout.setVisibility(GONE);
        // Requires rechargeBean to be set, which setData ensures just before calling this.
        ImageLoader2.getInstance().loadUrlDefault(getContext(), rechargeImage, rechargeBean.getImgUrl());
    }

    public final void showBooks() {
        bookLayout.setVisibility(VISIBLE);
        rechargeLayout.setVisibility(GONE);
        // Two books fit at once, so "more" is offered only when there are three or more to page
        // through.
        boolean needShowMore = bookList.size() > 2;
        moreView.setVisibility(needShowMore ? VISIBLE : GONE);
        currentIndex = 0;
        refreshBookList();
    }

    /**
     * With five books the first call shows indexes 0 and 1, the next 2 and 3, and the next 4 then
     * 0 after the wrap; a one-book list shows that single book on every call.
     */
    public final void refreshBookList() {
        bookContainer.removeAllViews();
        addNextBook();
        if (bookList.size() >= 2) {
            addNextBook();
        }
    }

    public final void addNextBook() {
        // Wraps to the start once the end is passed; with an empty list get(0) would throw, but
        // setData never calls showBooks for an empty list.
        if (currentIndex >= bookList.size()) {
            currentIndex = 0;
        }
        // Captured as final so the click listener opens the book that was bound here, not whatever
        // currentIndex points to later.
        final MainTipsBean.BookInfo book = bookList.get(currentIndex);
        MainTipsBookView view = new MainTipsBookView(getContext());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                handleBookClick(book);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.setData(book);
        bookContainer.addView(view);
        currentIndex++;
    }

    public final void onMoreClick() {
        refreshBookList();
    }

    public final void handleBookClick(MainTipsBean.BookInfo bookInfo) {
        // Reader-type and detail-type books open through ReaderLauncher with different mode
        // arguments; any other type shows a failure toast, and the click is reported in every
        // case.
        if (bookInfo.isTypeReader()) {
            ReaderLauncher.open((Activity) getContext(), 1, -1, bookInfo.bookId, "", 0L, false);
        } else if (bookInfo.isTypeBookDetail()) {
            ReaderLauncher.open((Activity) getContext(), 3, -1, bookInfo.bookId, "", 0L, false);
        } else {
            ToastUtils.showShortGravity("打开书籍失败");
        }

        reportBookClick(bookInfo);
    }

    /**
     * Defaults to "sj"; inside Main2Activity the current tab maps shelf, store and sort tabs to
     * their codes, and any other tab keeps the default.
     */
    private String getFrom() {
        String from = "sj";
        if (getContext() instanceof Main2Activity) {
            Main2Activity activity = (Main2Activity) getContext();
            int currentTab = activity.getCurrentTab();
            MainTabBean tab = MainTabManager2.getInstance().getTab(currentTab);
            if (tab.isShelf()) {
                from = "sj";
            } else if (tab.isStore()) {
                from = "nsc";
            } else if (tab.isSort()) {
                from = "flyj";
            }
        }
        return from;
    }

    /**
     * The same display is reported twice, once as a parameter map to StatisticsManager and once
     * through EventTracker with an empty URL.
     */
    public final void reportBookShow(String templateId) {
        String from = getFrom();
        HashMap<String, String> param = new HashMap<>();
        param.put("from", from);
        param.put("type", "book");
        param.put("webid", templateId);
        StatisticsManager.getInstance().logEvent("bottom_pullup", param, null);

        EventTracker.trackBottomPullUp(from, "book", "", templateId);
    }

    /**
     * Without a recharge bean there is no URL to report, so nothing is logged.
     */
    public final void reportRechargeShow(String templateId) {
        if (rechargeBean == null) {
            return;
        }

        String from = getFrom();
        String url = rechargeBean.getUrl();
        HashMap<String, String> param = new HashMap<>();
        param.put("from", from);
        param.put("type", "url");
        param.put("url", url);
        param.put("webid", templateId);
        StatisticsManager.getInstance().logEvent("bottom_pullup", param, null);
        EventTracker.trackBottomPullUp(from, "url", url, templateId);
    }

    /**
     * chapterId follows the same type split as handleBookClick and is left empty for books of
     * neither type.
     */
    public final void reportBookClick(MainTipsBean.BookInfo bookInfo) {
        String chapterId = "";
        if (bookInfo.isTypeReader()) {
            chapterId = "14";
        } else if (bookInfo.isTypeBookDetail()) {
            chapterId = "3";
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("bid_recommend", bookInfo.bookId);

        String from = getFrom();
        // Positional arguments: the from code, a fixed action value, the event name and its label,
        // the content block and its label, then the book id and name, chapterId, the current time,
        // and the extra map with the recommended book id.
        StatisticsManager.getInstance().logEvent(from,
                "2",
                "bottom_pullup",
                "底部运营位拉起",
                "",
                "hotbooks_express",
                "火爆书籍速递多本",
                "",
                bookInfo.bookId,
                bookInfo.bookName,
                "",
                chapterId,
                TimeUtils.getCurrentTime(),
                params);
    }
}
