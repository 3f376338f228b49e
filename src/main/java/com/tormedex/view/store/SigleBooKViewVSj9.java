/*
 * Presents one store-template book as a bold-titled cover card with an author line. Its clicks go
 * either to the whole template or to the single book, depending on the vipStyle flag given to
 * bindData. Construction sets the background, inflates the children and installs a debounced
 * listener. bindData records the entry, template, flag and placement, and setTempletPresenter
 * supplies the presenter that every click and attach path calls. loadCover repeats only the image
 * step of bindData, reloading the cover from the stored entry without rebinding text or marks.
 * Exposure is logged on each attach.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;

import android.content.Context;
import android.graphics.Typeface;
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

public class SigleBooKViewVSj9 extends LinearLayoutBook {

    public AdapterImageView coverView;
    public TextView titleView;
    public TextView authorView;

    public StoreTempletPresenter presenter;
    public TempletInfo templet;
    public SubTempletInfo subTemplet;

    /**
     * Set per bind. When true, a click opens the template through openLimitFree instead of the
     * book and skips the report with "2".
     */
    public boolean vipStyle;
    public int position;
    public int columnIndex;

    /**
     * Epoch milliseconds of the last accepted click; 0 lets the first click pass.
     */
    public long lastClickTime = 0L;

    public SigleBooKViewVSj9(Context context) {
        this(context, null);
    }

    public SigleBooKViewVSj9(Context context, AttributeSet attrs) {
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
                // Taps within 500 ms of the last accepted one are ignored, e.g. last 4000 and now
                // 4200 is dropped. The stamp is set only once an entry is bound.
                if ((nowTime - lastClickTime) > 500L) {
                    if (subTemplet != null) {
                        lastClickTime = nowTime;
                        // The vip branch reads templet.title, templet.action.data_id and
                        // templet.tab_id, so it needs a bound template with a non-null action. The
                        // book event below is logged in both branches.
                        if (vipStyle) {
                            presenter.openLimitFree(templet.title, templet.action.data_id, templet.tab_id);
                        } else {
                            reportExposure(presenter, templet, subTemplet, "2", position, columnIndex);
                            presenter.onSubTempletClick(subTemplet);
                        }
                        presenter.logBookEvent(templet, position, subTemplet, columnIndex, "");
                    }
                }
                // Reached on every tap so the analytics helper records it regardless of debounce.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * No-op without a presenter or entry, or on the Nsc channel. Otherwise it sets common type
     * "3", logs the click event and reports with "1".
     */
    public final void logExposure() {
        if (presenter == null) return;
        if (subTemplet == null) return;
        if (presenter.isNscChannel()) return;

        subTemplet.setCommonType("3");
        presenter.logClickEvent(templet, position, subTemplet, columnIndex);
        reportExposure(presenter, templet, subTemplet, "1", position, columnIndex);
    }

    /**
     * 通过数据 绑定到对应视图
     *
     * @param subBean  书籍信息
     * @param tMange    栏目信息
     * @param vipStyle 为true时点击打开栏目，否则打开书籍
     */
    public void bindData(SubTempletInfo subBean, TempletInfo tMange, boolean vipStyle, int maxSize, int columnPosition, int position) {
        // columnPosition is stored as columnIndex; the click and exposure calls pass position
        // before it.
        this.templet = tMange;
        this.vipStyle = vipStyle;
        this.position = position;
        this.columnIndex = columnPosition;
        this.subTemplet = subBean;

        titleView.setText(subBean.title);
        authorView.setText(subBean.author);
        // One mark at most: VIP, else free, else limit-free, else cleared with an empty string so
        // a rebind drops the old mark.
        if (subBean.isVipBook()) {
            coverView.setMark("VIP");
        } else if (subBean.isFreeBookOrUser()) {
            coverView.setBookMark(getContext().getString(2131755426), getContext().getString(2131755237));
        } else if (subBean.isLimitFree()) {
            coverView.setBookMark("限免", "#FF5C10");
        } else {
            coverView.setMark("");
        }
        // Reads the field just assigned, so this is the same entry as subBean.
        coverView.setSingBook(this.subTemplet.isSingBook());

        String coverUrl = "";
        // Only the first URL counts; a null or empty list, or an empty URL, leaves the existing
        // image in place.
        if (subBean.img_url != null && subBean.img_url.size() > 0) {
            coverUrl = subBean.img_url.get(0);
        }

        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader2.getInstance().loadUrl(getContext(), coverView, coverUrl, -10);
        }
    }

    /**
     * 加载封面图片
     */
    public void loadCover() {
        // Does nothing until an entry is bound, or if the cover view wasn't found.
        if (coverView == null || subTemplet == null) {
            return;
        }
        String coverUrl = "";
        // Same first-URL rule as bindData, applied to the stored entry.
        if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
            coverUrl = subTemplet.img_url.get(0);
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
     * Exposure is logged on every attach, including reattaches; unbound views log nothing.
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
        // Background, layout params and the bold title are set once here, so bindData only changes
        // content.
        setBackgroundResource(2131231036);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(2131493897, this);
        coverView = view.findViewById(2131297068);
        titleView = view.findViewById(2131298583);
        authorView = view.findViewById(2131298603);

        titleView.setTypeface(Typeface.DEFAULT_BOLD);

    }
}
