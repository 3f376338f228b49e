/*
 * Declares what an auto-buy VIP list screen must do: show its items, show an empty state, and
 * react to a cancelled order.
 */
package app.comic.select;

import com.tormedex.bean.AutoBuyVipBean;

import java.util.ArrayList;

import mvp.BaseView;

public interface AutoBuyVipView extends BaseView {
    void setDataList(ArrayList<AutoBuyVipBean.Item> dataList);

    void showEmptyView();

    /**
     * Receives the product id of the order whose cancellation succeeded.
     */
    void cancelOrderSuccess(String productId);
}
