/*
 * Base layout for single-chapter purchase views. It gives subclasses two shared helpers. One finds
 * the pay presenter of whichever of two order activities hosts the view. The other reports a
 * chapter-order analytics event built from the book and chapter fields of a
 * PaySingleOrderBeanInfo. It holds no state of its own.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.analytics.StatisticsManager;
import app.presenter.PayOrderView;

import com.tormedex.recharge.order.SingSingleOrderActivity;
import com.tormedex.recharge.order.SingleOrderActivity;
import com.dzorder.netbean.PaySingleOrderBeanInfo;

import java.util.HashMap;

/**
 * 购买单章基础View
 */
public class BaseOrderChapterView extends RelativeLayout {


    public BaseOrderChapterView(Context context) {
        this(context, null);
    }

    public BaseOrderChapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseOrderChapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * PayOrderView getSingleOrderPresenter
     *
     * @return PayOrderView
     */
    public PayOrderView getSingleOrderPresenter() {
        // Stays null when the hosting context is neither order activity, so callers must
        // null-check the result.
        PayOrderView payOrderView = null;
        Context context = getContext();
        // Checks the context type so the cast is only made on a matching activity; a wrapped
        // context, such as a ContextWrapper, matches neither branch.
        if (context instanceof SingleOrderActivity) {
            payOrderView = ((SingleOrderActivity) getContext()).getPresenter();
        } else if (context instanceof SingSingleOrderActivity) {
            payOrderView = ((SingSingleOrderActivity) getContext()).getPresenter();
        }
        return payOrderView;
    }


    /**
     * reportOrderChapter单章
     *
     * @param paySingleOrderBeanInfo 购买单章参数
     * @param isAdd                  true 时 pageType 上报 1，否则上报 2
     */
    public void reportOrderChapter(PaySingleOrderBeanInfo paySingleOrderBeanInfo, boolean isAdd) {
        HashMap<String, String> args = new HashMap<>();
        // The isAdd flag selects pageType "1" when true and "2" when false; dgType is always
        // reported as "1".
        args.put("pageType", isAdd ? "1" : "2");
        args.put("dgType", "1");
        args.put("bid", paySingleOrderBeanInfo.bookId);
        // Reads orderPage without a null check, so orderPage must be set before reporting.
        args.put("cid", paySingleOrderBeanInfo.orderPage.chapterId);
        args.put("price", paySingleOrderBeanInfo.orderPage.price);
        args.put("unit", paySingleOrderBeanInfo.orderPage.unit);
        // Concatenating with an empty string turns remain and vouchers into strings, whatever
        // their declared types.
        args.put("remain", "" + paySingleOrderBeanInfo.orderPage.remain);
        args.put("vouchers", "" + paySingleOrderBeanInfo.orderPage.vouchers);
        StatisticsManager.getInstance().logEvent("dgorcz", args, null);

    }
}
