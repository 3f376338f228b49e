/*
 * Provides a reusable book row with three bind paths. bindTemplet handles store template items,
 * bindMainTypeDetail handles category detail items, and bindSimpleBook (or bindBook) handles
 * simple book infos with optional search highlighting and top styling. Each path sets the cover
 * mark, cover image, title, author and introduction, then its own tags or status label. The
 * compact flag chooses the inflated layout, so it only counts when set before initView. A view
 * built with a StoreTempletPresenter reports the last bound template item each time it is attached
 * to a window; clearCover and loadCover drop and reload that item's cover.
 */
package com.tormedex.view;

import app.core.DeviceInfoUtils2;
import app.core.ImageLoader2;
import app.core.TimeUtils;
import app.core.ViewHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.SearchPresenter;
import app.presenter.StoreTempletPresenter;

import com.bumptech.glide.Glide;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import util.TextFormatUtils;

import app.analytics.StatisticsManager;

/**
 * 封装了一个通用的单书view
 */
public class CommenSingleBookView extends RelativeLayout {

    public Context context;
    public SearchPresenter searchPresenter;
    /**
     * Set only by the presenter constructor. reportExposure does nothing while it is null.
     */
    public StoreTempletPresenter callback;
    public RelativeLayout backgroundLayout;
    public AdapterImageView coverImage;
    public TextView titleText;
    public TextView authorText;
    public TextView introText;
    public TextView limitFreeText;
    public TextView tagView1;
    public TextView tagView2;
    public TextView statusText;
    public TextView clickNumText;
    public ImageView dividerView;
    public RelativeLayout contentLayout;
    /**
     * Selects which layout initView inflates, so it must be set before initView runs. Changing it
     * later does not swap the views.
     */
    public boolean compact = false;

    /**
     * Last template item and positions stored by bindTemplet. reportExposure and loadCover read
     * them.
     */
    public TempletInfo templetInfo;
    public SubTempletInfo subTempletInfo;
    public int position;
    public int subPosition;


    /**
     * Delegates to the two-argument constructor, which inflates the non-compact layout, and then
     * stores the presenter that enables exposure reporting.
     */
    public CommenSingleBookView(StoreTempletPresenter presenter, Context context) {
        this(context, null);
        this.callback = presenter;
    }

    /**
     * Logs a fixed search-result event keyed by the book id and name. A null book logs nothing.
     */
    public final void trackClick(SimpleBookInfo simpleBookInfo) {
        if (simpleBookInfo == null) {
            return;
        }
        StatisticsManager.getInstance().logEvent("ssjgym", "1", "ssjgym", "搜索结果页面",
                "0", "mzpp", "recommendbook", "0",
                simpleBookInfo.getBookId(), simpleBookInfo.getBookName(), "0", "3", TimeUtils.getCurrentTime());
    }

    public CommenSingleBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        onDataReady();
        onViewsReady();
    }

    /**
     * compact is assigned before initView so that the compact layout is the one inflated.
     */
    public CommenSingleBookView(Context context, AttributeSet attrs, boolean compact) {
        super(context, attrs);
        this.compact = compact;
        this.context = context;
        initView();
        onDataReady();
        onViewsReady();
    }

    public final void onDataReady() {
    }

    public final void onViewsReady() {
    }

    /**
     * findViewById returns null for ids absent from the inflated layout. bindSimpleBook and
     * applyTopStyle check clickNumText, backgroundLayout and dividerView before using them.
     */
    public final void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        View centerView = null;
        if (compact) {
            centerView = LayoutInflater.from(context).inflate(R.layout.view_apply_account_single_book, this);
        } else {
            centerView = LayoutInflater.from(context).inflate(R.layout.view_commen_single_book_v2, this);
        }
        backgroundLayout = centerView.findViewById(R.id.bgLayout);
        dividerView = centerView.findViewById(R.id.divider);
        contentLayout = centerView.findViewById(R.id.layout_content);
        coverImage = centerView.findViewById(R.id.imageview_book_cover);
        titleText = centerView.findViewById(R.id.textview_book_name);
        authorText = centerView.findViewById(R.id.tv_author);
        introText = centerView.findViewById(R.id.tv_book_introduce);
        limitFreeText = centerView.findViewById(R.id.limit_free_text);
        tagView1 = centerView.findViewById(R.id.tag_view1);
        tagView2 = centerView.findViewById(R.id.tag_view2);
        statusText = centerView.findViewById(R.id.tv_book_status);
        clickNumText = centerView.findViewById(R.id.tv_book_click_num);
    }


    /**
     * Binds without top-book styling. sendStatics decides whether trackClick logs the book.
     */
    public void bindBook(SimpleBookInfo bookInfo, boolean sendStatics) {
        bindSimpleBook(bookInfo, sendStatics, false);
    }


    /**
     * A null subTempletInfo returns before any field or view changes. The cover comes from the
     * first img_url entry, so bound items must carry at least one.
     */
    public void bindTemplet(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int position, int subPosition) {
        if (subTempletInfo == null) {
            return;
        }
        this.subPosition = subPosition;
        this.templetInfo = templetInfo;
        this.subTempletInfo = subTempletInfo;
        this.position = position;

        if (subTempletInfo.isVipBook()) {
            coverImage.setMark("VIP");
        } else if (subTempletInfo.isFreeBookOrUser()) {
            coverImage.setBookMark(getContext().getString(R.string.mark_free), getContext().getString(R.string.mark_color_orange_ffa6));
        } else {
            coverImage.setMark("");
        }
        coverImage.setSingBook(subTempletInfo.isSingBook());

        ImageLoader2.getInstance().loadImageFromContext(context,coverImage,subTempletInfo.img_url.get(0));

        titleText.setText(subTempletInfo.title);
        authorText.setText(subTempletInfo.author + "");
        introText.setText(TextFormatUtils.formatText(subTempletInfo.desc));
        List<String> bookMarks = subTempletInfo.book_marks;
        if (subTempletInfo.isLimitFree()) {
            limitFreeText.setVisibility(VISIBLE);
        } else {
            limitFreeText.setVisibility(GONE);
        }

        // Tag rule: no marks hides both tags, and one mark shows only tagView1. Two or more marks
        // show the first two and ignore the rest, e.g. ["A","B","C"] shows A and B.
        if (bookMarks != null && bookMarks.size() > 0) {
            if (bookMarks.size() > 1) {
                tagView1.setText(bookMarks.get(0));
                tagView1.setVisibility(VISIBLE);
                tagView2.setText(bookMarks.get(1));
                tagView2.setVisibility(VISIBLE);
            } else {
                tagView1.setText(bookMarks.get(0));
                tagView1.setVisibility(VISIBLE);
                tagView2.setVisibility(GONE);
            }
        } else {
            tagView1.setVisibility(GONE);
            tagView2.setVisibility(GONE);
        }
    }

    /**
     * Reports only when built with a presenter, after bindTemplet has stored an item, and when the
     * presenter is not on the Nsc channel. The item's common type is set to "3" before it is
     * passed to logClickEvent with both positions.
     */
    public final void reportExposure() {
        if (callback == null) {
            return;
        }
        if (subTempletInfo == null) {
            return;
        }

        if (callback.isNscChannel()) {
            return;
        }
        subTempletInfo.setCommonType("3");
        callback.logClickEvent(templetInfo, subPosition, subTempletInfo, position);
    }

    /**
     * Exposure is reported on each attach, so a row scrolled out of a list and back in reports the
     * same item again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExposure();
    }

    /**
     * marketStatus 12 marks the cover VIP before the free check is tried. The tag rule matches
     * bindTemplet, and here tagView1 also gets its own background and text color whenever marks
     * exist.
     */
    public void bindMainTypeDetail(MainTypeDetailBean.BookItem bookInfo) {
        if (bookInfo == null) {
            return;
        }
        if (bookInfo.marketStatus == 12) {
            coverImage.setMark("VIP");
        } else if (bookInfo.isFreeBookOrUser()) {
            coverImage.setBookMark(getContext().getString(R.string.mark_free), getContext().getString(R.string.mark_color_orange_ffa6));
        } else {
            coverImage.setMark("");
        }
        coverImage.setSingBook(bookInfo.isSingBook());
        ImageLoader2.getInstance().loadImageFromContext(context,coverImage,bookInfo.coverUrl);
        titleText.setText(bookInfo.bookName);
        authorText.setText(bookInfo.author + "");
        introText.setText(TextFormatUtils.formatText(bookInfo.introduction));
        if (bookInfo.isLimitFree()) {
            limitFreeText.setVisibility(VISIBLE);
        } else {
            limitFreeText.setVisibility(GONE);
        }
        List<String> bookMarks = bookInfo.bookMarks;
        if (bookMarks != null && bookMarks.size() > 0) {
            if (bookMarks.size() > 1) {
                tagView1.setText(bookMarks.get(0));
                tagView1.setVisibility(VISIBLE);
                tagView2.setText(bookMarks.get(1));
                tagView2.setVisibility(VISIBLE);
            } else {
                tagView1.setText(bookMarks.get(0));
                tagView1.setVisibility(VISIBLE);
                tagView2.setVisibility(GONE);
            }
            tagView1.setBackgroundResource(R.drawable.bg_ff4b3a3b_r3);
            tagView1.setTextColor(context.getResources().getColor(R.color.color_ff4b3a3b));
        } else {
            tagView1.setVisibility(GONE);
            tagView2.setVisibility(GONE);
        }
    }

    public void setSearchPresenter(SearchPresenter searchPresenter) {
        this.searchPresenter = searchPresenter;
    }

    /**
     * A null bookInfo skips all view updates; only the optional trackClick call at the end still
     * runs. The title prefers the alias when one is present.
     */
    public void bindSimpleBook(SimpleBookInfo bookInfo, boolean sendStatics, boolean isTopBook) {
        if (bookInfo != null) {
            if (bookInfo.marketStatus == 12) {
                coverImage.setMark("VIP");
            } else if (bookInfo.isFreeBookOrUser()) {
                coverImage.setBookMark(getContext().getString(R.string.mark_free), getContext().getString(R.string.mark_color_orange_ffa6));
            } else {
                coverImage.setMark("");
            }
            coverImage.setSingBook(bookInfo.isSingBook());
            ImageLoader2.getInstance().loadImageFromContext(context,coverImage,bookInfo.getCoverWap());
            if (!TextUtils.isEmpty(bookInfo.bookAlia)) {
                titleText.setText(bookInfo.getBookAlia());
            } else {
                titleText.setText(bookInfo.getBookName());
            }
            introText.setText(TextFormatUtils.formatText(bookInfo.getIntroduction()));

            // The click count is formatted into the string resource. This step is skipped when the
            // layout has no click-count view.
            if (clickNumText != null) {
                clickNumText.setText(String.format(getResources().getString(R.string.string_book_click_num), bookInfo.clickNum));
            }

            // Status codes map as follows: "1" shows 完本, "2" shows 连载, and "4" shows 限免 unless the
            // book is free for the user. Any other or empty status hides the label, and every
            // branch sets visibility so a reused view does not keep the old state.
            if (!TextUtils.isEmpty(bookInfo.getStatus())) {
                statusText.setVisibility(VISIBLE);
                if ("1".equals(bookInfo.getStatus())) {
                    statusText.setBackgroundResource(R.drawable.shape_ff3f4d_r3);
                    statusText.setText("完本");
                } else if ("2".equals(bookInfo.getStatus())) {
                    statusText.setBackgroundResource(R.drawable.shape_3bcced_r3);
                    statusText.setText("连载");
                } else if ("4".equals(bookInfo.getStatus())) {
                    // For a free book the text and background are still written, but the label
                    // stays hidden.
                    if (bookInfo.isFreeBookOrUser()) {
                        statusText.setVisibility(GONE);
                    }
                    statusText.setBackgroundResource(R.drawable.shape_ff3f4d_r3);
                    statusText.setText("限免");

                } else {
                    statusText.setVisibility(GONE);
                }
            } else {
                statusText.setVisibility(GONE);
            }


            //角色信息
            if (!TextUtils.isEmpty(bookInfo.roleName)) {
                authorText.setText("角色名： " + bookInfo.roleName);
            } else {
                authorText.setText(bookInfo.getAuthor() + "");
            }

            // Highlighting runs only after setSearchPresenter. It matches against the text already
            // set, so the title match uses the alias when one was shown.
            if (searchPresenter != null) {
                //关键词高亮
                ViewHelper.highlightMatches(titleText, searchPresenter.getKeyword(), getResources().getColor(R.color.color_ff183b));
                if (!TextUtils.isEmpty(bookInfo.roleName)) {
                    ViewHelper.highlightMatches(authorText, bookInfo.roleName, getResources().getColor(R.color.color_ff7a41));
                } else {
                    ViewHelper.highlightMatches(authorText, searchPresenter.getKeyword(), getResources().getColor(R.color.color_ff183b));
                }
            }

            // Top styling is applied on every bind, so switching a reused row between top and
            // normal resets margin, background and divider.
            applyTopStyle(isTopBook);

            //更改渠道
            if (isTopBook && !TextUtils.isEmpty(bookInfo.kocChannel)){
                DeviceInfoUtils2.saveChannel(getContext(), bookInfo.kocChannel);
            }
        }

        // This runs even for a null bookInfo; trackClick then returns without logging.
        if (sendStatics) {
            trackClick(bookInfo);
        }
    }

    /**
     * Both branches set margin, background and divider visibility. A top row gets a 16 dp top
     * margin converted to pixels, and a normal row gets 0. setLayoutParams at the end reapplies
     * the changed margin.
     */
    public final void applyTopStyle(boolean isTopBook) {
        if (backgroundLayout != null && dividerView != null) {
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            if (isTopBook) {
                contentLayoutParams.topMargin = DensityUtils.dpToPx(getContext(), 16);
                backgroundLayout.setBackgroundResource(R.drawable.bg_white_t8);
                dividerView.setVisibility(VISIBLE);
            } else {
                contentLayoutParams.topMargin = 0;
                backgroundLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                dividerView.setVisibility(GONE);
            }
            contentLayout.setLayoutParams(contentLayoutParams);
        }
    }

    /**
     * Glide's clear cancels any pending load into the cover. ImageLoader2 is then asked to load a
     * null URL with the same -10 argument that loadCover uses.
     */
    public void clearCover() {
        if (coverImage != null) {
            Glide.with(getContext()).clear(coverImage);
            ImageLoader2.getInstance().loadUrl(getContext(),coverImage,null,-10);
        }
    }

    /**
     * Reloads the first cover URL of the stored template item. It does nothing when no item is
     * bound or that URL is missing or empty.
     */
    public void loadCover() {
        if (coverImage != null && subTempletInfo != null) {
            String coverUrl = null;
            if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
                coverUrl = subTempletInfo.img_url.get(0);
            }
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageLoader2.getInstance().loadUrl(getContext(),coverImage,coverUrl,-10);
            }
        }
    }
}
