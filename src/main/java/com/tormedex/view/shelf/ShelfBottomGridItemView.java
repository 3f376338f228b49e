/*
 * Shelf grid tile whose inflated layout depends on the theme style and which either opens a
 * server-supplied action or asks the presenter to refresh the shelf. The constructor inflates the
 * layout, registers a visibility observer that logs show events, then attaches click handlers to
 * the inflated content view. The show and click paths both read the shared static
 * Interface9000BeanInfo.shelfMoreActionInfo and fall back to "0" when it has no action.
 * setMainShelfPresenter must be called before the first click.
 */
package com.tormedex.view.shelf;

import app.core.TimeUtils;
import app.core.StyleConfig;
import app.core.ViewHelper;
import app.core.ThemeStyles;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.ShelfPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.shelf.ShelfAdapter;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.router.SchemeRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;

public class ShelfBottomGridItemView extends RelativeLayout {

    public View contentView;
    public ShelfPresenter mainShelfPresenter;


    public ShelfBottomGridItemView(Context context) {
        this(context, null);
    }

    public ShelfBottomGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView has to run before initListener, because the listeners go on the contentView
        // that initView looks up.
        initView(attrs);
        initShowListener();
        initListener();
    }

    /**
     * Logs a click event. It matches reportShow except for the second logEvent argument, which is
     * "2" here and "1" there. A null str would throw in the switch, but the callers here always
     * pass at least "0".
     */
    public final void reportClick(String str) {
        // "1" is reported as "9", "2" as "1", anything else as "2"
        String type = "2";
        switch (str) {
            case "1":
                type = "9";
                break;
            case "2":
                type = "1";
                break;
            default:
                break;
        }
        StatisticsManager.getInstance().logEvent("sj", "2", "sj", "书架", "0",
                "fsj_mfzq", "免费专区", "0", "fsj_mfzq", "免费专区", str, type, TimeUtils.getCurrentTime());
    }

    public final void reportShow(String str) {
        // "1" is reported as "9", "2" as "1", anything else as "2"
        String type = "2";
        switch (str) {
            case "1":
                type = "9";
                break;
            case "2":
                type = "1";
                break;
            default:
                break;
        }
        StatisticsManager.getInstance().logEvent("sj", "1", "sj", "书架", "0",
                "fsj_mfzq", "免费专区", "0", "fsj_mfzq", "免费专区", str, type, TimeUtils.getCurrentTime());
    }

    public final void initShowListener() {
        // Every time the view is reported as shown, this logs a show event carrying the server
        // action, or "0" when there is none.
        ViewHelper.observeVisibility(this, new ViewHelper.VisibilityListener() {
            @Override
            public void onShow() {
                String action = "0";
                if (Interface9000BeanInfo.shelfMoreActionInfo != null && !TextUtils.isEmpty(Interface9000BeanInfo.shelfMoreActionInfo.action)) {
                    action = Interface9000BeanInfo.shelfMoreActionInfo.action;
                }
                reportShow(action);

            }

            @Override
            public void onHide() {

            }
        });
    }

    public final boolean isAltStyle() {
        return ThemeStyles.isStyleGroupA();
    }

    public final void initView(AttributeSet attributeSet) {
        View rootView;
        if (isAltStyle()) {
            // Passing this as the root attaches the inflated layout as this view's child, and
            // onLayout allows only one.
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_bottom_grid_item, this);

        } else {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_main_shelf_bottom_grid_item, this);

        }
        RelativeLayout relativeLayout = rootView.findViewById(R.id.relative_item_shelf_bottom_grid);
        contentView = rootView.findViewById(R.id.scale_shelf_bottom_grid_item);
        // The style checks are independent. If more than one matches, the style1 branch below
        // zeroes the margins set here.
        if (ThemeStyles.isStyle12() || ThemeStyles.isStyle14()) {
            // The cast needs contentView to sit directly inside a RelativeLayout in both layouts.
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            lp.leftMargin = DensityUtils.dpToPx(getContext(), 15);
            lp.rightMargin = DensityUtils.dpToPx(getContext(), 15);
            contentView.setLayoutParams(lp);
        }
        if (ThemeStyles.isStyle1()) {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            lp.leftMargin = DensityUtils.dpToPx(getContext(), 0);
            lp.rightMargin = DensityUtils.dpToPx(getContext(), 0);
            contentView.setLayoutParams(lp);
            if (isAltStyle()) {
                // The title is set only for style1 with the alternate layout. Every other
                // combination keeps the text defined in the layout.
                TextView tvFreeTitle = rootView.findViewById(R.id.tv_free_title);
                tvFreeTitle.setText(getFreeTxt());
            } else {
                contentView.setBackgroundResource(R.drawable.selector_gray_with_trans_bg);
            }
        }
        if (ThemeStyles.isStyle13()) {
            contentView.setBackgroundResource(R.drawable.style13_selector_shelf_item_add);
        }
    }

    public final void initListener() {
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                String action = "0";
                // When an action is present, the click opens it through SchemeRouter with the
                // presenter's activity. Otherwise the click refreshes the shelf. Either path
                // dereferences mainShelfPresenter.
                if (Interface9000BeanInfo.shelfMoreActionInfo != null && !TextUtils.isEmpty(Interface9000BeanInfo.shelfMoreActionInfo.action)) {
                    action = Interface9000BeanInfo.shelfMoreActionInfo.action;
                    SchemeRouter.openUrl(mainShelfPresenter.getActivity(), Interface9000BeanInfo.shelfMoreActionInfo.action);

                } else {
                    mainShelfPresenter.refreshShelf();
                }
                reportClick(action);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        contentView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so nothing else handles it.
                return true;
            }
        });
    }

    private String getFreeTxt() {
        // style10 and style14 always get the first label and ignore the server title. Other styles
        // take shelfMoreActionInfo.title when that object exists, and a null or empty result falls
        // back to the default label. For example, style1 with a null title shows the default.
        String txt = (TextUtils.equals(StyleConfig.getStyle(), "style10") || ThemeStyles.isStyle14()) ? "精选专区" : "免费专区";
        if (Interface9000BeanInfo.shelfMoreActionInfo != null && (!TextUtils.equals(StyleConfig.getStyle(), "style10")) && !ThemeStyles.isStyle14()) {
            txt = Interface9000BeanInfo.shelfMoreActionInfo.title;
        }
        if (TextUtils.isEmpty(txt)) {
            txt = "免费专区";
        }
        return txt;
    }

    public void setMainShelfPresenter(ShelfPresenter shelfPresenter) {
        mainShelfPresenter = shelfPresenter;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Enforces the single child that initView inflates.
        if (getChildCount() > 1) {
            throw new RuntimeException("只能有一个孩子view");
        }
        super.onLayout(changed, l, t, r, b);
    }

    public void bindData(ShelfAdapter.Item item) {

    }

}
