/*
 * A row in a success dialog that shows an icon, a title and a subtitle. The constructor chain
 * inflates the layout before looking up the views, and gives the row full-width layout params with
 * an 8 dp top margin. showContent then fills in whichever values are non-empty.
 */
package com.tormedex.view.vip;

import app.core.ImageLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;

public class VipDialogSuccessItemView extends RelativeLayout {

    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;

    public VipDialogSuccessItemView(Context context) {
        this(context, null);
    }

    public VipDialogSuccessItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipDialogSuccessItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
        initViews();
        initData();
    }

    public final void initData() {

    }

    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(2131493947, this);
    }

    public final void initViews() {
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentParams.setMargins(0, DensityUtils.dpToPx(getContext(), 8), 0, 0);
        // The row sets its own full-width, wrap-content params with an 8 dp top gap, so stacked
        // rows are spaced apart without the caller supplying params.
        this.setLayoutParams(parentParams);
        iconView = this.findViewById(2131297165);
        titleView = this.findViewById(2131298978);
        subtitleView = this.findViewById(2131298979);
    }


    /**
     * Each part is filled only when its value is non-empty, so an empty argument leaves that
     * view's earlier or layout-default content in place. A non-empty icon URL goes through
     * ImageLoader2's default loading.
     */
    public void showContent(String iconUrl, String title, String subTitle) {
        if (iconView != null && !TextUtils.isEmpty(iconUrl)) {
            ImageLoader2.getInstance().loadUrlDefault(getContext(), iconView, iconUrl);
        }
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (subtitleView != null && !TextUtils.isEmpty(subTitle)) {
            subtitleView.setText(subTitle);
        }
    }

}
