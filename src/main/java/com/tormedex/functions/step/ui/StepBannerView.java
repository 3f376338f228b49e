/*
 * Shows banner cells in a ViewPager that loops by padding the page list with one copy at each end,
 * plus a row of dot indicators. setBanners builds a BannerAdapter, creates one dot per banner and
 * moves to page 1, the first real banner. The page listener records the selected page in
 * currentPosition and refreshes the dots. When scrolling settles on a padding page, it jumps
 * without animation to the matching real page, so swiping past either end wraps around. The
 * adapter reuses page views through a small pool.
 */
package com.tormedex.functions.step.ui;

import app.core.StyleConfig;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.util.Pools;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.view.ActionImageCellView;
import com.tormedex.view.store.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 走路赚钱页面的自动循环滚动轮播图
 */
public class StepBannerView extends LinearLayout {

    public LinearLayout indicatorContainer;

    public AutoScrollViewPager viewPager;

    public Context context;

    /**
     * Starts at -10, which matches no page, so every dot stays enabled until the pager reports a
     * selected page.
     */
    public int currentPosition = -10;

    public BannerAdapter adapter;

    public StepBannerView(Context context) {
        super(context);

        init(context);
    }

    public StepBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StepBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        inflateAndBind();
        afterInit();
        setupPageListener();
    }

    public final void afterInit() {

    }

    public final void setupPageListener() {
        //监听页面切换
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

                // With 3 banners the count is 5: settling on page 0, a copy of banner 2, jumps to
                // page 3, and settling on page 4, a copy of banner 0, jumps to page 1. Waiting for
                // the idle state (0) keeps the jump from cutting into a swipe.
                if (adapter.isLooping() && state == 0) {
                    if (currentPosition == 0) {
                        viewPager.setCurrentItem(adapter.getCount() - 2, false);
                    } else if (currentPosition == adapter.getCount() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateIndicators();
            }
        });
    }

    public final void updateIndicators() {
        int childCount = indicatorContainer.getChildCount();
        // The selected dot is the one set disabled. In looping mode page p maps to dot p-1, and
        // the two padding pages map to the last and the first dot; with 3 banners, page 0 disables
        // dot 2 and page 4 disables dot 0. A row with one dot or none is left untouched.
        if (childCount > 1) {
            for (int i = 0; i < childCount; i++) {
                ImageView imageView = (ImageView) indicatorContainer.getChildAt(i);
                if (adapter.isLooping()) {
                    if (currentPosition == 0) {
                        //无限循环第一页
                        if (i == childCount - 1) {
                            imageView.setEnabled(false);
                        } else {
                            imageView.setEnabled(true);
                        }
                    } else if (currentPosition == adapter.getCount() - 1) {
                        //无限循环最后一页
                        if (i == 0) {
                            imageView.setEnabled(false);
                        } else {
                            imageView.setEnabled(true);
                        }
                    } else {
                        if (i == currentPosition - 1) {
                            imageView.setEnabled(false);
                        } else {
                            imageView.setEnabled(true);
                        }
                    }
                } else {
                    if (i == currentPosition) {
                        imageView.setEnabled(false);
                    } else {
                        imageView.setEnabled(true);
                    }
                }
            }
        }
    }

    public void setBanners(ArrayList<CellRechargeBean> data) {

        // A null or empty list hides the whole banner view; otherwise a new adapter replaces any
        // earlier one.
        if (data != null
                && data.size() > 0) {
            setVisibility(View.VISIBLE);
            adapter = new BannerAdapter(data);
            viewPager.setAdapter(adapter);
            setupIndicators(data.size());
            // When looping, page 1 holds the first real banner.
            viewPager.setCurrentItem(1);
            // getCount recomputes the looping flag on every call, so this value holds only until
            // the pager next asks for the count; with one banner the flag falls back to false.
            adapter.setLooping(true);
        } else {
            setVisibility(View.GONE);
        }
    }

    public final void setupIndicators(int size) {

        // One banner or none gets no dots, and the row becomes invisible while keeping its space.
        // Old dots are removed first, so repeated calls do not pile them up.
        if (size > 1) {
            indicatorContainer.setVisibility(View.VISIBLE);
            indicatorContainer.removeAllViews();
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Every dot shares this params object, so each gets a 10px right margin.
            params.setMargins(0, 0, 10, 0);
            //添加圆点指示器
            for (int i = 0; i < size; i++) {
                ImageView view = new ImageView(context);
                view.setLayoutParams(params);
                // style7 and style8 use their own dot selector; every other style uses dot_bg.
                if ("style7".equals(StyleConfig.getStyle())
                        || "style8".equals(StyleConfig.getStyle())) {
                    view.setBackgroundResource(R.drawable.style7_dot_selector);
                } else {
                    view.setBackgroundResource(R.drawable.dot_bg);
                }

                indicatorContainer.addView(view);
            }
            updateIndicators();
        } else {
            indicatorContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * Centering clears the right-alignment rule; otherwise rules are only added. -1 equals
     * RelativeLayout.TRUE.
     */
    public void setViewCenter(boolean isCenter) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorContainer.getLayoutParams();
        if (isCenter) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        }
        indicatorContainer.setLayoutParams(params);
    }

    public final void inflateAndBind() {
        LayoutInflater.from(getContext()).inflate(R.layout.step_banner_view_layout, this);

        float screenDpi = DensityUtils.dpToPx(context, 10);
        float originalX = DensityUtils.dpToPx(context, 10);

        indicatorContainer = findViewById(R.id.lin_banner_view_indicator);
        // Right alignment is added for every style. style8 then adds left alignment as well and
        // uses 8dp left and bottom padding, while the other styles get 10dp right and bottom
        // padding.
        setViewCenter(false);
        if ("style8".equals(StyleConfig.getStyle())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            final int width = DensityUtils.dpToPx(getContext(), 1);
            indicatorContainer.setPadding(width * 8, 0, 0, width * 8);
            indicatorContainer.setLayoutParams(layoutParams);
        } else {
            indicatorContainer.setPadding(0, 0, (int) originalX, (int) screenDpi);
        }

        viewPager = findViewById(R.id.viewpager_top);
        // init is called on the AutoScrollViewPager before setupPageListener adds the page
        // listener.
        viewPager.init();

    }


    public class BannerAdapter extends PagerAdapter {

        /**
         * The adapter keeps its own copy of the list passed in, so later changes to the caller's
         * list do not reach it.
         */
        public List<CellRechargeBean> banners = new ArrayList<>();

        /**
         * Holds up to 4 page views released in destroyItem for reuse by instantiateItem; only
         * newly created views get the corner setting.
         */
        public final Pools.SimplePool<View> viewPool = new Pools.SimplePool<>(4);
        public boolean looping = false;


        public BannerAdapter(ArrayList<CellRechargeBean> data) {
            banners.clear();
            banners.addAll(data);
        }

        public void setLooping(boolean looping) {
            this.looping = looping;
        }

        @Override
        public int getCount() {
            // More than one banner adds two padding pages and turns looping on; a single banner
            // returns 1 and turns looping off.
            if (banners.size() > 1) {
                looping = true;
                return banners.size() + 2;
            }
            looping = false;
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewPool.acquire();
            if (view == null) {
                view = new ActionImageCellView(container.getContext());
                ((ActionImageCellView) view).setCorner(3);
            }
            CellRechargeBean bannerInfo = null;
            // Page 0 shows the last banner, the last page shows the first, and any other page p
            // shows banner p-1. With one banner, page 0 maps to banners.get(0).
            if (position == 0) {
                bannerInfo = banners.get(banners.size() - 1);
            } else if (position == (getCount() - 1)) {
                bannerInfo = banners.get(0);
            } else {
                bannerInfo = banners.get(position - 1);
            }

            ((ActionImageCellView) view).setData(bannerInfo, "step", "banner", "banner", "轮播", "轮播");

            container.addView(view, new ViewPager.LayoutParams());
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // Released views go back to the pool; once the pool holds 4, further views are
            // dropped.
            viewPool.release(view);
        }

        public boolean isLooping() {
            return this.looping;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager discard and re-create every page when the
            // data set changes, rather than keep the existing views.
            return POSITION_NONE;
        }
    }
}
