/*
 * Applies one fixed set of WebView settings and installs a client that routes each navigation.
 * Links without an http or https scheme go to another app through a view intent, links to the
 * WeChat merchant payment host are loaded with a Referer header, and all others load in the same
 * view. The instance is a lazily created singleton that keeps no state of its own.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dz.platform.hook.DzHookMethodUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class WebViewConfigurator {

    public static volatile WebViewConfigurator instance = null;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static WebViewConfigurator getInstance() {
        if (instance == null) {
            synchronized (WebViewConfigurator.class) {
                if (instance == null) {
                    instance = new WebViewConfigurator();
                }
            }
        }
        return instance;
    }

    /**
     * Clearing component and selector keeps the intent implicit, so the system picks the handler
     * from the URI alone; a failure such as no matching app is reported with a tag and swallowed.
     */
    public final void startExternal(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            StatisticsHelper.reportException(new Exception("dz:CenterDetailActivity", e));
            e.printStackTrace();
        }
    }

    /**
     * The context is captured by the client and used for every later external launch.
     */
    public void configureWebView(Context context, WebView webView) {
        WebSettings settings = DzHookMethodUtil.getSettings(webView);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Replaces the whole default user-agent string rather than appending to it.
        settings.setUserAgentString("app/readerapp/wxsign");
        settings.setUseWideViewPort(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // Mixed-content mode exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setFocusable(true);



        // 设置处理URL加载的WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                        // 如果URL不以http:或https:开头，启动外部应用
                        startExternal(context, url);
                    } else if (url.contains("api.mch.weixin.qq")) {
                        // 如果URL包含"api.mch.weixin.qq"，添加请求头并加载URL
                        Map<String, String> headerMap = new HashMap<>();
                        headerMap.put("Referer", "http://m.readerapp.example");
                        view.loadUrl(url, headerMap);
                        SensorsDataAutoTrackHelper.loadUrl2(view, url, headerMap);
                    } else {
                        // 其他情况下直接加载URL
                        view.loadUrl(url);
                        SensorsDataAutoTrackHelper.loadUrl2(view, url);
                    }
                    return true;
                } catch (Exception e) {
                    // 出现异常时交给父类处理
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }
}
