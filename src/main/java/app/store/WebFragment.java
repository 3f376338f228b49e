package app.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tormedex.net.WebManager;
import com.tormedex.sonic.DzCacheLayout;

import app.analytics.RechargeConstants;
import app.web.WebNavigator;

/**
 * A channel tab whose content is a web page: argument "web_commen_url".
 */
public class WebFragment extends Fragment {
    public DzCacheLayout webLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webLayout = new DzCacheLayout(inflater.getContext());
        new WebManager(getActivity(), webLayout.getWebView(), getClass().getSimpleName()).init();
        webLayout.setOnWebLoadListener(new DzCacheLayout.OnWebLoadListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return WebNavigator.shouldOverrideUrl(getActivity(), true, view, url, RechargeConstants.WEB_SOURCE);
            }
        });
        String url = getArguments() == null ? null : getArguments().getString("web_commen_url");
        if (url != null) {
            webLayout.loadUrl(url);
        }
        return webLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webLayout != null) {
            webLayout.destroy();
        }
    }
}
