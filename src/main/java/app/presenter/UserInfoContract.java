package app.presenter;

/**
 * The actions of the "my account" page: recharge, recharge records, spending records, a refresh
 * of the balance and the member centre.
 */
public interface UserInfoContract {

    void onRechargeClick();

    void onRechargeRecordClick();

    void onConsumeClick();

    void refreshUserInfo();

    void openMemberCenter();
}
