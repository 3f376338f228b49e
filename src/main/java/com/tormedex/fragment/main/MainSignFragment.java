package com.tormedex.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormedex.bean.MainTabBean;
import com.tormedex.net.WebManager;

import app.maintype.BaseFragment2;

/**
 * The sign-in tab: the page its tab names (action_url), in a web view with the app's script bridge.
 */
public class MainSignFragment extends BaseFragment2 {

    private WebView webView;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        return webView;
    }

    @Override
    public void initView(View view) {
        new WebManager(mActivity, webView, "from_main_sign").init();
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData(View view) {
        MainTabBean tab = getArguments() == null ? null : (MainTabBean) getArguments().getSerializable("tab");
        if (tab != null && tab.action_url != null) {
            webView.loadUrl(tab.action_url);
        }
    }

    @Override
    public String getTagName() {
        return "MainSignFragment";
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        super.onDestroyView();
    }
}
