package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tormedex.bean.CellRechargeBean;

/**
 * The gift operating picture on the main tabs (shelf, category, personal centre).
 */
public class GiftCellView extends ActionImageCellView {

    public GiftCellView(Context context) {
        super(context);
    }

    public GiftCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the cell's picture for a tab; its clicks and exposures are reported as "cell_" + pageName
     * under pageTag (e.g. "wd", "wd", "个人中心").
     */
    public void setData(CellRechargeBean bean, String pageName, String actionName, String pageTag) {
        setData(bean, pageName, actionName, "cell_" + pageName, pageTag, pageTag + "cell");
    }
}
