/*
 * Shows one ranking card, with a title, a "more" link and three ranked book rows. bind stores the
 * templet data and splits the action's data id into a prefix and a suffix. It then hands the first
 * three sub-items to the three SingleRankBookView children. The more link passes the stored prefix
 * and suffix to the ranking screen, so bind must run before a tap on it does anything.
 */
package com.tormedex.view.store;

import app.core.DeviceInfoUtils2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 排行 item
 */

public class RankBookItem extends LinearLayout {


    /**
     * Set only by bind; while it is null the more link does nothing.
     */
    public SubTempletInfo subTemplet;
    public TempletInfo templet;
    public TextView titleView;
    public TextView moreView;
    public SingleRankBookView firstBookView;
    public SingleRankBookView secondBookView;
    public SingleRankBookView thirdBookView;

    public Context hostContext;
    public StoreTempletPresenter presenter;
    public int position;

    /**
     * The part of data_id before the first underscore; passed as the first key to the ranking
     * screen.
     */
    public String dataPrefix;
    /**
     * The part of data_id between the first and second underscore; any later parts are dropped.
     */
    public String dataSuffix;

    public RankBookItem(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.presenter = presenter;
        hostContext = context;
        initView(context);
        initListener();
    }


    /**
     * The presenter stays null in this constructor.
     */
    public RankBookItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
        initView(context);
        initListener();
    }

    /**
     * 绑定数据
     *
     * @param subTemplet subTemplet
     * @param templet    templet
     * @param position   位置
     */
    public void bind(SubTempletInfo subTemplet, TempletInfo templet, int position) {
        // A null argument leaves the view's earlier state and texts untouched.
        if (subTemplet == null || templet == null) {
            return;
        }
        this.subTemplet = subTemplet;
        this.templet = templet;
        this.position = position;
        List<SubTempletInfo> items = subTemplet.items;
        titleView.setText(subTemplet.title);

        String dataId = subTemplet.action.data_id;

        // "a_b" gives prefix "a" and suffix "b", and "a_b_c" gives the same pair. An id with no
        // underscore keeps the values from the previous bind, or null on first bind.
        if (dataId.contains("_")) {
            String[] data = dataId.split("_");
            dataPrefix = data[0];
            dataSuffix = data[1];
        }

        // At least three items are needed. With two or fewer, the title is still shown but the
        // book rows keep their old content.
        if (items == null || items.size() <= 2) {
            return;
        }
        SubTempletInfo firstSubTemplet = items.get(0);
        SubTempletInfo secondSubTemplet = items.get(1);
        SubTempletInfo thirdSubTemplet = items.get(2);

        firstBookView.setTempletPresenter(presenter);
        secondBookView.setTempletPresenter(presenter);
        thirdBookView.setTempletPresenter(presenter);


        // The fixed 11 and the column indexes 0, 1 and 2 go to each row along with the card
        // position and title.
        firstBookView.bind(firstSubTemplet, templet, false, 11, 0, position, subTemplet.title);
        secondBookView.bind(secondSubTemplet, templet, false, 11, 1, position, subTemplet.title);
        thirdBookView.bind(thirdSubTemplet, templet, false, 11, 2, position, subTemplet.title);
    }


    public final void initView(Context context) {
        // The card takes 260/360 of the screen width. On a 1080 px screen that is 1080 * 260 / 360
        // = 780 px. The multiplication comes first, so the integer division loses less.
        int widthPx = DeviceInfoUtils2.getScreenWidth(context) * 260 / 360;
        int paddingPx = DensityUtils.dpToPx(context, 12);
        this.setLayoutParams(new LayoutParams(widthPx, LayoutParams.WRAP_CONTENT));
        this.setBackgroundResource(R.drawable.shape_white_8dp_selector);
        this.setPadding(0, paddingPx, 0, paddingPx);
        this.setOrientation(LinearLayout.VERTICAL);
        //引入视图
        View currentView = LayoutInflater.from(context).inflate(R.layout.view_store_rank_book, this);
        firstBookView = currentView.findViewById(R.id.singleRankBookView_1);
        secondBookView = currentView.findViewById(R.id.singleRankBookView_2);
        thirdBookView = currentView.findViewById(R.id.singleRankBookView_3);
        titleView = currentView.findViewById(R.id.textView_title);
        moreView = currentView.findViewById(R.id.textView_more);

    }


    public final void initListener() {
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (subTemplet != null) {
                    // Casts hostContext, so the more link needs the view to have been created with
                    // an Activity context.
                    RankTopActivity.lauch((Activity) hostContext, dataPrefix, dataSuffix);
                    // Logs the tap with action code "8", passing the card position for both
                    // position arguments.
                    presenter.logBookEvent(templet, position, subTemplet, position, "8");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
