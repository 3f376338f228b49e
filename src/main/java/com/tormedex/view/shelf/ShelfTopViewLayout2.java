/*
 * A vertical shelf header that shows three sections for one BookShelfTopOperation: a horizontal
 * list of hot items, a four-column grid of tabs, and a preference prompt made of two tip texts.
 * The constructor inflates the layout, looks up the child views, creates the adapters and wires
 * the click handler, in that order, because each step reads fields set by the one before.
 * setOperation stores the operation and calls refreshViews, which sets each section's visibility
 * and content. refreshHotList, refreshTabList and refreshPreferenceTip redo one section each
 * against the stored operation. A tap on the right tip opens the preference settings screen with
 * the operation's preferenceId.
 */
package com.tormedex.view.shelf;

import app.core.PrefsStore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.MainPreferenceSetActivity;
import com.tormedex.activity.shelf.ShelfTopViewHotAdapter;
import com.tormedex.activity.shelf.ShelfTopViewTabAdapter;
import com.tormedex.bean.BookShelfTopOperation;
import com.tormedex.view.recharge.SelfAdapterGridLayoutManager;
import com.tormedex.view.recharge.SelfAdapterLinearLayoutManager;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import recharge.ui.GridSpacingDecoration;

public class ShelfTopViewLayout2 extends LinearLayout implements View.OnClickListener {

    public RecyclerView hotRecyclerView;

    public RecyclerView tabRecyclerView;

    public ShelfTopViewHotAdapter hotAdapter;

    public ShelfTopViewTabAdapter tabAdapter;

    /**
     * Data from the last setOperation call. While it is null, refreshViews hides the sections and
     * the other refresh methods do nothing.
     */
    public BookShelfTopOperation operation;

    public LinearLayout hotContainer;

    /**
     * Shown whenever the two preference tips are hidden, and hidden whenever they are shown.
     */
    public View noPreferenceView;

    public TextView rightTipView;

    /**
     * The value returned by inflate with this view as root and attach on, so it is this layout
     * itself and findViewById searches the inflated children.
     */
    public View rootView;

    public TextView leftTipView;

    public ShelfTopViewLayout2(Context context) {

        this(context, null);
    }

    public ShelfTopViewLayout2(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    /**
     * inflateLayout must run first because initView reads rootView, and initData needs the
     * RecyclerViews that initView finds. bindListeners needs rightTipView.
     */
    public ShelfTopViewLayout2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        inflateLayout();
        initView();
        initData();
        bindListeners();

    }

    /**
     * The hot container is shown only for a non-empty hot list. The tab grid is shown whenever
     * tabAdapter exists, even if navList is empty. The tips are shown only when preferenceId is
     * non-empty and the stored flag says no shelf preference has been chosen yet.
     */
    public final void refreshViews() {
        if (operation == null) {
            hotContainer.setVisibility(GONE);
            tabRecyclerView.setVisibility(GONE);
            leftTipView.setVisibility(GONE);
            rightTipView.setVisibility(GONE);
            return;
        }
        if (hotAdapter != null && operation.getHotList() != null && operation.getHotList().size() > 0) {
            hotContainer.setVisibility(View.VISIBLE);
            hotAdapter.addItems(operation.getHotList());
            // addItems notifies the adapter at once; the posted notification redraws it once more
            // later on the UI thread through the view's message queue.
            hotRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    hotAdapter.notifyDataSetChanged();
                }
            });
        }else {
            hotContainer.setVisibility(GONE);
        }
        // tabAdapter is created in the constructor and is not cleared anywhere in this class, so
        // any non-null operation makes the grid visible.
        if (tabAdapter != null) {
            tabRecyclerView.setVisibility(View.VISIBLE);
            tabAdapter.addItems(operation.navList);
            tabRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    tabAdapter.notifyDataSetChanged();
                }
            });
        }
        // Example: a non-empty preferenceId while isBookShelfPreferenceSelect returns false shows
        // both tips with the operation's texts and hides noPreferenceView. Once the stored flag is
        // true, the same operation shows noPreferenceView instead.
        if (!TextUtils.isEmpty(operation.preferenceId) && !PrefsStore.initInstance(getContext()).isBookShelfPreferenceSelect()) {
            noPreferenceView.setVisibility(GONE);
            if(leftTipView!=null){
                leftTipView.setVisibility(VISIBLE);
                leftTipView.setText(operation.preferenceLeftTip);
            }
            if(leftTipView!=null){
                rightTipView.setVisibility(VISIBLE);
                rightTipView.setText(operation.preferenceRightTip);
            }
        }else {
            noPreferenceView.setVisibility(VISIBLE);
            if(leftTipView!=null){
                leftTipView.setVisibility(GONE);
            }
            if(leftTipView!=null){
                rightTipView.setVisibility(GONE);
            }
        }
    }

    /**
     * The public entry point for new data. Each call replaces the stored operation and refreshes
     * every section.
     */
    public void setOperation(BookShelfTopOperation operation) {
        this.operation = operation;
        refreshViews();
    }


    /**
     * Reloads the hot items and scrolls back to the first one. This runs only while the
     * RecyclerView's own visibility is VISIBLE, which is separate from the container visibility
     * that refreshViews toggles.
     */
    public void refreshHotList() {
        if (hotAdapter != null && operation != null) {
            if(hotRecyclerView!=null&&hotRecyclerView.getVisibility() == View.VISIBLE){
                hotAdapter.addItems(operation.getHotList());
                hotRecyclerView.scrollToPosition(0);
                hotRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        hotAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Reloads the tab grid from navList without changing its visibility.
     */
    public void refreshTabList() {
        if (tabRecyclerView != null && tabAdapter != null&&operation!=null) {
            tabAdapter.addItems(operation.navList);
            tabRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    tabAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The adapters start empty and receive their items later through addItems in the refresh
     * methods.
     */
    public final void initData() {



        hotAdapter = new ShelfTopViewHotAdapter(getContext());
        tabAdapter = new ShelfTopViewTabAdapter(getContext());

        hotRecyclerView.setAdapter(hotAdapter);
        tabRecyclerView.setAdapter(tabAdapter);
    }

    /**
     * Sets up this layout as a focusable vertical container with a pressed-state background. It
     * caches the child views and gives the hot list a horizontal manager and the tab list a
     * four-column grid.
     */
    public final void initView() {

        setOrientation(VERTICAL);
        setFocusableInTouchMode(true);
        setFocusable(true);
        setBackgroundResource(R.drawable.selector_white_press);

        hotContainer = rootView.findViewById(R.id.ll_container_hot);
        hotRecyclerView = rootView.findViewById(R.id.rv_hot_list);

        tabRecyclerView = rootView.findViewById(R.id.rv_tab_list);

        RelativeLayout preferenceContainer = rootView.findViewById(R.id.rl_preference);
        noPreferenceView = rootView.findViewById(R.id.tv_tip);
        leftTipView = rootView.findViewById(R.id.tv_text_tip_left);
        rightTipView = rootView.findViewById(R.id.tv_text_tip_right);

        LinearLayoutManager linearLayoutManager = new SelfAdapterLinearLayoutManager(getContext(), true);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotRecyclerView.setLayoutManager(linearLayoutManager);

        SelfAdapterGridLayoutManager gridLayoutManager = new SelfAdapterGridLayoutManager(getContext(), 4, false);
        tabRecyclerView.setLayoutManager(gridLayoutManager);

        // The decoration is also told four columns, matching the grid manager. Both spacing
        // arguments are 8dp converted to pixels.
        tabRecyclerView.addItemDecoration(new GridSpacingDecoration(4, DensityUtils.dpToPx(getContext(), 8), DensityUtils.dpToPx(getContext(), 8), false));
    }

    public final void bindListeners() {
        rightTipView.setOnClickListener(this);
    }

    /**
     * Only the right tip leads anywhere, and only once an operation is set. The analytics tracking
     * call runs for every click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_text_tip_right) {
            if (operation != null) {
                MainPreferenceSetActivity.launch(getContext(), operation.preferenceId);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void inflateLayout() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shelf_top_viewpager2, this);
    }

    /**
     * Uses the same rule as the preference part of refreshViews, except that a null operation
     * counts as "no prompt" and shows noPreferenceView.
     */
    public void refreshPreferenceTip() {
        if (operation != null && !TextUtils.isEmpty(operation.preferenceId) && !PrefsStore.initInstance(getContext()).isBookShelfPreferenceSelect()) {
            noPreferenceView.setVisibility(GONE);
            if(leftTipView!=null){
                leftTipView.setVisibility(VISIBLE);
                leftTipView.setText(operation.preferenceLeftTip);
            }
            if(leftTipView!=null){
                rightTipView.setVisibility(VISIBLE);
                rightTipView.setText(operation.preferenceRightTip);
            }
        }else {
            noPreferenceView.setVisibility(VISIBLE);
            if(leftTipView!=null){
                leftTipView.setVisibility(GONE);
            }
            if(leftTipView!=null){
                rightTipView.setVisibility(GONE);
            }
        }
    }
}
