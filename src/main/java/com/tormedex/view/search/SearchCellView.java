/*
 * Shows a promotional cell in the search results from a CellRechargeBean. bindData loads its
 * image, message, title and action text and reports an exposure, and a tap on the cell hands the
 * same bean to CellRechargeRouter. Both calls pass the same four tags and cast the stored context
 * to Activity, so the view must be created with an Activity context and bound before it is tapped.
 */
package com.tormedex.view.search;

import app.core.CellRechargeRouter;
import app.core.ImageLoader2;
import app.core.ViewUtils2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.CellRechargeBean;

public class SearchCellView extends RelativeLayout {

    public Context           context;
    public ImageView         imageView;
    public TextView          messageView;
    public TextView          actionView;
    public TextView          titleView;
    /**
     * Time of the last accepted tap; only taps more than 500 ms after it are handled.
     */
    public long              lastClickTime = 0;
    /**
     * Set by bindData and passed on to the router when the cell is tapped.
     */
    public CellRechargeBean  rechargeBean;

    /**
     * SearchCellView
     *
     * @param context 上下文
     */
    public SearchCellView(Context context) {
        this(context, null);
    }

    /**
     * SearchCellView
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public SearchCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initExtra();
        bindClickListener();
    }

    public final void initViews() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_cell_search_list, this);
        // Padding is given in dp and converted to pixels: 20 dp on both sides, 9 dp on top, 12 dp
        // at the bottom.
        int sidePadding = DensityUtils.dpToPx(context, 20);
        int paddingTop = DensityUtils.dpToPx(context, 9);
        int paddingBottom = DensityUtils.dpToPx(context, 12);
        setPadding(sidePadding, paddingTop, sidePadding, paddingBottom);
        imageView = inflate.findViewById(R.id.id_imageview);
        messageView = inflate.findViewById(R.id.id_message);
        titleView = inflate.findViewById(R.id.id_title);
        actionView = inflate.findViewById(R.id.id_action);
        ViewUtils2.applyTextStyle(actionView);
    }

    public final void initExtra() {

    }

    public final void bindClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // lastClickTime moves only on an accepted tap, so taps at 0, 300 and 600 ms are
                // handled at 0 and 600 ms.
                if (currentTimeMillis - lastClickTime > 500) {
                    lastClickTime = currentTimeMillis;
                    CellRechargeRouter.handleCellClick((Activity) context, "ssjgym", "搜索结果", "cell_ssjg", "搜索页cell", rechargeBean);
                }
            }
        });
    }

    /**
     * bindData
     *
     * @param bean 数据对象
     */
    public void bindData(CellRechargeBean bean) {
        this.rechargeBean = bean;
        ImageLoader2.getInstance().loadUrl(context, imageView, bean.getImgUrl(), R.drawable.general_default_square);
        messageView.setText(bean.getMessage());
        titleView.setText(bean.getTitle());
        actionView.setText(bean.getActionStr());
        // An exposure is reported on each call, so binding the same bean twice reports it twice.
        CellRechargeRouter.reportCellExposure((Activity) context, "ssjgym", "搜索结果", "cell_ssjg", "搜索页cell", bean);
    }
}
