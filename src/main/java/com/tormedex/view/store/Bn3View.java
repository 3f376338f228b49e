/*
 * Banner strip with a fixed height of 128dp that hosts a FocusView pager. Its background colour
 * depends on the theme. bindData stores the template, its index and its item count, then passes
 * the items to FocusView. Clicks on pages are debounced and sent to the presenter as an action
 * plus a report, and out-of-side references go to click reporting. Under style 1, scrolling blends
 * the background between PaletteCache colours of the current and next page. Each blended colour is
 * stored in PaletteCache and announced through the event bus. The constructor runs initView before
 * initListeners because the listeners use focusView.
 */
package com.tormedex.view.store;

import app.comic.select.BaseView;
import app.core.PaletteCache;
import app.core.ThemeStyles;
import app.presenter.StoreTempletPresenter;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;

import java.util.List;

/**
 * bn3 view
 */
public class Bn3View extends RelativeLayout implements BaseView {

    public Context context;
    public StoreTempletPresenter presenter;
    /**
     * Time of the last accepted page click, used for the 500 ms debounce.
     */
    public long lastClickTime = 0;
    public FocusView focusView;
    public TempletInfo templet;
    public List<SubTempletInfo> subItems;
    /**
     * Index of this template in its page, passed unchanged to presenter reporting.
     */
    public int position;
    /**
     * Size of subItems as of the last bindData; zero until then, which also limits the
     * colour-blending loop.
     */
    public int itemCount;

    public Bn3View(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;

        initView();
        initData();
        initListeners();
    }

    public final void initView() {

        // Any style other than 2 or 3 falls back to the same red as style 1.
        if (ThemeStyles.isStyle1()) {
            setBackgroundColor(getResources().getColor(R.color.color_d81717));
        } else if (ThemeStyles.isStyle2()) {
            setBackgroundColor(getResources().getColor(R.color.color_395067));
        } else if (ThemeStyles.isStyle3()) {
            setBackgroundColor(getResources().getColor(R.color.color_394B79));
        } else {
            setBackgroundColor(getResources().getColor(R.color.color_d81717));
        }
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        View view = LayoutInflater.from(context).inflate(R.layout.view_bn3, this);
        focusView = view.findViewById(R.id.view_shelf_focus);
        focusView.setPresenter(presenter);
        // Registers this view as the BaseView whose isActive result reflects the presenter's login
        // state.
        focusView.setBn3UI(this);
    }

    public final void initData() {

    }

    public final void initListeners() {
        focusView.setItemClickListener(new FocusView.OnItemClickListener() {
            @Override
            public void onItemClick(SubTempletInfo info, int pos) {
                final long tempTime = System.currentTimeMillis();
                // A click within 500 ms of the last accepted one is dropped, and the time is only
                // updated on acceptance. Example: clicks at 1000, 1300 and 1600 ms accept 1000,
                // drop 1300, and accept 1600, since that is 600 ms after 1000.
                if (tempTime - lastClickTime > 500) {
                    if (info != null) {
                        presenter.handleActionType(info.action, info.type, info.title, "轮播图");
                        if (templet != null) {
                            presenter.exposeWithOverrides(templet, position, info, pos - 1, "轮播图", templet.type);
                        }
                    }
                    lastClickTime = tempTime;
                }
            }
        });

        if (ThemeStyles.isStyle1()) {
            // Only theme style 1 registers this listener, so other themes keep the fixed colour
            // from initView.
            focusView.getAutoscrollviewpager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    ALog.debug("addOnPageChangeListener:position:" + position);

                    ArgbEvaluator evaluator = new ArgbEvaluator();

                    // blend the background from the current page's color towards the next page's color
                    for (int i = 0; i <= itemCount; i++) {
                        if (i == position) {
                            int valueStart = PaletteCache.getInstance(context).getColor(position);
                            // Example with itemCount 5: position 2 gives next 3, and position 4
                            // gives 5, which wraps to 0. Position 0 gives 1, so colorAt(1) is
                            // used.
                            int next = position + 1;
                            int valueEnd = PaletteCache.getInstance(context).colorAt(next < itemCount ? next : 0);
                            // positionOffset runs from 0 to 1 while the page is dragged toward the
                            // next one, so 0.25 gives a colour a quarter of the way from start to
                            // end.
                            int color = (int) evaluator.evaluate(positionOffset, valueStart, valueEnd);
                            // The background only changes while the presenter reports a logged-in
                            // user, which is the same condition isActive returns.
                            if (presenter != null && presenter.isLoggedIn()) {
                                switchBackgroundColor(color);
                            }
                            break;
                        }

                    }

                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        focusView.setReferenceOutSideListener(new FocusView.OnReferenceOutSideListener() {
            @Override
            public void onReferenceOutSide(SubTempletInfo subTempletInfo, int actualPosition) {
                notifyItemClick(subTempletInfo, actualPosition);
            }
        });
    }


    public void pauseAutoScroll() {
        if (focusView != null) {
            focusView.pauseAutoScroll();
        }

    }

    public void resumeAutoScroll() {
        if (focusView != null) {
            focusView.resumeAutoScroll();
        }
    }


    @Override
    public boolean isActive() {
        return presenter.isLoggedIn();
    }

    public final void switchBackgroundColor(int color) {
        PaletteCache.getInstance(context).setSwatchCount(2);
        applyBackgroundColor(color);

        // The colour is stored in PaletteCache before the event is sent, so a receiver that reads
        // it sees the new value.
        EventMessage eventMessage = new EventMessage(460001);
        PaletteCache.getInstance(context).setSelectedColor(color);
        EventBusUtils.sendMessage(eventMessage);
    }

    /**
     * Sets only this view's own background; switchBackgroundColor wraps it with the cache update
     * and the event.
     */
    public void applyBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Reporting is skipped with no presenter, with no item, or on the NSC channel; an empty string
     * goes as the last argument.
     */
    public final void notifyItemClick(SubTempletInfo info, int pos) {
        if (presenter == null) {
            return;
        }
        if (info == null) {
            return;
        }
        if (presenter.isNscChannel()) {
            return;
        }
        presenter.clickWithOverrides(templet, position, info, pos, "轮播图", "");
    }

    public String getPageType() {
        return presenter.getPageSource();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 128dp whatever the parent allows, while the width spec is
        // passed through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 128), MeasureSpec.EXACTLY));
    }

    /**
     * A null template is ignored and the previous data stays. info.items must not be null, because
     * its size is read at once.
     */
    public void bindData(TempletInfo info, int position) {
        if (info != null) {
            this.templet = info;
            this.subItems = info.items;
            this.position = position;
            this.itemCount = subItems.size();
            focusView.setData(info, subItems, presenter.getChannelId());
        }

    }

}
