/*
 * The more-settings panel of the comic menu. It holds two page-turn modes, left-right and
 * top-bottom, each in state 1 (selected), 2 (unavailable) or 3 (available but not selected), plus
 * a button that flips the screen orientation. When a presenter exists, initData selects the mode
 * matching the activity's current layout and marks the other 3, or 2 if there is no book or the
 * book cannot change orientation. It also labels the orientation button with the orientation a tap
 * would switch to. Clicks switch the layout through ComicActivity and swap the two states, and the
 * setters skip work when the state is unchanged.
 */
package com.tormedex.view.comic;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormedex.activity.comic.ComicActivity;
import com.tormedex.activity.comic.ComicContract;
import com.tormedex.database.bean.BookInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget.ToastUtils;

/**
 * 漫画更多设置view
 */

public class ComicMoreView extends LinearLayout implements View.OnClickListener {
    public TextView horizontalLabel;
    public ImageView horizontalIcon;

    public TextView verticalLabel;
    public ImageView verticalIcon;

    /**
     * Shows the target orientation: while the screen is landscape it reads "竖屏".
     */
    public TextView orientationText;

    //3:当前状态可选中，但未选中 1:选中 2:不可选中
    public int horizontalState;
    /**
     * Uses the same codes as horizontalState. Both start at 0, which matches no case.
     */
    public int verticalState;

    public ComicMoreView(Context context) {
        this(context, null);
    }

    public ComicMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Runs once here so the panel shows its state immediately. ComicMainMenuView calls
        // initData again when the tab is reopened.
        initData();
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_pannel_more, this, true);
        horizontalLabel = findViewById(R.id.textview_horizontal);
        horizontalIcon = findViewById(R.id.imageview_horizontal);

        verticalLabel = findViewById(R.id.textview_vertical);
        verticalIcon = findViewById(R.id.imageview_vertical);

        orientationText = findViewById(R.id.textview_orientation);

        findViewById(R.id.view_horizontal).setOnClickListener(this);
        findViewById(R.id.view_vertical).setOnClickListener(this);
        findViewById(R.id.view_orientation).setOnClickListener(this);
    }

    public void initData() {
        ComicContract.Presenter presenter = getPresenter();
        // Without a presenter both states stay as they were, and the orientation label is not set
        // either.
        if (presenter == null) {
            return;
        }
        BookInfo bookInfo = presenter.getBookInfo();
        // The activity's current layout decides which mode is selected. The other mode's state
        // depends only on whether the book allows changing orientation.
        if (getActivity().isLayoutVertical()) {
            // 竖版
            setVerticalState(1);
            if (bookInfo == null || !bookInfo.canChangeOrientation()) {
                setHorizontalState(2);
            } else {
                setHorizontalState(3);
            }
        } else {
            // 横版
            setHorizontalState(1);
            if (bookInfo == null || !bookInfo.canChangeOrientation()) {
                setVerticalState(2);
            } else {
                setVerticalState(3);
            }
        }
        if (getActivity().isScreenLandscape()) {
            orientationText.setText("竖屏");
        } else {
            orientationText.setText("横屏");
        }
    }

    public ComicContract.Presenter getPresenter() {
        if (getContext() instanceof ComicActivity) {
            ComicActivity comicActivity = (ComicActivity) getContext();
            return comicActivity.getPresenter();
        } else {
            return null;
        }
    }

    /**
     * 获取所在的漫画页面
     */
    public ComicActivity getActivity() {
        return ((ComicActivity) getContext());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_vertical) {
            // State 2 shows a toast, and state 3 switches the layout. State 1, already selected,
            // does nothing.
            if (verticalState == 2) {
                ToastUtils.showShortGravity("抱歉，该内容不支持上下翻页");
            } else if (verticalState == 3) {
                // Per these calls, layout orientation 1 is top-bottom and 0 is left-right.
                getActivity().setLayoutOrientation(1);
                setVerticalState(1);
                setHorizontalState(3);
            }
        } else if (id == R.id.view_horizontal) {
            if (horizontalState == 2) {
                ToastUtils.showShortGravity("抱歉，该内容不支持左右翻页");
            } else if (horizontalState == 3) {
                getActivity().setLayoutOrientation(0);
                setHorizontalState(1);
                setVerticalState(3);
            }
        } else if (id == R.id.view_orientation) {
            // The menu is closed right after the orientation request in both directions.
            if (getActivity().isScreenLandscape()) {
                //当前横屏  点击后变竖屏
                getActivity().applyScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getActivity().hideMenu();
            } else {
                //当前竖屏  点击后变横屏
                getActivity().applyScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getActivity().hideMenu();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置左右翻页的状态
     *
     * @param horizontalState 1:选中 2:不可选中 3：当前状态可选中，但未选中
     */
    public void setHorizontalState(int horizontalState) {
        // Skipping an unchanged state avoids redundant view updates. Because the fields start at
        // 0, the first set to 1, 2 or 3 always applies.
        if (horizontalState == this.horizontalState) {
            return;
        }
        this.horizontalState = horizontalState;
        // 1 makes the label and icon selected and enabled, 2 makes them unselected and disabled,
        // and 3 makes them unselected but enabled. Any other value is stored but leaves the views
        // as they were.
        switch (horizontalState) {
            case 1://选中状态
                horizontalLabel.setSelected(true);
                horizontalIcon.setSelected(true);
                horizontalLabel.setEnabled(true);
                horizontalIcon.setEnabled(true);
                break;
            case 2://不可用
                horizontalLabel.setSelected(false);
                horizontalIcon.setSelected(false);
                horizontalLabel.setEnabled(false);
                horizontalIcon.setEnabled(false);
                break;
            case 3://支持且未选中
                horizontalLabel.setSelected(false);
                horizontalIcon.setSelected(false);
                horizontalLabel.setEnabled(true);
                horizontalIcon.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * 设置上下翻页的状态
     *
     * @param verticalState 1:选中 2:不可选中 3：当前状态可选中，但未选中
     */
    public void setVerticalState(int verticalState) {
        // Same rules as setHorizontalState, applied to the top-bottom label and icon.
        if (verticalState == this.verticalState) {
            return;
        }
        this.verticalState = verticalState;
        switch (verticalState) {
            case 1://选中状态
                verticalLabel.setSelected(true);
                verticalIcon.setSelected(true);
                verticalLabel.setEnabled(true);
                verticalIcon.setEnabled(true);
                break;
            case 2://不可用
                verticalLabel.setSelected(false);
                verticalIcon.setSelected(false);
                verticalLabel.setEnabled(false);
                verticalIcon.setEnabled(false);
                break;
            case 3://支持且未选中
                verticalLabel.setSelected(false);
                verticalIcon.setSelected(false);
                verticalLabel.setEnabled(true);
                verticalIcon.setEnabled(true);
                break;
            default:
                break;
        }
    }
}
