/*
 * Shelf list row that shows a zone title and either opens a server-supplied action or refreshes
 * the shelf through the presenter. The constructor inflates the row, sets the title and registers
 * a visibility observer, then attaches click handlers to the whole view. The title, the show
 * events and the click events all read the shared static
 * Interface9000BeanInfo.shelfMoreActionInfo. setMainShelfPresenter must be called before the first
 * click.
 */
package com.tormedex.view.shelf;

import app.core.TimeUtils;
import app.core.StyleConfig;
import app.core.ViewHelper;
import app.core.ThemeStyles;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.ShelfPresenter;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.router.SchemeRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;

public class ShelfBottomListItemView extends RelativeLayout {

    public ShelfPresenter mainShelfPresenter;


    /**
     * getFreeTxt fills this once in initData; nothing in this class updates it afterwards.
     */
    public TextView titleView;


    public ShelfBottomListItemView(Context context) {
        super(context);
        // The order matters because initData writes to titleView, which initView looks up.
        initView();
        initData();
        initListener();
    }

    /**
     * Logs a show event; reportClick sends the same fields with "2" instead of "1" as the second
     * argument.
     */
    public final void reportShow(String str) {
        // "1" is reported as "9", "2" as "1", anything else as "2"
        String type = "2";
        switch (str) {
            case "1":
                type = "9";
                break;
            case "2":
                type = "1";
                break;
            default:
                break;
        }
        StatisticsManager.getInstance().logEvent("sj", "1", "sj", "书架", "0",
                "fsj_mfzq", "免费专区", "0", "fsj_mfzq", "免费专区", str, type, TimeUtils.getCurrentTime());

    }

    public final void initListener() {
        // Unlike the grid item, these listeners sit on the whole row rather than on an inner view.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                String action = "0";
                // The click opens the server action through SchemeRouter, or refreshes the shelf
                // when there is no action. Both paths need mainShelfPresenter to be set.
                if (Interface9000BeanInfo.shelfMoreActionInfo != null && !TextUtils.isEmpty(Interface9000BeanInfo.shelfMoreActionInfo.action)) {
                    action = Interface9000BeanInfo.shelfMoreActionInfo.action;
                    SchemeRouter.openUrl(mainShelfPresenter.getActivity(), Interface9000BeanInfo.shelfMoreActionInfo.action);
                } else {
                    mainShelfPresenter.refreshShelf();
                }
                reportClick(action);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consumes the long press so it triggers nothing else.
                return true;
            }
        });

    }

    public final void reportClick(String str) {
        // "1" is reported as "9", "2" as "1", anything else as "2"
        String type = "2";
        switch (str) {
            case "1":
                type = "9";
                break;
            case "2":
                type = "1";
                break;
            default:
                break;
        }
        StatisticsManager.getInstance().logEvent("sj", "2", "sj", "书架", "0",
                "fsj_mfzq", "免费专区", "0", "fsj_mfzq", "免费专区", str, type, TimeUtils.getCurrentTime());
    }


    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_bottom_list_item, this);
        titleView = findViewById(R.id.tv_shelf_add_title);
    }

    public final void initData() {
        // Each show report logs the current server action, or "0" when there is none.
        ViewHelper.observeVisibility(this, new ViewHelper.VisibilityListener() {
            @Override
            public void onShow() {
                String action = "0";
                if (Interface9000BeanInfo.shelfMoreActionInfo != null && !TextUtils.isEmpty(Interface9000BeanInfo.shelfMoreActionInfo.action)) {
                    action = Interface9000BeanInfo.shelfMoreActionInfo.action;
                }
                reportShow(action);
            }

            @Override
            public void onHide() {

            }
        });
        titleView.setText(getFreeTxt());
    }

    private String getFreeTxt() {
        // Same rule as the grid item. style10 and style14 keep their fixed label. Other styles
        // prefer the server title, and null or empty text falls back to the default label.
        String txt = (TextUtils.equals(StyleConfig.getStyle(), "style10") || ThemeStyles.isStyle14()) ? "精选专区" : "免费专区";
        if (Interface9000BeanInfo.shelfMoreActionInfo != null && (!TextUtils.equals(StyleConfig.getStyle(), "style10")) && !ThemeStyles.isStyle14()) {
            txt = Interface9000BeanInfo.shelfMoreActionInfo.title;
        }
        if (TextUtils.isEmpty(txt)) {
            txt = "免费专区";
        }
        return txt;
    }

    public void bindData() {

    }

    public void setMainShelfPresenter(ShelfPresenter shelfPresenter) {
        mainShelfPresenter = shelfPresenter;
    }

}
