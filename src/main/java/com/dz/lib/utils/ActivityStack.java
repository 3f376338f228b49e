/*
 * Keeps a list of live activities by listening to application lifecycle callbacks, so that after
 * register each created activity is appended and each destroyed one is removed. The list therefore
 * stays in creation order, and getTopActivity walks it from the newest end.
 */
package com.dz.lib.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    public ArrayList<Activity> activities = new ArrayList<Activity>();
    public static String TAG = "LocalActivityMgr";

    /**
     * Created lazily by getInstance; the list fills only after register has been given the
     * Application.
     */
    public static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void register(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    public void removeActivity(Activity act) {
        activities.remove(act);
    }

    /**
     * Index 0 is the oldest listed activity; an out-of-range index throws from ArrayList.get.
     */
    public Activity getActivity(int index) {
        return activities.get(index);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // addActivity skips an activity already listed, so a repeated create callback adds no
        // duplicate.
        addActivity(activity);
        ALog.debug(TAG, activity.getClass().getName() + "   create");
        ALog.debug(TAG, "容器里activity 的数量：=" + getActivityCount() + "个");
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
        ALog.debug(TAG, activity.getClass().getName() + "   Destroyed");
        ALog.debug(TAG, "容器里activity 的数量：=" + getActivityCount() + "个");
    }

    public void addActivity(Activity activity) {
        if (activities.contains(activity)) return;
        activities.add(activity);
    }

    /**
     * "Top" means the most recently created activity that is neither finishing nor destroyed, not
     * the last resumed one. It returns null when the list is empty or every entry is finishing or
     * destroyed.
     */
    public Activity getTopActivity() {
        if (activities.size() > 0) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
            }
        }
        return null;
    }

    public int getActivityCount() {
        return activities.size();
    }

}
