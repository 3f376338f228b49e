/*
 * Shows one book as a vertical cover-and-title cell and reports its show and click events.
 * bindData stores the templet data, sets the title and cover mark, and loads the first image.
 * Attaching to a window reports a show with whatever is bound at that moment. A tap opens either
 * the limit-free screen or the book, then logs the event. setTempletPresenter must be called
 * before the view is attached or tapped, because both paths use the presenter.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.bumptech.glide.Glide;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SigleBooKViewV extends LinearLayoutBook {

    /**
     * Time of the last accepted tap; 0 lets the first tap through.
     */
    public long lastClickTime = 0;
    /**
     * When true, a tap opens the templet's limit-free screen instead of the single book.
     */
    public boolean isTabMode;
    public StoreTempletPresenter presenter;
    public SubTempletInfo subTemplet;
    public TempletInfo templet;
    public AdapterImageView coverView;
    public TextView titleView;
    public int position;
    public int column;

    public SigleBooKViewV(Context context) {
        this(context, null);
    }

    public StoreTempletPresenter getTempletPresenter() {
        return presenter;
    }

    public SigleBooKViewV(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initExtras();
        initClickListener();
    }

    public final void initExtras() {

    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long nowTime = System.currentTimeMillis();
                // A second tap within 500 ms, or a tap before any data is bound, only reaches the
                // auto-track call. Neither moves lastClickTime.
                if (nowTime - lastClickTime <= 500) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (subTemplet == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                lastClickTime = nowTime;
                if (isTabMode) {
                    // Uses only the templet's title, data id and tab id, so templet and its action
                    // must be set in tab mode.
                    presenter.openLimitFree(templet.title, templet.action.data_id, templet.tab_id);
                } else {
                    // The click is reported with event value "2" before the presenter handles the
                    // click.
                    reportExposure(presenter, templet, subTemplet, "2", position, column);
                    presenter.onSubTempletClick(subTemplet);
                }
                // Logged for both tab and non-tab taps, with an empty event code.
                presenter.logBookEvent(templet, position, subTemplet, column, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_sigle_book_v, this);
        coverView = findViewById(R.id.adapterImageView_cover);
        titleView = findViewById(R.id.textView_title);
    }

    /**
     * Loads the same first cover image that bindData loads. It does nothing if nothing is bound or
     * there is no image URL.
     */
    public void loadCover() {
        if (coverView != null && subTemplet != null) {
            String pic;
            if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
                pic = subTemplet.img_url.get(0);
            } else {
                pic = "";
            }
            if (!TextUtils.isEmpty(pic)) {
                ImageLoader2.getInstance().loadUrl(getContext(), coverView, pic, -10);
            }
        }

    }

    /**
     * Runs on each attach. It skips the show report when no presenter or data is present, or when
     * the presenter is on the NSC channel.
     */
    public final void reportShow() {
        if (presenter == null) {
            return;
        }
        if (subTemplet == null) {
            return;
        }
        if (presenter.isNscChannel()) {
            return;
        }
        // The common type is set to "3" before logClickEvent, so that event carries it.
        subTemplet.setCommonType("3");
        presenter.logClickEvent(templet, position, subTemplet, column);
        reportExposure(presenter, templet, subTemplet, "1", position, column);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    public void setTempletPresenter(StoreTempletPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The row argument is not stored. Cover marks take priority in this order: VIP, then free,
     * then limit-free, then none. A book that is both VIP and free shows only "VIP".
     */
    public void bindData(SubTempletInfo subTemplet, TempletInfo templet, boolean tabMode, int row, int column, int position) {
        this.templet = templet;
        this.isTabMode = tabMode;
        this.position = position;
        this.column = column;
        this.subTemplet = subTemplet;
        titleView.setText(subTemplet.title);

        if (subTemplet.isVipBook()) {//VIP
            coverView.setMark("VIP");
        } else if (subTemplet.isFreeBookOrUser()) {//免费
            coverView.setBookMark(getContext().getString(R.string.txt_mark_lable), getContext().getString(R.string.shape_red_bg_cor1));
        } else if (subTemplet.isLimitFree()) {//限免
            coverView.setBookMark("限免", "#FF5C10");
        } else {
            coverView.setMark("");
        }
        coverView.setSingBook(this.subTemplet.isSingBook());
        String pic;
        if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
            pic = subTemplet.img_url.get(0);
        } else {
            pic = "";
        }
        if (!TextUtils.isEmpty(pic)) {
            ImageLoader2.getInstance().loadUrl(getContext(), coverView, pic, -10);
        }
    }

    /**
     * Glide's pending load is cleared first, then a null URL with 0 is loaded, so a recycled cell
     * does not keep the old image.
     */
    public void clearCover() {
        if (coverView != null) {
            Glide.with(getContext()).clear(coverView);
            ImageLoader2.getInstance().loadUrl(getContext(), coverView, null, 0);
        }
    }
}
