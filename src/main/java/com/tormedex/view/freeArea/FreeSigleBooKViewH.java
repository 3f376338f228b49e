/*
 * A horizontal book row that shows a cover, title, author and description for one sub-item of a
 * template, and reports clicks and exposure to a TempletPresenter. The presenter is supplied only
 * through setTempletPresenter, so until it is called, clicks and exposure reporting do nothing.
 * Exposure is sent each time the view is attached, unless the presenter already reports itself as
 * exposed. Clicks within 500 ms of the previous tap are dropped.
 */
package com.tormedex.view.freeArea;

import app.core.ImageLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.TempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FreeSigleBooKViewH extends RelativeLayout {

    private ImageView coverView;
    private TextView titleView;
    private TextView authorView;
    private TextView descView;
    private SubTempletInfo subTemplet;
    private TempletPresenter presenter;
    private int position;
    private TempletInfo templet;
    private int column;
    private long lastClickTime;

    public FreeSigleBooKViewH(Context context) {
        // Passes a null AttributeSet so that all setup runs once, in the two-argument constructor.
        this(context, null);
    }

    public FreeSigleBooKViewH(Context context, AttributeSet attr) {
        super(context, attr);

        initView();
        initData();
        setListener();
    }

    /**
     * subTempletInfo must be non-null because its fields are read directly. The column sent to
     * tracking is taken from index, not from columnIndex.
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int columnIndex, int index, int position) {
        this.subTemplet = subTempletInfo;
        this.templet = templetInfo;
        this.column = index;
        this.position = position;

        titleView.setText(subTempletInfo.title);
        descView.setText(subTempletInfo.desc);
        authorView.setText(subTempletInfo.author);

        String imgurl = "";
        // The first entry of img_url is the cover. With no list, an empty list or an empty first
        // URL, no load is started and the cover keeps whatever image it already had.
        if (!(subTempletInfo.img_url == null || subTempletInfo.img_url.size() <= 0)) {
            imgurl = subTempletInfo.img_url.get(0);
        }

        if (!TextUtils.isEmpty(imgurl)) {
            ImageLoader2.getInstance().loadUrl(getContext(), coverView, imgurl, -10);
        }
    }

    private void setListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // lastClickTime is updated on every tap, so steady tapping at 400 ms intervals
                // fires only the first tap.
                if ((currentTimeMillis - lastClickTime) > 500) {
                    // Only templet and the presenter are checked here, so bindData must have
                    // supplied a sub-item before a tap.
                    if (templet != null && presenter != null) {
                        presenter.onBookClick(subTemplet.id);

                        presenter.trackClick(templet, column, subTemplet, position, "");
                    }
                }

                lastClickTime = currentTimeMillis;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void reportExposure() {
        if (presenter == null) {
            return;
        }

        if (subTemplet == null) {
            return;
        }

        if (presenter.isExposed()) {
            return;
        }

        // The common type is set on the sub-item just before it is handed to trackExposure.
        subTemplet.setCommonType("3");

        presenter.trackExposure(templet, column, subTemplet, position);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs on every attach, so a view re-attached while scrolling depends on isExposed to
        // avoid repeat reports.
        reportExposure();
    }

    public void setTempletPresenter(TempletPresenter presenter) {
        this.presenter = presenter;
    }


    private void initView() {
        // Horizontal padding is 20 dp and vertical padding is 12 dp, both converted to pixels.
        int padding = DensityUtils.dpToPx(getContext(), 20);
        int paddingV = DensityUtils.dpToPx(getContext(), 12);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(padding, paddingV, padding, paddingV);

        LayoutInflater.from(getContext()).inflate(R.layout.free_view_singlebookh, this);

        // The background is applied to this container itself after the child layout is inflated
        // into it.
        setBackgroundResource(R.drawable.free_singlebook_h_bg);

        coverView = (ImageView) findViewById(2131297068);
        titleView = findViewById(2131298767);
        authorView = findViewById(R.id.textViewHAuthor);
        descView = findViewById(R.id.textViewHDesc);
    }

    private void initData() {

    }
}
