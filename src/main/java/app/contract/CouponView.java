package app.contract;

import com.tormedex.functions.coupon.bean.CouponsBean;

/**
 * The coupon centre screen as its presenter drives it.
 */
public interface CouponView {

    void setRefreshing(boolean refreshing);

    void showCoupons(CouponsBean data);

    void showDefaultView();
}
