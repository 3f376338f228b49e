/*
 * Header shown above chase-update recommendations in the reader. A finished book gets an end icon
 * in its night or day variant; a serial book gets the urge-update view, filled with the same bean.
 * Tapping the end icon, at most once per 500 ms, runs the comment status check for the bound book,
 * or shows an error toast when no book id is bound. hostContext is stored before initView and
 * initListener, which depend on it and on the views it inflates.
 */
package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.presenter.CommentPresenter;

import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.ReaderSettings;

import app.widget.ToastUtils;

/**
* 追更
*
* @see View
*/
public class ChaseRecommendTopNewView extends LinearLayout {


    public Context hostContext;
    public ImageView endBookIcon;
    public ChaseRecommendBeanInfo bean;
    public ChaseTopUrgeUpdateNewView urgeUpdateView;

    /**
     * Time of the last handled icon tap; it starts at 0, so the first tap always passes the 500 ms
     * gate.
     */
    public long lastClickTime = 0;

    /**
     * 默认构造函数
     *
     * @param context Context
     */
    public ChaseRecommendTopNewView(Context context) {
        this(context, null);
    }

    /**
     * 默认构造函数
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public ChaseRecommendTopNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 默认构造函数
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle int
     */
    public ChaseRecommendTopNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hostContext = context;
        initView();
        initListener();
    }

    /**
     * 绑定追更数据
     *
     * @param chaseRecommendBeanInfo bean
     */
    public void bindData(ChaseRecommendBeanInfo chaseRecommendBeanInfo) {
        // A null bean leaves the view and the stored bean unchanged.
        if (chaseRecommendBeanInfo == null) {
            return;
        }
        bean = chaseRecommendBeanInfo;
        if (chaseRecommendBeanInfo.isEndBook()) {
            // The night-mode flag is read at bind time, so the icon keeps that variant until
            // bindData runs again.
            if (ReaderSettings.getInstance(getContext()).isNightMode()) {
                endBookIcon.setImageResource(R.drawable.reader_icon_book_end_night);
            } else {
                endBookIcon.setImageResource(R.drawable.reader_icon_book_end_theme);
            }
            endBookIcon.setVisibility(View.VISIBLE);
        } else if (chaseRecommendBeanInfo.isSerialBook()) {
            urgeUpdateView.setVisibility(View.VISIBLE);
            urgeUpdateView.setData(chaseRecommendBeanInfo);
        }
    }

    public final void initListener() {
        endBookIcon.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // Example: after a handled tap at 1000 ms, a tap at 1300 ms is ignored (300 is not
                // over 500) and lastClickTime stays 1000; a tap at 1600 ms is handled.
                if (time - lastClickTime > 500L) {
                    if (bean != null && !TextUtils.isEmpty(bean.bookId)) {
                        CommentPresenter.checkCommentStatus(hostContext, bean.bookId, bean.bookName, 1);
                    } else {
                        ToastUtils.showShortRes(R.string.str_book_info_error);
                    }
                    lastClickTime = time;
                }
                // Reported for every tap, including ignored ones.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void initView() {
        // Fills the parent's width and wraps content height; inflates into this view, so the icon
        // and urge view become its children.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(hostContext).inflate(R.layout.view_chase_recommend_top_new_view, this);
        endBookIcon = view.findViewById(R.id.iv_end_book);
        urgeUpdateView = view.findViewById(R.id.v_urge_update);
    }

}
