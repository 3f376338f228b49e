package com.tormedex.bean;

import android.net.Uri;
import com.iss.bean.BaseBean;

public class LaunchActionBean extends PublicBean<LaunchActionBean> {
    public String id;
    public String typeName;
    public Uri uri;
    public String urlName;
    public boolean isIntoVideoStream;

    public String getTypeName() {
        return typeName;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrlName() {
        return urlName;
    }

    public boolean isIntoVideoStream() {
        return isIntoVideoStream;
    }

    public static class Uri extends BaseBean<Uri> {
    }
}
