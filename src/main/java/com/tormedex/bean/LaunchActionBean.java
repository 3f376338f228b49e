package com.tormedex.bean;

import android.net.Uri;

public class LaunchActionBean extends PublicBean<LaunchActionBean> {
    public String id;
    public String typeName;
    public String uri;
    public String urlName;
    public boolean isIntoVideoStream;

    public String getTypeName() {
        return typeName;
    }

    public Uri getUri() {
        return uri == null || uri.isEmpty() ? null : Uri.parse(uri);
    }

    public String getUrlName() {
        return urlName;
    }

    public boolean isIntoVideoStream() {
        return isIntoVideoStream;
    }

}
