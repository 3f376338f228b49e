/*
 * Builds the reader's top bar with back, download, comment and more buttons, plus a lazily built
 * popup holding a bookmark toggle, a book detail entry, a chapter error report entry and one more
 * item. The popup's views register this view as their click listener, so a single `onClick`
 * dispatches by view id for both the bar and the popup. Each action gets the `ReaderPresenter`
 * from the host `ReaderActivity` and returns quietly when there is no presenter or no current
 * file. Bookmark state is read from and written to `BookDbHelper`. `updateButtons` and
 * `refreshTheme` change button visibility and icons from the presenter, the file and night mode.
 */
package com.tormedex.view.reader;

import utils.AlipayWapTask;
import util.DimenUtils;

import app.core.BookDbHelper;
import app.core.MemoryUtils;
import app.core.PrefsStore;
import app.core.StatisticsHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import app.presenter.ReaderPresenter;

import app.config.AppState;

import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMark;
import com.tormedex.reader.model.DzFile;
import com.tormedex.view.TopBtnView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;

import reader.ReaderSettings;

import app.widget.ToastUtils;

import app.dialog.ChapterErrorDialog;

public class ReaderNewTitle extends LinearLayout implements View.OnClickListener {

    public ImageView backButton;

    public TopBtnView moreButton;

    public TopBtnView commentButton;

    public TopBtnView downloadButton;

    /**
     * Created on the first `showMorePopup` and reused after that, so the visibility of its items
     * is decided only once.
     */
    public PopupWindow morePopup;

    /**
     * 书签Btn
     */
    public ToggleButton bookmarkToggle;

    public ReaderNewTitle(Context context) {
        this(context, null);
    }

    public ReaderNewTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setAdFree(boolean free) {
    }

    /**
     * The status-bar-height top padding is added only outside multi-window mode and when the
     * activity is not fullscreen, so the buttons sit below the status bar. The multi-window check
     * needs API 24.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_title_new, this, true);

        boolean padMode = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            padMode = ((Activity) getContext()).isInMultiWindowMode();
        }

        if (!padMode && !MemoryUtils.isFullScreen((Activity) getContext())) {
            int statusHeight = AlipayWapTask.getStatusBarHeight(context);
            setPadding(0, statusHeight, 0, 0);
        }
        setOrientation(VERTICAL);
        // 返回键
        findViewById(R.id.reader_title_back).setOnClickListener(this);

        backButton = findViewById(R.id.reader_title_back);

        // 下载
        downloadButton = findViewById(R.id.reader_title_download);
        downloadButton.setOnClickListener(this);

        // 评论
        commentButton = findViewById(R.id.reader_title_comment);
        commentButton.setOnClickListener(this);

        // More
        moreButton = findViewById(R.id.reader_title_more);
        moreButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The id chain covers views in the bar and in the popup. An unmatched id still reaches the
        // click-tracking call.
        int id = v.getId();
        if (id == R.id.reader_title_back) {
            onBackClick();
        } else if (id == R.id.reader_title_download) {
            onDownloadClick();
        } else if (id == R.id.reader_title_comment) {
            onCommentClick();
        } else if (id == R.id.reader_title_more) {
            onMoreClick();
        } else if (id == R.id.book_reader_comment) {
            onDetailClick();
        } else if (id == R.id.reader_title_bookmark) {
            toggleBookmark();
        } else if (id == R.id.book_reader_chapter_report) {
            onReportError();
        } else if (id == R.id.more_item) {
            onMoreItemClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void onMoreItemClick() {
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.onMoreItemSelected();
    }

    public final void onBackClick() {
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.finishReading(true);
    }

    /**
     * The menu panel is hidden first, even when a later check stops the download. A book with
     * `bookfrom == 2` gets a toast and no download, and `checkVipBlock` can also stop it.
     */
    public final void onDownloadClick() {
        ((ReaderActivity) getContext()).hideMenuPanel(true);

        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }

        DzFile file = presenter.getCurrentFile();
        if (file == null) {
            return;
        }
        BookInfo bookInfo = BookDbHelper.findBookInfo(getContext(), file.bookId);
        if (bookInfo == null) {
            return;
        }

        if (bookInfo.bookfrom == 2) {
            ToastUtils.showShortRes(R.string.book_download_limit_mian_not_download);
            return;
        }

        if (checkVipBlock(presenter)) {
            return;
        }

        presenter.downloadBook(file.bookId, file.chapterId);
    }

    public final void onCommentClick() {
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }

        DzFile file = presenter.getCurrentFile();
        if (file == null) {
            return;
        }
        // The comment-action event is logged before the book lookup, so it is recorded even when
        // no stored book is found and nothing opens.
        HashMap<String, String> ext = new HashMap<>();
        ext.put("action_type", "action_comment");
        ext.put("cid", file.chapterId);
        StatisticsManager.getInstance().logEvent("ydq", "ydcz", file.bookId, ext, null);
        BookInfo bookInfo = BookDbHelper.findBookInfo(getContext(), file.bookId);
        if (bookInfo != null) {
            BookCommentMoreActivity.launch(getContext(), bookInfo.bookid, bookInfo.bookname, bookInfo.coverurl);
        }
    }

    /**
     * The popup is shown before the presenter check; when there is no presenter, the toggle keeps
     * whatever checked state it had before.
     */
    public final void onMoreClick() {
        showMorePopup();
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        boolean bookmarked = isBookmarked(presenter.getCurrentFile());
        bookmarkToggle.setChecked(bookmarked);
    }

    public final void onDetailClick() {
        dismissMorePopup();
        ((ReaderActivity) getContext()).hideMenuPanel(true);

        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }

        DzFile file = presenter.getCurrentFile();
        if (file == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getContext(), BookDetailActivity.class);
        intent.putExtra("bookId", file.bookId);

        getContext().startActivity(intent);
    }

    /**
     * 是否是已收藏
     *
     * @param file 文件
     */
    public final boolean isBookmarked(DzFile file) {
        // The lookup key is the file path plus `updateTime` as the start position; a null file
        // counts as not bookmarked.
        if (file == null) {
            return false;
        }
        BookMark bookmarkFile = new BookMark();
        bookmarkFile.path = file.filePath;
        bookmarkFile.startPos = file.updateTime;
        return BookDbHelper.hasBookmark(getContext(), bookmarkFile);
    }

    public final void dismissMorePopup() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    /**
     * 显示更多
     */
    public final void showMorePopup() {
        // The popup is focusable, and a background drawable plus outside-touchable lets a tap
        // outside it close it.
        if (morePopup == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_popup_title_more, null);

            morePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            morePopup.setBackgroundDrawable(new ColorDrawable());
            morePopup.setOutsideTouchable(true);
            morePopup.setAnimationStyle(R.style.theme_anim_popup);

            bookmarkToggle = view.findViewById(R.id.reader_title_bookmark);
            View detailTv = view.findViewById(R.id.book_reader_comment);
            View errorTv = view.findViewById(2131296711);

            view.findViewById(R.id.book_reader_comment).setOnClickListener(this);
            view.findViewById(R.id.book_reader_chapter_report).setOnClickListener(this);
            view.findViewById(R.id.more_item).setOnClickListener(this);
            bookmarkToggle.setOnClickListener(this);

            // The detail and report entries are hidden when there is no current file or the file
            // is not enabled; this is evaluated only when the popup is built.
            DzFile file = getAkDocInfo();
            if (file == null || !file.enabled) {
                detailTv.setVisibility(GONE);
                errorTv.setVisibility(GONE);
            } else {
                detailTv.setVisibility(VISIBLE);
                errorTv.setVisibility(VISIBLE);
            }
        }

        // With TOP|RIGHT gravity, x is an inset from the right edge and y places the popup just
        // under the bar. For example, a bar at window y 0 that is 144px tall on a density-3 screen
        // gives 144 + 12 = 156px, with a 48px right inset.
        int[] locInWindow = new int[2];
        getLocationInWindow(locInWindow);

        int hOffset = DimenUtils.dip2px(getContext(), 16);
        int vOffset = DimenUtils.dip2px(getContext(), 4);

        morePopup.showAtLocation(this, Gravity.TOP | Gravity.RIGHT, hOffset,
                locInWindow[1] + getHeight() + vOffset);
    }

    /**
     * 切换书签
     */
    public final void toggleBookmark() {
        // A `ToggleButton` flips its checked state before its click listener runs, so `isChecked`
        // is already the new state: checked adds the bookmark unless one exists, and unchecked
        // removes it.
        dismissMorePopup();

        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }

        DzFile file = presenter.getCurrentFile();
        if (file == null) {
            return;
        }

        BookMark bookmarkFile = BookMark.createBookMark(file);
        if (bookmarkFile == null) {
            return;
        }

        if (bookmarkToggle.isChecked()) {
            if (BookDbHelper.hasBookmark(getContext(), bookmarkFile)) {
                return;
            }
            BookDbHelper.addBookmark(getContext(), bookmarkFile);
            EventTracker.trackBookmark("添加", presenter.getBookId(), presenter.getChapterId(), presenter.getOffset(), presenter.getPageIndex());
            StatisticsHelper.logEventCount(getContext(), "reader_page", "add_bookmark_value", 1L);
            ToastUtils.showShortGravity("添加书签成功");
        } else {
            StatisticsHelper.logEventCount(getContext(), "reader_page", "delete_bookmark_value", 1L);
            BookDbHelper.removeBookmark(getContext(), bookmarkFile);
            EventTracker.trackBookmark("删除", presenter.getBookId(), presenter.getChapterId(), presenter.getOffset(), presenter.getPageIndex());
        }
    }

    public final void onReportError() {
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        // Both statistics events are logged before the current file is checked, so a report that
        // fails still counts.
        StatisticsHelper.logEvent(getContext(), "d105");
        StatisticsHelper.logEventCount(getContext(), "reader_page", "report_errors_value", 1L);
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }

        ((ReaderActivity) getContext()).hideMenuPanel(true);

        DzFile akDocInfo = presenter.getCurrentFile();
        String name;
        if (akDocInfo != null) {
            name = "您确定反馈《 " + akDocInfo.url + "》" + akDocInfo.title + " 出现的错误吗？";
            ChapterErrorDialog errorDialog = new ChapterErrorDialog(getContext(), akDocInfo.bookId, akDocInfo.chapterId, name, akDocInfo.title);
            errorDialog.show();
        } else {
            ToastUtils.showShortGravity("抱歉,反馈失败");
        }
    }

    private DzFile getAkDocInfo() {
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return null;
        }
        return presenter.getCurrentFile();
    }

    /**
     * Shows or hides the download and comment buttons for the given file.
     */
    public void updateButtons(DzFile file) {
        ReaderPresenter presenter = getPresenter();
        if (presenter != null && presenter.isCommentOnly()) {
            downloadButton.setVisibility(INVISIBLE);
            commentButton.setVisibility(VISIBLE);
        } else if (file.enabled) {
            downloadButton.setVisibility(VISIBLE);
            commentButton.setVisibility(VISIBLE);
        } else {
            downloadButton.setVisibility(INVISIBLE);
            commentButton.setVisibility(INVISIBLE);
        }
        if (AppState.commentDisabled) {
            commentButton.setVisibility(GONE);
        }
    }

    /**
     * 刷新主题
     */
    public void refreshTheme() {
        // Each button's icon and text color are chosen from the one night-mode flag, so all of
        // them switch together.
        boolean isNightMode = ReaderSettings.getInstance(getContext()).isNightMode();

        backButton.setImageResource(isNightMode ? R.drawable.icon_menu_back_night : R.drawable.icon_menu_back);
        moreButton.setImageDrawable(isNightMode ? R.drawable.icon_reader_more_night : R.drawable.icon_reader_more);
        downloadButton.setImageDrawable(isNightMode ? R.drawable.reader_download_night : R.drawable.reader_download);
        commentButton.setImageDrawable(isNightMode ? R.drawable.reader_comment_night : R.drawable.reader_comment);

        applyTextColor(moreButton, isNightMode);
        applyTextColor(downloadButton, isNightMode);
        applyTextColor(commentButton, isNightMode);
    }

    public final void applyTextColor(TopBtnView view, boolean isNightMode) {
        view.setTextColor(isNightMode ? R.color.color_666666 : R.color.color_333333);
    }

    /**
     * Returns true, after an icon toast, when the book is a super-VIP book and the stored
     * `dz.is.super.vip` value is 1, or when the book is a VIP book and the stored `dz.sp.is.vip`
     * value is 1. With no book info it returns false and the download continues.
     */
    public final boolean checkVipBlock(ReaderPresenter presenter) {
        BookInfo bookInfo = presenter.getBookInfo();

        if (bookInfo != null) {

            if (bookInfo.isSvipBook()
                    && PrefsStore.initInstance(getContext()).getInt("dz.is.super.vip") == 1) {
                ToastUtils.showIconShort(PrefsStore.initInstance(getContext()).getReaderSuperVipBookTip(), R.drawable.user_super_vip_icon);
                return true;
            }

            if (PrefsStore.initInstance(getContext()).getInt("dz.sp.is.vip") == 1
                    && bookInfo.isVipBook()) {
                ToastUtils.showIconShort(PrefsStore.initInstance(getContext()).getReaderVipBookTip(), R.drawable.user_super_vip_icon);
                return true;
            }
        }
        return false;
    }

    /**
     * Relies on the host being a `ReaderActivity`; the presenter it returns may be null, and every
     * caller checks for that.
     */
    public ReaderPresenter getPresenter() {
        return ((ReaderActivity) getContext()).getPresenter();
    }
}
