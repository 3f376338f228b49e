package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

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
    /** The login ways this app offers (LoginActivity and LoginWayManager read them from prefs). */
    public ArrayList<LoginWayBean> loginWays;

    public AccountOperateBeanInfo parseJSONArray(JSONArray array) {
        acountList = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                acountList.add(new AccountInfoBean().parseJSON(json));
            }
        }
        return this;
    }

    public static class AccountInfoBean extends BaseBean<AccountInfoBean> {
        public String key;
        public String id;
        public String nickname;
    }
}
