/*
 * Turns links into app navigation: parseUri sorts a Uri into a UriInfo marked as a native page,
 * web view, browser or other app, and dispatchUri opens it in the matching way. Links for this app
 * use the dz scheme with an action and a JSON param, which buildUri encodes twice and parseUri
 * decodes back into a Bundle of strings. openUrl and openParsedUri chain parsing and dispatch,
 * while getSourceName and isNativeOrOtherApp only parse, to label or test a link. Outside
 * navigation is started through the application context from AppState, and native pages go through
 * AppPageRouter.
 */
package com.tormedex.router;

import app.core.DeviceInfoUtils2;
import app.core.DiversionRouter;
import app.config.AppState;
import app.route.AppPageRouter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchemeRouter {

    /**
     * Result of parsing one link: goTo picks the route, appPage names the native page, extras hold
     * its parameters and uri keeps the full link text.
     */
    public static class UriInfo implements Serializable {
        public static final String BROWSER = "browser";
        public static final String NATIVE = "native";
        public static final String OTHER_APP = "other_app";
        public static final String WEBVIEW = "webView";
        public String scheme;
        public String uri;
        public Bundle extras;
        /**
         * Starts empty, so a link that parseUri cannot classify matches no case in the switches;
         * dispatchUri ignores it and getSourceName labels it with an empty name.
         */
        private String goTo = "";

        private String appPage = "";

        public String getScheme() {
            return scheme;
        }

        public String getAppPage() {
            return appPage;
        }

        public Bundle getExtras() {
            return extras;
        }

        /**
         * goTo and appPage are stored before the param is parsed, so they stay set even if parsing
         * fails.
         */
        public void setParam(String goTo, String action, String param) {
            try {
                this.goTo = goTo;
                this.appPage = action;
                this.extras = parseAppPageParam(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Flattens a JSON object's top-level members into string extras; for example
         * {"id":"7","n":3} gives id="7" and n="3". Empty input gives an empty Bundle, and invalid
         * JSON gives null.
         */
        private Bundle parseAppPageParam(String param) {
            try {
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(param)) {
                    return bundle;
                }

                JSONObject jsonObj = new JSONObject(param);
                JSONArray array = jsonObj.names();
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    String key = array.get(i).toString();
                    bundle.putString(key, jsonObj.optString(key));
                }
                return bundle;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        public String getGoTo() {
            return goTo;
        }


    }

    public static Uri buildUri(String action, HashMap<String, String> paramMap) {
        StringBuilder builder = new StringBuilder();
        // The host is this app's package name, which parseUri accepts as a native link.
        builder.append("dz").append("://")
                .append(DeviceInfoUtils2.getPackageName(AppState.getContext()))
                .append("?").append("action").append("=").append(action);
        if (paramMap != null && paramMap.size() > 0) {
            String param = new Gson().toJson(paramMap);
            if (!TextUtils.isEmpty(param)) {
                try {
                    // Encoded twice because getQueryParameter removes one layer when the link is
                    // read and parseUri's URLDecoder removes the other; for example {"k":"v"}
                    // becomes %257B%2522k%2522%253A%2522v%2522%257D in the link.
                    param = URLEncoder.encode(URLEncoder.encode(param, "utf-8"), "utf-8");
                    builder.append("&").append("param").append("=").
                            append(param);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return Uri.parse(builder.toString());
    }


    public static String getSourceName(Activity activity, String uri) {
        try {
            UriInfo uriInfo = parseUri(Uri.parse(uri));
            // Only browser, web view and native links get a name; other-app links and unparsable
            // input give an empty string.
            switch (uriInfo.goTo) {
                case UriInfo.BROWSER:
                    return "系统浏览器";
                case UriInfo.WEBVIEW:
                    return "H5活动页";
                case UriInfo.NATIVE:
                    return AppPageRouter.getPageTypeName(activity, uriInfo.appPage, uriInfo.extras);
                default:
                    return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void openUrl(Activity context, String url) {
        if (context == null) {
            return;
        }
        try {
            openParsedUri(context, Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any parsing error counts as false.
     */
    public static boolean isNativeOrOtherApp(String url) {
        boolean isNativeOrOtherApp = false;
        try {
            UriInfo uriInfo = parseUri(Uri.parse(url));
            String goTo = uriInfo.getGoTo();
            if (UriInfo.NATIVE.equals(goTo) || UriInfo.OTHER_APP.equals(goTo)) {
                isNativeOrOtherApp = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNativeOrOtherApp;
    }

    /**
     * Unlike openUrl, this method lets exceptions from parsing or opening reach the caller.
     */
    public static void openParsedUri(Activity context, Uri data) {
        if (context == null) {
            return;
        }
        UriInfo uriInfo = parseUri(data);
        dispatchUri(context, uriInfo, uriInfo.extras);
    }


    public static void dispatchUri(Activity context, UriInfo uriInfo, Bundle extras) {
        switch (uriInfo.goTo) {
            case UriInfo.OTHER_APP:
                // Falls back to an ACTION_VIEW intent when the link is not one that
                // DiversionRouter handles.
                if (!tryOpenOtherApp(uriInfo)) {
                    openWithSystemViewer(uriInfo.uri);
                }
                break;
            case UriInfo.NATIVE:
                openNativePage(context, uriInfo, extras);
                break;
            case UriInfo.BROWSER:
                openInBrowser(uriInfo.uri);
                break;
            case UriInfo.WEBVIEW:
                openWebView(context, uriInfo.uri, false);
                break;
            default:
                break;
        }
    }

    public static UriInfo parseUri(Uri data) {
        String scheme = data.getScheme();
        String host = data.getAuthority();
        String path = data.getPath();

        final UriInfo uriInfo = new UriInfo();
        uriInfo.scheme = scheme;
        String packageName = DeviceInfoUtils2.getPackageName(AppState.getContext());
        // A link is native only when the scheme is dz and the host is one of the three listed; a
        // dz link with any other host falls through to the other-app branch.
        if (TextUtils.equals("dz", scheme) &&
                (TextUtils.equals(packageName, host) || TextUtils.equals("android", host) || TextUtils.equals("android.family", host))) {
            // A native link without a query string gives null params, so goTo stays empty and the
            // link is ignored.
            Bundle params = parseExtras(data);
            if (params != null) {
                try {
                    String page = params.getString("page", "");
                    String action = params.getString("action", "");
                    String parambundle = params.getString("param", "");
                    if (!TextUtils.isEmpty(parambundle)) {
                        // getQueryParameter already decoded one layer; this removes the second
                        // layer added by buildUri.
                        parambundle = URLDecoder.decode(parambundle, "UTF-8");
                    }
                    //兼容配置出来page为空情况
                    if (!TextUtils.isEmpty(page)) {
                        action = page;
                    }
                    uriInfo.setParam(UriInfo.NATIVE, action, parambundle);
                    uriInfo.uri = data.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme)) {
            uriInfo.goTo = UriInfo.WEBVIEW;
            uriInfo.uri = data.toString();
        } else {
            uriInfo.goTo = UriInfo.OTHER_APP;
            uriInfo.extras = parseExtras(data);
            uriInfo.uri = data.toString();
        }
        return uriInfo;
    }

    public static void openNativePage(Activity context, UriInfo uriInfo, Bundle extras) {
        AppPageRouter.routePage(context, uriInfo.appPage, extras);
    }

    public static void openInBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context rather than from an Activity.
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike openWithSystemViewer, this does not catch the ActivityNotFoundException thrown
        // when no app can handle the link.
        AppState.getContext().startActivity(browserIntent);
    }


    public static void openWithSystemViewer(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            AppState.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean tryOpenOtherApp(UriInfo uriInfo) {
        boolean success = true;
        // Returns true only for links that DiversionRouter recognises, after handing them to it.
        if (DiversionRouter.isHapScheme(uriInfo.uri)) {
            DiversionRouter.openDiversionUri(uriInfo);
        } else {
            success = false;
        }
        return success;
    }

    public static void openWebView(Activity context, String url, boolean handleImg) {
        CenterDetailActivity.show(context, url, context.getClass().getSimpleName());
    }

    public static Bundle parseExtras(Uri data) {
        ALog.debug("uri", "parseExtras:" + data.toString());
        // getQueryParameterNames throws UnsupportedOperationException for opaque URIs such as
        // mailto:, and each value comes back already percent-decoded.
        Set<String> paramsSet = data.getQueryParameterNames();
        // Stays null when the link has no query parameters, so callers get null rather than an
        // empty Bundle.
        Bundle extras = null;
        for (String key : paramsSet) {
            String value = data.getQueryParameter(key);
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString(key, value);
        }

        return extras;
    }

    public static Intent buildViewIntent(String action, HashMap<String, String> paramMap) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows the intent to be started from a non-Activity context, and CLEAR_TOP
        // removes any activities above the target if it is already in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri uri = SchemeRouter.buildUri(action, paramMap);
        if (uri != null) {
            intent.setData(uri);
        }
        return intent;
    }

}
