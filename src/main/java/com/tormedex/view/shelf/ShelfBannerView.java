package com.tormedex.view.shelf;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.ImageLoader2;

import com.tormedex.bean.BookShelfBannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf top's carousel: the banners' images take turns every four seconds.
 */
public class ShelfBannerView extends AppCompatImageView {

    public final List<BookShelfBannerBean> banners = new ArrayList<>();
    public int index;

    public final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (banners.size() > 1) {
                index = (index + 1) % banners.size();
                show();
                postDelayed(this, 4000L);
            }
        }
    };

    public ShelfBannerView(Context context) {
        super(context);
    }

    public ShelfBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setBanners(List<BookShelfBannerBean> list) {
        removeCallbacks(next);
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        index = 0;
        if (!banners.isEmpty()) {
            show();
            postDelayed(next, 4000L);
        }
    }

    public final void show() {
        BookShelfBannerBean banner = banners.get(index);
        String url = TextUtils.isEmpty(banner.ad_img1_url) ? banner.coverWap : banner.ad_img1_url;
        setContentDescription(banner.name);
        ImageLoader2.getInstance().loadImageFromContext(getContext(), this, url);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
