package com.tormedex.bean;

public class UserInfoBean extends PublicBean<UserInfoBean> {
    public int readTime;
    public String readNum;
    public boolean isCloseBtn;
    public String pageStyle;
    public String vipTitle;
    public String vipSubTitle;
    public String vipActTitle;
    public String level_name;
    public String level_no;
    public int isVip;
    public int isSuperVip;
    public String commentSum;
    public String myVipUrl;
    public String vipExpiredTime;
    public String superVipExpiredTime;
    public int is_pay_user;
    public String couponRuleUrl;
    public int is_discount_card;
    public int is_advert_free;
    public CellRechargeBean mCellRechargeBean;
    public String freeUseFrom;
    public int h_wdmsg;
    public int has_coupon;
    public int user_coupon_num;
    public boolean isRobCoupon;
    public int toReceiveNum;
    public int isHaveUserRights;
    public String rUnit;
    public int remain;
    public String vUnit;
    public int vouchers;
    public boolean isFreeUserMark;

    public int nonSecretPaySwitch;

    public boolean hasNonSecretPaySwitch() {
        return nonSecretPaySwitch == 1;
    }

    public boolean isFreeUserMark() {
        return isFreeUserMark;
    }
}
