/*
 * Shows a strip of three personal-center counts in tappable sections and sends taps to a
 * presenter. The constructor inflates the layout and binds the sections and labels, then attaches
 * this view as the click listener for the three sections. updateCounts fills the labels from two
 * stored strings and forces a fixed visibility on each section. onClick ignores taps that come
 * within one second of the last accepted one. presenter must be set through setPresenter before a
 * tap is accepted, because onClick calls it directly.
 */
package com.tormedex.view.person;

import app.analytics.StatisticsManager;
import app.core.PrefsStore;
import app.presenter.ActivityCallbacks;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 个人中心书评、阅读数量
 *
 */
public class PersonNumView extends RelativeLayout implements OnClickListener {


    /**
     * Labels filled by updateCounts; a missing stored value shows "0".
     */
    public TextView commentCountView, bookCountView, readCountView;
    // 点击控制-避免双击情况
    public long lastClickTime = 0;
    public Context context;
    /**
     * Null until setPresenter is called; onClick calls it without a null check.
     */
    public ActivityCallbacks presenter;
    public View dividerView;
    public LinearLayout collectLayout, middleLayout, countLayout;


    public PersonNumView(Context context) {
        this(context, null);
    }

    public PersonNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView must run before bindClicks, because bindClicks uses the layouts that initView
        // assigns.
        initView();
        initData();
        bindClicks();
    }

    public final void initView() {

        final View mainView = LayoutInflater.from(context).inflate(R.layout.view_person_book_num, this);
        // The layouts are found on this and the labels on mainView. With a non-null root, inflate
        // returns that root, so both searches run inside this view.
        collectLayout = findViewById(R.id.layout_book_collect);
        middleLayout = findViewById(R.id.layout_comment);
        countLayout = findViewById(R.id.layout_count);
        commentCountView = mainView.findViewById(R.id.text_view_comment_count);
        bookCountView = mainView.findViewById(R.id.text_view_book_count);
        readCountView = mainView.findViewById(R.id.text_view_read_count);
        dividerView = mainView.findViewById(R.id.view_line);

    }

    public final void bindClicks() {
        collectLayout.setOnClickListener(this);
        middleLayout.setOnClickListener(this);
        countLayout.setOnClickListener(this);
    }

    public final void initData() {

    }

    /**
     * 设置控制器
     *
     * @param presenter 用户管理中心控制器
     */
    public void setPresenter(ActivityCallbacks presenter) {
        this.presenter = presenter;
    }

    /**
     * 刷新现有评论、阅读数量
     */
    public void updateCounts() {
        PrefsStore prefsStore = PrefsStore.initInstance(context);
        // Both values are stored as strings. bookCountView and readCountView are both filled from
        // the same readSum key.
        String commentSum = prefsStore.readString("dz.sp.book.comment.sum");
        String readSum = prefsStore.readString("dz.sp.book.read.sum");
        if (!TextUtils.isEmpty(commentSum)) {
            commentCountView.setText(commentSum);
        } else {
            commentCountView.setText("0");
        }
        if (!TextUtils.isEmpty(readSum)) {
            bookCountView.setText(readSum);
        } else {
            bookCountView.setText("0");
        }
        if (!TextUtils.isEmpty(readSum)) {
            readCountView.setText(readSum);
        } else {
            readCountView.setText("0");
        }

        // Whatever their previous state, countLayout always ends up GONE and the divider, middle
        // and collect sections end up VISIBLE. The checks skip calls that would not change
        // anything.
        if (countLayout.getVisibility() == View.VISIBLE) {
            countLayout.setVisibility(View.GONE);
        }
        if (dividerView.getVisibility() != View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        }
        if (middleLayout.getVisibility() != View.VISIBLE) {
            middleLayout.setVisibility(View.VISIBLE);
        }
        if (collectLayout.getVisibility() != View.VISIBLE) {
            collectLayout.setVisibility(View.VISIBLE);
        }
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Uses a strict greater-than comparison: if the last accepted tap was at 5000ms, a tap at
        // 6000 is ignored and one at 6001 is accepted. Ignored taps do not update lastClickTime,
        // so they do not extend the window.
        long currentView = System.currentTimeMillis();
        // 双击操作-控制双击
        if (currentView - lastClickTime > 1000) {
            //我订阅的、我书评的、我阅读的
            switch (id) {
                // The collect section logs an event and calls presenter.onRefresh. The comment and
                // count sections both call presenter.onRestart.
                case R.id.layout_book_collect:
                    StatisticsManager.getInstance().logEvent("wd", "dp", "", null, null);
                    presenter.onRefresh();
                    break;
                case R.id.layout_comment:
                case R.id.layout_count:
                    presenter.onRestart();
                    break;
                default:
                    break;

            }
            lastClickTime = currentView;
        }
        // The tracking helper is called for every tap, including ones the debounce ignored.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
