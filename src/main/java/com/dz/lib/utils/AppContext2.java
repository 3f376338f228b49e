/*
 * Keeps one process-wide Application reference: init stores the one it is given and passes it to
 * ActivityStack's register, while getApplication fills the field on first use by asking the
 * framework through reflection.
 */
package com.dz.lib.utils;

import android.app.Application;

import java.lang.reflect.Method;

/**
 * 持有Application实例，未初始化时通过反射ActivityThread.currentApplication()获取。
 */
public class AppContext2 {
    public static Application application;

    public static void init(Application app) {
        application = app;
        ActivityStack.getInstance().register(app);
    }

    public static Application getApplication() {
        if (application == null) {
            application = loadCurrentApplication();
        }
        return application;
    }

    /**
     * Reflection is needed because ActivityThread is not part of the public SDK; if the class or
     * method is missing or the call fails, the exception is printed and null is returned.
     */
    public static Application loadCurrentApplication() {
        Application app = null;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            app = (Application) method.invoke(null, (Object[]) null);
            if (app != null) {
                return app;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app;
    }
}
