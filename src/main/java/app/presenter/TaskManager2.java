package app.presenter;

import android.app.Activity;

import app.reader.ApiUrls;

/**
 * The web pages of the main tabs: each tab's page lives on the API host under the tab's name.
 */
public class TaskManager2 {
    public Activity activity;

    public TaskManager2(Activity activity) {
        this.activity = activity;
    }

    public String getPageUrl(String tag) {
        return ApiUrls.getBaseUrl() + "/clientpage/" + tag + ".html";
    }
}
