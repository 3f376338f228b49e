/*
 * A footer row that shows either a spinning loader with a loading message, or a failure message
 * asking the user to pull up to retry. setState switches between the two and ignores a repeat of
 * the current state. getState returns the last value that was set.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.view.PageView.LoadingView;
import com.tormedex.view.PageView.PageState;

/**
 * 加载中控件
 */
public class LD0View extends LinearLayout {

    public LoadingView loadingView;
    public TextView titleView;
    /**
     * Stays null until setState is first called with a non-null value.
     */
    public PageState state;

    /**
     * 构造函数
     *
     * @param context 应用上下文
     */
    public LD0View(Context context) {
        super(context);
        initViews(context, null);
    }


    /**
     * 构造函数
     *
     * @param context 应用上下文
     * @param attrs   属性
     */
    public LD0View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * 获取加载状态
     *
     * @return 加载状态
     */
    public PageState getState() {
        return state;
    }

    public final void initViews(Context context, AttributeSet attrs) {

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        View rootView = LayoutInflater.from(context).inflate(R.layout.item_catalog_store_loading_view_layout, this);
        loadingView = rootView.findViewById(R.id.loading_view);
        titleView = rootView.findViewById(R.id.textview_loading);

    }


    /**
     * 设置加载状态
     *
     * @param state PageState
     */
    public void setState(PageState state) {
        // Repeating the current state does nothing. Passing null is ignored only while no state
        // has been set yet; once a state exists, null reaches the switch and throws
        // NullPointerException.
        if (state == this.state) {
            return;
        }
        this.state = state;

        switch (state) {

            // Failed hides the loader and shows the retry text, keeping the row itself visible.
            case Failed:
                setVisibility(View.VISIBLE);

                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                titleView.setText("加载失败，上拉重试");

                break;

            // Every state other than Failed counts as loading: the loader is shown again and the
            // loading text is restored.
            default:

                setVisibility(View.VISIBLE);

                if (loadingView != null && loadingView.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                titleView.setText("加载中...");

                break;
        }

    }


}
