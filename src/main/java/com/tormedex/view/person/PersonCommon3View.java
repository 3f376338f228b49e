package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wallet row of the personal page: PersonCommon6View's balance text and right-hand action
 * (recharge, open or renew VIP). Style1 and style20 give the balance and the voucher apart.
 */
public class PersonCommon3View extends PersonCommon6View {

    public String price = "0";
    public String voucher = "0";

    public PersonCommon3View(Context context) {
        this(context, null);
    }

    public PersonCommon3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPriceTextStyle1(String price) {
        this.price = price;
        setContentText(price + " + " + voucher);
    }

    public void setVoucherTextStyle1(String voucher) {
        this.voucher = voucher;
        setContentText(price + " + " + voucher);
    }

    public void setRightViewVisible(boolean visible) {
        rightClickView.setVisibility(visible ? VISIBLE : GONE);
    }
}
