/*
 * Opens links whose scheme starts with "hap" through SchemeRouter and records what happens as
 * page_action events. openDiversionUri reports the click, then either opens the link at once or,
 * when the extras are missing or set dzclient_show_dialog to "1", shows a confirm dialog 200 ms
 * later. After each open, scheduleFallback checks 1.5 s later whether the app went to the
 * background. If it did not and no activity resolves the link, a dialog offers the app market
 * instead. Every event goes through reportEvent, which sends the same map to both statistics
 * trackers.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.AnalyticsTracker;
import app.analytics.StatisticsManager;
import app.config.AppLifecycleTracker;
import app.config.AppState;
import app.dialog.CustomConfirmDialog;
import app.util.EventMapConverter;
import app.http.TaskRunner;
import app.widget.ToastUtils;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.ActivityStack;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.router.SchemeRouter;

import java.util.HashMap;
import java.util.List;

public class DiversionRouter {
    public static void trackDiversion(SchemeRouter.UriInfo info, String ptype, String action, String elementName, String elementContent) {
        Bundle bundle = info.getExtras();
        // The dzclient_from extra becomes the event's parameter value; with no extras it is empty.
        String from = bundle != null ? bundle.getString("dzclient_from") : "";
        HashMap<String, String> map = new HashMap();
        map.put("ptype", ptype);
        map.put("element_name", elementName);
        map.put("element_content", elementContent);
        map.put("action", action);
        map.put("element_specail_parameter_type", "from");
        map.put("element_specail_parameter_value", from);
        reportEvent(map);
    }

    public static void reportEvent(HashMap<String, String> map) {
        // The same map is logged through StatisticsManager and, converted to JSON, through
        // AnalyticsTracker under the one event name.
        StatisticsManager.getInstance().logEvent("page_action", map, null);
        String json = EventMapConverter.toJson(map);
        AnalyticsTracker.getInstance().trackEventJson("page_action", json);
    }

    public static void launchAppMarket(Activity activity) {
        // Tries, in order, the market apps UtilDzpay lists, then any activity that handles the
        // market details URI, and otherwise shows a toast asking the user to open an app store.
        List<String> list = UtilDzpay.getDefault().getMarketApps(activity);
        if (list != null && list.size() > 0) {
            MarketLauncher.launchMarket(activity, "com.example.reader", list);
        } else if (isResolvable("market://details?id=com.example.reader")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.example.reader"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivity(intent);
        } else {
            ToastUtils.showShortGravity("请打开应用商店");
        }
    }

    public static boolean isResolvable(String packageName) {
        // The argument is parsed as a URI, not a package name; it counts as resolvable when at
        // least one activity answers an ACTION_VIEW intent for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
        final List<ResolveInfo> activities = AppState.getContext().getPackageManager().queryIntentActivities(intent, 0);
        if (activities == null) {
            return false;
        } else {
            return !activities.isEmpty();
        }
    }

    public static boolean canResolve(String packageName) {
        return isResolvable(packageName);
    }

    public static void openAppStore(Activity activity) {
        launchAppMarket(activity);
    }

    public static void showFallbackDialog(SchemeRouter.UriInfo info) {
        showDownloadDialog(info);
    }

    public static void scheduleFallback(SchemeRouter.UriInfo info) {
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the app went to the background after the link was opened, the open is taken
                // as successful and no dialog is shown; otherwise an unresolvable link leads to
                // the download dialog.
                if (AppLifecycleTracker.getInstance().isFromBackground()) {
                    return;
                }
                if (!canResolve(info.uri)) {
                    showFallbackDialog(info);
                }
            }
        }, 1500);
    }

    public static void redirectToFallback(SchemeRouter.UriInfo info) {
        scheduleFallback(info);
    }

    public static void reportDiversionClick(String diversionUrl) {
        Uri uri = Uri.parse(diversionUrl);//分流链接
        if (uri == null) {
            return;
        }
        Bundle extra = SchemeRouter.parseUri(uri).getExtras();
        String from = "";
        if (extra != null) {
            from = extra.getString("dzclient_from");
            // A click from the sign_banner source is not reported here.
            if (TextUtils.equals("sign_banner", from)) {
                return;
            }
        }
        HashMap<String, String> map = new HashMap();
        map.put("ptype", "kyy_diversion");
        map.put("action", "click");
        map.put("ptype_category", from);
        reportEvent(map);
    }

    public static void reportDiversionShow(String uri) {
        // Show events are counted only for hap links; click events have no such check.
        if (!isHapScheme(uri)) {
            return;
        }
        Uri uri1 = Uri.parse(uri);
        if (uri1 == null) {
            return;
        }
        Bundle extra = SchemeRouter.parseUri(uri1).getExtras();
        String from = "";
        if (extra != null) {
            from = extra.getString("dzclient_from");
        }
        HashMap<String, String> map = new HashMap();
        map.put("ptype", "kyy_diversion");
        map.put("action", "show");
        map.put("ptype_category", from);
        reportEvent(map);
    }

    public static boolean isHapScheme(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        return uri.startsWith("hap");
    }

    public static void showDownloadDialog(SchemeRouter.UriInfo info) {
        // The dialog attaches to whatever activity is on top when the fallback fires; with none,
        // nothing is shown or tracked.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        final CustomConfirmDialog dialog = new CustomConfirmDialog(activity);
        // Confirm opens the market through openAppStore and records okBtn; cancel only records
        // cancelBtn. The show event is recorded once the dialog is displayed.
        dialog.setConfirmListener(new CustomConfirmDialog.ConfirmListener() {
            @Override
            public void clickConfirm(Object object) {
                openAppStore(activity);
                trackDiversion(info, "kyy_diversion_open_fail_pop", "click", "okBtn", "立即跳转");
            }

            @Override
            public void clickCancel() {
                trackDiversion(info, "kyy_diversion_open_fail_pop", "click", "cancelBtn", "取消");
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonTexts("取消", "立即前往");
        dialog.showDialog("   未能拉起免费小说,请您在应用市场搜索“书海阅读”下载免费看书APP", "", 1);
        trackDiversion(info, "kyy_diversion_open_fail_pop", "show", "", "");
    }

    public static void openDiversionUri(SchemeRouter.UriInfo info) {
        // The click is reported before any branch, so it is counted whether or not the user later
        // confirms.
        reportDiversionClick(info.uri);

        Bundle bundle = info.getExtras();//扩展字段.
        if (bundle != null) {
            ALog.debug("schemaRouter", "jumpToDzHap: uri  " + info.uri);
            // Any value other than "1" opens the link straight away and starts the fallback check;
            // missing extras fall through to the confirm dialog.
            if (!TextUtils.equals(bundle.getString("dzclient_show_dialog"), "1")) {
                SchemeRouter.openWithSystemViewer(info.uri);
                scheduleFallback(info);
                return;
            }
        }
        // After 200 ms the confirm dialog attaches to the current top activity; if there is none,
        // nothing is shown or tracked.
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                ALog.debug("schemaRouter", "jumpToDzHap:" + (activity != null ? activity.getClass().getSimpleName() : "null"));
                if (activity != null) {
                    CustomConfirmDialog dialog = new CustomConfirmDialog(activity);
                    dialog.setConfirmListener(new CustomConfirmDialog.ConfirmListener() {
                        @Override
                        public void clickCancel() {
                            trackDiversion(info, "kyy_diversion_confirm_pop", "click", "cancelBtn", "取消");
                        }

                        @Override
                        public void clickConfirm(Object object) {
                            ALog.debug("schemaRouter", "jumpToDzHap: uri" + info.uri);
                            // Confirming opens the link and starts the same 1.5 s fallback check
                            // as the direct path.
                            SchemeRouter.openWithSystemViewer(info.uri);
                            redirectToFallback(info);
                            trackDiversion(info, "kyy_diversion_confirm_pop", "click", "okBtn", "立即跳转");
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setButtonTexts("取消", "立即前往");
                    dialog.showDialog("看书不花一分钱", "切换到免费看书", 1);
                    trackDiversion(info, "kyy_diversion_confirm_pop", "show", "", "");
                }
            }
        }, 200);
    }
}
