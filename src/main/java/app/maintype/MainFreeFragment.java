/*
 * Shows a web page tab inside a DzCacheLayout, using a URL that TaskManager2 returns for the
 * "MainFreeFragment" key, with a JS bridge attached through WebManager. If the first load happens
 * without network, pendLoad makes onResume load the page again once network is back. The fragment
 * registers on the event bus in initView, reloads the page for one recharge event and unregisters
 * in onDestroy, while the web layout is destroyed in onDestroyView. Page navigation is routed
 * through WebNavigator, and the title view and layout depend on StyleConfig.getStyle().
 */
package app.maintype;

import app.web.WebNavigator;

import app.core.NetworkUtils;
import app.core.StyleConfig;
import app.core.ThemeStyles;

import app.analytics.RechargeConstants;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.presenter.TaskManager2;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.net.WebManager;
import com.tormedex.sonic.DzCacheLayout;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianZhongCommonTitleStyle2;
import com.tormedex.view.DianZhongCommonTitleStyle3;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@SensorsDataFragmentTitle(title = "MainFreeFragment")
public class MainFreeFragment extends BaseFragment2 {


    public TaskManager2 taskManager;
    public String pageUrl;
    /**
     * True only between a load started without network and the first onResume that finds network
     * available.
     */
    public boolean pendLoad;
    public DzCacheLayout webLayout;
    public DianZhongCommonTitle commonTitle;
    public DianZhongCommonTitleStyle2 titleStyle2;
    public DianZhongCommonTitleStyle3 titleStyle3;

    /**
     * Shared by all three title search buttons.
     */
    public long lastClickTime = 0;


    @Override
    public View getTitleView() {
        // The style name is mapped to an index, and the index picks the title. For example,
        // "style2" gives 2 and returns titleStyle2, while "style14" gives -1 and returns
        // commonTitle.
        String style = StyleConfig.getStyle();
        int index;
        switch (style) {
            case "style1":
                index = 0;
                break;
            case "style2":
                index = 2;
                break;
            case "style3":
                index = 3;
                break;
            default:
                index = -1;
        }
        switch (index) {
            case 3:
                return titleStyle3;
            case 2:
                return titleStyle2;
            default:
                return commonTitle;
        }
    }


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same mapping as getTitleView, so the returned title belongs to the inflated
        // layout. "style3" uses the fragment_free_style12 layout, and indexes 0 and -1 use the
        // style1 layout.
        String style = StyleConfig.getStyle();
        int index;
        switch (style) {
            case "style1":
                index = 0;
                break;
            case "style2":
                index = 2;
                break;
            case "style3":
                index = 3;
                break;
            default:
                index = -1;
        }
        switch (index) {
            case 3:
                return inflater.inflate(R.layout.fragment_free_style12, container, false);
            case 2:
                return inflater.inflate(R.layout.fragment_free_style2, container, false);
            case 0:
            default:
                return inflater.inflate(R.layout.fragment_free_style1, container, false);
        }
    }


    @Override
    public void initData(View view) {
        // webLayout is assigned in initView, which therefore has to run before this method.
        new WebManager(mActivity, webLayout.getWebView(), "from_main_store").initJsBridge();
        taskManager = new TaskManager2(getActivity());
        pageUrl = taskManager.getPageUrl("MainFreeFragment");
        // The load is attempted even without network; the flag below only schedules a second
        // attempt.
        webLayout.loadUrl(pageUrl);
        boolean netAvailable = NetworkUtils.isNetworkAvailable(getActivity());
        // without network the page is loaded again in onResume
        if (!netAvailable) {
            pendLoad = true;
        }
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroy, not onDestroyView, so events can arrive for as
        // long as the fragment exists.
        EventBusUtils.register(this);
        webLayout = view.findViewById(R.id.dzFreelayout);
        commonTitle = view.findViewById(R.id.commonTitle);
        // Under the style12 theme, commonTitle is given white text, a gradient background and a
        // search icon.
        if (ThemeStyles.isStyle12()) {
            commonTitle.setTitleTextColor(Color.WHITE);
            commonTitle.setBackgroundResource(R.drawable.f8_gradient);
            commonTitle.setRightOperDrawable(R.drawable.ic_nav_search);
        }
        titleStyle2 = view.findViewById(R.id.commonTitleStyle2);
        titleStyle3 = view.findViewById(R.id.commonTitleStyle3);

    }

    @Override
    public void setListener(View view) {

        if (commonTitle != null) {
            commonTitle.setRightClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    long currentTime = System.currentTimeMillis();
                    // ignore repeated clicks within one second
                    if ((currentTime - lastClickTime) > 1000) {
                        lastClickTime = currentTime;
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (titleStyle2 != null) {
            titleStyle2.setOper1Listener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - lastClickTime) > 1000) {
                        lastClickTime = currentTime;
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (titleStyle3 != null) {
            titleStyle3.setOper1Listener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - lastClickTime) > 1000) {
                        lastClickTime = currentTime;
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        webLayout.setOnWebLoadListener(new DzCacheLayout.OnWebLoadListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each URL the page navigates to is passed to WebNavigator with the recharge web
                // source. Its boolean decides whether the WebView stops loading that URL itself.
                return WebNavigator.shouldOverrideUrl(getActivity(), true, view, url, RechargeConstants.WEB_SOURCE);
            }

        });


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        String type = msg.getType();
        int requestCode = msg.getRequestCode();
        // Only this event type with request code 30125 reloads the page; any other event is
        // ignored.
        if ("type_turndzrecharge".equals(type)) {
            if (requestCode == 30125) {
                onRefreshFragment();
            }
        }
    }

    @Override
    public void onRefreshFragment() {
        super.onRefreshFragment();
        // Reloads the current page in the cache layout after the base refresh has run.
        webLayout.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webLayout != null) {
            webLayout.destroy();
        }
    }

    @Override
    public String getTagName() {
        return "MainFreeFragment";
    }


    @Override
    public void onResume() {
        ALog.debug("MainFreeFragment onResume");
        // Runs before super.onResume and fetches the URL again instead of reusing pageUrl. The
        // flag is cleared only once a load starts, so each resume while offline checks again.
        if (pendLoad && NetworkUtils.isNetworkAvailable(getActivity())) {
            pageUrl = taskManager.getPageUrl("MainFreeFragment");
            webLayout.loadUrl(pageUrl);
            pendLoad = false;
        }
        super.onResume();
        setStatusBarColor();
    }
}
