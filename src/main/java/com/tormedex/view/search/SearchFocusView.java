/*
 * A titled banner made of a left and a right title, a ViewPager of caller-supplied pages and a row
 * of dots that marks the current page. setViews builds a LoopPagerAdapter. When scrolling stops on
 * one of the looping copies, the page listener jumps without animation to the real page it copies,
 * and updateIndicator maps adapter positions back to dot indexes. Touch handling finds the nearest
 * RecyclerView ancestor and stops it from intercepting, so swipes reach the pager, until a
 * vertical drag passes a quarter of the banner's height.
 */
package com.tormedex.view.search;

import app.core.ListUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dz.lib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled banner with a ViewPager and dot indicators. With more than two pages it loops by putting a
 * copy of the last page in front and a copy of the first page at the end.
 */
public class SearchFocusView extends LinearLayout {
    public SearchAutoPager viewPager;
    public TextView leftView;
    public TextView rightView;
    public OnRightClickListener rightClickListener;
    public LinearLayout indicatorLayout;
    public LoopPagerAdapter pagerAdapter;
    /**
     * Adapter position of the selected page, counting the two copies when looping; updateIndicator
     * turns it into a dot index.
     */
    public int currentPosition = 0;

    public SearchFocusView(Context context) {
        this(context, null);
    }

    public SearchFocusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    public void setViews(List<View> views) {
        // A null or empty list leaves the current adapter and dots as they are.
        if (ListUtils.isEmpty(views)) {
            return;
        }
        pagerAdapter = new LoopPagerAdapter(views, getContext());
        viewPager.setAdapter(pagerAdapter);
        // One dot per real page; the copies get none.
        initIndicators(views.size());
        // Item 1 is the first real page when looping; otherwise the first page is item 0.
        viewPager.setCurrentItem(pagerAdapter.isLooping() ? 1 : 0);
    }

    /**
     * Raw Y of the last ACTION_DOWN, compared against each move to measure vertical drag.
     */
    public int downY = 0;
    public int moveY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getRawY();
                // A vertical drag of more than a quarter of the measured height lets the
                // RecyclerView intercept again so it can scroll; with a 200 px banner that takes
                // 51 px or more.
                if (Math.abs(moveY - downY) > getMeasuredHeight() / 4 && getRefreshLayout() != null) {
                    getRefreshLayout().requestDisallowInterceptTouchEvent(false);
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_DOWN:
                // On press the RecyclerView is told not to intercept, so the pager gets the
                // gesture from its start.
                downY = (int) ev.getRawY();
                if (getRefreshLayout() != null) {
                    getRefreshLayout().requestDisallowInterceptTouchEvent(true);//屏蔽
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling the gesture hands interception back to the RecyclerView.
                if (getRefreshLayout() != null) {
                    getRefreshLayout().requestDisallowInterceptTouchEvent(false);
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Walks up at most five ancestors and caches the first RecyclerView found; when none is found
     * it returns null and searches again on the next call.
     */
    public RecyclerView getRefreshLayout() {
        if (refreshLayout != null) {
            return refreshLayout;
        }
        int n = 0;
        View view = this;
        while (view != null && view.getParent() != null && n < 5) {
            view = (View) view.getParent();
            n++;
            if (view instanceof RecyclerView) {
                refreshLayout = (RecyclerView) view;
                return refreshLayout;
            }
        }

        return null;
    }

    /**
     * Cache filled by getRefreshLayout.
     */
    public RecyclerView refreshLayout;

    public final void initViews(AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.s_book_title_banner_view, this);
        leftView = findViewById(R.id.text_data6);
        rightView = findViewById(R.id.text_data7);
        indicatorLayout = findViewById(R.id.linearlayout_indicator);
        viewPager = findViewById(R.id.autopager);
        viewPager.stopAutoScroll();
        bindClickListeners();
    }

    public final void bindClickListeners() {
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
            }
        });
        //记录ViewPager当前位置
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions stay below getCount, so the modulo leaves them unchanged and
                // currentPosition counts the copies too.
                currentPosition = position % pagerAdapter.getCount();
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Jumps wait until scrolling settles, so the swipe onto the copy finishes first.
                // With three pages getCount is 5: settling on item 0, the copy of the last page,
                // jumps to item 3, and settling on item 4, the copy of the first, jumps to item 1;
                // false makes the switch unanimated.
                if (pagerAdapter.isLooping() && state == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentPosition == 0) {
                        viewPager.setCurrentItem(pagerAdapter.getCount() - 2, false);
                    } else if (currentPosition == pagerAdapter.getCount() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public final void initIndicators(int size) {
        // A single page gets no dots; INVISIBLE rather than GONE keeps the row's space in the
        // layout.
        if (size > 1) {
            indicatorLayout.setVisibility(VISIBLE);
            // Old dots are removed so a second setViews call does not add to them.
            indicatorLayout.removeAllViews();
            //初始化圆点指示器
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 6), DensityUtils.dpToPx(getContext(), 6));
            margin.setMargins(0, 0, 10, 0);
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(margin);
                imageView.setBackgroundResource(R.drawable.focus_indicator_bg_selector);
                indicatorLayout.addView(imageView);
            }
            updateIndicator();
        } else {
            indicatorLayout.setVisibility(INVISIBLE);
        }

    }

    public final void updateIndicator() {
        int childCount = indicatorLayout.getChildCount();
        if (childCount > 1) { //大于一个才去比较
            for (int i = 0; i < childCount; i++) {
                ImageView indicatorItem = (ImageView) indicatorLayout.getChildAt(i);
                // With three pages, items 1 to 3 light dots 0 to 2, item 0 (copy of the last page)
                // lights dot 2, and item 4 (copy of the first) lights dot 0.
                if (pagerAdapter.isLooping()) {
                    if (currentPosition == 0) {
                        indicatorItem.setSelected(i == childCount - 1);
                    } else if (currentPosition == pagerAdapter.getCount() - 1) {
                        indicatorItem.setSelected(i == 0);
                    } else {
                        indicatorItem.setSelected(i == currentPosition - 1);
                    }
                } else {
                    indicatorItem.setSelected(i == currentPosition);
                }
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that no child handles also keep the RecyclerView from intercepting.
        if (getRefreshLayout() != null) {
            getRefreshLayout().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    public void setLeftTitle(String values) {
        // Null or empty titles are ignored, leaving the previous text.
        if (TextUtils.isEmpty(values)) {
            return;
        }
        leftView.setText(values);
    }

    public void setRightTitle(String values) {
        if (TextUtils.isEmpty(values)) {
            return;
        }
        rightView.setText(values);
    }

    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setRightClickListener(OnRightClickListener onRightClickListener) {
        this.rightClickListener = onRightClickListener;
    }

    /**
     * Callback for taps on the right title; a tap does nothing while none is set.
     */
    public interface OnRightClickListener {
        void onClick();
    }


    public class LoopPagerAdapter extends PagerAdapter {
        public List<View> views = new ArrayList<>();
        /**
         * Set only as a side effect of getCount, so isLooping reports what the latest getCount
         * call decided.
         */
        public boolean looping = false;

        public LoopPagerAdapter(List<View> views, Context context) {
            this.views.clear();
            this.views.addAll(views);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Two pages do not loop: both copies would be the second page, and one View cannot
            // back the two positions on either side of the first at once.
            if (views.size() > 2) {
                looping = true;
                // Two extra items hold the copies, so three pages give five items.
                return views.size() + 2;
            } else {
                looping = false;
                return views.size();
            }
        }

        /**
         * view是否来自object。一般是view=object ，故返回view==object
         *
         * @param view   ViewPager的选项卡
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 初始化position位置的界面
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps an item to its page: with looping, item 0 is the last page, the final item is
            // the first page, and item i in between is page i - 1. A page already attached
            // elsewhere, as happens when its copy is shown, is first removed from that parent,
            // since a View can have only one parent.
            View view = null;
            if (!looping) {
                view = views.get(position);
            } else if (position == 0) {
                view = views.get(views.size() - 1);
            } else if (position == getCount() - 1) {
                view = views.get(0);
            } else {
                view = views.get(position - 1);
            }
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                vp.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild every item on notifyDataSetChanged instead
            // of keeping the old ones.
            return POSITION_NONE;
        }

        public boolean isLooping() {
            return looping;
        }
    }
}
