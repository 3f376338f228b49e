package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;
import org.json.JSONObject;

public class SpecialPayBean extends BaseBean<SpecialPayBean> {

    public SpecialPayBean parseBean(JSONObject json) {
        return parseJSON(json);
    }

    public static class SpecialBook extends BaseBean<SpecialBook> {
        public String coverWap;
        public String author;
        public String bookName;
        public String introduction;
    }
}
