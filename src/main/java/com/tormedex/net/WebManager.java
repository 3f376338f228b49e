package com.tormedex.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tormedex.activity.CenterDetailActivity;

import org.json.JSONObject;

import app.jsbridge.JsInvoker;
import app.widget.ToastUtils;

/**
 * Sets up an app web page (settings, the "dzBridge" script interface, a {@link WebJsBridge}) and carries
 * the page's calls back to its host: ready, refresh, page info and clicks.
 */
public class WebManager {
    public Activity activity;
    public WebView webView;
    public Dialog dialog;
    public String from;
    public String urlTitle;
    public OnReadyListener onReadyListener;
    public OnRefreshListener onRefreshListener;
    public OnPageInfoListener onPageInfoListener;
    public OnViewClickListener onViewClickListener;

    public interface OnReadyListener {
        void onReady();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnPageInfoListener {
        void onPageInfo(String pageId, String activityName, String activityTitle, String activityCategory);
    }

    public interface OnViewClickListener {
        void onClick();
    }

    public WebManager(Activity activity, WebView webView) {
        this(activity, webView, null, activity == null ? "" : activity.getClass().getSimpleName());
    }

    public WebManager(Activity activity, WebView webView, String from) {
        this(activity, webView, null, from);
    }

    public WebManager(Activity activity, WebView webView, Dialog dialog, String from) {
        this.activity = activity;
        this.webView = webView;
        this.dialog = dialog;
        this.from = from;
    }

    /** The common request params the pages read, as one encoded JSON value. */
    public static String getRequestWebParams(Context context) {
        return Uri.encode(MelroroRequest.buildPubParams(context, true));
    }

    public void init() {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        initJsBridge();
    }

    public void initJsBridge() {
        if (webView != null) {
            webView.addJavascriptInterface(new WebJsBridge(this), "dzBridge");
        }
    }

    public void setOnReadyListener(OnReadyListener listener) {
        onReadyListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnPageInfoListener(OnPageInfoListener listener) {
        onPageInfoListener = listener;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        onViewClickListener = listener;
    }

    @JavascriptInterface
    public void canShow(String data) {
        if (onReadyListener != null) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    onReadyListener.onReady();
                }
            });
        }
    }

    @JavascriptInterface
    public void refresh(String callbackId) {
        if (onRefreshListener != null) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    onRefreshListener.onRefresh();
                }
            });
        }
    }

    /** {"pageId","activityName","activityTitle","activityCategory"} of the page shown. */
    @JavascriptInterface
    public void setPageInfo(String pageInfo) {
        if (onPageInfoListener == null || TextUtils.isEmpty(pageInfo)) {
            return;
        }
        try {
            final JSONObject info = new JSONObject(pageInfo);
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    onPageInfoListener.onPageInfo(info.optString("pageId"), info.optString("activityName"),
                            info.optString("activityTitle"), info.optString("activityCategory"));
                }
            });
        } catch (Exception ignored) {
        }
    }

    @JavascriptInterface
    public void logClick(String fromPosition, String refer, String event, String tendencyId, String bookid) {
        if (onViewClickListener != null) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    onViewClickListener.onClick();
                }
            });
        }
    }

    @JavascriptInterface
    public void dismissDialog(String data) {
        if (dialog != null) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }

    /** Opens the customer-service page the content names. */
    @JavascriptInterface
    public void autoKf(String content) {
        if (URLUtil.isNetworkUrl(content)) {
            CenterDetailActivity.show(activity, content);
        }
    }

    /** Opens the recharge page at url, telling the user msg. */
    public void toAmountRecharge(String url, String msg) {
        if (URLUtil.isNetworkUrl(url)) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showPlainShortToast(msg);
            }
            CenterDetailActivity.show(activity, url);
        }
    }

    /** The title of the page loaded, as its web page tells it. */
    public void setUrlTitle(String title) {
        urlTitle = title;
    }

    /** Calls the page's script function with the given string arguments. */
    public void loadJS(String function, String... params) {
        if (webView != null) {
            final String call = JsInvoker.buildJsCall(function, params);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.evaluateJavascript(call, null);
                    }
                }
            });
        }
    }

    /** Empties the view for the next page. */
    public void clear() {
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.clearHistory();
        }
    }

    public void destory() {
        if (webView != null) {
            webView.removeJavascriptInterface("dzBridge");
            webView.destroy();
            webView = null;
        }
        activity = null;
    }

    public final void runOnUi(Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }
}
