/*
 * Shows one book on the shelf in a vertical LinearLayout: bindBook fills the title, author, status
 * tag, reading progress and cover from a BookInfo, and a tap on the info layout either runs a
 * marketing action or opens the book through the ShelfPresenter. Taps are throttled to one per
 * second. Each accepted tap on a bound book sets hasPendingBook, which getBookInfo consumes
 * exactly once. The click path calls shelfPresenter without a null check, so setShelfPresenter has
 * to be called before the item can be opened.
 */
package com.tormedex.view.shelf;

import app.core.BookDbHelper;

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

import app.presenter.ShelfPresenter;

import com.bumptech.glide.Glide;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.router.SchemeRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.http.TaskRunner;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;

import app.widget.ToastUtils;

public class ShelfStyle6Views extends LinearLayout {

    public TextView titleText;
    public TextView authorText;
    public TextView progressText;
    public ImageView coverImage;
    public TextView statusText;
    public TextView statusHint;
    public RelativeLayout contentLayout;
    public Context context;
    public BookInfo bookInfo;
    public ShelfPresenter shelfPresenter;
    /**
     * Start time of the last accepted tap. A tap counts only when more than 1000 ms have passed
     * since then, so taps at t, t+800 and t+1600 are accepted at t and t+1600.
     */
    public long lastClickTime = 0;
    /**
     * Set by each accepted tap on a bound book and cleared by getBookInfo, so the tapped book is
     * handed out once per tap.
     */
    public boolean hasPendingBook = false;

    public ShelfStyle6Views(Context context) {
        this(context, null);
    }

    /**
     * initView must run before initClickListener, because book_info_layout can only be found once
     * the layout has been inflated into this view.
     */
    public ShelfStyle6Views(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initClickListener();
    }

    public final void initData() {

    }

    public final void initClickListener() {
        findViewById(R.id.book_info_layout).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastClickTime > 1000) {
                    // With no book bound, the tap does nothing but still starts a new one-second
                    // window. Marketing books are handled entirely by handleMarketingClick, so
                    // only ordinary books reach openBook here.
                    if (bookInfo != null) {
                        hasPendingBook = true;
                        if (!handleMarketingClick()) {
                            shelfPresenter.openBook(bookInfo, coverImage);
                        }
                    }
                    lastClickTime = nowTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * 获取bookinfo
     */
    public BookInfo getBookInfo() {
        // Returns the last tapped book once. A second call before another tap returns null, and so
        // does any call made before the first tap.
        if (hasPendingBook) {
            hasPendingBook = false;
            return bookInfo;
        }
        return null;
    }

    /**
     * 获取ImageView BookCover
     */
    public ImageView getImageViewBookCover() {
        return coverImage;
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as root attaches the item layout's views directly to this
        // LinearLayout, so findViewById on this view finds them afterwards.
        View view = LayoutInflater.from(context).inflate(R.layout.shelf_item_style6_views, this);
        titleText = view.findViewById(R.id.id_book_title);
        authorText = view.findViewById(R.id.id_book_author);
        progressText = view.findViewById(R.id.id_read_progress);
        statusText = view.findViewById(R.id.id_book_status);
        statusHint = view.findViewById(R.id.id_book_status_hint);
        coverImage = view.findViewById(R.id.id_book_cover);
        contentLayout = view.findViewById(R.id.book_info_layout);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 绑定书籍信息，defaultBooktag 为 1 时隐藏内容
     */
    public void bindBook(BookInfo bookInfoP, int defaultBooktag) {
        // Tag 1 hides the item and returns before bookInfo is touched, so the previously bound
        // book stays in the field.
        if (defaultBooktag == 1) {
            contentLayout.setVisibility(View.GONE);
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        if (bookInfoP != null) {
            bookInfo = bookInfoP;
            titleText.setText(bookInfoP.bookname);
            // The literal string "null" is treated the same as a missing author.
            if (TextUtils.isEmpty(bookInfoP.author) || "null".equals(bookInfoP.author)) {
                authorText.setText("作者：" + "暂无");
            } else {
                authorText.setText("作者：" + bookInfoP.author);
            }
            // isEnd == 1 shows "连载中" and any other value "已完结", in both branches. A limited-free
            // book shows that on statusHint, beside the "限免" tag on statusText.
            if (bookInfoP.isFreeControl(context)) {
                statusText.setTextColor(getResources().getColor(R.color.white));
                statusText.setText("限免");
                statusText.setBackground(getResources().getDrawable(R.drawable.btn_red_1dp));
                statusText.setVisibility(View.VISIBLE);
                statusHint.setVisibility(View.VISIBLE);
                if (bookInfoP.isEnd == 1) {
                    statusHint.setText("连载中");
                } else {
                    statusHint.setText("已完结");
                }
            } else {
                if (bookInfoP.isEnd == 1) {
                    statusText.setTextColor(getResources().getColor(R.color.common_highlight_color));
                    statusText.setText("连载中");
                    statusText.setBackground(getResources().getDrawable(R.drawable.bg_shelf_list_type_free2));
                    statusText.setVisibility(View.VISIBLE);
                    statusHint.setVisibility(View.GONE);
                } else {
                    statusText.setTextColor(getResources().getColor(R.color.common_highlight_color));
                    statusText.setText("已完结");
                    statusText.setBackground(getResources().getDrawable(R.drawable.bg_shelf_list_type_free2));
                    statusText.setVisibility(View.VISIBLE);
                    statusHint.setVisibility(View.GONE);
                }
            }
            // Progress shows the name of the catalog row that matches bookid and currentCatelogId.
            // Either an empty id or no matching row falls back to 暂未阅读.
            String currentCatelogId = bookInfoP.currentCatelogId;
            if (!TextUtils.isEmpty(currentCatelogId)) {
                CatelogInfo catelogInfo = BookDbHelper.findCatalog(context, bookInfoP.bookid, currentCatelogId);
                if (catelogInfo != null) {
                    progressText.setText("进度：" + catelogInfo.catelogname);
                } else {
                    progressText.setText("进度：" + "暂未阅读");
                }
            } else {
                progressText.setText("进度：" + "暂未阅读");
            }
            // A URL containing .gif is loaded as an animated GIF, and if that call throws it is
            // retried as a plain image load. An empty coverurl leaves whatever image coverImage
            // already holds.
            if (!TextUtils.isEmpty(bookInfoP.coverurl)) {
                if (bookInfoP.coverurl.contains(".gif")) {
                    try {
                        Glide.with(getContext()).asGif().load(bookInfoP.coverurl).into(coverImage);
                    } catch (Exception e) {
                        Glide.with(getContext()).load(bookInfoP.coverurl).into(coverImage);
                    }
                } else {
                    Glide.with(getContext()).load(bookInfoP.coverurl).into(coverImage);
                }
            }
            ALog.debug("url：：：" + bookInfoP.coverurl);
            if (contentLayout.getVisibility() != View.VISIBLE) {
                contentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (contentLayout.getVisibility() != View.GONE) {
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理营销书籍的点击，是营销书籍时返回 true
     */
    public final boolean handleMarketingClick() {
        // Requires bookInfo to be non-null, which the click listener checks before calling. For a
        // marketing book it logs the sjmarketing event with the book's marketing map, then runs
        // the action of the first matching type. Every marketing book returns true, including an
        // unknown type that only shows a toast, so the caller never also calls openBook for it.
        if (bookInfo.isMarketBook()) {
            HashMap<String, String> map = bookInfo.getMarketingBookInfo();
            StatisticsManager.getInstance().logEvent("sj", "sjmarketing", null, map, null);
            if (bookInfo.isMarketTypeOpenBook()) {
                /*
                 *打开书籍
                 */
                shelfPresenter.openBook(bookInfo, coverImage);
                // Runs on TaskRunner after openBook. It passes BookDbHelper.updateBook a new
                // BookInfo that carries only the bookid and marketingType -1.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        BookInfo book = new BookInfo();
                        book.marketingType = -1;
                        book.bookid = bookInfo.bookid;
                        BookDbHelper.updateBook(getContext(), book);
                    }
                });
            } else if (bookInfo.isMarketTypeJumpUrl()) {
                /**
                 *打开url
                 */
                EventTracker.updateChannelSourceName("书架营销书籍");
                CenterDetailActivity.show(getContext(), bookInfo.marketJumpUrl);
            } else if (bookInfo.isMarketTypeColum()) {
                /**
                 * 打开tab
                 */
                CommonTwoLevelActivity.launch((Activity) getContext(), bookInfo.bookname, bookInfo.marketTabId);
            } else if (bookInfo.isMarketTypeChannel()) {
                /**
                 * 打開channel
                 */
                CommonStorePageActivity.launch((Activity) getContext(), "1", bookInfo.marketChannelId, bookInfo.bookname);
            } else if (bookInfo.isMarketTypeVideos()) {
                /**
                 * 视频
                 */
                ListPlayActivity.launch((Activity) getContext());
            } else if (bookInfo.isMarketTypeDeepLink()) {
                // Like the tab, channel and video branches, this casts getContext() to Activity,
                // so the view must have been created with an Activity context or the cast throws.
                SchemeRouter.openUrl((Activity) getContext(), bookInfo.marketJumpUrl);
            } else {
                // An unrecognised marketing type only shows its type code in a toast.
                ToastUtils.showShortGravity("未知错误: typeCode=" + bookInfo.marketingType);
            }
            return true;
        }
        return false;
    }

    /**
     * Must be set before the first tap on an ordinary or open-book marketing book, because both
     * paths call shelfPresenter.openBook without a null check.
     */
    public void setShelfPresenter(ShelfPresenter shelfPresenter) {
        this.shelfPresenter = shelfPresenter;
    }


}
