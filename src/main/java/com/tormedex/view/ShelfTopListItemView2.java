/*
 * A list row of the shelf's top banner showing a BookShelfBannerBean's description, name and
 * ad_img1_url image. It reports show events on attach and click events through ShelfBannerTracker
 * with the bound position. The constructor inflates the layout before finding its children, and
 * both tracking paths skip until bindBanner has stored a bean.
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
 * 顶部 Banner列表
 */
public class ShelfTopListItemView2 extends RelativeLayout {
    public TextView descView;
    public ImageView coverImage;

    public TextView nameView;
    public int position;


    public interface ItemAllClickListener {

    }


    /**
     * ShelfTopListItemView2
     *
     * @param context context
     */
    public ShelfTopListItemView2(Context context) {
        this(context, null);
    }

    public ShelfTopListItemView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ShelfTopListItemView2
     *
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    public ShelfTopListItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // findViews depends on this inflated layout, so inflation comes first.
        inflateLayout();
        findViews();
        initData();
        bindClickListener();
    }

    public final void initData() {
    }


    public final void bindClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Only a bound bean is tracked; the SensorsData helper runs for every click.
                if (bannerBean != null) {
                    ShelfBannerTracker.trackClick(getContext(), "sj", "sj", "cell_shelf_banner", "书架Banner列表", bannerBean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }


    public final void inflateLayout() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_top_list_item2, this);
    }

    public final void findViews() {
        descView = findViewById(R.id.iv_title);
        coverImage = findViewById(R.id.iv_pic);
        nameView = findViewById(R.id.iv_title1);

    }


    public void setOnItemAllClickListener(ItemAllClickListener clickListener) {
    }

    /**
     * Null until bindBanner gets a non-null bean, and reset to null by a null one; the tracking
     * calls check it.
     */
    public BookShelfBannerBean bannerBean;

    /**
     * 绑定 top banner 数据
     *
     * @param bannerBean bannerBean
     */
    public void bindBanner(int position, BookShelfBannerBean bannerBean) {

        // A null bean only clears bannerBean; the position and shown content keep their last
        // values.
        if (bannerBean != null) {
            this.position = position;
            this.bannerBean = bannerBean;
            AmountTextHelper.setText(descView, bannerBean.desc);
            AmountTextHelper.setText(nameView, bannerBean.name);
            // The image comes from ad_img1_url; an empty one skips loading and keeps the previous
            // image.
            if (!TextUtils.isEmpty(bannerBean.ad_img1_url)) {
                ImageLoader2.getInstance().loadImageFromContext(getContext(), coverImage, bannerBean.ad_img1_url);
            }
        } else {
            this.bannerBean = null;
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires on each attach, reporting a show for the bound bean and position.
        if (bannerBean != null) {
            ShelfBannerTracker.trackShow(getContext(), "sj", "sj", "cell_shelf_banner", "书架Banner列表", bannerBean, position);
        }
    }

}
