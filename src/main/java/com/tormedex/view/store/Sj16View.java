/*
 * Displays one book row: a cover with a status badge, title, click count, description with a
 * highlighted tag, and up to two tag labels. It logs the row through the presenter each time the
 * view is attached to a window. bindData stores the section, item and both indexes that reportItem
 * later passes to logClickEvent, so nothing is logged until a non-null item is bound and a
 * presenter is set.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;
import app.core.ViewHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;

import java.util.List;

public class Sj16View extends RelativeLayout {
    //上下文
    public Context context;
    //presenter
    public StoreTempletPresenter templetPresenter;
    public AdapterImageView coverImage;
    public TextView titleText;
    public TextView clickNumText;
    public TextView descText;
    public TextView bookMarkText;
    public SubTempletInfo subTemplet;
    public int subPosition;
    public int position;
    public TempletInfo templetInfo;

    /**
     * The presenter is assigned only after the delegating constructor has inflated the view. The
     * attribute constructor leaves it null, and reportItem then returns early.
     */
    public Sj16View(StoreTempletPresenter templetPresenter, Context context) {
        this(context, null);
        this.templetPresenter = templetPresenter;
    }

    public Sj16View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initListeners();
        initData();
    }

    public final void initViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 15dp is converted to pixels for the left, top and right padding; the bottom padding is
        // 0.
        int paddingDp = DensityUtils.dpToPx(context, 15);
        setPadding(paddingDp, paddingDp, paddingDp, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.sj_16_view, this);

        coverImage = view.findViewById(R.id.iv_cover);
        titleText = view.findViewById(R.id.tv_title);
        descText = view.findViewById(R.id.tv_desc);
        bookMarkText = view.findViewById(R.id.tv_tags);
        clickNumText = view.findViewById(R.id.tv_hot);
    }

    public final void initListeners() {

    }


    public final void initData() {

    }

    /**
     * A null item returns at once, keeping the previously bound fields and views.
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int subPosition, int position) {
        if (subTempletInfo == null) {
            return;
        }
        this.position = position;
        this.templetInfo = templetInfo;
        subTemplet = subTempletInfo;
        this.subPosition = subPosition;

        // Badge priority is VIP first, then free, then limited-free in a fixed orange colour;
        // otherwise the mark is cleared.
        if (subTempletInfo.isVipBook()) {
            coverImage.setMark("VIP");
        } else if (subTempletInfo.isFreeBookOrUser()) {
            coverImage.setBookMark(getContext().getString(R.string.free_book), getContext().getString(R.string.text_free_color_book));
        } else if (subTemplet.isLimitFree()) {
            coverImage.setBookMark("限免", "#FF5C10");
        } else {
            coverImage.setMark("");
        }
        coverImage.setSingBook(subTempletInfo.isSingBook());
        // Expects img_url to be non-null with at least one entry, and loads only its first URL.
        ImageLoader2.getInstance().loadImageFromContext(context, coverImage, subTempletInfo.img_url.get(0));
        titleText.setText(subTempletInfo.title);

        clickNumText.setText(subTempletInfo.clickNum);
        descText.setText(subTempletInfo.desc);
        // The brackets are escaped because they are regex metacharacters, so the pattern matches
        // the literal bracketed tag in the description.
        ViewHelper.highlightMatches(descText, "\\[主编说\\]", getResources().getColor(R.color.color_000000_30));

        List<String> book_marks = subTempletInfo.book_marks;
        // A null list leaves the tag view's previous text and visibility unchanged. Example: ["A",
        // "B", "C"] shows "A | B", a single tag shows alone, and an empty list hides the view.
        if (book_marks == null) {
            return;
        }
        if (book_marks.size() >= 2) {
            bookMarkText.setText(book_marks.get(0) + " | " + book_marks.get(1));
            bookMarkText.setVisibility(VISIBLE);
        } else if (book_marks.size() == 1) {
            bookMarkText.setText(book_marks.get(0));
            bookMarkText.setVisibility(VISIBLE);
        } else {
            bookMarkText.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportItem();
    }

    /**
     * Skips logging with no presenter, no bound item, or when isNscChannel is true. It marks the
     * item with common type "3" before calling logClickEvent.
     */
    public final void reportItem() {
        if (templetPresenter == null) {
            return;
        }
        if (subTemplet == null) {
            return;
        }

        if (templetPresenter.isNscChannel()) {
            return;
        }

        subTemplet.setCommonType("3");
        templetPresenter.logClickEvent(templetInfo, position, subTemplet, subPosition);
    }
}
