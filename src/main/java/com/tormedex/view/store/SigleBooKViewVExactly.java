/*
 * Shows one book cell with a cover, a title and an author on a left-rounded white background. The
 * cell reports its show and click events through the presenter. bindData fills the texts, the
 * cover mark and the image, and sets the bound flag. The flag decides which presenter report a tap
 * sends before the book detail opens. The show report on attach is sent only when the global
 * channel position equals the presenter's channel position.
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

import app.config.AppState;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 单本确切的书信息
 *
 */

public class SigleBooKViewVExactly extends LinearLayoutBook {

    public long lastClickTime = 0;
    public StoreTempletPresenter presenter;
    public SubTempletInfo subTemplet;
    public TempletInfo templet;
    public AdapterImageView coverView;
    public TextView titleView;
    public TextView authorView;
    public boolean tabMode;
    /**
     * Becomes true on the first bindData and is never reset here.
     */
    public boolean bound = false;
    public int position;
    /**
     * Used as the position argument for the exposure and log calls.
     */
    public int index;
    /**
     * Used as the column argument for the exposure and log calls.
     */
    public int row;

    public SigleBooKViewVExactly(Context context) {
        this(context, null);
    }

    public StoreTempletPresenter getTempletPresenter() {
        return presenter;
    }

    public SigleBooKViewVExactly(Context context, AttributeSet attrs) {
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
                long now_time = System.currentTimeMillis();
                // A tap is accepted only when it comes more than 500 ms after the last accepted
                // tap and data is bound. Any other tap only reaches the auto-track call.
                if (now_time - lastClickTime > 500 && subTemplet != null) {
                    lastClickTime = now_time;
                    if (tabMode) {
                        presenter.openLimitFree(templet.title, templet.action.data_id, templet.tab_id);
                        // Tab mode opens the limit-free screen and reports a templet click with
                        // code 1006, without calling the inherited click exposure.
                        presenter.reportTempletClick(position, 1006, templet);
                    } else {
                        // The click is reported with index and row, not with position.
                        reportExposure(presenter, templet, subTemplet, "2", index, row);
                        // Both branches open the same detail page. A bound cell reports a templet
                        // click with code 1006, and an unbound one reports a presenter exposure
                        // that includes the book id.
                        if (bound) {
                            presenter.reportTempletClick(position, 1006, templet);
                            presenter.openBookDetail(subTemplet.id);
                        } else {
                            presenter.reportExposure(position, 1006, templet, subTemplet.id);
                            presenter.openBookDetail(subTemplet.id);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);

        // An 18dp left padding only, so the cover sits inset from the rounded left edge.
        int size = DensityUtils.dpToPx(getContext(), 18);
        setPadding(size, 0, 0, 0);
        setBackgroundResource(R.drawable.shape_white_cor12_left);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(getContext()).inflate(R.layout.view_store_sigle_book_v_exactly, this);
        coverView = findViewById(R.id.adapterImageView_cover);
        titleView = findViewById(R.id.textView_title);
        authorView = findViewById(R.id.textView_author);
    }

    public final void reportShow() {
        if (presenter == null) {
            return;
        }
        if (subTemplet == null) {
            return;
        }
        // AppState.channelPosition is turned into a string and compared with the presenter's
        // value. For example, 2 becomes "2", which matches only "2" and not "02". A view attached
        // under another channel reports nothing.
        if (!TextUtils.equals(String.valueOf(AppState.channelPosition), presenter.getChannelPosition())) {
            return;
        }
        // Logs the show with index and row, then sends the inherited exposure with event value
        // "1".
        presenter.logClickEvent(templet, index, subTemplet, row);
        reportExposure(presenter, templet, subTemplet, "1", index, row);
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
     * 数据绑定
     *
     * @param subTemplet subTemplet
     * @param templet    templet
     * @param tabMode    tabMode
     * @param position   位置
     * @param row        row
     * @param index      index
     */
    public void bindData(SubTempletInfo subTemplet, TempletInfo templet, boolean tabMode, int position, int row, int index) {
        this.bound = true;
        this.position = position;
        this.templet = templet;
        this.tabMode = tabMode;
        this.index = index;
        this.row = row;

        this.subTemplet = subTemplet;
        titleView.setText(subTemplet.title);
        authorView.setText(subTemplet.author);

        // Cover marks take priority in this order: VIP, then free, then limit-free, then none.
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
        // With no image URL the old cover is not cleared, so a reused cell keeps its previous
        // picture.
        if (!TextUtils.isEmpty(pic)) {
            ImageLoader2.getInstance().loadUrl(getContext(), coverView, pic, -10);
        }
    }
}
