/*
 * Card that shows one recommended book: cover, name, author, up to four tags, an introduction, an
 * add-to-shelf button and a change button. The constructor inflates the layout into this view,
 * caches the child views and registers this view as the click listener for three of them. bindBook
 * fills the card and logs an exposure event. onClick logs a tap event and forwards the book and
 * its position to the presenter, which must be set through setShelfRcbPresenter before the first
 * accepted click. onMeasure fixes the card size as a share of the screen width.
 */
package com.tormedex.view.shelf.shelfrcb;

import app.core.DeviceInfoUtils2;
import app.core.ImageLoader2;
import app.core.TimeUtils;
import app.presenter.ShelfRcbPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.BookDetailInfoResBean;

import app.analytics.StatisticsManager;

public class ShelfRcbItemView extends LinearLayout implements View.OnClickListener {

    public Context context;

    public ShelfRcbPresenter presenter;

    public BookDetailInfoResBean bookInfo;

    /**
     * Stays -10 until bindBook stores the pager position. It is then sent in every logged event
     * and presenter call.
     */
    public int position = -10;
    /**
     * Time of the last accepted click in milliseconds, used by onClick to drop quick repeats.
     */
    public long lastClickTime = 0;

    public LinearLayout tagLayout;
    public ImageView coverView;
    public TextView nameView;
    public TextView authorView;
    /**
     * Four tag slots, filled in initView in layout order. bindBook's loops rely on indices 0 to 3.
     */
    public TextView[] tagViews;
    public TextView introView;
    public TextView addShelfView;
    public TextView changeView;

    /**
     * ShelfRcbItemView
     *
     * @param context context
     */
    public ShelfRcbItemView(Context context) {
        this(context, null);
    }

    /**
     * ShelfRcbItemView
     *
     * @param context context
     * @param attrs   attrs
     */
    public ShelfRcbItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initListener();
    }

    /**
     * When isShelf is false, the button shows str_addshelf_des and is disabled, so taps on it no
     * longer reach onClick. When isShelf is true, it shows str_un_addshlf_des and is enabled.
     */
    public void updateAddShelfState(boolean isShelf) {
        if (!isShelf) {
            addShelfView.setText(getResources().getString(R.string.str_addshelf_des));
            addShelfView.setEnabled(false);
        } else {
            addShelfView.setText(getResources().getString(R.string.str_un_addshlf_des));
            addShelfView.setEnabled(true);
        }
    }

    /**
     * getDetailInfoResBean
     *
     * @return BookDetailInfoResBean
     */
    public BookDetailInfoResBean getDetailInfoResBean() {
        return bookInfo;
    }

    /**
     * initView
     */
    public final void initView() {
        setBackgroundResource(R.drawable.shelf_rcb_item_bg_shape);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the lookups below search this view's own tree.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_rcb_book_content, this);
        tagLayout = view.findViewById(R.id.llayout_tag);
        coverView = view.findViewById(R.id.iv_cover);
        nameView = view.findViewById(R.id.tv_bookname);
        authorView = view.findViewById(R.id.tv_author);
        tagViews = new TextView[4];
        tagViews[0] = view.findViewById(R.id.tv_tag_0);
        tagViews[1] = view.findViewById(R.id.tv_tag_1);
        tagViews[2] = view.findViewById(R.id.tv_tag_2);
        tagViews[3] = view.findViewById(R.id.tv_tag_3);
        introView = view.findViewById(R.id.tv_intro);
        addShelfView = view.findViewById(R.id.tv_addshelf);
        changeView = view.findViewById(R.id.tv_change);
    }

    public final void initData() {
    }

    /**
     * 绑定图书
     *
     * @param bean     BookDetailInfoResBean
     * @param position position
     */
    public void bindBook(BookDetailInfoResBean bean, int position) {
        if (bean == null) {
            return;
        }
        // Stored before logging, so both the exposure event and later clicks use the new position.
        this.position = position;
        bookInfo = bean;

        // Logged on every bind, so the event is logged again each time the pager creates or
        // rebinds this card.
        StatisticsManager.getInstance().logEvent("sj", "1", "sj", "书架", "0", "sjtj", "书架推荐", "0", bean.bookId, bean.bookName, "" + this.position, "3", TimeUtils.getCurrentTime());
        ImageLoader2.getInstance().loadUrl(context, coverView, bean.coverWap, R.drawable.bg_default_cover);
        nameView.setText(bean.bookName);
        authorView.setText("[著]" + bean.author);

        // The button state comes from the bean each time, so a pooled card does not keep the
        // previous book's state.
        updateAddShelfState(bean.isRcbAddShelf);
        // Free books show the free label in slot 0 and fill slots 1-3 from tag_list index 1
        // onward, so tag_list[0] is never shown. Three tags put tags 1 and 2 in slots 1-2 and hide
        // slot 3. An empty or missing list hides slots 1-3.
        if (bean.isFree()) {
            tagViews[0].setText(getContext().getString(R.string.list_free));
            tagViews[0].setSelected(true);
            tagViews[0].setVisibility(View.VISIBLE);
            if (bean.tag_list != null && bean.tag_list.size() > 0) {
                for (int i = 1; i < 4; i++) {
                    if (i < bean.tag_list.size()) {
                        tagViews[i].setText(bean.tag_list.get(i));
                        // Only the free label in slot 0 is selected; this clears any selection a
                        // reused card left on slots 1 to 3.
                        tagViews[i].setSelected(false);
                        tagViews[i].setVisibility(View.VISIBLE);
                    } else {
                        tagViews[i].setVisibility(View.GONE);
                    }
                }
            } else {
                for (int i = 1; i < 4; i++) {
                    tagViews[i].setVisibility(View.GONE);
                }
            }
            // Set visible explicitly because an earlier non-free book with no tags may have hidden
            // the whole row on this reused card.
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            // Non-free books fill slots from index 0. For example, two tags show slots 0 and 1 and
            // hide slots 2 and 3. Tags after the fourth are not shown.
            if (bean.tag_list != null && bean.tag_list.size() > 0) {
                for (int i = 0; i < 4; i++) {
                    if (i < bean.tag_list.size()) {
                        tagViews[i].setText(bean.tag_list.get(i));
                        tagViews[i].setSelected(false);
                        tagViews[i].setVisibility(View.VISIBLE);
                    } else {
                        tagViews[i].setVisibility(View.GONE);
                    }

                }
                tagLayout.setVisibility(View.VISIBLE);
            } else {
                // With no tags and no free label, the whole tag row is hidden rather than only the
                // slots.
                tagLayout.setVisibility(View.GONE);
            }
        }
        introView.setText(bean.introduction);
    }

    public final void initListener() {
        // All three targets share onClick, which tells them apart by view id.
        coverView.setOnClickListener(this);
        addShelfView.setOnClickListener(this);
        changeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if (currentTimeMillis - lastClickTime > 500L) {
            // The time is stored before the null check, so a tap on an unbound card still starts
            // the 500 ms window.
            lastClickTime = currentTimeMillis;
            int id = view.getId();
            if (bookInfo == null) {
                return;
            }
            // The three branches log the same event and differ only in their last code: 3 for the
            // cover, 5 for add-to-shelf and 14 for tv_change. The tv_change branch calls
            // onDetailClick.
            if (id == R.id.iv_cover) {
                StatisticsManager.getInstance().logEvent("sj", "2", "sj", "书架", "0", "sjtj", "书架推荐", "0", bookInfo.bookId, bookInfo.bookName, this.position + "", "3", TimeUtils.getCurrentTime());
                presenter.onCoverClick(bookInfo, position);
            } else if (id == R.id.tv_addshelf) {
                StatisticsManager.getInstance().logEvent("sj", "2", "sj", "书架", "0", "sjtj", "书架推荐", "0", bookInfo.bookId, bookInfo.bookName, this.position + "", "5", TimeUtils.getCurrentTime());
                presenter.onAddShelfClick(bookInfo, position);
            } else if (id == R.id.tv_change) {
                StatisticsManager.getInstance().logEvent("sj", "2", "sj", "书架", "0", "sjtj", "书架推荐", "0", bookInfo.bookId, bookInfo.bookName, this.position + "", "14", TimeUtils.getCurrentTime());
                presenter.onDetailClick(bookInfo, position);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a 1080 px screen, the width is 840 and the height is 840*360/280 = 1080. Both specs
        // are EXACTLY, so the parent's specs are ignored.
        int widthSize = (DeviceInfoUtils2.getScreenWidth(context) * 280) / 360;
        int heightSize = widthSize * 360 / 280;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setShelfRcbPresenter(ShelfRcbPresenter shelfRcbPresenter) {
        presenter = shelfRcbPresenter;
    }
}
