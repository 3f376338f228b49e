/*
 * A banner carousel for the shelf top. It builds one page view per banner, sizes the pager from
 * the first banner's kind, and pairs the carousel with a list layout that opens when a page is
 * tapped. bindOperation drives the whole build: heights, item views, pager data, indicator and
 * list data, after which the layout becomes visible. A tap on a page shows the list scrolled to
 * that banner. The list's visibility listener hides the carousel container, pauses the banner and
 * forwards the change to an optional outside listener. With exactly two banners, the pages are
 * doubled and the looping flag maps indexes back to the original two.
 */
package com.tormedex.view.shelf;

import app.core.ListUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.BookShelfBannerBean;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.view.ScrollerViewpager;
import com.tormedex.view.ShelfTopH5ScrollItemView;
import com.tormedex.view.ShelfTopScrollItemView;
import com.tormedex.view.ShelfTopViewPagerListLayout;
import com.tormedex.view.ViewPagerIndicator;
import com.melroro.R;

import java.util.ArrayList;

/**
 * banner pager layout
 */

public class ShelfTopViewPagerLayout extends RelativeLayout {

    /**
     * The page views from the most recent buildItems call, cleared at the start of each build.
     */
    public ArrayList<View> itemViews = new ArrayList<>();

    public ViewPagerIndicator indicator;

    public ScrollerViewpager viewPager;

    public RelativeLayout container;

    /**
     * The last list position passed by setPage, already reduced when looping. Page changes inside
     * the pager do not update it.
     */
    public int currentIndex;

    /**
     * True only when the latest build had exactly two banners and doubled them into four pages.
     */
    public boolean looping;

    public PagerVisibilityListener visibilityListener;

    public ShelfTopViewPagerListLayout listLayout;

    /**
     * Receives the list layout's visibility: true while the list is shown and the carousel
     * container is hidden.
     */
    public interface PagerVisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    public ShelfTopViewPagerLayout(Context context) {
        this(context, null);
    }

    public ShelfTopViewPagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * looping is reset before any items exist. The layout stays GONE (set in initViews) until
     * bindOperation receives banners.
     */
    public ShelfTopViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        looping = false;
        inflateLayout();
        initViews();
        onLayoutReady();
        initListeners();
    }

    /**
     * Only the first banner decides the size: H5 gives a 99dp container and an 89dp pager,
     * anything else gives 148dp and 138dp. The list must be non-empty, which bindOperation checks.
     */
    private void setViewHeight(ArrayList<BookShelfBannerBean> list) {
        if (list.get(0).isH5()) {
            container.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 99);
            viewPager.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 89);
        } else {
            container.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 148);
            viewPager.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 138);
        }
        // The heights were changed in the existing LayoutParams objects, so a new layout pass must
        // be requested for them to take effect.
        viewPager.requestLayout();
        container.requestLayout();
    }


    /**
     * A null operation or an empty banner list hides the whole layout. Otherwise the pages are
     * rebuilt from scratch on every call.
     */
    public void bindOperation(BookShelfOperation operation) {
        if (null != operation && !ListUtils.isEmpty(operation.bookShelfBannerBeans)) {
            setViewHeight(operation.bookShelfBannerBeans);
            buildItems(operation.bookShelfBannerBeans);
            viewPager.removeAllViews();
            // The page-index callback is empty, so currentIndex changes only through taps that
            // call setPage.
            viewPager.setBannerData(itemViews, 4, new ScrollerViewpager.OnPageIndexListener() {
                @Override
                public void onPageIndex(int position) {

                }
            });
            // The indicator gets the original banner count, not the doubled page count: two
            // banners build four pages but the indicator is bound with 2.
            updateIndicator(operation.bookShelfBannerBeans.size());
            listLayout.setData(operation.bookShelfBannerBeans);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

    }

    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shelf_top_viewpager, this);
    }

    public final void initViews() {
        setBackgroundResource(R.color.color_f5f5f5);
        listLayout = findViewById(R.id.viewpager_list_shelf_top);
        container = findViewById(R.id.rl_container_book);
        viewPager = findViewById(R.id.vp_images_top);
        indicator = findViewById(R.id.vp_indicator_top);
        LinearLayout layoutList = findViewById(R.id.layout_button);
        setVisibility(GONE);

    }

    /**
     * A click on a list item closes the list. The close then fires the visibility listener below,
     * which shows the carousel again.
     */
    public final void initListeners() {
        listLayout.setOnPagerListClickListener(new ShelfTopViewPagerListLayout.PagerClickListener() {
            @Override
            public void onItemClick(View view) {
                listLayout.setViewVisibility(false);
            }
        });

        listLayout.setOnViewVisibilityListener(new ShelfTopViewPagerListLayout.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (container != null) {
                    container.setVisibility(visible ? GONE : VISIBLE);
                }
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(visible);
                }
                if (viewPager != null) {
                    // Passes true while the list is showing and false once it closes.
                    viewPager.setBannerStop(visible);
                    if (!visible) {
                        ALog.debug("tester101", "   " + currentIndex);
                    }
                }
            }
        });
    }

    public void setPagerVisibilityListener(PagerVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public final void onLayoutReady() {

    }

    /**
     * With looping on, a page index from the doubled list becomes index % 2, so pages 0, 1, 2, 3
     * map to list positions 0, 1, 0, 1. Without looping the index is passed through unchanged.
     */
    public final void setPage(int index) {
        int retIndex = index;
        if (looping) {
            retIndex = index % 2;
        }
        currentIndex = retIndex;
        if (listLayout != null) {
            listLayout.setScrollPosition(retIndex);
        }
    }

    /**
     * Example: two banners become four page views with indexes 0 to 3. Three banners stay three
     * views with looping false.
     */
    public final void buildItems(ArrayList<BookShelfBannerBean> datas) {
        itemViews.clear();
        ArrayList<BookShelfBannerBean> datas2 = new ArrayList<>();
        if (!ListUtils.isEmpty(datas)) {
            if (datas.size() == 2) {//长度为2的时候轮播起来跳，加一倍
                looping = true;
                datas2.addAll(datas);
                datas2.addAll(datas);
            } else {
                looping = false;
                datas2.addAll(datas);
            }

            for (int i = 0; i < datas2.size(); i++) {
                // Book and activity banners get the regular item view. Every other kind gets the
                // H5 view.
                if (datas2.get(i).isBook() || datas2.get(i).isActivity()) {
                    ShelfTopScrollItemView itemView = new ShelfTopScrollItemView(getContext());
                    itemView.setData(i, datas2.get(i));
                    itemView.setOnItemAllClickListener(new ShelfTopScrollItemView.OnItemAllClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            listLayout.setViewVisibility(true);
                            // Expects the tapped view's tag to be a String holding an integer
                            // index. Any other tag makes the cast or the parse throw.
                            int position = Integer.valueOf((String) view.getTag());
                            setPage(position);
                        }
                    });
                    itemViews.add(itemView);
                } else {//H5 轮播

                    ShelfTopH5ScrollItemView itemView = new ShelfTopH5ScrollItemView(getContext());
                    itemView.bindBanner(i, datas2.get(i));
                    itemView.setOnItemAllClickListener(new ShelfTopH5ScrollItemView.OnItemAllClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            listLayout.setViewVisibility(true);
                            int position = Integer.valueOf((String) view.getTag());
                            setPage(position);
                        }
                    });
                    itemViews.add(itemView);
                }

            }


        }
    }


    /**
     * A single banner hides the indicator, and so does a count of zero.
     */
    public final void updateIndicator(int itemCount) {
        if (itemCount > 1) {
            indicator.setVisibility(VISIBLE);
            indicator.bindViewPager(viewPager, itemCount);
        } else {
            indicator.setVisibility(GONE);
        }
    }
}
