package com.tormedex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tormedex.net.WebManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.iss.app.IssActivity;
import com.tormedex.event.EventMessage;
import com.tormedex.net.MelroroRequest;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app web page. Extras: url, notiTitle (title), web (page code), priMap (extra query values), paramAppend or
 * need_param "1" (append the common request values), isReload (reload when the page is shown again), operatefrom.
 * Events 30028 (VIP bought) and 30029 (account bound) addressed to "CenterDetailActivity" reload it.
 */
public class CenterDetailActivity extends IssActivity {

    private DianZhongCommonTitle mTitle;
    private WebView mWebView;
    private String url;
    private boolean isReload;
    private String web;

    public static void show(Context context, String url) {
        show(context, url, "");
    }

    public static void show(Context context, String url, String web) {
        Intent intent = new Intent(context, CenterDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("web", web);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    public static void show(Context context, String url, String title, String operateFrom) {
        Intent intent = new Intent(context, CenterDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", title);
        intent.putExtra("operatefrom", operateFrom);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    public static void showWithPriMap(Context context, String url, HashMap<String, String> priMap) {
        Intent intent = new Intent(context, CenterDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("priMap", priMap);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new DianZhongCommonTitle(this);
        mWebView = new WebView(this);
        root.addView(mTitle, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        new WebManager(this, mWebView, getClass().getSimpleName()).init();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception ignored) {
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(getIntent().getStringExtra("notiTitle")) && !TextUtils.isEmpty(title)) {
                    mTitle.setTitle(title);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("notiTitle");
        if (!TextUtils.isEmpty(title)) {
            mTitle.setTitle(title);
        }
        web = intent.getStringExtra("web");
        isReload = intent.getBooleanExtra("isReload", false);
        url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        Object priMap = intent.getSerializableExtra("priMap");
        if (priMap instanceof HashMap) {
            params.putAll((HashMap<String, String>) priMap);
        }
        if (intent.getBooleanExtra("paramAppend", false) || "1".equals(intent.getStringExtra("need_param"))) {
            MelroroRequest.appendRequestParams(params);
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        url = builder.build().toString();
        mWebView.loadUrl(url);
    }

    @Override
    public void setListener() {
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isReload && mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        if ("CenterDetailActivity".equals(event.getType())
                && (event.getRequestCode() == 30028 || event.getRequestCode() == 30029)) {
            mWebView.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getWebId() {
        return web == null ? "" : web;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
