package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowBookBean extends BaseBean<FollowBookBean> {

    /** The books of an answer whose "pri" is a list of them. */
    public static ArrayList<FollowBookBean> parse(String json) throws JSONException {
        ArrayList<FollowBookBean> list = new ArrayList<>();
        JSONArray array = new JSONObject(json).optJSONArray("pri");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new FollowBookBean().parseJSON(array.getJSONObject(i)));
        }
        return list;
    }
}
