/*
 * Shows one recommendation section: a title, a "more" link and up to six book slots, each bound to
 * one book from the section's list. The constructor inflates the layout, gathers the six slot
 * views into bookItems, hides the first three slots and wires the "more" click. setPresenter must
 * be called before bind, because bind hands the presenter to every slot, and before any click on
 * the "more" link after a bind. bind keeps the section bean that the click handler later reports
 * to the presenter.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.ChaseRecommendContract;

import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChaseRecommendItemView extends LinearLayout {


    public ChaseRecommendContract presenter;

    //推荐的书类信息
    public ChaseRecommendBeanInfo.ChaseRecommendBean recommendBean;

    public TextView titleView;

    public TextView moreView;

    /**
     * The six slot views in layout order.
     */
    public ChaseRecommendBookItemView bookItem1, bookItem2, bookItem3, bookItem4, bookItem5, bookItem6;


    /**
     * Holds bookItem1 to bookItem6 in the same order, so bookItems[i] shows list entry i and the
     * array length of six caps how many books appear.
     */
    public ChaseRecommendBookItemView[] bookItems;


    public ChaseRecommendItemView(Context context) {
        this(context, null);

    }

    public ChaseRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ChaseRecommendItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must run before hideDefaultBooks and initListeners, since both use views that initView
        // looks up.
        initView(attrs);
        hideDefaultBooks();
        initListeners();
    }

    public final void initView(AttributeSet attrs) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setOrientation(VERTICAL);
        setBackgroundColor(getContext().getResources().getColor(2131100004));
        // Inflating with this as root attaches the layout as children, so the returned view is
        // this and the lookups below search its own children.
        View view = LayoutInflater.from(getContext()).inflate(2131493314, this);
        bookItem1 = view.findViewById(R.id.chase_recommend_book_1);
        bookItem2 = view.findViewById(R.id.chase_recommend_book_2);
        bookItem3 = view.findViewById(R.id.chase_recommend_book_3);
        bookItem4 = view.findViewById(R.id.chase_recommend_book_4);
        bookItem5 = view.findViewById(R.id.chase_recommend_book_5);
        bookItem6 = view.findViewById(R.id.chase_recommend_book_6);
        moreView = view.findViewById(R.id.tv_more);
        titleView = view.findViewById(R.id.tv_title);

        bookItems = new ChaseRecommendBookItemView[]{
                bookItem1, bookItem2, bookItem3, bookItem4,
                bookItem5, bookItem6};
    }

    public final void initListeners() {
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // recommendBean is only set by a bind with a non-empty list. Until then a click
                // only reaches the auto-track call.
                if (recommendBean != null) {
                    presenter.onRecommendClick(recommendBean);
                    presenter.trackRecommendExposure(true, "", recommendBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 默认先隐藏
     */
    public final void hideDefaultBooks() {
        // bind later sets every slot's visibility itself: shown for indices below the list size,
        // gone for the rest.
        bookItem1.setVisibility(View.GONE);
        bookItem2.setVisibility(View.GONE);
        bookItem3.setVisibility(View.GONE);
    }


    public void setPresenter(ChaseRecommendContract presenter) {
        this.presenter = presenter;
    }


    public void bind(ChaseRecommendBeanInfo.ChaseRecommendBean recommendBean) {
        // A null bean returns at once and leaves whatever was bound before on screen.
        if (recommendBean == null) {
            return;
        }
        // A null or empty book list hides the whole section. A list with books shows it again.
        if (recommendBean.simpleBeans == null || recommendBean.simpleBeans.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Stored only after the list check, so a bind with an empty list keeps the previously
        // bound bean for the "more" click.
        this.recommendBean = recommendBean;

        titleView.setText(recommendBean.name);
        moreView.setText(recommendBean.moreName);
        // Depends on bookSize, not on the list length. For example, bookSize 3 hides the link and
        // bookSize 4 shows it.
        if (recommendBean.bookSize >= 4) {
            moreView.setVisibility(VISIBLE);
        } else {
            moreView.setVisibility(GONE);
        }

        if (recommendBean.simpleBeans != null) {
            for (int i = 0; i < recommendBean.simpleBeans.size(); i++) {
                // Capped at six to match bookItems. Slots past the list length are hidden below.
                if (i <= 5) {
                    // 默认6本
                    ChaseRecommendBookItemView itemView = bookItems[i];
                    itemView.setVisibility(View.VISIBLE);
                    // Each slot gets the presenter, its own book, the whole section bean and its
                    // index.
                    itemView.bind(presenter, recommendBean.simpleBeans.get(i), this.recommendBean, i);
                }
            }
            // For example, 4 books hide slots 4 and 5. With 6 or more books this loop does not
            // run.
            for (int i = recommendBean.simpleBeans.size(); i < bookItems.length; i++) {
                bookItems[i].setVisibility(View.GONE);
            }
        }

    }
}
