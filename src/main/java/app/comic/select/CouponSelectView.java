/*
 * A single callback that receives the chosen coupon item; unlike the BaseView interfaces, it
 * extends nothing.
 */
package app.comic.select;

import app.ui.adapter.CouponAdapter;

public interface CouponSelectView {
    void selectCouponBean(CouponAdapter.CouponItem2 couponItem2);
}
