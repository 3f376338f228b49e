/*
 * Hosts a recharge retention dialog drawn in a WebView, together with two native countdown marks
 * that replace it while it is collapsed. The page calls native code through the bridge registered
 * as rrwl. closeWithReason collapses the page to the mark chosen by markLocation and starts the
 * shared RechargeCountdown. Tapping a mark reopens the page and passes it the remaining seconds
 * through window.showWebview, and hideDialog stops the countdown and hides everything. Status bar
 * colour, analytics and the exit listener are side effects of these transitions.
 */
package com.tormedex.view.recharge.wlview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;

import com.dz.lib.utils.ALog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.net.MelroroRequest;
import com.tormedex.net.WebManager;
import com.gyf.barlibrary.ImmersionBar;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppState;

import app.util.EventMapConverter;
import util.TextFormatUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

import app.recharge.webview.RechargeCountdown;
import app.recharge.webview.RechargeWlJsBridge;

import app.share.ThirdPartyShareHelper;

import app.core.TimeUtils;
import app.core.ImmersionHelper;
import app.core.LoginWayManager;
import app.core.PrefsStore;
import app.core.WebViewScripts;

public class RechargeWlView extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public WebView webView;
    /**
     * Read from the first styleable attribute with a default of true; without attributes it stays
     * false. It decides whether the status bar height is subtracted when the first mark is placed.
     */
    public boolean showDefault; // 显示沉浸式
    public ImmersionBar immersionBar;
    public WebManager webManager;
    public RechargeMarkOneView markOneView;
    public RechargeMarkTwoView markTwoView;
    /**
     * In code, 0 selects the first mark and any other value selects the second.
     */
    public int markLocation = 0; // 挽留标记位置 0 位置靠上  1靠下
    public long lastClickTime;
    /**
     * Notified from closeWithReason and hideDialog, but only while exitPage is true.
     */
    public OnHideWebViewListener listener;
    public boolean exitPage = false;
    public String logTitle;
    public String logSource;

    public RechargeWlView(Context context) {
        this(context, null);
    }

    public RechargeWlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Attributes are read before initView because initView passes showDefault to the first
        // mark's setHaStatus.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RechargeWlView);
            showDefault = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
        initView();
        initData();
        initListeners();
    }


    public final void initView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_recharge_wl_main, this);
        webView = view.findViewById(R.id.wb_recharge_wl);
        // The context is cast to Activity here and in the script calls, so this view must be
        // created with an Activity context.
        webManager = new WebManager((Activity) this.context, webView, context.getClass().getName());
        webManager.init();
        // The page reaches the bridge, which is handed this view, under the JavaScript name rrwl.
        webView.addJavascriptInterface(new RechargeWlJsBridge(this), "rrwl");
        markOneView = view.findViewById(R.id.v_mark_one);
        // Runs right after inflation, once the mark has its layout params from the inflater.
        markOneView.setHaStatus(showDefault);
        markTwoView = view.findViewById(R.id.v_mark_two);

    }

    public final void initData() {

        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //返回TRUE表示自己处理，FALSE，表示让系统处理。
                    super.shouldOverrideUrlLoading(view, url);
                    // Each intercepted navigation is loaded in this same WebView and reported as
                    // handled, so links stay inside the dialog.
                    view.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(view, url);
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient());
            // Clicks reported by WebManager are logged with the same fields as a mark tap in
            // onClick, with title and source read through the static getters.
            webManager.setOnViewClickListener(new WebManager.OnViewClickListener() {
                @Override
                public void onClick() {
                    StatisticsManager.getInstance().logEvent(
                            getLogTitle(RechargeWlView.this), "2",
                            getLogTitle(RechargeWlView.this), getLogSource(RechargeWlView.this), "0",
                            "czwltcxfc", "style0", "0",
                            RechargeCountdown.getInstance().getUrl(), "充值挽留弹窗", RechargeCountdown.getInstance().getExtra(),
                            "1", TimeUtils.getCurrentTime(), RechargeCountdown.getInstance().getSource(), RechargeCountdown.getInstance().getBookId());

                    EventTracker.trackEvent("点击", "充值挽留弹窗", RechargeCountdown.getInstance().getTag(), "充值挽留", "充值挽留", "",
                            "", getLogSource(RechargeWlView.this), RechargeCountdown.getInstance().getSource(), RechargeCountdown.getInstance().getBookId());
                }
            });
        }
    }

    public final void initListeners() {
        markOneView.setOnClickListener(this);
        markTwoView.setOnClickListener(this);
    }

    /**
     * switchMarkView and getNativeViewPoint read this at call time; changing it does not move a
     * mark that is already shown.
     */
    public void setMark_location(int mark_location) {
        this.markLocation = mark_location;

    }


    /**
     * Writes the same time string into both marks.
     */
    public void setImageData(String timeStr) {
        setDjsTextData(timeStr);
    }


    /**
     * Does nothing without a WebView; an empty url comes back from buildFinalUrl as an empty
     * string and is still loaded.
     */
    public void setWebviewUrl(String url) {
        if (webView != null) {
            String paramUrl = buildFinalUrl(url);
            ALog.debug("RechargeWlView:setWebviewUrl:finalUrl:" + paramUrl);
            webView.loadUrl(paramUrl);
            SensorsDataAutoTrackHelper.loadUrl2(webView, paramUrl);

        }
    }

    /**
     * Builds a JSON payload of common request params under pub and user flags under pri,
     * URL-encodes it as UTF-8 and hands it to replaceParam under the name json. Yes/no flags use 1
     * for yes and 2 for no.
     */
    public final String buildFinalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        HashMap<String, Object> pubMap = new HashMap<>();
        String pub = MelroroRequest.buildPubParams(AppState.getContext(), false);
        pubMap.put("pub", pub);
        HashMap<String, Object> prvMap = new HashMap<>();
        prvMap.put("shareSupport", ThirdPartyShareHelper.canShareWx(context) ? "2" : "1");
        boolean isLogin = PrefsStore.initInstance(context).isLoggedIn();
        prvMap.put("isLogin", isLogin ? "1" : "2");
        String vipResult = "2";
        boolean isVipPaid = PrefsStore.getInstance().isVip();
        boolean isVipTrial = PrefsStore.getInstance().isSqk();
        // Either the isVip or the isSqk flag counts as VIP.
        if (isVipPaid || isVipTrial) {
            vipResult = "1";
        }

        prvMap.put("isVip", vipResult);
        prvMap.put("sex", PrefsStore.initInstance(context).getPersonReadPref() + "");
        prvMap.put("maxAward", LoginWayManager.getInstance().getMaxAward() + "");

        String uIdStr;
        // uId is added only for a logged-in user whose bound account id is non-empty.
        if (isLogin) {
            uIdStr = LoginWayManager.getBoundAccountId(context, isLogin);
            if (!TextUtils.isEmpty(uIdStr)) {
                prvMap.put("uId", uIdStr);
            }
        }
        boolean enabled = NotificationManagerCompat.from(AppState.getContext()).areNotificationsEnabled();
        prvMap.put("isOpenNotify", enabled ? "1" : "2");

        prvMap.put("app_scheme", getResources().getString(R.string.app_scheme));
        prvMap.put("app_host", "calander_web");


        pubMap.put("pri", prvMap);
        String jsonStr = EventMapConverter.toJson(pubMap);
        try {
            ALog.debug("活动中心公共参数：jsonStr:" + jsonStr);
            // UTF-8 is always supported, so the catch is not expected to run; if it did, the
            // unencoded JSON would be inserted.
            jsonStr = URLEncoder.encode(jsonStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ALog.printStackTrace(e);
        }
        String finalUrl = TextFormatUtils.replaceParam(url, "json", jsonStr);
        if (!TextUtils.isEmpty(finalUrl) && !finalUrl.startsWith("http://") && !finalUrl.startsWith("file:///") && !finalUrl.startsWith("https://") && !finalUrl.startsWith("svn://")) { //添加协议头
            finalUrl = "http://" + finalUrl;
        }
        return finalUrl;

    }


    private void setDjsTextData(String time) {
        markOneView.setMarkText(time);
        markTwoView.setMarkText(time);
    }


    public boolean isWebViewShown() {
        return webView != null && webView.getVisibility() == View.VISIBLE;
    }

    /**
     * Only the WebView is hidden; the container and the marks keep their state.
     */
    public void hideWebView() {
        if (webView != null && webView.getVisibility() != View.GONE) {
            webView.setVisibility(View.GONE);
        }


    }

    /**
     * When isLoad is true the page is also told the time left; for example, 125 remaining seconds
     * produce javascript:window.showWebview(125).
     */
    public void showWebView(boolean isLoad) {
        if (webView != null && webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
        if (isLoad) {
            int time = RechargeCountdown.getInstance().remainingSeconds();
            ALog.debug("showWebView***************time:" + time);
            String data = "javascript:window.showWebview(" + time + ")";
            WebViewScripts.evaluateScript((Activity) context, webView, data);
        }
    }

    public void hideMarkViews() {

        if (markOneView != null && markOneView.getVisibility() != View.GONE) {
            markOneView.setVisibility(View.GONE);
        }

        if (markTwoView != null && markTwoView.getVisibility() != View.GONE) {
            markTwoView.setVisibility(View.GONE);
        }

    }

    /**
     * Collapses the page into a mark: the status bar goes back to white with dark text, the
     * WebView is hidden and the mark for markLocation is shown. Then flag becomes the countdown
     * total before the countdown starts and a bus message is posted.
     */
    public void closeWithReason(int flag) {
        if (immersionBar != null) {
            ImmersionHelper.setStatusBarColor(immersionBar, R.color.color_ffffff);
            ImmersionHelper.setStatusBarDarkFont(immersionBar, true);
        }
        hideWebView();
        switchMarkView();
        // setTotal comes before start so the countdown runs from the new value.
        RechargeCountdown.getInstance().setTotal(flag);
        RechargeCountdown.getInstance().start();
        EventBusUtils.sendMessage(81111119);
        if (listener != null && exitPage) {
            listener.onHideWebView();
        }
    }

    /**
     * Ends the whole dialog, stopping and resetting the countdown before posting the bus message,
     * then hiding the WebView, both marks and this container. A flag of 1 suppresses the exit
     * listener even when exitPage is set.
     */
    public void hideDialog(int flag) {
        RechargeCountdown.getInstance().setRunning(false);
        RechargeCountdown.getInstance().reset();
        EventBusUtils.sendMessage(81111120);

        if (immersionBar != null) {
            ImmersionHelper.setStatusBarColor(immersionBar, R.color.color_ffffff);
            ImmersionHelper.setStatusBarDarkFont(immersionBar, true);
        }
        hideWebView();
        hideMarkViews();
        this.setVisibility(GONE);
        if (listener != null && exitPage && flag != 1) {
            listener.onHideWebView();

        }

    }

    public void switchMarkView() {
        // The visibility checks turn repeat calls into no-ops, so the first mark's animation only
        // starts when that mark goes from hidden to shown.
        if (markLocation == 0) {

            if (markTwoView != null && markTwoView.getVisibility() != View.GONE) {
                markTwoView.setVisibility(View.GONE);
            }
            if (markOneView != null && markOneView.getVisibility() != View.VISIBLE) {
                markOneView.setVisibility(View.VISIBLE);
                markOneView.startScaleAnimation();
            }

        } else {
            if (markOneView != null && markOneView.getVisibility() != View.GONE) {
                markOneView.setVisibility(View.GONE);
                markOneView.stopAnimation();
            }
            if (markTwoView != null && markTwoView.getVisibility() != View.VISIBLE) {
                markTwoView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reports the shown mark's position to the page as JSON strings type, x and y, relative to
     * this layout.
     */
    public String getNativeViewPoint() {
        int x;
        int y;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", markLocation + "");
            if (markLocation == 0) {
                // The locals are filled swapped, with x holding top and y holding left, and
                // swapped back when written, so the JSON x is the left edge. Example: the second
                // mark at top 900 and left 40 gives type 1, x 40 and y 900.
                x = markOneView.getTop();
                y = markOneView.getLeft();
            } else {
                x = markTwoView.getTop();
                y = markTwoView.getLeft();
            }
            ALog.debug("getNativeViewPoint:top:" + x + " left:" + y);
            jsonObject.put("x", y + "");
            jsonObject.put("y", x + "");

            return jsonObject.toString();
        } catch (Exception e) {
            // Any failure, including a null mark, returns the string 0 instead of JSON.
            return "0";
        }

    }

    /**
     * Asks the page to close itself through window.closeDialog.
     */
    public void closeWebDialog(){
        String data = "javascript:window.closeDialog()";
        WebViewScripts.evaluateScript((Activity) context, webView, data);
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // 进行点击事件的双击处理
        long currentClickTime = System.currentTimeMillis();
        // More than 500 ms must pass, and the time is recorded before handling, so a second tap
        // inside that window is ignored.
        if ((currentClickTime - lastClickTime) > 500) {
            lastClickTime = currentClickTime;
            int id = v.getId();
            // Either mark reopens the page. The marks are hidden, the status bar is set to the
            // color_355cd5 resource without dark font, and the page is shown and told the
            // remaining seconds before the click is logged.
            if (id == R.id.v_mark_one || id == R.id.v_mark_two) {
                ALog.debug("***************************top:" + markTwoView.getTop());

                hideMarkViews();
                if (immersionBar != null) {
                    ImmersionHelper.setStatusBarColor(immersionBar, R.color.color_355cd5);
                    ImmersionHelper.setStatusBarDarkFont(immersionBar, false);
                }
                showWebView(true);
                RechargeCountdown rechargeCountdown = RechargeCountdown.getInstance();
                StatisticsManager.getInstance().logEvent(
                        logTitle, "2",
                        logTitle, logSource, "0",
                        "czwltcxfc", "style0", "0",
                        RechargeCountdown.getInstance().getUrl(), "充值挽留弹窗", RechargeCountdown.getInstance().getExtra(),
                        "1", TimeUtils.getCurrentTime(), rechargeCountdown.getSource(), rechargeCountdown.getBookId());
                EventTracker.trackLogin(rechargeCountdown.getSource(), rechargeCountdown.getBookId(), rechargeCountdown.getTag());

                EventTracker.trackEvent("点击", "充值挽留弹窗", RechargeCountdown.getInstance().getTag(), "充值挽留", "充值挽留", "",
                        "", logSource, RechargeCountdown.getInstance().getSource(), RechargeCountdown.getInstance().getBookId());

            }
        }
        // Runs for every click, whether debounced or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void setImmersionBar(ImmersionBar immersionBar) {
        this.immersionBar = immersionBar;
    }

    public void setListener(OnHideWebViewListener listener) {
        this.listener = listener;
    }

    public void setExitPage(boolean exitPage) {
        this.exitPage = exitPage;
    }

    public void setLogContent(String logTitle, String logSource) {

        this.logTitle = logTitle;
        this.logSource = logSource;

    }

    /**
     * Read by the WebManager click listener in initData; returns null until setLogContent has run.
     */
    public static String getLogTitle(RechargeWlView view) {
        return view.logTitle;


    }

    public static String getLogSource(RechargeWlView view) {
        return view.logSource;

    }

    /**
     * Callback to the host when the dialog leaves the screen while exitPage is set.
     */
    public interface OnHideWebViewListener {
        void onHideWebView();
    }

}
