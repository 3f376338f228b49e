/*
 * Renders one shelf banner card. setData copies a BookShelfBannerBean's description, name and
 * cover into the inflated views and builds tag chips from its category, hot tag and recommend tag.
 * The bean and position stored by setData are shared with the click handlers and
 * onAttachedToWindow, which report click, more-click and show events through ShelfBannerTracker
 * only while a banner is held. The constructor order matters: inflation must come before findViews
 * looks up children, and findViews must run before bindClickListeners uses moreLayout. The more
 * button also forwards to an OnItemAllClickListener set from outside.
 */
package com.tormedex.view;

import app.core.AmountTextHelper;
import app.core.ImageLoader2;
import app.core.ListUtils;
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
import com.tormedex.view.tips.TipFlowLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ShelfTopScrollItemView extends RelativeLayout {

    public TextView descView;
    public ImageView coverView;
    public TextView titleView;
    public RelativeLayout moreLayout;
    public TipFlowLayout tagLayout;

    /**
     * Index of this card among its siblings, as passed to setData; it is sent with each of the
     * three tracking calls.
     */
    public int position;
    /**
     * Bean last given to setData, or null after setData was called with a null bean; each tracking
     * call is skipped while it is null.
     */
    public BookShelfBannerBean banner;
    public OnItemAllClickListener itemClickListener;

    public ShelfTopScrollItemView(Context context) {
        this(context, null);
    }

    public ShelfTopScrollItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfTopScrollItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation attaches the layout to this view, so the lookups in findViews resolve its
        // children; bindClickListeners then relies on moreLayout being found.
        inflateLayout();
        findViews();
        initExtra();
        bindClickListeners();
    }

    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_top_scroll_item, this);
    }

    public final void findViews() {
        descView = findViewById(R.id.tv_desc);
        coverView = findViewById(R.id.img_cover);
        titleView = findViewById(R.id.tv_name);
        tagLayout = findViewById(R.id.tip_tag_layout);
        findViewById(R.id.tv_intro);
        moreLayout = findViewById(R.id.rl_more);
    }

    public final void initExtra() {
        // Intentionally empty.
    }

    public final void bindClickListeners() {
        // The more button reports and forwards only when a listener is set; with no listener even
        // the tracker call is skipped, though the auto-track helper still runs.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    if (banner != null) {
                        ShelfBannerTracker.trackMoreClick(getContext(), "sj", "sj", "cell_shelf_banner", "书架Banner更多按钮", banner, position);
                    }
                    itemClickListener.onItemClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A tap on the rest of the card only records a click event; it does not notify
        // itemClickListener.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (banner != null) {
                    ShelfBannerTracker.trackClick(getContext(), "sj", "sj", "cell_shelf_banner", "书架Banner", banner, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Rebuilds the tag row from the list: a null or empty list hides the row, otherwise one
     * inflated TextView per entry, capped at six. setData passes at most three entries, so the cap
     * never trims there.
     */
    private void setTag(List<String> list) {
        tagLayout.removeAllViews();
        if (ListUtils.isEmpty(list)) {
            tagLayout.setVisibility(GONE);
        } else {
            tagLayout.setVisibility(VISIBLE);
            for (int i = 0; i < list.size() && i < 6; i++) {
                String content = list.get(i);
                // Inflated with a null parent, so the tag layout's root layout attributes are
                // dropped and tagLayout's addView defaults apply instead.
                TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_top_scroll_item_tag_view, null);
                view.setText(content);
                tagLayout.addView(view);
            }
        }


    }

    /**
     * Empty strings are skipped when building tags, so a bean with only category and recommendTag
     * gets two chips in that order. A null bean clears the stored banner, which stops tracking,
     * and empties the tags, but the previous texts and cover stay on screen.
     */
    public void setData(int position, BookShelfBannerBean bookShelfBannerBean) {
        tagLayout.removeAllViews();
        if (bookShelfBannerBean != null) {
            this.position = position;
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(bookShelfBannerBean.category)) {
                list.add(bookShelfBannerBean.category);
            }
            if (!TextUtils.isEmpty(bookShelfBannerBean.hotTag)) {
                list.add(bookShelfBannerBean.hotTag);
            }
            if (!TextUtils.isEmpty(bookShelfBannerBean.recommendTag)) {
                list.add(bookShelfBannerBean.recommendTag);
            }
            setTag(list);
            banner = bookShelfBannerBean;
            moreLayout.setVisibility(VISIBLE);
            // The more button carries the position as a String tag, for example position 2 becomes
            // "2".
            moreLayout.setTag("" + this.position);
            AmountTextHelper.setText(descView, bookShelfBannerBean.desc);
            AmountTextHelper.setText(titleView, bookShelfBannerBean.name);
            // With an empty cover URL no load is issued, so a reused view keeps whatever image it
            // showed before.
            if (!TextUtils.isEmpty(bookShelfBannerBean.coverWap)) {
                ImageLoader2.getInstance().loadImageFromContext(getContext(),
                        coverView, bookShelfBannerBean.coverWap);
            }
        } else {
            banner = null;
        }


    }


    /**
     * A show event fires each time the card attaches to a window while holding a banner; if
     * setData runs only after attachment, that bind sends no show event.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (banner != null) {
            ShelfBannerTracker.trackShow(getContext(), "sj", "sj", "cell_shelf_banner", "书架Banner", banner, position);
        }
    }

    public void setOnItemAllClickListener(OnItemAllClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Callback for the more button only; it receives the clicked moreLayout view.
     */
    public interface OnItemAllClickListener {
        void onItemClick(View view);
    }
}
