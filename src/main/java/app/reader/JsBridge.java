/*
 * Declares the native methods a WebView page can reach, left abstract for a subclass to implement.
 * On API 17 and later, only methods marked @JavascriptInterface are callable from page JavaScript
 * once an instance is registered with addJavascriptInterface. Unmarked ones, such as setPageInfo,
 * openBook and the log methods, can be called only from native code. Script calls arrive on a
 * WebView background thread, not the UI thread, so implementations must post UI work themselves.
 */
package app.reader;

import android.webkit.JavascriptInterface;

/**
 * js 注入 原生方法集合
 *
 */
public abstract class JsBridge {

    /**
     * The only exposed method that returns a value, so its boolean goes straight back to the
     * calling script.
     */
    @JavascriptInterface
    public abstract boolean isHasLogin(String callbackId);

    public abstract void showRightTitle(String title);

    /**
     * A JavaScript number passed here is converted to int by the bridge.
     */
    @JavascriptInterface
    public abstract void closeClient(int value);

    public abstract void setPageInfo(String pageInfo);

    public abstract void agreeUseProtocol(String callbackId);//同意使用协议

    @JavascriptInterface
    public abstract void openDialog(String data);

    @JavascriptInterface
    public abstract void dismissDialog(String data);

    @JavascriptInterface
    public abstract void canShow(String data);

    @JavascriptInterface
    public abstract void closePage();//关闭页面

    @JavascriptInterface
    public abstract void openFeedBack(String callbackId);//打开意见反馈

    @JavascriptInterface
    public abstract void openVip(String data);//打开vip卡

    @JavascriptInterface
    public abstract void openPersonAccount(String data);//打开帐户设置（我的账户）

    @JavascriptInterface
    public abstract void openChannelPage(String channelId);//进入用户指定频道页

    @JavascriptInterface
    public abstract void openMyReadTime(String content);//进入阅读时长

    @JavascriptInterface
    public abstract void openToSign(String content);//进入签到

    @JavascriptInterface
    public abstract void openRechargeList(String content);

    public abstract void exitReadAccessBook(String callbackId);

    @JavascriptInterface
    public abstract void openSearch(String categoryId);//进入搜索页

    @JavascriptInterface
    public abstract void openSecondType(String categoryId);//进入二级分类页

    @JavascriptInterface
    public abstract void openConsumeBookSum(String content);

    @JavascriptInterface
    public abstract void openCloudBookShelf(String content);

    @JavascriptInterface
    public abstract void openBookCommentPersonCenter(String data);//作品圈个人中心

    @JavascriptInterface
    public abstract void openRankTop(String data);//排行榜

    @JavascriptInterface
    public abstract void openLimitFree(String callbackId);//限免界面

    @JavascriptInterface
    public abstract void openNewLimitFree(String callbackId);

    @JavascriptInterface
    public abstract void openRechargeRecord(String content);

    //阅读端阅读一本书
    public abstract void openBook(String content);

    /**
     * Overloads the one-argument showRightTitle above. Neither is marked, so both are native-only.
     */
    public abstract void showRightTitle(String callbackId, String titleTag);//设置标题栏右侧标题


    @JavascriptInterface
    public abstract void refresh(String callbackId);

    public abstract void autoKf(String content);//自动开启客服页

    @JavascriptInterface
    public abstract void toLogin(String callbackId);//打开登录界面

    public abstract void bindLoginPhone(String callbackId);//打开绑定手机号界面

    /**
     * Both toAmountRecharge overloads are exposed, and the bridge chooses between them by the
     * number of arguments the script passes.
     */
    @JavascriptInterface
    public abstract void toAmountRecharge(String content);

    @JavascriptInterface
    public abstract void toAmountRecharge(String content, String callbackId);

    @JavascriptInterface
    public abstract void toRechargeWithCoupon(String content);

    @JavascriptInterface
    public abstract void toMoreChapterOrderAmountRecharge(String content);

    public abstract void openShareBonusPage(String content);

    public abstract void openStepPage(String content);

    public abstract void exitApp(String content);

    public abstract void requestSmsCheckCode(String callbackId);//获取短信验证码

    public abstract void sendSmsWithBody(String content);

    /**
     * Returns a String but is unmarked, so scripts cannot call it to get the value.
     */
    public abstract String getH5ActivityJSON(String content);

    @JavascriptInterface
    public abstract void requestIsFreeUser(String callbackId);

    public abstract void toastAlone(String toastContent);

    public abstract void toMainTab(String params);

    @JavascriptInterface
    public abstract void downloadAPK(String data);

    //页面曝光埋点
    public abstract void logExposureV2(String data);

    //页面点击埋点
    public abstract void logClick(String fromPosition, String refer, String event, String tendencyId, String bookid);

    //页面PV埋点
    public abstract void logPv(String position, String tendencyid, String bookid);

    //页面埋点
    public abstract void logEvent(String event, String params, String bookid);
}
