/*
 * Displays one book row (cover with status badge, title, score, description, author) and logs it
 * through the presenter whenever the view is attached. bindData stores the section, item and
 * indexes that reportItem passes to logClickEvent. The presenter is set only by the presenter
 * constructor, after inflation.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;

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

public class Sj17View extends RelativeLayout {
    //上下文
    public Context context;
    //presenter
    public StoreTempletPresenter templetPresenter;
    public AdapterImageView coverImage;
    public TextView titleText;
    public TextView descText;
    public TextView authorText;
    public TextView scoreText;
    public int position;
    public SubTempletInfo subTemplet;
    public int subPosition;
    public TempletInfo templetInfo;

    /**
     * The presenter is assigned after the delegating constructor has built the views. With the
     * attribute constructor it stays null, and logging is skipped.
     */
    public Sj17View(StoreTempletPresenter templetPresenter, Context context) {
        this(context, null);
        this.templetPresenter = templetPresenter;
    }

    public Sj17View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initListeners();
        initData();
    }

    public final void initViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 15dp padding on the left, top and right, converted to pixels, with none at the bottom.
        int paddingDp = DensityUtils.dpToPx(context, 15);
        setPadding(paddingDp, paddingDp, paddingDp, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.sj_17_view, this);

        coverImage = view.findViewById(R.id.iv_cover);
        titleText = view.findViewById(R.id.tv_title);
        descText = view.findViewById(R.id.tv_desc);
        authorText = view.findViewById(R.id.tv_author);
        scoreText = view.findViewById(R.id.tv_score);
    }

    public final void initListeners() {

    }


    public final void initData() {

    }

    /**
     * A null item returns at once and keeps whatever was bound before.
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int subPosition, int position) {
        if (subTempletInfo == null) {
            return;
        }
        this.position = position;
        this.templetInfo = templetInfo;
        subTemplet = subTempletInfo;
        this.subPosition = subPosition;


        // Badge priority is VIP, then free, then limited-free, otherwise cleared.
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
        // Requires img_url to be non-null and non-empty; only the first URL is used.
        ImageLoader2.getInstance().loadImageFromContext(context, coverImage, subTempletInfo.img_url.get(0));
        titleText.setText(subTempletInfo.title);

        scoreText.setText(subTempletInfo.score);
        descText.setText(subTempletInfo.desc);
        authorText.setText(subTempletInfo.author);
    }

    @Override
    public void onAttachedToWindow() {
        // Logs on each attach, including re-attaches of the same view. Before a bind, subTemplet
        // is null and nothing is logged.
        super.onAttachedToWindow();
        reportItem();
    }

    /**
     * Returns without logging when the presenter or item is missing or isNscChannel is true.
     * Otherwise it sets common type "3" on the item and logs it.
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
