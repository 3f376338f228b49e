/*
 * Hosts a vertical RecyclerView of shelf banners that expands and collapses with a combined height
 * and fade animation. setData sizes the collapsed and expanded heights in dp from the first item's
 * kind and the item count. setViewVisibility then animates between those two heights while fading
 * the content frame. Showing makes the layout visible at once and notifies the VisibilityListener.
 * Hiding notifies it and sets GONE only when the shrink reaches the collapsed height. The close
 * button only forwards to the PagerClickListener, leaving the decision to hide to the caller.
 */
package com.tormedex.view;

import app.core.ListUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.shelf.ShelfTopViewPagerAdapter;
import com.tormedex.bean.BookShelfBannerBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ShelfTopViewPagerListLayout extends RelativeLayout {

    public ShelfTopViewPagerAdapter adapter;
    public AlphaAnimation alphaAnimation;
    public RecyclerView recyclerView;
    public ValueAnimator animator;
    public PagerClickListener pagerClickListener;
    public VisibilityListener visibilityListener;
    public RelativeLayout contentLayout;
    public RelativeLayout closeLayout;
    /**
     * Collapsed and expanded list heights in dp, converted to pixels on each animation frame; both
     * are equal until setData runs, so an animation before then does not change the size.
     */
    public int minHeight = 123;
    public int maxHeight = 123;
    /**
     * Number of rows the expanded height is sized for; zero for a null or empty list.
     */
    public int itemCount = 0;

    public ShelfTopViewPagerListLayout(Context context) {
        this(context, null);
    }

    public ShelfTopViewPagerListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfTopViewPagerListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateLayout();
        findViews();
        initAdapter();
        bindClickListeners();
    }

    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_top_viewpager_list, this);
    }

    public final void findViews() {
        contentLayout = findViewById(R.id.shelf_top_viewpager_frame_layout);
        recyclerView = findViewById(R.id.shelf_top_viewpager_recyclerview);
        closeLayout = findViewById(R.id.shelf_top_viewpager_close_layout);
        // Starts hidden; only animateHeight(true) makes it visible again.
        setVisibility(GONE);
    }

    public final void initAdapter() {
        adapter = new ShelfTopViewPagerAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public final void bindClickListeners() {
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (pagerClickListener != null) {
                    pagerClickListener.onItemClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Jumps without animation; scrollToPositionWithOffset with offset 0 then aligns the item's top
     * with the list's top, which plain scrollToPosition does not guarantee.
     */
    public void setScrollPosition(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
            }
        }
    }

    public interface PagerClickListener {
        void onItemClick(View view);
    }

    public void setOnPagerListClickListener(PagerClickListener listener) {
        this.pagerClickListener = listener;
    }

    public void setOnViewVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisibilityShow);
    }

    /**
     * H5 lists, judged by the first item only, show up to four rows of 84 dp and collapse to 89
     * dp; others show up to three rows of 123 dp and collapse to 138 dp. For example, five non-H5
     * items give itemCount 3 and maxHeight 369 dp. A null or empty list keeps the previous heights
     * and is still passed to the adapter.
     */
    public void setData(ArrayList<BookShelfBannerBean> list) {
        itemCount = 0;
        if (!ListUtils.isEmpty(list)) {
            if (list.get(0).isH5()) {
                minHeight = 89;
                itemCount = Math.min(4, list.size());
                maxHeight = 84 * itemCount;
            } else {
                itemCount = Math.min(3, list.size());
                minHeight = 138;
                maxHeight = 123 * itemCount;
            }
        }

        adapter.addItems(list);
    }

    public void setViewVisibility(boolean show) {
        animateHeight(show);
        animateAlpha(show);
    }

    /**
     * Cancels any running height animation first, so a quick toggle restarts from the opposite end
     * height rather than from the current height.
     */
    public final void animateHeight(final boolean show) {
        if (animator != null) {
            animator.cancel();
        }
        if (show) {
            animator = ValueAnimator.ofInt(minHeight, maxHeight);
            setVisibility(VISIBLE);
            closeLayout.setVisibility(VISIBLE);

            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }
        } else {
            animator = ValueAnimator.ofInt(maxHeight, minHeight);
            closeLayout.setVisibility(GONE);
        }
        // The same 300 ms is used by animateAlpha, so the height change and the fade run together.
        animator.setDuration(300);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                ALog.debug("dev--mValueAnimator  ", " " + animatedValue);
                recyclerView.getLayoutParams().height = DensityUtils.dpToPx(getContext(), animatedValue);
                recyclerView.requestLayout();
                // When a hide frame reaches minHeight, the listener is told and the whole layout
                // goes GONE; a hide cancelled before that point leaves the layout visible.
                if (!show && animatedValue == minHeight) {
                    if (visibilityListener != null) {
                        visibilityListener.onVisibilityChanged(false);
                    }
                    setVisibility(GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * Fades the content frame between 0.8 and full opacity; setFillAfter keeps the final alpha
     * applied after the animation ends, so after a hide the frame stays at 0.8 until the next
     * show.
     */
    public void animateAlpha(boolean show) {
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
        }
        if (show) {
            alphaAnimation = new AlphaAnimation(0.8f, 1.0f);
        } else {
            alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
        }
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(alphaAnimation);
    }

}
