/*
 * A base view for shelf items that holds the bound BookInfo, its cover, checkbox and presenter. It
 * provides the shared handling of marketing-book clicks, exposure reports, the video dialog, cover
 * loading and edit-mode checking. Exposure is driven by layout: while the view is attached, every
 * global layout schedules a check 600 ms later. If the view is then visible and still attached,
 * trackExposure reports a marketing show event once per book id and shelf type for the whole
 * process, using the static exposedBookKeys set. Several paths read bookInfo, checkBox and the
 * presenter without null checks, so they must be set before those paths run.
 */
package com.tormedex.view.shelf;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.core.BookDbHelper;
import app.core.ImageLoader2;
import app.presenter.ShelfPresenter;
import app.widget.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dz.video.exoplayer.ExoPlayerDialog;
import com.dz.video.exoplayer.VideoDialogListener;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.shelf.ShelfAdapter;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.router.SchemeRouter;
import com.tormedex.view.BookImageView;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import app.http.TaskRunner;

public class BaseShelfView extends RelativeLayout {

    /**
     * 上次点击的时间戳
     */
    public long lastClickTime = 0L;


    /**
     * 上次展示的时间戳
     */
    public long lastShowTime = 0L;

    /**
     * 书架类型
     */
    public int shelfType;

    public ShelfAdapter.Item item;

    public boolean selected;

    public BookImageView coverView;

    public CheckBox checkBox;

    public RelativeLayout videoLayout;

    public BookInfo bookInfo;

    /**
     * Set through setMainShelfPresenter; opens books for direct-open marketing clicks and for the
     * video dialog's read button.
     */
    public ShelfPresenter mainShelfPresenter;


    /**
     * True from onAttachedToWindow until detach completes; the delayed exposure check reads it
     * because its runnable can run after the view has left the window.
     */
    public boolean attached;

    /**
     * One instance is created in the constructor so that the same listener can be added on attach
     * and removed on detach.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /** The colour a string names, or the fallback's where Color.parseColor takes no such string. */
    protected static int parseColorOr(String color, String fallback) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            // The fallback is parsed outside the catch, so a fallback that parseColor rejects
            // throws to the caller.
            return Color.parseColor(fallback);
        }
    }

    public BaseShelfView(Context context) {
        this(context, null);
    }

    public BaseShelfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BaseShelfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each layout pass posts its own delayed check, so several can be pending at once; the
        // exposedBookKeys check in trackExposure absorbs the repeats.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                TaskRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both conditions are checked after the 600 ms delay, so a view scrolled
                        // away or detached in that time is not reported.
                        if (isVisibleOnScreen() && attached) {
                            trackExposure();
                        }
                    }
                }, 600);
            }
        };
    }


    /**
     * 停止视频
     */
    public void onVideoStop() {

    }

    /**
     * 营销书籍点击处理
     *
     * @return 是否为营销书籍
     */
    public boolean handleMarketClick() {
        // Reads bookInfo without a null check, so a book must be bound before any click is routed
        // here.
        if (bookInfo.isMarketBook()) {
            HashMap<String, String> marketinginfo = bookInfo.getMarketingBookInfo();
            //营销书籍点击上报
            StatisticsManager.getInstance().logEvent("sj", "sjmarketing", null, marketinginfo, null);
            // The click report is sent before routing, so it goes out even for a type that matches
            // no branch below.
            reportMarketEvent("2");
            if (bookInfo.isMarketTypeOpenBook()) {//直接打开的书籍
                // marketingType is reset in memory before opening, and the task below writes the
                // same -1 to the database for this book id.
                bookInfo.marketingType = -1;
                if (!TextUtils.isEmpty(bookInfo.videoUrl)) {//视频刷刷刷
                    onVideoStop();
                    showVideoDialog();
                } else {
                    mainShelfPresenter.openBook(bookInfo, coverView);
                }
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The update object carries only bookid and marketingType.
                        BookInfo b = new BookInfo();
                        b.marketingType = -1;
                        b.bookid = bookInfo.bookid;
                        BookDbHelper.updateBook(getContext(), b);
                    }
                });

            } else if (bookInfo.isMarketTypeJumpUrl()) {//跳转URL

                EventTracker.updateChannelSourceName("书架营销书籍");
                CenterDetailActivity.show(getContext(), bookInfo.marketJumpUrl);

            } else if (bookInfo.isMarketTypeColum()) {//营销专栏
                CommonTwoLevelActivity.launch((Activity) getContext(), bookInfo.bookname, bookInfo.marketTabId);

            } else if (bookInfo.isMarketTypeChannel()) {//营销频道
                CommonStorePageActivity.launch((Activity) getContext(), "1", bookInfo.marketChannelId, bookInfo.bookname);

            } else if (bookInfo.isMarketTypeVideos()) {//视频刷刷刷
                ListPlayActivity.launch((Activity) getContext());
            } else if (bookInfo.isMarketTypeDeepLink()) {//deeplink
                SchemeRouter.openUrl((Activity) getContext(), bookInfo.marketJumpUrl);
            } else {
                // Any other marketing type only shows a toast with its type code.
                ToastUtils.showShortGravity("未知错误: typeCode=" + bookInfo.marketingType);
            }
            // True for every marketing book, including the unknown-type case, so a true result
            // means the click was taken as marketing, not that a page opened.
            return true;
        }
        return false;
    }


    /**
     * record exposure
     */
    public final void trackExposure() {
        // Only a Main2Activity host reports; in any other host no key is recorded.
        if (getContext() instanceof Main2Activity) {
            if (bookInfo != null) {
                // The key pairs book id and shelf type, for example book 123 on shelf type 4 gives
                // 123_4, so one book is reported once per shelf type.
                String key = bookInfo.bookid + "_" + shelfType;
                // The key is stored before reporting, so each key gets one attempt even if
                // reportMarketEvent then sends nothing for a non-marketing book.
                if (!exposedBookKeys.contains(key)) {
                    exposedBookKeys.add(key);
                } else {
                    return;
                }
            } else {
                return;
            }
            reportMarketEvent("1");

        }
    }

    /**
     * Static, so it outlives every view instance and nothing here clears it; exposure stays once
     * per key for the life of the process.
     */
    public static HashSet<String> exposedBookKeys = new HashSet<>();

    /**
     * 显示视频弹窗
     */
    public void showVideoDialog() {
        // Goes through getBookInfo, so an override of that method changes which book plays.
        final BookInfo videoBookInfo = getBookInfo();
        if (videoBookInfo == null || TextUtils.isEmpty(videoBookInfo.videoUrl)) {
            return;
        }
        // The read button opens the book through the presenter, then dismisses and releases the
        // dialog; the end callback only logs the reported duration.
        VideoDialogListener mDialogListener = new VideoDialogListener() {
            @Override
            public void onVideoEnd(View v, String videoStatus, long duration) {
                EventTracker.trackVideoOperation("结束", "弹窗", duration + "", videoBookInfo.bookid, videoBookInfo.bookname);
            }

            @Override
            public void onReadNow(View v, ExoPlayerDialog dialog) {
                EventTracker.trackVideoOperation("立即阅读", "弹窗", "", videoBookInfo.bookid, videoBookInfo.bookname);
                //立即阅读
                mainShelfPresenter.openBook(videoBookInfo, coverView);
                dialog.dismiss();
                dialog.release();

            }
        };
        ExoPlayerDialog.show(getContext(), videoBookInfo.videoUrl, videoBookInfo.bookid, videoBookInfo.bookname, videoBookInfo.clickTips, videoBookInfo.coverVideoUrl, mDialogListener);
        // The start event is logged after the show call returns.
        EventTracker.trackVideoOperation("开始", "弹窗", "", videoBookInfo.bookid, videoBookInfo.bookname);
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public ImageView getImageViewBookCover() {
        return coverView;
    }

    /**
     * The flag on BookInfo is flipped first and mirrored to the checkbox, so the book keeps the
     * checked state; the event-bus message addressed to MainShelfFragment is sent after every
     * toggle.
     */
    public void toggleChecked() {
        if (bookInfo != null) {
            bookInfo.blnIsChecked = !bookInfo.blnIsChecked;
            checkBox.setChecked(bookInfo.blnIsChecked);
            EventBusUtils.sendMessage(110056, "MainShelfFragment", null);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        // Added on each attach; onDetachedFromWindow removes the same instance so it does not stay
        // registered.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }


    @Override
    public void onDetachedFromWindow() {
        // Removed before super runs, and attached is cleared last, after super returns.
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
        this.attached = false;
    }

    /**
     * 营销书籍事件上报：展现or点击
     *
     * @param logType 标识变量，1：展现；2：点击
     */
    public final void reportMarketEvent(String logType) {
        // Sends nothing unless a marketing book with a non-empty book id is bound.
        if (bookInfo != null && bookInfo.isMarketBook() && !TextUtils.isEmpty(bookInfo.bookid)) {
            boolean isShelf = 2 != bookInfo.isAddBook || bookInfo.isMarketBook();

            //跳转类型
            String jumpType = "";
            // The jump type code follows the marketing type; a deep link or any other type leaves
            // it empty.
            if (bookInfo.isMarketTypeOpenBook()) {//直接打开书籍
                jumpType = "14";
            } else if (bookInfo.isMarketTypeJumpUrl()) {//链接跳转
                jumpType = "1";
            } else if (bookInfo.isMarketTypeColum()) {//专栏
                jumpType = "7";
            } else if (bookInfo.isMarketTypeChannel()) {//频道
                jumpType = "34";
            } else if (bookInfo.isMarketTypeVideos()) {//视频刷刷刷
                jumpType = "30";
            } else {
                //其他类型跳转类型为空
            }

            // Only 1 is a show; any other logType, including 2, is handled as a click.
            if ("1".equals(logType)) {
                // The statistics show event is sent for every marketing book, while the experiment
                // show event below is limited to recommend shelf types.
                StatisticsManager.getInstance().logEvent("sj", bookInfo.bookid, "sjmarketing", "", "", "", bookInfo.getMarketingBookInfo());
                if (isRecommendShelfType()) {
                    EventTracker.trackItemShowWithExp(
                            "bookshelf_recommend",
                            bookInfo.getExpId(),
                            bookInfo.getStrategyId(),
                            bookInfo.getRetrieveId(),
                            bookInfo.getLogId(),
                            "书架",
                            "书架",
                            "内置书架",
                            shelfType, "",
                            "",
                            bookInfo.bookid,
                            bookInfo.bookname,
                            isShelf,
                            "sj",
                            "1",
                            "sj",
                            "书架",
                            "0",
                            "sjmarketing",
                            "书架",
                            "0",
                            shelfType + "",
                            jumpType
                    );
                }
            } else {
                // Clicks send only the experiment click event, and only for recommend shelf types.
                if (isRecommendShelfType()) {
                    EventTracker.trackItemClickWithExp(
                            "bookshelf_recommend",
                            bookInfo.getExpId(),
                            bookInfo.getStrategyId(),
                            bookInfo.getRetrieveId(),
                            bookInfo.getLogId(),
                            "书架",
                            "书架",
                            "内置书架",
                            shelfType, "",
                            "",
                            bookInfo.bookid,
                            bookInfo.bookname,
                            isShelf,
                            "sj",
                            "2",
                            "sj",
                            "书架",
                            "0",
                            "sjmarketing",
                            "书架",
                            "0",
                            shelfType + "",
                            jumpType
                    );
                }
            }
        }
    }

    /**
     * True only for shelf types 3, 4 and 5 with a bound marketing book whose experiment id is not
     * empty.
     */
    public final boolean isRecommendShelfType() {
        return (shelfType == 3
                || shelfType == 4
                || shelfType == 5)
                && bookInfo != null
                && bookInfo.isMarketBook()
                && !TextUtils.isEmpty(bookInfo.getExpId());
    }

    public boolean isVisibleOnScreen() {
        // getGlobalVisibleRect returns false when no part of the view is visible on screen, so a
        // partly visible view still counts.
        return getGlobalVisibleRect(new Rect());
    }

    /**
     * 设置书籍封面图
     *
     * @param coverUrl book cover url
     */
    public void setBookCoverImage(String coverUrl) {
        // An empty or null URL loads local resource -1 through ImageLoader2 rather than Glide.
        if (TextUtils.isEmpty(coverUrl)) {
            ImageLoader2.getInstance().loadLocalResource(getContext(), coverView, -1);
        } else {
            if (URLUtil.isNetworkUrl(coverUrl)) {

                // Any network URL containing ".gif" is decoded as a GIF first; if that call
                // throws, it falls back to a plain load.
                if (coverUrl.contains(".gif")) {
                    try {
                        Glide.with(getContext()).asGif().load(coverUrl).into(coverView);
                    } catch (Exception e) {
                        Glide.with(getContext()).load(coverUrl).into(coverView);
                    }
                } else {
                    Glide.with(getContext()).load(coverUrl).into(coverView);
                }

            } else {
                if (coverUrl.contains("assets")) {

                    String[] localurls = coverUrl.split(":");

                    // With no colon nothing is loaded and the previous image stays.
                    if (localurls.length > 1) {
                        String url = " file:///android_asset/" + localurls[1];
                        // The literal starts with a space, which trim removes before parsing.
                        Glide.with(getContext()).load(Uri.parse(url.trim())).into(coverView);
                    }

                } else {
                    // Any other value is treated as a local file path after trimming.
                    Glide.with(getContext()).load(new File(coverUrl.trim())).into(coverView);
                }
            }
        }
    }

    public void setMainShelfPresenter(ShelfPresenter mainShelfPresenter) {
        this.mainShelfPresenter = mainShelfPresenter;
    }

}
