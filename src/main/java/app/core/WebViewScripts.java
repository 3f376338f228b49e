/*
 * Runs a script in a `WebView` on the UI thread. When called from another thread, the work is
 * posted with `runOnUiThread`. A null activity or WebView, or an empty script, does nothing, and
 * any `Throwable` is printed.
 */
package app.core;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 执行js
 */
public class WebViewScripts {
    /**
     * 执行JS
     *
     * @param webView 需要执行js的webview
     * @param script  脚本
     */
    public static void evaluateScript(final Activity activity, final WebView webView, final String script) {
        try {
            if (activity != null && !TextUtils.isEmpty(script) && webView != null) {
                // `WebView` calls must happen on the UI thread, so off-main callers are posted
                // there instead of running inline.
                if (Looper.myLooper() != activity.getMainLooper()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            evaluate(webView, script);
                        }
                    });
                } else {
                    evaluate(webView, script);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void evaluate(WebView webView, String script) {
        // From API 24, `evaluateJavascript` is used with a callback that ignores the result. Older
        // versions pass the script to `loadUrl` and also report it through the auto-track helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            webView.loadUrl(script);
            SensorsDataAutoTrackHelper.loadUrl2(webView, script);
        }
    }


}
