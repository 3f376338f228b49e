/*
 * Process-wide instance that keeps the application context and returns a fixed build identifier
 * and a fixed build description. The context comes from the first non-null ctx passed in, even if
 * earlier calls passed null.
 */
package app.core;

import android.content.Context;

public class VersionInfo {
    private Context appContext = null;

    private static volatile VersionInfo instance;

    public static VersionInfo getInstance(Context ctx){
        if (instance == null) {
            synchronized (VersionInfo.class) {
                if (instance == null) {
                    VersionInfo versionInfo = new VersionInfo();
                    if (ctx != null){
                        // Keeps the application context instead of the given one, so an Activity
                        // passed in is not held.
                        versionInfo.appContext = ctx.getApplicationContext();
                    }
                    instance = versionInfo;
                    return versionInfo;
                }
            }
        }
        // Later calls fill in appContext only while it is still null, and never replace it once
        // set.
        if (instance.appContext==null){
            if (ctx != null){
                instance.appContext = ctx.getApplicationContext();
            }
        }
        return instance;
    }

    public String getVersion() {
        // A constant; nothing is read from appContext or the package manager.
        return "2308021751";
    }

    @Override
    public String toString() {
        // Returns fixed multi-line text that does not depend on any field.
        return "++ Last Commit ++commit eab7ff956610f20b87417a29508658487b11cfa2\nAuthor: devuser <devuser@vendor.example>\nDate:   Wed Aug 2 17:51:26 2023 +0800\n\n    \u89e3\u51b3\u7528\u6237\u767b\u5f55\u540e\u4e3btab \u7684\u7b7e\u5230\u9875\u9762\u7528\u6237\u4e0d\u5237\u65b0\u7684\u95ee\u9898\n-- Last Commit --    CurrentBranch: * 3306   ";
    }
}
