/*
 * Shows one store-template book as a small cover with a title only, and sends its clicks and
 * attach-time exposures to a StoreTempletPresenter. Construction sets the background, inflates the
 * children and installs a debounced click listener. bindData records the entry, template, vipStyle
 * flag and placement, and setTempletPresenter supplies the presenter. When vipStyle is true, a
 * click opens the whole template instead of the book. bindData takes position before columnIndex,
 * and the report and log calls pass columnIndex ahead of position.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SigleBooKViewVSmall extends LinearLayoutBook {

    public AdapterImageView coverView;
    public TextView titleView;

    public StoreTempletPresenter presenter;
    public TempletInfo templet;
    public SubTempletInfo subTemplet;

    /**
     * Set per bind. True sends clicks to openLimitFree for the template instead of opening the
     * book.
     */
    public boolean vipStyle;
    public int position;
    public int columnIndex;

    /**
     * Epoch milliseconds of the last accepted click; 0 means the first click passes.
     */
    public long lastClickTime = 0L;

    public SigleBooKViewVSmall(Context context) {
        this(context, null);
    }

    public SigleBooKViewVSmall(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
        initData();
        bindClick();

    }

    public final void bindClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                // Debounce: with last 7000, a tap at 7400 is dropped and one at 7501 passes. The
                // stamp changes only once an entry is bound.
                if ((nowTime - lastClickTime) > 500L) {
                    if (subTemplet != null) {
                        lastClickTime = nowTime;
                        // The vip branch needs a bound template with a non-null action, because it
                        // reads templet.action.data_id. The book event after the branch is logged
                        // either way.
                        if (vipStyle) {
                            presenter.openLimitFree(templet.title, templet.action.data_id, templet.tab_id);
                        } else {
                            reportExposure(presenter, templet, subTemplet, "2", columnIndex, position);
                            presenter.onSubTempletClick(subTemplet);
                        }

                        presenter.logBookEvent(templet, columnIndex, subTemplet, position, "");
                    }

                }
                // Called on every tap, so the analytics helper records even ignored clicks.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns early without a presenter or entry, or when presenter.isNscChannel() is true.
     * Otherwise it sets common type "3", then logs and reports with "1".
     */
    public final void logExposure() {
        if (presenter == null) return;
        if (subTemplet == null) return;
        if (presenter.isNscChannel()) return;

        subTemplet.setCommonType("3");
        presenter.logClickEvent(templet, columnIndex, subTemplet, position);
        reportExposure(presenter, templet, subTemplet, "1", columnIndex, position);
    }

    /**
     * Parameter order is position then columnIndex. Both are stored before views change, so later
     * clicks and attaches use the newest binding; subBean must be non-null.
     */
    public void bindData(SubTempletInfo subBean, TempletInfo tMange, boolean vipStyle, int maxSize, int position, int columnIndex) {
        templet = tMange;
        this.vipStyle = vipStyle;
        this.columnIndex = columnIndex;
        this.position = position;
        this.subTemplet = subBean;

        titleView.setText(subBean.title);
        // Exactly one mark applies: VIP over free over limit-free, with the empty mark clearing
        // any earlier one.
        if (subBean.isVipBook()) {
            coverView.setMark("VIP");
        } else if (subBean.isFreeBookOrUser()) {
            coverView.setBookMark(getContext().getString(2131755426), getContext().getString(2131755237));
        } else if (subBean.isLimitFree()) {
            coverView.setBookMark("限免", "#FF5C10");
        } else {
            coverView.setMark("");
        }

        // Reads the just-assigned field, the same object as subBean.
        coverView.setSingBook(this.subTemplet.isSingBook());

        String coverUrl = "";
        // Only the first URL is loaded; with no usable URL the loader isn't called and the
        // previous image remains.
        if (subBean.img_url != null && subBean.img_url.size()>0) {
            coverUrl = subBean.img_url.get(0);
        }

        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader2.getInstance().loadUrl(getContext(), coverView, coverUrl, -10);
        }

    }


    public StoreTempletPresenter getTempletPresenter() {
        return presenter;
    }

    public void setTempletPresenter(StoreTempletPresenter storeTempletPresenter) {
        this.presenter = storeTempletPresenter;
    }

    /**
     * Each attach logs exposure; before binding or setTempletPresenter nothing is logged.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        logExposure();
    }

    public final void initData() {

    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Background and layout params are fixed at construction and are never touched by
        // bindData.
        setBackgroundResource(2131231036);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // This view is the inflation root, so its children are searched through it.
        View view = mInflater.inflate(2131493896, this);
        coverView = view.findViewById(2131297068);
        titleView = view.findViewById(2131298583);
    }
}
