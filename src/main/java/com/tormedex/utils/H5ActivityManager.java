package com.tormedex.utils;

import android.app.Dialog;
import android.content.DialogInterface;

import app.core.CellRechargeRouter;

import com.iss.app.IssActivity;
import com.iss.bean.BaseBean;

/**
 * The shelf's H5 activity (BookApi.getH5Activity's answer): its popup page and its floating cell.
 */
public class H5ActivityManager {
    public static H5ActivityManager instance;
    public H5ActBean bean;
    public boolean popupShowing;

    public static H5ActivityManager getInstance() {
        if (instance == null) {
            instance = new H5ActivityManager();
        }
        return instance;
    }

    /** The activity last fetched, or null. */
    public H5ActBean getActivityBean() {
        return bean;
    }

    /** Whether the activity's popup is showing. */
    public boolean isPopupShowing() {
        return popupShowing;
    }

    /** Opens the activity's popup page; source names the screen it opens from. */
    public void showPopup(IssActivity activity, H5ActBean act, String source) {
        Dialog dialog = CellRechargeRouter.createH5Helper(activity, act.pop_url, source);
        if (dialog != null) {
            popupShowing = true;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    popupShowing = false;
                }
            });
        }
    }

    public static class H5ActBean extends BaseBean<H5ActBean> {
        public String pop_url;
        public FloatItemBean actObj;

        public static class FloatItemBean extends BaseBean<FloatItemBean> {
            public String linkUrl;
            public String title;
            public String setId;
            public String groupId;
            public String actId;
            public String icon;
            public long countDown;
        }
    }
}
