/*
 * Maps an action code and an optional Bundle of extras to a destination screen, service or SDK
 * call. getPageTypeName only returns a display label for the destination, while routePage actually
 * starts it. Several codes are aliases for the same page, for example "1", "web" and "b". For "f",
 * both methods run the same lookup of the book and its current chapter in BookDbHelper, which
 * decides between the reader and the book detail page. The small static helpers at the end are
 * called from routePage and keep no state of their own; login, VIP, channel and user values are
 * read from the PrefsStore singleton.
 */
package app.route;

import app.core.BookDbHelper;
import app.core.NetworkUtils;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.core.LoginWayManager;
import app.core.ReportHelper;
import app.core.StyleConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.reader.ApiUrls;

import app.jsbridge.ActionRouter;

import com.dz.ad.AdManagerImpl;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.UpdateAppBean;
import com.tormedex.activity.CancelAutoBuyVipActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.FreeAreaActivity;
import com.tormedex.activity.HandlePushActivity;
import com.tormedex.activity.LastUnPayActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.VouchersListActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.functions.newusergift.ui.NewUserGiftActivity;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.tormedex.functions.step.ui.StepActivity;
import com.tormedex.kotlin.CommentMarketActivity;
import com.tormedex.reader.model.DzFile;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.service.LocalPushService;
import com.iss.app.IssActivity;

import app.push.PushLauncher;

import app.pushsdk.PushOpenSource;

import reader.ReaderLauncher;

import java.util.HashMap;
import java.util.List;

/**
 * 页面路由。
 */
public class AppPageRouter {

    /**
     * Returns a Chinese page label for the action, or an empty string for codes it does not list;
     * it reads the bundle, PrefsStore and the book database but starts nothing. Because it
     * switches on a String, a null action throws NullPointerException before any case is tried.
     */
    public static String getPageTypeName(Activity activity, String action, Bundle bundle) {
        ALog.debug("getNativeJumpPageType", action + ";;;;;;;;;;;;;;;;;;;;");
        switch (action) {
            case "1"://H5 页
            case "web":
            case "b":
                return "H5活动页";
            case "2"://专题活动
            case "n":
                return "专题";
            case "3"://书籍ID，书籍详情
            case "a":
            case "l":
            case "c":
                return "书籍详情页";
            case "f"://打开阅读器
                // Without a bundle there is no bookId to look up, so "f" gives an empty label
                // instead of either page name.
                if (bundle != null) {
                    String bookid = bundle.getString("bookId");
                    // The reader label is returned only when the book is stored locally and the
                    // catalog entry for its currentCatelogId reports available for the book's
                    // isSing() value; a missing book, a missing chapter or an unavailable chapter
                    // all fall back to the detail page label.
                    BookInfo bookInfo = BookDbHelper.findBookInfo(activity, bookid);
                    if (bookInfo != null) {
                        CatelogInfo catelogInfo = BookDbHelper.findCatalog(activity, bookid, bookInfo.currentCatelogId);
                        if (catelogInfo != null && catelogInfo.isAvailable(bookInfo.isSing())) {
                            return "阅读器";
                        }
                    }
                    return "书籍详情页";
                }
                return "";
            case "q"://排行榜
            case "6":
                return "排行榜";
            // This label is the activity class name rather than a Chinese title, so callers
            // comparing labels must match that exact string.
            case "o":
            case "16":
                return "CommonStorePageActivity";
            case "m"://一级分类页
            case "51":
                return "分类";
            case "p"://VIP会员中心
            case "52":
                return "我的VIP";
            case "k"://赠送看点列表
                return "赠送看点";
            case "h"://优惠券列表
                return "我的优惠券";
            case "i"://阅读时长奖励
                return "阅读市时长奖励";
            case "j"://免费专区
                return "免费专区";
            case "g"://签到页
            case "50":
                return "签到页";
            case "10"://充值页
                return "充值中心";
            case "11"://关键字搜索
                return "搜索页";
            case "e"://应用内自升级
                return "应用更新";
            case "video_player":
                return "仿抖音播放页";
            case "reader":
            case "14":
                return "阅读器";
            case "video_flow":
                return "视频流剧集";
            case "new_user_gift":
                return "新手礼包弹窗";
            case "step":
                return "走路领券";
            case "bonus":
                return "抢红包活动";
            case "12":
                if (null != bundle) {
                    String tab = bundle.getString("tab");
                    PrefsStore prefsStore = PrefsStore.getInstance();
                    // A user who is not logged in, or who already is VIP, gets the VIP page label,
                    // and a logged-in non-VIP user gets the login label; with no bundle the code
                    // returns the reader label.
                    if (!prefsStore.isLoggedIn() || prefsStore.isVip()) {
                        return "开通VIP";
                    } else {
                        return "登录页";
                    }
                }
                return "阅读器";
            default:
                return "";
        }
    }

    /**
     * Starts the destination for the action from the given activity. Codes it does not list do
     * nothing, and so do most cases when the bundle is null. Some codes, such as "fx",
     * "comment_market", "account", "s", "r" and "idiom", are handled here but have no label in
     * getPageTypeName.
     */
    public static void routePage(Activity context, String action, Bundle bundle) {
        ALog.debug("actionPage", action + ";;;;;;;;;;;;;;;;;;;;");
        switch (action) {
            case "fx":
                // Without a bundle the task id is an empty string. With a bundle that lacks the
                // key, getString yields null. The id is sent to the ad manager together with the
                // device uid and the app channel.
                String taskId = null != bundle ? bundle.getString("taskId") : "";
                String deviceId = DeviceInfoUtils2.getDeviceUid();
                String channel = PrefsStore.getInstance().getAppChannel();
                AdManagerImpl.getInstance().startFx(context, taskId, deviceId, channel);
                break;
            case "comment_market":
                CommentMarketActivity.launch(context);
                break;
            case "account":
                openPersonAccount(context);
                break;
            case "1"://H5 页
            case "web":
            case "b":
                if (null != bundle) {
                    String url = bundle.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        // The page opens only for a non-empty url, and the caller's simple class
                        // name is passed along with it.
                        CenterDetailActivity.show(context, url, context.getClass().getSimpleName());
                    }
                }
                break;
            case "2"://专题活动
            case "n":
                if (null != bundle) {
                    String id = bundle.getString("id");
                    String title = bundle.getString("title");
                    CommonTwoLevelActivity.launch(context, title, id);
                }
                break;
            case "3"://书籍ID，书籍详情
            case "a":
                if (null != bundle) {
                    String bookid = bundle.getString("bookId");
                    String pushId = bundle.getString("push_id");
                    // When push_id is present, a report JSON is built with source "push", the push
                    // id, the push title and the book id, and its string form goes to the detail
                    // page. When push_id is missing, the report argument is null.
                    BookDetailActivity.launch(context, bookid, TextUtils.isEmpty(pushId) ? null : ReportHelper.buildJson("push", pushId, bundle.getString("push_title"), "0", "", "", "", bookid, "", "0", "14").toString());
                }
                break;
            case "l":
                if (null != bundle) {
                    String bookid = bundle.getString("bookId");
                    BookDetailActivity.launch(context, bookid);
                }
                break;
            case "c":
                if (null != bundle) {
                    String bookId = bundle.getString("bookId");
                    // The detail page opens only when the book is not already on the shelf.
                    // Example: with shelf ids [A, B], bookId B leads to no navigation and bookId C
                    // opens the detail page. A null or empty shelf list leaves iscon false, so the
                    // page opens.
                    List<BookInfo> bookInfos = BookDbHelper.getShelfBooks(context);
                    boolean iscon = false;
                    if (bookInfos != null && !bookInfos.isEmpty()) {
                        for (BookInfo tempBook : bookInfos) {
                            String bookid = tempBook.bookid;
                            if (bookid != null && bookid.equals(bookId)) {
                                iscon = true;
                                break;
                            }
                        }
                    }
                    if (!iscon) {
                        BookDetailActivity.launch(context, bookId);
                    }
                }
                break;
            case "video_player":
                if (null != bundle) {
                    ListPlayActivity.launch(context, bundle.getString("bookId"));
                }
                break;
            case "reader":
            case "14":
                if (null != bundle) {
                    String bookid = bundle.getString("bookId");
                    String chapterId = bundle.getString("chapterId");
                    String chapterPos = bundle.getString("chapterPos");
                    String pushId = bundle.getString("push_id");
                    String from = bundle.getString("from");
                    ALog.debug("AppPageRouter", "action=" + action + " from=" + from + " pushId=" + pushId);
                    // chapterPos is parsed as an int and widened to long. Empty, non-numeric or
                    // out-of-int-range text leaves the offset at 0. Example: "1200" gives 1200,
                    // and "abc" gives 0 because the exception is swallowed.
                    long chaPosL = 0;
                    if (!TextUtils.isEmpty(chapterPos)) {
                        try {
                            chaPosL = Integer.valueOf(chapterPos);
                        } catch (Exception e) {
                        }
                    }
                    // The report JSON depends on push_id. With one, it is built with source
                    // "push", the push title, and from in two slots, using an empty string when
                    // from is missing. Without one, it is built as "sj" / "DeepLink". The other
                    // literal arguments are handed to ReaderLauncher as they stand.
                    ReaderLauncher.open(context, 1, -1, bookid, chapterId, chaPosL, false, 11,!TextUtils.isEmpty(pushId)?ReportHelper.buildJson("push", pushId, bundle.getString("push_title"), "0", TextUtils.isEmpty(from)?"":from, TextUtils.isEmpty(from)?"":from, "", bookid, "", "0", "14").toString():ReportHelper.buildJson("sj", "DeepLink","DeepLink拉起", "0", "", "", "", bookid, "", "0", "14").toString(),false);
                    // The bundle's own "action" extra is checked after the reader launch and can
                    // also start PushLauncher.
                    String pushAction = bundle.getString("action");
                    handlePushAction(pushAction);
                }
                break;
            case "f"://打开阅读器
                if (null != bundle) {
                    String bookid = bundle.getString("bookId");
                    // The reader opens directly only if the book exists in the local database and
                    // its current chapter reports available. Otherwise, and also when the book is
                    // absent, the detail page opens for the same bookId.
                    BookInfo bookInfo = BookDbHelper.findBookInfo(context, bookid);
                    if (bookInfo != null) {
                        CatelogInfo catelogInfo = BookDbHelper.findCatalog(context, bookid, bookInfo.currentCatelogId);
                        if (catelogInfo != null && catelogInfo.isAvailable(bookInfo.isSing())) {
                            Intent intent = new Intent(context, ReaderActivity.class);
                            DzFile docInfo = ReaderUtils.generateDoc(context, bookInfo, catelogInfo);
                            // The chapter's saved currentPos is copied into the document before it
                            // is serialised into the intent, so the reader receives the position
                            // stored for that chapter.
                            docInfo.updateTime = catelogInfo.currentPos;
                            intent.putExtra("docInfo", docInfo);
                            // openFrom carries the PushOpenSource class name, which identifies
                            // this launch path to ReaderActivity.
                            intent.putExtra("openFrom", PushOpenSource.class.getName());
                            context.startActivity(intent);
                        } else {
                            BookDetailActivity.launch(context, bookid);
                        }
                    } else {
                        BookDetailActivity.launch(context, bookid);
                    }
                }
                break;
            case "q"://排行榜
            case "6":
                if (null != bundle) {
                    // Either id may be null when the bundle lacks it; without a bundle both are
                    // passed as empty strings.
                    RankTopActivity.lauch(context, bundle.getString("firstId"), bundle.getString("secondId"));
                } else {
                    RankTopActivity.lauch(context, "", "");
                }
                break;
            case "m"://一级分类页
            case "51":
                MainTypeActivity.launch(context);
                break;
            case "o":
            case "16":
                if (null != bundle) {
                    CommonStorePageActivity.launch(context, "", bundle.getString("id"), bundle.getString("title"));
                }
                break;
            case "g"://签到页
            case "50":
                // The sign-in page is not opened as an activity here; it goes through the JS
                // bridge router in openDeepLink.
                openDeepLink(context);
                break;
            case "h"://优惠券列表
                if (null != bundle) {
                    // With a bundle, the push_id is forwarded, possibly null; without one, the
                    // overload with no id is used.
                    CouponActivity.launch(context, bundle.getString("push_id"));
                } else {
                    CouponActivity.launch(context);
                }
                break;
            case "s"://取消自动购买
                CancelAutoBuyVipActivity.launch(context);
                break;
            case "k"://赠送看点列表
                Intent intentPerson = new Intent(context, VouchersListActivity.class);
                context.startActivity(intentPerson);
                break;
            case "i"://阅读时长奖励
                Intent intent = new Intent(context, CenterDetailActivity.class);
                // The reading-time reward page is the web activity with a fixed URL from ApiUrls,
                // a reload flag, web code "1010" and an empty parameter map.
                intent.putExtra("url", ApiUrls.getReadTimeUrl());
                intent.putExtra("isReload", true);
                intent.putExtra("web", "1010");
                intent.putExtra("priMap", new HashMap<String, String>());
                context.startActivity(intent);
                break;
            case "j"://免费专区
                Intent intentFree = new Intent(context, FreeAreaActivity.class);
                // The free area always opens with the fixed id "bs_plus_" and ignores the bundle.
                intentFree.putExtra("id", "bs_plus_");
                context.startActivity(intentFree);
                break;
            case "10"://充值页
                if (null != bundle) {
                    RechargeListActivity.launch(context, bundle.getString("push_id"));
                } else {
                    RechargeListActivity.launch(context);
                }
                break;
            case "r"://未成功支付的列表
                if (null != bundle) {
                    // All four push fields are forwarded, and any field missing from the bundle
                    // arrives as null.
                    LastUnPayActivity.launch(context, bundle.getString("push_id"), bundle.getString("push_type"), bundle.getString("push_title"), bundle.getString("push_content"));
                } else {
                    LastUnPayActivity.launch(context);
                }
                break;
            case "11"://关键字搜索
                if (null != bundle) {
                    SearchActivity.toSearch(context, bundle.getString("key"), "4");
                }
                break;
            case "12":
                if (null != bundle) {
                    String tab = bundle.getString("tab");
                    String pushId = bundle.getString("push_id");
                    PrefsStore prefsStore = PrefsStore.getInstance();
                    // Logged-in or VIP users go to the rights centre with tab and push_id.
                    // Everyone else goes to login, and a pending action is stored in
                    // LoginWayManager: 15 when tab is "1" and 8 otherwise. Example: tab "2" while
                    // logged out stores 8.
                    if (prefsStore.isLoggedIn() || prefsStore.isVip()) {
                        Intent intent1 = new Intent(context, RightsCenterActivity.class);
                        intent1.putExtra("tab", tab);
                        intent1.putExtra("push_id", pushId);
                        context.startActivity(intent1);
                        IssActivity.showActivity(context);
                    } else {
                        Intent intent1 = new Intent(context, LoginActivity.class);
                        context.startActivity(intent1);
                        IssActivity.showActivity(context);
                        if ("1".equals(tab)) {
                            // The pending action is recorded after startActivity returns;
                            // startActivity only queues the launch, so the value is already set
                            // when the login activity starts running.
                            LoginWayManager.getInstance().setPendingAction(15);
                        } else {
                            LoginWayManager.getInstance().setPendingAction(8);
                        }
                    }
                }
                break;
            case "e"://应用内自升级
                // The package of the update the config offered (PrefsStore.setAppVersionUpdate).
                UpdateAppBean update = PrefsStore.getInstance().getUpdateAppBean();
                // A missing update bean gives a null updateUrl, which is still put into the
                // extras.
                String updateUrl = update == null ? null : update.downloadUrl;
                // On Wi-Fi, the download runs in LocalPushService with type 3. On any other
                // connection, HandlePushActivity opens with the download progress flag set.
                if (NetworkUtils.isWifiConnected(context)) {
                    Intent iService = new Intent(context, LocalPushService.class);
                    iService.putExtra("type", 3);
                    iService.putExtra("notiTitle", "应用更新");
                    iService.putExtra("updateUrl", updateUrl);
                    context.startService(iService);
                } else {
                    Intent intentA = new Intent(context, HandlePushActivity.class);
                    intentA.putExtra("showDownloadProgress", true);
                    intentA.putExtra("notiTitle", "应用更新");
                    intentA.putExtra("updateUrl", updateUrl);
                    context.startActivity(intentA);
                }
                break;
            case "p"://VIP会员中心
            case "52":
                openRightsCenter(context);
                break;
            case "idiom":
                // "idiom" opens no page; it only asks for a gold balance sync, which may itself do
                // nothing.
                syncGoldBalance();
                break;
            case "step":
                if (null != bundle) {
                    StepActivity.launch(context, bundle.getString("id"));
                }
                break;
            case "bonus":
                ShareBonusActivity.launch(context);
                break;
            case "new_user_gift":
                if (bundle != null) {
                    NewUserGiftActivity.launch(context, bundle.getString("activityId"));
                }
                break;
            case "video_flow":
                // Unlike "video_player", this launch passes no book id and needs no bundle.
                ListPlayActivity.launch(context);
                break;
            default:
        }
    }

    /**
     * This only launches the account page and shares nothing with the other helpers.
     */
    public static void openPersonAccount(Activity context) {
        PersonAccountActivity.launch(context);
    }

    /**
     * Only the exact string "dz.action.launch.push" starts PushLauncher; null or any other value
     * does nothing, because equals is called on the literal.
     */
    public static void handlePushAction(String pushAction) {
        if ("dz.action.launch.push".equals(pushAction)) {
            PushLauncher.getInstance().launch();
        }
    }

    public static void openDeepLink(Context context) {
        // The sign-in page opens through the JS bridge router with source "push" and label
        // "DeepLink", and the empty third argument is passed as it stands.
        ActionRouter.getInstance().openSign("push", "DeepLink", "", context);
    }

    /**
     * This launches the rights centre without a tab or push id, unlike the "12" case in routePage.
     */
    public static void openRightsCenter(Activity context) {
        RightsCenterActivity.launch(context);
    }

    public static void syncGoldBalance() {
        // When gold is disabled in StyleConfig, the method returns before any API lookup.
        if (!StyleConfig.isGoldEnabled()) return;
        com.dz.lib.gold.api.GoldApi api = com.dz.lib.bridge.service.ApiFactory.getApiImpl(com.dz.lib.gold.api.GoldApi.class);
        // ApiFactory may have no GoldApi implementation; in that case the sync is skipped
        // silently, and otherwise the current user id from PrefsStore is sent.
        if (api != null) {
            api.syncBalance(PrefsStore.getInstance().getUserId());
        }
    }
}
