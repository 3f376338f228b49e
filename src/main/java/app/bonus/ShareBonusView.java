/*
 * Screen contract that adds bonus refresh, share-bonus display and a share loading toggle to the
 * base view and bonus-action callbacks.
 */
package app.bonus;

import com.tormedex.functions.bonus.bean.ShareBonusBean;
import com.tormedex.functions.bonus.ui.cell.BonusItemView;

import mvp.BaseView;

public interface ShareBonusView extends BaseView, BonusItemView.BonusActionListener {
    void refreshBonusView();

    void showShareBonus(ShareBonusBean shareBonusBean);

    void setShareLoading(boolean isLoading);
}
