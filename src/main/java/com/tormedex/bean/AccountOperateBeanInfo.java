package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class AccountOperateBeanInfo extends PublicBean<AccountOperateBeanInfo> {
    public String userId;
    public String avater;
    public int isOpenYoungModel;
    public String isMergeAccount;
    public String rUnit;
    public int remain;
    public String vUnit;
    public int vouchers;
    public ArrayList<AccountOperateBeanInfo.AccountInfoBean> acountList;

    public static class AccountInfoBean extends BaseBean<AccountInfoBean> {
        public String key;
        public String id;
        public String nickname;
    }
}
