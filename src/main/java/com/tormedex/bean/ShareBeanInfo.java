package com.tormedex.bean;

import android.text.TextUtils;
import com.iss.bean.BaseBean;

public class ShareBeanInfo extends BaseBean<ShareBeanInfo> {
    public String shareFrom;
    public ShareBean wxPyqBean;
    public ShareBean wxHyBean;
    public ShareBeanInfo.ShareBean qqKJBean;
    public ShareBeanInfo.ShareBean qqHyBean;
    public ShareBean wxMiniBean;
    public boolean isRelaceMode;

    public static boolean isShow(ShareBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.url);
    }

    public static boolean isShowMiniApp(ShareBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.miniName) && !TextUtils.isEmpty(bean.miniPath);
    }

    /** Shares the book's page on every channel. */
    public void setShareParam(String title, String des, String url, String img, String bookId, String cover) {
        wxPyqBean = shareBean(title, des, url, img);
        wxHyBean = shareBean(title, des, url, img);
        qqKJBean = shareBean(title, des, url, img);
        qqHyBean = shareBean(title, des, url, img);
        if (wxMiniBean != null) {
            wxMiniBean.img = cover;
            wxMiniBean.miniPath = wxMiniBean.miniPath + bookId;
        }
    }

    private static ShareBean shareBean(String title, String des, String url, String img) {
        ShareBean bean = new ShareBean();
        bean.title = title;
        bean.des = des;
        bean.url = url;
        bean.img = img;
        return bean;
    }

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
