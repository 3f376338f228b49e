/*
 * Panel that pages through recommended books in a ViewPager and shows a count that animates up for
 * the book in view. setBooksInfo installs a BookPagerAdapter over the books and starts the count
 * for the first one; each page selection swaps currentBook and restarts the count. The adapter
 * recycles ShelfRcbItemView cards through a small pool and hands each card the presenter held
 * here, so the presenter must be set before pages are created. show and hide toggle the pager and
 * the bars, and updateBookState pushes a shelf change into the cards that are currently attached.
 */
package com.tormedex.view.shelf.shelfrcb;

import app.core.DeviceInfoUtils2;
import app.presenter.ShelfRcbPresenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pools;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.ShelfRcbBooksInfo;

import java.util.ArrayList;
import java.util.List;

public class ShelfRcbView extends RelativeLayout {
    public Context context;
    public ShelfRcbPresenter presenter;
    /**
     * Read by the page listener to map a selected index to a book.
     */
    public ShelfRcbBooksInfo booksInfo;

    public ViewPager viewPager;
    public TextView countView;
    public TextView skipStoreView;
    public BookPagerAdapter pagerAdapter;
    /**
     * Read on every animation frame, so switching it mid-animation changes the count that is
     * shown.
     */
    public BookDetailInfoResBean currentBook;
    public LinearLayout indicatorLayout;
    public LinearLayout bottomLayout;
    /**
     * Kept so a new count animation can cancel the running one.
     */
    private ValueAnimator countAnimator;

    /**
     * ShelfRcbView
     *
     * @param context context
     */
    public ShelfRcbView(Context context) {
        this(context, null);
    }

    /**
     * ShelfRcbView
     *
     * @param context context
     * @param attrs   attrs
     */
    public ShelfRcbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initPageListener();
    }

    /**
     * setBooksInfo
     *
     * @param booksInfo booksInfo
     */
    public void setBooksInfo(ShelfRcbBooksInfo booksInfo) {
        this.booksInfo = booksInfo;
        // When isContailBooks is false, the adapter and currentBook are left as they were.
        if (booksInfo.isContailBooks()) {
            // The pager opens on page 0, so the count starts with the first book.
            currentBook = booksInfo.books.get(0);
            pagerAdapter = new BookPagerAdapter(booksInfo.books);
            viewPager.setAdapter(pagerAdapter);
            startCountAnimation();
        }
    }

    /**
     * updateBookState
     *
     * @param bookId String
     */
    public void updateBookState(String bookId) {
        // Null until setBooksInfo has installed an adapter.
        if (pagerAdapter != null) {
            pagerAdapter.updateAddShelfState(bookId);
        }
    }

    /**
     * showIndicator
     */
    public void showIndicator() {
        // Only this method makes the indicator visible; show leaves it unchanged and hide makes it
        // invisible.
        if (indicatorLayout != null && indicatorLayout.getVisibility() != View.VISIBLE) {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void initData() {
    }

    public final void initPageListener() {
        // setOnPageChangeListener replaces any listener set earlier through this method.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // The bounds check guards against an index beyond the current list.
                if (booksInfo != null && booksInfo.books != null && index < booksInfo.books.size()) {
                    currentBook = booksInfo.books.get(index);
                    startCountAnimation();
                }
            }
        });
    }

    /**
     * startCountAnimation
     */
    public void startCountAnimation() {
        if (currentBook != null) {
            if (countAnimator != null) {
                // Cancelled so that two animators do not write to countView at the same time.
                countAnimator.cancel();
            }
            // This runs from 0 to 300 over ValueAnimator's default duration. The linear
            // interpolator makes the count rise at an even rate.
            ValueAnimator animator = ValueAnimator.ofInt(0, 300);
            countAnimator = animator;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedCount = (Integer) animation.getAnimatedValue();
                    // clickNum is parsed on each frame and must be a decimal int string.
                    int maxCount = Integer.parseInt(currentBook.clickNum);
                    maxCount = maxCount >= 1000000 ? 1000000 : maxCount;
                    // Example: clickNum "5000" at animated value 150 gives 150*5000/300 = 2500. At
                    // the cap, 300*1000000 still fits in an int.
                    int count = animatedCount * maxCount / 300;
                    // count reaches 1,000,000 only at the final value 300, and only when clickNum
                    // was capped, so "+" appears only at the end.
                    String countString = count >= 1000000 ? count + "+" : count + "";
                    countView.setText("" + countString);
                }
            });
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    /**
     * show
     */
    public void show() {
        // The indicator is not restored here; showIndicator does that separately.
        if (bottomLayout != null && bottomLayout.getVisibility() != View.VISIBLE) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        if (viewPager != null && viewPager.getVisibility() != View.VISIBLE) {
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hide
     */
    public void hide() {
        // INVISIBLE keeps each view's space in the layout, so the panel does not change size while
        // hidden.
        if (bottomLayout != null && bottomLayout.getVisibility() != View.INVISIBLE) {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
        if (indicatorLayout != null && indicatorLayout.getVisibility() != View.INVISIBLE) {
            indicatorLayout.setVisibility(View.INVISIBLE);
        }
        if (viewPager != null && viewPager.getVisibility() != View.INVISIBLE) {
            viewPager.setVisibility(View.INVISIBLE);
        }

    }

    public final void initView() {

        // Inflates into this view; the lookups below search that tree.
        View view = LayoutInflater.from(context).inflate(R.layout.view_shelf_rcb, this);
        ImageView closeView = view.findViewById(R.id.iv_close);
        countView = view.findViewById(R.id.tv_count);
        viewPager = view.findViewById(R.id.viewpager);
        skipStoreView = view.findViewById(R.id.tv_find_new_book);
        viewPager.setPageTransformer(false, new StorePagerTransFormer(context));
        // On a 1080 px screen, the margin is 120 px per side, which leaves 840 px for each page.
        // That is the card width ShelfRcbItemView measures.
        int margin = DeviceInfoUtils2.getScreenWidth(context) * 40 / 360;
        viewPager.setPadding(margin, 0, margin, 0);

        indicatorLayout = view.findViewById(R.id.llayout_indicator);
        bottomLayout = view.findViewById(R.id.llayout_bottom);
    }

    public void setShelfRcbPresenter(ShelfRcbPresenter presenter) {
        this.presenter = presenter;
    }

    public void setSkipStoreListener(OnClickListener listener) {
        // skipStoreView exists once the constructor has run initView.
        skipStoreView.setOnClickListener(listener);
    }

    public class BookPagerAdapter extends PagerAdapter {

        /**
         * A private copy of the list; the beans inside are the same objects as in booksInfo.books.
         */
        public List<BookDetailInfoResBean> books = new ArrayList<>();
        /**
         * Keeps up to four detached cards for reuse by instantiateItem.
         */
        public final Pools.SimplePool<ShelfRcbItemView> viewPool = new Pools.SimplePool<>(4);

        public BookPagerAdapter(List<BookDetailInfoResBean> books1) {
            books.clear();
            books.addAll(books1);
            notifyDataSetChanged();
        }

        /**
         * Only cards attached to the pager are checked. Setting isRcbAddShelf on the shared bean
         * means a card rebuilt later for that book also shows the disabled state.
         */
        public void updateAddShelfState(String bookId) {
            int childCount = viewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = viewPager.getChildAt(i);
                if (view != null && view instanceof ShelfRcbItemView) {
                    ShelfRcbItemView item = (ShelfRcbItemView) view;
                    if (item != null) {
                        BookDetailInfoResBean detailInfoResBean = item.getDetailInfoResBean();
                        if (detailInfoResBean != null && detailInfoResBean != null && detailInfoResBean.bookId.equals(bookId)) {
                            detailInfoResBean.isRcbAddShelf = false;
                            item.updateAddShelfState(false);
                        }
                    }
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ShelfRcbItemView itemView = (ShelfRcbItemView) object;
            container.removeView(itemView);
            // The removed card goes back to the pool so instantiateItem can rebind it instead of
            // inflating a new one.
            viewPool.release(itemView);
        }

        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and recreate every page on
            // notifyDataSetChanged, so every page is rebound.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the card view itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // acquire returns null when the pool is empty; a new card is then built.
            ShelfRcbItemView itemView = viewPool.acquire();
            if (itemView == null) {
                itemView = new ShelfRcbItemView(context);
            }
            BookDetailInfoResBean book = getBook(position);
            if (book != null) {
                itemView.setShelfRcbPresenter(presenter);
                itemView.bindBook(book, position);
            }
            container.addView(itemView);
            return itemView;
        }

        /**
         * getBook
         *
         * @param position position
         * @return BookDetailInfoResBean
         */
        public BookDetailInfoResBean getBook(int position) {
            // Returns null for any position at or beyond the list size.
            if (position < books.size()) {
                return books.get(position);
            }
            return null;
        }

    }

}
