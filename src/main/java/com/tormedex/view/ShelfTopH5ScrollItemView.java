/*
 * One page of the shelf's top banner. It inflates a layout, binds a BookShelfBannerBean's
 * description, name and image into it, and reports show and click events through
 * ShelfBannerTracker with the bound position. Clicks on the inner container report a "more" event
 * and call the OnItemAllClickListener. Clicks elsewhere on the view only report. Show events fire
 * on each attach, and only once a bean has been bound.
 */
package com.tormedex.view;

import app.core.AmountTextHelper;
import app.core.ImageLoader2;
import app.core.ShelfBannerTracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.BookShelfBannerBean;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 顶部 Banner滑动
 */
public class ShelfTopH5ScrollItemView extends RelativeLayout {
    public TextView descView;
    public ImageView coverImage;
    public RelativeLayout container;

    public TextView nameView;

    /**
     * Index given to bindBanner; it is sent with every tracking call and set on the container as
     * its tag.
     */
    public int position;


    public interface OnItemAllClickListener {
        /**
         * onItemClick
         *
         * @param view 容器
         */
        void onItemClick(View view);
    }

    /**
     * Only the container click calls it; while it is null, that click neither tracks the more
     * event nor calls back.
     */
    public OnItemAllClickListener clickListener;
    public BookShelfBannerBean bannerBean;


    /**
     * ShelfTopH5ScrollItemView
     *
     * @param context context
     */
    public ShelfTopH5ScrollItemView(Context context) {
        this(context, null);
    }

    /**
     * ShelfTopH5ScrollItemView
     *
     * @param context context
     * @param attrs   attrs
     */
    public ShelfTopH5ScrollItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ShelfTopH5ScrollItemView
     *
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    public ShelfTopH5ScrollItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Order matters: findViews needs the inflated layout, and bindClickListeners needs
        // container from findViews.
        super(context, attrs, defStyleAttr);
        inflateLayout();
        findViews();
        initData();
        bindClickListeners();
    }

    public final void initData() {
    }


    public final void bindClickListeners() {
        container.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tracking and callback both need a listener; the more event also needs a bound
                // bean.
                if (clickListener != null) {
                    if (bannerBean != null) {
                        ShelfBannerTracker.trackMoreClick(getContext(), "sj", "sj", "cell_shelf_banner", "书架Banner更多按钮", bannerBean, position);
                    }
                    clickListener.onItemClick(v);
                }
                // Runs on every container click, whether a listener is set or not.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Clicks outside the container only track, and only once a bean is bound.
                if (bannerBean != null) {
                    ShelfBannerTracker.trackClick(getContext(), "sj", "sj", "cell_shelf_banner", "书架Banner", bannerBean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires on every attach, so a view re-added by its parent reports another show.
        if (bannerBean != null) {
            ShelfBannerTracker.trackShow(getContext(), "sj", "sj", "cell_shelf_banner", "书架Banner", bannerBean, position);
        }
    }


    public final void inflateLayout() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_top_h5_scroll_item, this);
    }

    public final void findViews() {

        descView = findViewById(R.id.iv_title);
        coverImage = findViewById(R.id.iv_pic);
        nameView = findViewById(R.id.iv_title1);
        findViewById(R.id.iv_observer_banner);
        container = findViewById(R.id.rl_banner_container);
    }


    /**
     * 绑定 top banner 数据
     *
     * @param bannerBean bannerBean
     */
    public void bindBanner(int position, BookShelfBannerBean bannerBean) {

        // A null bean only clears bannerBean, which stops later tracking; the previous text and
        // image stay on screen.
        if (bannerBean != null) {
            this.position = position;
            this.bannerBean = bannerBean;


            container.setVisibility(View.VISIBLE);
            // The tag is the position as a string, e.g. "3".
            container.setTag("" + this.position);

            AmountTextHelper.setText(descView, bannerBean.desc);
            AmountTextHelper.setText(nameView, bannerBean.name);
            // An empty URL skips loading, leaving whatever image the view already had.
            if (!TextUtils.isEmpty(bannerBean.ad_img1_url)) {
                ImageLoader2.getInstance().loadImageFromContext(getContext(), coverImage, bannerBean.ad_img1_url);
            }
        } else {
            this.bannerBean = null;
        }

    }


    /**
     * setOnItemAllClickListener
     *
     * @param clickListener 点击事件
     */
    public void setOnItemAllClickListener(OnItemAllClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
