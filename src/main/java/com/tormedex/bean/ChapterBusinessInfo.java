package com.tormedex.bean;

import com.dzorder.netbean.PaySingleOrderBeanInfo;

/**
 * The chapter business answer (227): type 1 asks for a priced chapter's order (its price and the user's
 * balance), type 2 buys it; a refused purchase is a failed status with the reason as its message.
 */
public class ChapterBusinessInfo extends PublicBean<ChapterBusinessInfo> {
    public static final int TYPE_ORDER_PAGE = 1;
    public static final int TYPE_BUY = 2;
    public String bookId;
    public PaySingleOrderBeanInfo.OrderPageBean orderPage;
}
