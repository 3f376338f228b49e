package com.tormedex.bean;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * An API answer: {"pub": {"status": "0", "msg": "..."}, "pri": {the bean's fields, see BaseBean}}.
 * Status "0" is success.
 */
public class PublicBean<T extends PublicBean> extends BaseBean<T> {

    /** The answer's "pub" part; it is this bean once parsed. */
    public transient PublicBean<T> publicBean;
    private String status;
    private String msg;

    @Override
    public T parseJSON(JSONObject json) {
        if (json == null) {
            return super.parseJSON((JSONObject) null);
        }
        JSONObject pub = json.optJSONObject("pub");
        if (pub != null) {
            status = pub.optString("status", null);
            msg = pub.optString("msg", null);
        }
        publicBean = this;
        JSONObject pri = json.optJSONObject("pri");
        return super.parseJSON(pri != null ? pri : json);
    }

    public PublicBean<T> getPublicBean() {
        return publicBean;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return "0".equals(status);
    }
}
