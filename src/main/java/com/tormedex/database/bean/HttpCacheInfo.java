package com.tormedex.database.bean;

import com.iss.bean.BaseBean;
import com.iss.db.TableColumn;

/**
 * A cached API answer: the response text stored under url at gmt_create (millis).
 */
public class HttpCacheInfo extends BaseBean<HttpCacheInfo> {
    @TableColumn(isIndex = true)
    public String url;
    @TableColumn
    public String response;
    @TableColumn
    public String gmt_create;
}
