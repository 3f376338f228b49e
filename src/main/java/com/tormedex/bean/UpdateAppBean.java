package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class UpdateAppBean extends BaseBean<UpdateAppBean> {
    public String downloadUrl;
    public String updateVersion;
    public String introduction;
    public boolean isForceUpdate;

    public boolean isForceUpdate() {
        return isForceUpdate;
    }
}
