/*
 * Shows a section's books as a looping card carousel. bindData wraps the items in CarouselAdapter,
 * which pads them with three copies at each end. The page-change listener turns each selection
 * into a book title, a "n/total" counter and a logged event through the presenter. When scrolling
 * settles on a padding page, the listener jumps without animation to the matching real page, so
 * the carousel appears endless. currentPosition and itemCount are the state shared by binding, the
 * listener and the counter.
 */
package com.tormedex.view.store;

import app.core.DeviceInfoUtils2;
import app.core.ViewUtils2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.CarouseViewPager.CarouselViewPager;
import com.tormedex.view.store.CarouseViewPager.ItemView;

import pager.CardPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class Sj13View extends LinearLayout {
    //上下文
    public Context context;
    //presenter
    public StoreTempletPresenter templetPresenter;
    public CarouselViewPager viewPager;
    public TextView bookTitleText;
    public TextView templetTitleText;
    public TextView pageCountText;
    //适配器
    public CarouselAdapter adapter;
    /**
     * Section index and section data, kept for the presenter's log calls and for binding each
     * page's ItemView.
     */
    public int templetPosition;
    public TempletInfo templetInfo;
    /**
     * Adapter position of the selected page. It starts at 3, the first real item after the three
     * leading copies, and it is not reset when new data is bound.
     */
    public int currentPosition = 3;
    /**
     * Number of real items, not adapter pages. For a non-empty list the adapter holds itemCount +
     * 6 pages.
     */
    public int itemCount = 0;

    /**
     * initViews must run before initListeners, because the listeners attach to the pager and
     * container found in the inflated layout.
     */
    public Sj13View(Context context, StoreTempletPresenter templetPresenter) {
        super(context);
        this.context = context;
        this.templetPresenter = templetPresenter;
        initViews();
        initData();
        initListeners();
    }

    public final void initViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        // Inflating with this as root attaches the layout's children directly into this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.sj_13_view, this);
        viewPager = view.findViewById(R.id.pager_books);
        bookTitleText = view.findViewById(R.id.tv_title);
        templetTitleText = view.findViewById(R.id.tv_templet_title);
        pageCountText = view.findViewById(R.id.tv_hot);
        ViewUtils2.applyTextStyle(templetTitleText);
        ViewUtils2.applyTextStyle(pageCountText);
    }

    public final void initData() {
    }

    /**
     * Rebuilds the carousel only when isDataChanged reports a difference, so rebinding an equal
     * list keeps the current adapter and page. A null templetInfo is ignored.
     */
    public void bindData(TempletInfo templetInfo, int position) {
        boolean isChanged = isDataChanged(templetInfo);
        if (templetInfo != null && isChanged) {
            this.templetPosition = position;
            this.templetInfo = templetInfo;
            templetTitleText.setText(templetInfo.title);
            adapter = new CarouselAdapter(templetInfo.items);
            itemCount = templetInfo.items.size();
            viewPager.setAdapter(adapter);
            // The false argument keeps the pager's normal drawing order for pages.
            viewPager.setPageTransformer(false, new CardPageTransformer(0.085f, -DeviceInfoUtils2.getPaddingDp(context)));
            // The limit equals the page count, so every page, padding included, stays instantiated
            // as a child of the pager for applyItemStyles to walk.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            // The selection is posted to run after this bind returns. It picks page 3 on the first
            // bind; after that it picks the page last selected under the old data.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(currentPosition);
                }
            });
        }
    }

    /**
     * Logs a carousel item with its 0-based real index. It skips logging when there is no
     * presenter, no item, or isNscChannel is true. Setting common type "3" changes the shared
     * SubTempletInfo object itself.
     */
    public final void reportItem(SubTempletInfo subTempletInfo, int position) {
        if (templetPresenter == null) {
            return;
        }
        if (subTempletInfo == null) {
            return;
        }

        if (templetPresenter.isNscChannel()) {
            return;
        }

        subTempletInfo.setCommonType("3");
        templetPresenter.logClickEvent(templetInfo, templetPosition, subTempletInfo, position);
    }

    public final void initListeners() {
        // Forwards touches on the surrounding container to the pager, so a swipe anywhere in the
        // container drags the carousel. The pager's result decides whether the event is consumed.
        findViewById(R.id.ll_container).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int currentItem) {
                // Stored first so that onPageScrollStateChanged sees the latest selection when
                // scrolling stops.
                currentPosition = currentItem;
                applyItemStyles(currentItem);
                if (null != adapter) {
                    SubTempletInfo subTempletInfo = adapter.getItem(currentItem);
                    if (null != subTempletInfo) {
                        // The title updates even on padding pages, since those hold copies of real
                        // items.
                        bookTitleText.setText(subTempletInfo.title);
                    }

                    // Converts the adapter page to a 1-based real index. With 5 items, page 3
                    // gives 1, page 7 gives 5, and page 8 (a trailing copy) gives 6. Page 8 fails
                    // the range check, so padding pages neither log nor change the counter.
                    int position = currentItem - 3 + 1;

                    if (position < 1 || position > itemCount) {
                        return;
                    }

                    reportItem(subTempletInfo, position - 1);
                    pageCountText.setText("今日推荐 " + position + "/" + itemCount);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE. Wrapping only after the scroll stops
                // avoids cutting into the swipe animation.
                if (state == 0) {
                    // 停在首尾补位的页面时，无动画跳转到对应的真实页面
                    if (currentPosition <= 2) {
                        // Example with 5 items (11 pages): settling on page 0, 1 or 2 jumps to
                        // page 7, the last real item. Settling on page 8, 9 or 10 jumps to page 3,
                        // the first real item. The jump fires onPageSelected again on the real
                        // page, which updates the counter and logs it.
                        viewPager.setCurrentItem(adapter.getCount() - 4, false);
                    } else if (currentPosition >= adapter.getCount() - 3) {
                        viewPager.setCurrentItem(3, false);
                    }
                }
            }
        });
    }

    /**
     * 校验数据是否有变化
     */
    public final boolean isDataChanged(TempletInfo newTempletInfo) {
        // A null on either side counts as a change, so the first bind always builds an adapter.
        // Otherwise the check falls through to size and then to element-wise equals.
        TempletInfo oldTempletInfo = templetInfo;
        if (oldTempletInfo == null) {
            return true;
        }
        if (newTempletInfo == null) {
            return true;
        }
        List<SubTempletInfo> oldItems = oldTempletInfo.items;
        if (null == oldItems) {
            return true;
        }
        List<SubTempletInfo> newItems = newTempletInfo.items;
        if (null == newItems) {
            return true;
        }
        if (newItems.size() != oldItems.size()) {
            return true;
        }

        // Lists of equal size count as changed unless they hold equal items in the same order.
        return !oldItems.equals(newItems);
    }

    /**
     * Compares each child's index with the selected item. Distance 0 gets position 0 and location
     * -10. Distances 1 to 3 use that distance as position and whiteZZType, with location 1 when
     * the child index is below the selected item and 0 when above. Any farther child gets -10 for
     * all three.
     */
    public final void applyItemStyles(int currentItem) {
        int childCount = viewPager.getChildCount();
        if (childCount > 0) {
            // 控制缩放以及效果
            for (int i = 0; i < childCount; i++) {
                View child = viewPager.getChildAt(i);
                if (child != null && child instanceof ItemView) {
                    ItemView itemView = (ItemView) child;
                    int position;
                    int location;
                    int whiteZZType;
                    if (i == currentItem) {
                        position = 0;
                        location = -10;
                        whiteZZType = 0;
                    } else if (currentItem == i - 1 || currentItem == i + 1) {
                        if (currentItem == i + 1) {
                            position = 1;
                            location = 1;
                            whiteZZType = 1;
                        } else {
                            position = 1;
                            location = 0;
                            whiteZZType = 1;
                        }
                    } else if (currentItem == i - 2 || currentItem == i + 2) {
                        if (currentItem == i + 2) {
                            position = 2;
                            location = 1;
                            whiteZZType = 2;
                        } else {
                            position = 2;
                            location = 0;
                            whiteZZType = 2;
                        }
                    } else if (currentItem == i - 3 || currentItem == i + 3) {
                        if (currentItem == i + 3) {
                            position = 3;
                            location = 1;
                            whiteZZType = 3;
                        } else {
                            position = 3;
                            location = 0;
                            whiteZZType = 3;
                        }
                    } else {
                        position = -10;
                        location = -10;
                        whiteZZType = -10;
                    }

                    itemView.setWhiteZZType(whiteZZType);
                    itemView.setLocation(location);
                    itemView.setPosition(position);
                }
            }
        }
    }

    /**
     * Holds a padded list: the last three items, then the full list, then the first three. So n
     * items give n + 6 pages, and real item k sits at page k + 3.
     */
    public class CarouselAdapter extends PagerAdapter {
        public List<SubTempletInfo> items;

        public CarouselAdapter(List<SubTempletInfo> items) {
            if (null == this.items) {
                this.items = new ArrayList<>();
            }
            if (this.items.size() > 0) {
                this.items.clear();
            }

            // 加入尾部3本书作为第一组
            for (int i = items.size() - 3; i < items.size() && !items.isEmpty(); i++) {
                this.items.add(items.get(Math.floorMod(i, items.size())));
            }

            // 正常数据源只铺一遍，保持原顺序
            if (null != items) {
                this.items.addAll(items);
            }

            // 数据源的前3个数据作为尾部一组数据
            for (int i = 0; i < 3 && !items.isEmpty(); i++) {
                this.items.add(items.get(i % items.size()));
            }
        }

        @Override
        public int getCount() {
            return null != items ? items.size() : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its own view, as returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets a new ItemView. Binding passes the adapter position, which includes
            // the three-page offset, not the real index.
            ItemView itemView = new ItemView(container.getContext(), templetPresenter);
            if (null != items && position < items.size()) {
                itemView.bindData(templetInfo, items.get(position), templetPosition, position);
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the page view; nothing is cached for reuse.
            container.removeView((View) object);
        }

        public SubTempletInfo getItem(int position) {
            // Positions past the end yield null, which onPageSelected checks before setting the
            // title.
            if (null != items && position < items.size()) {
                return items.get(position);
            } else {
                return null;
            }
        }
    }
}
