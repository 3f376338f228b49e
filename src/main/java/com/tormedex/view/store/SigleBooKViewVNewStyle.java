/*
 * Shows one store-template book entry as a cover, title and author stacked in a vertical linear
 * layout, and sends its clicks and attach-time exposures to a StoreTempletPresenter. Construction
 * inflates the children and installs a debounced click listener. bindData then records the entry,
 * its template and its placement, and setTempletPresenter supplies the presenter that both the
 * click and exposure paths call. Unlike the relative-layout variant, there is no description text,
 * and on click the report runs before the entry is opened.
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

public class SigleBooKViewVNewStyle extends LinearLayoutBook {

    public AdapterImageView coverView;
    public TextView titleView;
    public TextView authorView;

    public StoreTempletPresenter presenter;
    public TempletInfo templet;
    public SubTempletInfo subTemplet;

    public int position;
    public int columnIndex;

    /**
     * Epoch milliseconds of the last accepted click; the initial 0 lets the first real click
     * through.
     */
    public long lastClickTime = 0L;

    public SigleBooKViewVNewStyle(Context context) {
        this(context, null);
    }

    public SigleBooKViewVNewStyle(Context context, AttributeSet attrs) {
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
                // A tap less than or equal to 500 ms after the last accepted one is ignored; for
                // example, last 2000 and now 2500 gives a gap of 500, which is not greater than
                // 500, so it is dropped. Nothing is stamped until an entry is bound.
                if ((nowTime - lastClickTime) > 500L) {
                    if (subTemplet != null) {
                        lastClickTime = nowTime;
                        // Here the report with "2" precedes onSubTempletClick, the reverse of the
                        // relative-layout variant; the book event is logged last.
                        reportExposure(presenter, templet, subTemplet, "2", position, columnIndex);
                        presenter.onSubTempletClick(subTemplet);
                        presenter.logBookEvent(templet, position, subTemplet, columnIndex, "");
                    }
                }
                // Called for every tap, whether or not the debounce or binding let it through.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Skips logging without a presenter or entry, or when presenter.isNscChannel() is true.
     * Otherwise it tags the entry with common type "3", then logs the click event and reports with
     * "1".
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
     * Takes columnIndex before position. Both are stored before any view is touched, so clicks and
     * attaches always see the latest binding; subTemplet must be non-null.
     */
    public void bindData(SubTempletInfo subTemplet, TempletInfo tMange, int columnIndex, int position) {
        templet = tMange;
        this.position = position;
        this.columnIndex = columnIndex;
        this.subTemplet = subTemplet;

        titleView.setText(subTemplet.title);
        authorView.setText(subTemplet.author);
        // Marks are exclusive: VIP first, then free, then limit-free. The empty mark in the final
        // branch clears whatever a previous binding left.
        if (subTemplet.isVipBook()) {
            coverView.setMark("VIP");
        } else if (subTemplet.isFreeBookOrUser()) {
            coverView.setBookMark(getContext().getString(2131755426), getContext().getString(2131755237));
        } else if (subTemplet.isLimitFree()) {
            coverView.setBookMark("限免", "#FF5C10");
        } else {
            coverView.setMark("");
        }

        coverView.setSingBook(this.subTemplet.isSingBook());

        String coverUrl = "";
        // Uses only the first URL. With no list, an empty list or an empty URL, the loader isn't
        // called and the old image stays.
        if (subTemplet.img_url != null && subTemplet.img_url.size()>0) {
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
     * Each attach logs exposure again; before binding or setTempletPresenter it does nothing.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        logExposure();
    }

    public final void initData() {

    }

    public final void initView() {
        // Vertical orientation stacks the inflated children in the order the layout declares them.
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // This view is the inflation root, so the children join it directly and are found through
        // it.
        View view = mInflater.inflate(2131493895, this);
        coverView = view.findViewById(2131297068);
        titleView = view.findViewById(2131298767);
        authorView = view.findViewById(2131298603);

    }
}
