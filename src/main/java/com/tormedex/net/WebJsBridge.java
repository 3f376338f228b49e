package com.tormedex.net;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.activity.FreeAreaActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.person.ConsumeBookSumActivity;
import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.activity.person.RechargeRecordActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.functions.step.ui.StepActivity;
import com.tormedex.recharge.ui.RechargeListActivity;

import org.json.JSONObject;

import app.core.CellRechargeRouter;
import app.core.PrefsStore;
import app.jsbridge.ActionRouter;
import app.jsbridge.JsInvoker;
import app.reader.JsBridge;
import app.route.AppPageRouter;
import app.widget.ToastUtils;
import reader.ReaderLauncher;

/**
 * The "dzBridge" object a page's script calls: each call opens the app screen it names on the
 * page's activity; calls given a callbackId answer through the page's script function of that name.
 * WebManager's own page hooks (ready, refresh, page info, clicks, dialog, service page) are passed on.
 */
public class WebJsBridge extends JsBridge {
    private final WebManager manager;

    public WebJsBridge(WebManager manager) {
        this.manager = manager;
    }

    private Activity activity() {
        return manager.activity;
    }

    private void ui(Runnable r) {
        manager.runOnUi(r);
    }

    /** The argument as JSON (an empty object when it is not JSON). */
    private static JSONObject json(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Answers the page: calls its script function callbackId with the value. */
    private void callback(String callbackId, String value) {
        if (!TextUtils.isEmpty(callbackId) && manager.webView != null) {
            ui(() -> { if (manager.webView != null) manager.webView.loadUrl(JsInvoker.buildJsCall(callbackId, value)); });
        }
    }

    /** A web address given alone or under "url". */
    private static String url(String content) {
        return content != null && content.startsWith("http") ? content : json(content).optString("url");
    }

    @JavascriptInterface @Override public boolean isHasLogin(String callbackId) {
        boolean in = PrefsStore.getInstance().isLoggedIn();
        callback(callbackId, String.valueOf(in));
        return in;
    }
    // The page's activity has no title bar action to put a title on.
    @JavascriptInterface @Override public void showRightTitle(String title) { }
    @JavascriptInterface @Override public void showRightTitle(String callbackId, String titleTag) { }
    @JavascriptInterface @Override public void closeClient(int value) { ui(() -> activity().finish()); }
    @JavascriptInterface @Override public void setPageInfo(String pageInfo) { manager.setPageInfo(pageInfo); }
    @JavascriptInterface @Override public void agreeUseProtocol(String callbackId) {
        PrefsStore.getInstance().setAgreeUseProtocol(true);
        callback(callbackId, "1");
    }
    @JavascriptInterface @Override public void openDialog(String data) { ui(() -> CellRechargeRouter.createH5Helper(activity(), url(data), manager.from)); }
    @JavascriptInterface @Override public void dismissDialog(String data) { manager.dismissDialog(data); }
    @JavascriptInterface @Override public void canShow(String data) { manager.canShow(data); }
    @JavascriptInterface @Override public void closePage() { ui(() -> activity().finish()); }
    @JavascriptInterface @Override public void openFeedBack(String callbackId) { activity().startActivity(new Intent(activity(), PersonFeedBackActivity.class)); }
    @JavascriptInterface @Override public void openVip(String data) { ActionRouter.getInstance().openVipPage(activity()); }
    @JavascriptInterface @Override public void openPersonAccount(String data) { AppPageRouter.openPersonAccount(activity()); }
    @JavascriptInterface @Override public void openChannelPage(String channelId) {
        JSONObject j = json(channelId);
        CommonStorePageActivity.launch(activity(), j.optString("type", channelId), j.optString("id"), j.optString("title"));
    }
    @JavascriptInterface @Override public void openMyReadTime(String content) { AppPageRouter.routePage(activity(), "i", null); }
    @JavascriptInterface @Override public void openToSign(String content) { ActionRouter.getInstance().openSign(activity()); }
    @JavascriptInterface @Override public void openRechargeList(String content) { RechargeListActivity.launch(activity()); }
    // The page reads a book in no access mode the app keeps.
    @JavascriptInterface @Override public void exitReadAccessBook(String callbackId) { }
    @JavascriptInterface @Override public void openSearch(String categoryId) { SearchActivity.launch(activity()); }
    @JavascriptInterface @Override public void openSecondType(String categoryId) {
        JSONObject j = json(categoryId);
        MainTypeDetailActivity.launch(activity(), j.optString("title"), j.optString("cid", categoryId), j.optString("channelId"));
    }
    @JavascriptInterface @Override public void openConsumeBookSum(String content) { ConsumeBookSumActivity.launch(activity()); }
    @JavascriptInterface @Override public void openCloudBookShelf(String content) { CloudBookShelfActivity.launch(activity()); }
    // The app has no comment-circle personal centre screen.
    @JavascriptInterface @Override public void openBookCommentPersonCenter(String data) { }
    @JavascriptInterface @Override public void openRankTop(String data) {
        JSONObject j = json(data);
        RankTopActivity.lauch(activity(), j.optString("firstId"), j.optString("secondId"));
    }
    @JavascriptInterface @Override public void openLimitFree(String callbackId) { FreeAreaActivity.launch(activity(), "bs_plus_"); }
    @JavascriptInterface @Override public void openNewLimitFree(String callbackId) { openLimitFree(callbackId); }
    @JavascriptInterface @Override public void openRechargeRecord(String content) { activity().startActivity(new Intent(activity(), RechargeRecordActivity.class)); }
    @JavascriptInterface @Override public void openBook(String content) {
        JSONObject j = json(content);
        ui(() -> ReaderLauncher.open(activity(), 1, -1, j.optString("bookId"), j.optString("chapterId"), 0, false));
    }
    @JavascriptInterface @Override public void refresh(String callbackId) { manager.refresh(callbackId); }
    @JavascriptInterface @Override public void autoKf(String content) { manager.autoKf(content); }
    @JavascriptInterface @Override public void toLogin(String callbackId) { ActionRouter.getInstance().openLogin(activity()); }
    @JavascriptInterface @Override public void bindLoginPhone(String callbackId) { activity().startActivity(new Intent(activity(), AcountSafeActivity.class)); }
    @JavascriptInterface @Override public void toAmountRecharge(String content) { toAmountRecharge(content, null); }
    @JavascriptInterface @Override public void toAmountRecharge(String content, String callbackId) {
        manager.toAmountRecharge(url(content), json(content).optString("msg"));
    }
    @JavascriptInterface @Override public void toRechargeWithCoupon(String content) { RechargeListActivity.launch(activity()); }
    @JavascriptInterface @Override public void toMoreChapterOrderAmountRecharge(String content) { toAmountRecharge(content); }
    @JavascriptInterface @Override public void openShareBonusPage(String content) { ShareBonusActivity.launch(activity()); }
    @JavascriptInterface @Override public void openStepPage(String content) { StepActivity.launch(activity(), json(content).optString("id")); }
    @JavascriptInterface @Override public void exitApp(String content) { ui(() -> ReaderLauncher.exitApp(activity(), false)); }
    // Codes are sent by the login screen's own request; the page has no number to send one to.
    @JavascriptInterface @Override public void requestSmsCheckCode(String callbackId) { }
    @JavascriptInterface @Override public void sendSmsWithBody(String content) {
        JSONObject j = json(content);
        activity().startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + j.optString("phone"))).putExtra("sms_body", j.optString("body")));
    }
    // The app keeps no activity JSON for pages.
    @JavascriptInterface @Override public String getH5ActivityJSON(String content) { return ""; }
    @JavascriptInterface @Override public void requestIsFreeUser(String callbackId) { callback(callbackId, PrefsStore.getInstance().isFreeUserMark() ? "1" : "0"); }
    @JavascriptInterface @Override public void toastAlone(String toastContent) { ToastUtils.showPlainShortToast(toastContent); }
    @JavascriptInterface @Override public void toMainTab(String params) { ActionRouter.getInstance().openTab(json(params).optString("tab", params), "", activity()); }
    // Updates download through the app's own update check, not from pages.
    @JavascriptInterface @Override public void downloadAPK(String data) { }
    // Page reports have no sink in the app beyond the click hook.
    @JavascriptInterface @Override public void logExposureV2(String data) { }
    @JavascriptInterface @Override public void logClick(String fromPosition, String refer, String event, String tendencyId, String bookid) {
        manager.logClick(fromPosition, refer, event, tendencyId, bookid);
    }
    @JavascriptInterface @Override public void logPv(String position, String tendencyid, String bookid) { }
    @JavascriptInterface @Override public void logEvent(String event, String params, String bookid) { }
}
