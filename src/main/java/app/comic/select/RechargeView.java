/*
 * Declares the recharge screen's callbacks: a tip toast, the purchase state, hiding the view,
 * enabling recharge, and showing recharge info. It also exposes its Activity.
 */
package app.comic.select;

import android.app.Activity;

import com.tormedex.bean.CellRechargeBean;

import mvp.BaseView;

public interface RechargeView extends BaseView {
    void showRechargeTip(String toastText);

    /**
     * Takes the same use behavior and comic and novel prices as
     * ReaderMarkView.setPurchasedButtonStatus, plus an ads flag and a no-ads price.
     */
    void updateRechargeState(int useBehavior, int comicPrice, int novelPrice, boolean isBeyondAds, int noAdsInfoPrice);

    void hideRechargeView();

    Activity getActivity();

    void setRechargeEnabled(boolean enable);

    void showRechargeInfo(CellRechargeBean cellRechargeBean);

}
