/*
 * Renders one book entry of a store template as a cover, title, author and description inside a
 * relative layout, and reports its clicks and window attachments to a StoreTempletPresenter. The
 * constructor inflates the children and installs the click listener. bindData must then store the
 * SubTempletInfo, its TempletInfo and the entry's position and column index. setTempletPresenter
 * must also run, because both the click path and the attach-time exposure path read the presenter
 * field. Clicks pass a 500 ms debounce before the entry is opened.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SigleBooKViewVH extends RelativeLayoutBook {


    public AdapterImageView coverView;
    public TextView titleView;
    public TextView authorView;
    public TextView descView;

    public StoreTempletPresenter presenter;
    public TempletInfo templet;
    public SubTempletInfo subTemplet;

    public int position;
    public int columnIndex;

    /**
     * Epoch milliseconds of the last accepted click. Starting at 0 lets the first click after
     * construction pass the 500 ms check.
     */
    public long lastClickTime = 0L;

    public SigleBooKViewVH(Context context) {
        this(context, null);
    }

    public SigleBooKViewVH(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Order matters: initView fills the child view fields that bindData later writes to, while
        // bindClick only registers a listener that reads the fields at click time.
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
                // Debounce example: with lastClickTime 1000, a tap at 1300 (gap 300) is dropped
                // and one at 1501 passes. The time is stamped only when an entry is bound, so taps
                // before bindData don't start the window.
                if ((nowTime - lastClickTime) > 500L) {
                    if (subTemplet != null) {
                        lastClickTime = nowTime;
                        presenter.onSubTempletClick(subTemplet);
                        // Opens the entry first, then reports with "2" and logs a book event; the
                        // attach path makes the same report call with "1".
                        reportExposure(presenter, templet, subTemplet, "2", position, columnIndex);

                        presenter.logBookEvent(templet, position, subTemplet, columnIndex, "");
                    }
                }
                // Runs for every tap, including debounced or unbound ones, so the analytics helper
                // sees each click.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Called on attach. It returns early with no presenter, with no bound entry, or when
     * presenter.isNscChannel() is true. Otherwise it sets common type "3" on the entry before the
     * click-event log and the exposure report.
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
     * Stores the entry and its placement first, so later clicks and attaches use them. subTemplet
     * must be non-null, since its fields are read directly.
     */
    public void bindData(SubTempletInfo subTemplet, TempletInfo tMange, int maxSize, int columnIndex, int position) {
        templet = tMange;
        this.position = position;
        this.columnIndex = columnIndex;
        this.subTemplet = subTemplet;

        titleView.setText(subTemplet.title);
        descView.setText(subTemplet.desc);
        authorView.setText(subTemplet.author);
        // Only one mark is shown: VIP takes precedence over free, which takes precedence over
        // limit-free. The last branch clears the mark, so a view bound again drops the previous
        // entry's mark.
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
        // Only the first image URL is used. A null or empty list, or an empty first URL, skips
        // loading, leaving the cover the view already shows.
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
     * Exposure is logged on every attach, so a view that is detached and reattached reports again.
     * If bindData or setTempletPresenter hasn't run yet, logExposure returns without logging.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        logExposure();
    }

    public final void initData() {

    }

    public final void initView() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Inflating with this view as root adds the layout's children directly to it, so the
        // lookups below search this view.
        View view = mInflater.inflate(2131493941, this);
        coverView = view.findViewById(2131297068);
        titleView = view.findViewById(2131298767);
        authorView = view.findViewById(2131298603);
        descView = view.findViewById(2131298660);

    }
}
