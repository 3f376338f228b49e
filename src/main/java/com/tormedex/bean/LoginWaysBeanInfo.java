package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginWaysBeanInfo extends BaseBean<LoginWaysBeanInfo> {
    public ArrayList<LoginWayBean> loginWayBeanList;

    public LoginWaysBeanInfo parseJSONArray(JSONArray array) {
        loginWayBeanList = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                loginWayBeanList.add(new LoginWayBean().parseJSON(json));
            }
        }
        return this;
    }
}
