// Stand-in for the Huawei game buoy SDK's app info (the SDK can't be had): the game's id, name and package.
package com.huawei.appmarket.component.buoycircle.a;

public class a_2 {

    private final String appId;
    private final String appName;
    private final String packageName;

    public a_2(String appId, String appName, String packageName) {
        this.appId = appId;
        this.appName = appName;
        this.packageName = packageName;
    }

    public String w() {
        return appId;
    }

    public String R() {
        return appName;
    }

    public String r() {
        return packageName;
    }
}
