/*
 * Top menu bar of the comic reader with back, service call, comment and "more" buttons, where
 * "more" opens a popup holding report and book-detail entries. One click handler serves both the
 * bar buttons and the popup entries, dispatching on view id and reading book and chapter data from
 * the hosting ComicActivity's presenter. The popup is built on first open and reused, with the
 * detail entry's visibility recomputed each time. The bar slides in and out vertically by its own
 * height.
 */
package com.tormedex.view.comic;

import util.DimenUtils;

import app.core.DeviceInfoUtils2;
import app.core.MemoryUtils;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import app.config.AppState;

import com.tormedex.activity.comic.ComicActivity;
import com.tormedex.activity.comic.ComicContract;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.dialog.DzConfirmDialog;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog.ChapterErrorDialog;

/**
 * 漫画顶部菜单栏的view
 *
 */
public class ComicTitleView extends LinearLayout implements View.OnClickListener {

    public View statusBarView;
    public Button backButton;
    public ImageView commentButton, callButton, moreButton;
    /**
     * Created on the first showMoreMenu call; reportLayout and detailLayout stay null until then.
     */
    public PopupWindow moreMenu;
    public LinearLayout reportLayout, detailLayout;

    public ComicTitleView(Context context) {
        this(context, null);
    }

    public ComicTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final String getServicePhone() {
        return "4000000000";
    }

    public final void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.comic_title, this, true);

        statusBarView = findViewById(R.id.layout_statusBar);

        // The top spacer is sized to the system status bar; a reported height of 0 falls back to
        // 25dp converted to pixels.
        int height = DeviceInfoUtils2.getStatusBarHeightReflect(getContext());
        if (height == 0) {
            height = DimenUtils.dip2px(getContext(), 25.0F);
        }
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = height;
        statusBarView.setLayoutParams(layoutParams);

        backButton = findViewById(R.id.button_back);
        callButton = findViewById(R.id.image_call);
        moreButton = findViewById(R.id.image_more);
        commentButton = findViewById(R.id.image_comment);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
    }

    public final void showMoreMenu() {
        if (moreMenu == null) {
            // Built once; later calls reuse the same popup and its listeners.
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_more, null);
            moreMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background together with outside-touchable lets a tap outside the popup dismiss
            // it; the true constructor argument makes it focusable.
            moreMenu.setBackgroundDrawable(new BitmapDrawable());
            moreMenu.setOutsideTouchable(true);
            moreMenu.setAnimationStyle(R.style.popwindow);
            reportLayout = contentView.findViewById(R.id.layout_popwindow_report);
            detailLayout = contentView.findViewById(R.id.layout_popwindow_detail);
            reportLayout.setOnClickListener(this);
            detailLayout.setOnClickListener(this);
        }
        ComicContract.Presenter presenter = getPresenter();
        // Checked on every open rather than at creation, so the detail entry follows the current
        // book; without a presenter or book it is hidden.
        if (presenter != null && presenter.getBookInfo() != null) {
            BookInfo bookBean = presenter.getBookInfo();
            if (bookBean != null && bookBean.isShowOffShelf(getContext(), true)) {
                detailLayout.setVisibility(GONE);
            } else {
                detailLayout.setVisibility(VISIBLE);
            }
        } else {
            detailLayout.setVisibility(GONE);
        }

        int[] location = new int[2];
        getLocationInWindow(location);
        // Anchored to the window's top-right, 20px in from the right edge, with its top at this
        // bar's bottom (window y plus height).
        moreMenu.showAtLocation(this, Gravity.TOP | Gravity.RIGHT,
                20, location[1] + getHeight());
    }

    public ComicContract.Presenter getPresenter() {
        Context context = getContext();
        if (context instanceof ComicActivity) {
            return ((ComicActivity) context).getPresenter();
        }
        return null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Presenter may be null; branches needing book data check it, while the call branch works
        // without it.
        ComicContract.Presenter presenter = getPresenter();
        switch (v.getId()) {
            case R.id.button_back:
                if (presenter != null) {
                    presenter.onBackPress(true);
                }
                break;
            case R.id.image_call:
                // Prefers the system dialer prefilled with the service number; when no app can
                // handle the intent, a dialog shows the number in its title with the confirm
                // button hidden and outside taps allowed to cancel it.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + getServicePhone());
                intent.setData(data);
                if (MemoryUtils.isIntentAvailable(getContext(), intent)) {
                    getContext().startActivity(intent);
                } else {
                    DzConfirmDialog dzcd = new DzConfirmDialog(getContext());
                    dzcd.setTitleText("客服电话：" + getServicePhone());
                    dzcd.setMessageText(AppState.getAppName(getContext()) + "提醒您:");
                    dzcd.setCanceledOnTouchOutsideFlag(true);
                    dzcd.setCancelableFlag(true);
                    dzcd.setConfirmVisibility(GONE);
                    dzcd.show();
                }
                break;
            case R.id.image_comment:
                if (presenter == null) {
                    break;
                }
                BookInfo bookInfo = presenter.getBookInfo();
                if (bookInfo != null) {
                    BookCommentMoreActivity.launch(getContext(), bookInfo.bookid, bookInfo.bookname, bookInfo.coverurl);
                }
                break;
            case R.id.image_more:
                if (presenter == null) {
                    break;
                }
                showMoreMenu();
                break;
            case R.id.layout_popwindow_report:
                if (presenter == null) {
                    break;
                }
                // Popup and reader menu close before book data is checked, so both overlays go
                // away even when the report then stops for a missing book or chapter.
                if (moreMenu != null && moreMenu.isShowing()) {
                    moreMenu.dismiss();
                }
                ((ComicActivity) getContext()).hideMenu();
                BookInfo bookBean = presenter.getBookInfo();
                ComicCatalogInfo catalogInfo = presenter.getCurrentCatalog();
                if (bookBean == null || catalogInfo == null) {
                    break;
                }

                String title = "您确定反馈《 " + bookBean.bookname + "》" + catalogInfo.catalogName + " 出现的错误吗？";
                // The dialog gets the book and chapter ids plus a prompt naming the book and the
                // chapter.
                new ChapterErrorDialog(getContext(), bookBean.bookid, catalogInfo.catalogId,
                        title, catalogInfo.catalogName).show();
                break;
            case R.id.layout_popwindow_detail:
                if (presenter == null) {
                    break;
                }
                if (moreMenu != null && moreMenu.isShowing()) {
                    moreMenu.dismiss();
                }
                ((ComicActivity) getContext()).hideMenu();
                BookInfo book = presenter.getBookInfo();
                if (book == null) {
                    break;
                }
                Intent intent2 = new Intent();
                intent2.setClass(getContext(), BookDetailActivity.class);
                // The detail screen receives the book id under the "bookId" extra.
                intent2.putExtra("bookId", book.bookid);
                getContext().startActivity(intent2);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示带动画的view
     */
    public void showWithAnimation() {
        // Starts one full height above its rest position and slides down to 0; clearing the
        // listener keeps one passed to an earlier hide from firing again, since the view's
        // animator keeps its listener between runs.
        setTranslationY(-getHeight());
        animate().translationY(0).setListener(null);
    }

    /**
     * 隐藏带动画的view
     */
    public void hideWithAnimation(Animator.AnimatorListener listener) {
        setTranslationY(0);
        // Slides up by its own height and reports to the caller's listener, for instance at the
        // animation's end; height is read now, so a view not yet laid out does not move.
        animate().translationY(-getHeight()).setListener(listener);
    }
}
