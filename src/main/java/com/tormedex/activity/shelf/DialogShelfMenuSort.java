/*
 * A popup menu that offers sorting by name or by time, built on AbsPopupWindow and its initData,
 * initView and setListener hooks, each of which takes a View. Clicking either option calls the
 * matching SortListener method and then dismisses the popup. Both the dismiss listener and
 * showAsDropDown set the host activity window's alpha back to 1.
 */
package com.tormedex.activity.shelf;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.reader.AbsPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 书架排序弹框。
 */
public class DialogShelfMenuSort extends AbsPopupWindow implements View.OnClickListener {

    private TextView tvShelfMenuSortName, tvShelfMenuSortTime;
    private LinearLayout llShelfManageMenu;
    private SortListener sortListener;
    /**
     * The host activity supplies dp conversion, resources, and the window whose alpha is changed.
     */
    private Activity mActivity;

    public DialogShelfMenuSort(Activity activity) {
        super(activity);
        mActivity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and becomes the popup's content.
        View layout = inflater.inflate(R.layout.dialog_shelf_menu_sort, null);
        setContentView(layout);
    }

    /**
     * 设置窗口背景透明度
     *
     * @param f alpha
     */
    private void setBackgroundAlpha(float f) {
        // The alpha applies to the whole activity window, not to the popup, so every path that
        // changes it has to restore it.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = f;
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void initData(View view) {
        // The size is fixed at 120 by 88 dp, converted to pixels for the host's screen density.
        setWidth(DensityUtils.dpToPx(mActivity, 120));
        setHeight(DensityUtils.dpToPx(mActivity, 88));
        setBackgroundDrawable(mActivity.getResources().getDrawable(android.R.color.transparent));
    }

    @Override
    public void initView(View view) {
        tvShelfMenuSortName = view.findViewById(R.id.tv_sort_name);
        tvShelfMenuSortTime = view.findViewById(R.id.tv_sort_time);
        llShelfManageMenu = view.findViewById(R.id.ll_shelf_menu_manage);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null view skips both the dispatch and the dismiss, but the click is still reported to
        // the tracker.
        if (v != null) {
            int id = v.getId();
            if (id == R.id.tv_sort_name) {
                if (sortListener != null) {
                    sortListener.onSortName();
                }

            } else if (id == R.id.tv_sort_time) {
                if (sortListener != null) {
                    sortListener.onSortTime();
                }
            }
            // Every non-null click dismisses the popup, including one on ll_shelf_menu_manage,
            // which calls no listener.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener(View view) {
        tvShelfMenuSortName.setOnClickListener(this);
        tvShelfMenuSortTime.setOnClickListener(this);
        llShelfManageMenu.setOnClickListener(this);
        // Dismissing by any route, including touches outside the popup, brings the window alpha
        // back to 1.
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * The listener may stay null; clicks then only close the popup.
     */
    public void setSortListener(SortListener sortListenerIn) {
        this.sortListener = sortListenerIn;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // The transparent background is applied again after showing, and the alpha is set to 1 so
        // the window is not dimmed while the menu is open.
        setBackgroundDrawable(mActivity.getResources().getDrawable(android.R.color.transparent));
        setBackgroundAlpha(1f);
    }


    public interface SortListener {
        public void onSortName();

        public void onSortTime();
    }

}
