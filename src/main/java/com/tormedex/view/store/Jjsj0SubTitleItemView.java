/*
 * Shows one sub-category tab. The title's selected state and the indicator image both follow the
 * entry's isSj14Selected flag. The view is a vertical LinearLayout padded 18 dp on the left. bind
 * can be called repeatedly to show a new selection.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;

/**
 * 带选中标识的小类标题控件
 *
 */
public class Jjsj0SubTitleItemView extends LinearLayout {


    public TextView titleView;
    public ImageView selectedIndicator;


    public Context context;


    /**
     * 构造函数
     *
     * @param context   应用上下文
     * @param presenter p
     */
    public Jjsj0SubTitleItemView(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.context = context;
        initViews();
        initListener();
        initData();
    }


    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setPadding(DensityUtils.dpToPx(context, 18), 0, 0, 0);

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_store_jjsj_item_jjsj0_sub_title, this);

        titleView = rootView.findViewById(R.id.textview_sub_title);

        selectedIndicator = rootView.findViewById(R.id.imageview_selected_indicator);
    }

    public final void initData() {
    }

    public final void initListener() {
    }

    /**
     * 绑定数据
     *
     * @param subTemplet st
     */
    public void bind(SubTempletInfo subTemplet) {
        // A null entry leaves the previous title and selection shown.
        if (subTemplet == null) {
            return;
        }
        titleView.setText(subTemplet.title);
        // Setting the selected state lets the title's selected styling follow the flag without
        // changing the text.
        titleView.setSelected(subTemplet.isSj14Selected);
        if (subTemplet.isSj14Selected) {
            selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so the tab has the same
            // height whether or not it is selected.
            selectedIndicator.setVisibility(View.INVISIBLE);
        }
    }


}
