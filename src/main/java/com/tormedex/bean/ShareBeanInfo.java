package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ShareBeanInfo extends BaseBean<ShareBeanInfo> {
    public String shareFrom;
    public ShareBean wxPyqBean;
    public ShareBean wxHyBean;
    public ShareBeanInfo.ShareBean qqKJBean;
    public ShareBeanInfo.ShareBean qqHyBean;
    public ShareBean wxMiniBean;
    public boolean isRelaceMode;

    public boolean isRelaceMode() {
        return isRelaceMode;
    }

    public static class ShareBean extends BaseBean<ShareBean> {
        public String url;
        public String title;
        public String des;
        public String miniName;
        public String miniPath;
        public String img;
    }
}
