/*
 * Shows one book from a template in an inflated single-book layout and forwards clicks and
 * exposure to a TempletPresenter. bindData keeps the template, its first sub-item and the column
 * and position used for tracking. Exposure is reported each time the view is attached to a window,
 * unless the presenter already reports itself as exposed. Clicks closer than 500 ms to the
 * previous one are dropped.
 */
package com.tormedex.view.freeArea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.presenter.TempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.CommenSingleBookView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FreeDbView extends ConstraintLayout {

    private CommenSingleBookView singleBookView;
    private long lastClickTime = 0;
    private TempletInfo templet;
    private SubTempletInfo subTemplet;
    private int position;
    private int columnIndex;
    private TempletPresenter presenter;

    public FreeDbView(Context context) {
        super(context);

        // initView must run before setListener, because the listener is set on the singleBookView
        // it looks up.
        initView();
        initData();
        setListener();
    }

    /**
     * The one-argument constructor leaves presenter null, and both clicks and exposure reporting
     * do nothing until it is set here.
     */
    public FreeDbView(Context context, TempletPresenter presenter) {
        this(context);
        this.presenter = presenter;
    }

    public void bindData(TempletInfo templetInfo, int columnIndex, int position) {
        if (templetInfo == null) {
            return;
        }

        // templetInfo.items must hold at least one entry, since get(0) throws on an empty list.
        SubTempletInfo subTempletInfo = templetInfo.items.get(0);

        templet = templetInfo;

        // With a null first item, templet is still replaced but the column, position and sub-item
        // keep their earlier values.
        if (subTempletInfo != null) {
            this.columnIndex = columnIndex;
            this.position = position;
            subTemplet = subTempletInfo;
            singleBookView.bindTemplet(templetInfo, subTempletInfo, 0, 0);
        }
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

        // The common type is set on the sub-item just before it is passed to trackExposure.
        subTemplet.setCommonType("3");

        presenter.trackExposure(templet, columnIndex, subTemplet, position);
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(getContext()).inflate(R.layout.layout_free_doubel_book_view, this);

        singleBookView = findViewById(R.id.view_singlebook);
    }

    private void initData() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs on every attach, including re-attachment while scrolling a list, so the
        // isExposed check is the only guard against repeat reports.
        reportExposure();
    }

    private void setListener() {
        singleBookView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // lastClickTime is updated on every tap, even dropped ones. Taps at 0, 400 and 800
                // ms therefore fire only once, since each gap is 400 ms.
                if ((currentTimeMillis - lastClickTime) > 500) {
                    if (subTemplet != null && presenter != null) {
                        presenter.onBookClick(subTemplet.id);

                        presenter.trackClick(templet, columnIndex, subTemplet, position, "");
                    }
                }

                lastClickTime = currentTimeMillis;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
