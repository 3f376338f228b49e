package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookInfoBySpecialBlock extends BaseBean<BookInfoBySpecialBlock> {

    /** The books of an answer whose "pri" is a list of them. */
    public static ArrayList<BookInfoBySpecialBlock> parseJSONList(JSONObject json) throws JSONException {
        ArrayList<BookInfoBySpecialBlock> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("pri");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new BookInfoBySpecialBlock().parseJSON(array.getJSONObject(i)));
        }
        return list;
    }
}
