package app.analytics;

import android.content.Intent;

import com.dz.lib.utils.ALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tormedex.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Static entry to the analytics events: each call hands its fields to AnalyticsTracker, under the
 * tracker's own event where it has one, else as a named event of its own.
 */
public class EventTracker {

    private static AnalyticsTracker tracker() {
        return AnalyticsTracker.getInstance();
    }

    public static void initSensors() {
        tracker().initSensors(AppContext.getAppContext());
    }

    public static void loginSensors(String userId) {
        tracker().loginSensors(userId);
    }

    public static void updateUserProfile() {
        tracker().updateUserProfile();
    }

    public static void flush() {
        if (AnalyticsTracker.sensorsInitialized) {
            SensorsDataAPI.sharedInstance().flush();
        }
    }

    public static void onEvent(String eventName) {
        tracker().trackEvent(eventName, new JSONObject());
    }

    public static void updateChannelSourceName(String source) {
        tracker().updateChannelSourceName(source);
    }

    public static void updateChannelSourceBid(String bookId) {
        tracker().updateChannelSourceBid(bookId);
    }

    public static void trackAppForeground(String className) {
        tracker().trackAppForeground(className);
    }

    public static void trackAppBackground(String className) {
        tracker().trackAppBackground(className);
    }

    public static void trackAppInstall(String channel) {
        tracker().trackAppInstall(channel);
    }

    public static void trackAppStart(boolean firstLaunch, boolean fromBackground, String siteUrl, String title,
                                     boolean hasPushSession, String referrer) {
        tracker().trackAppStart(firstLaunch, fromBackground, siteUrl, title, hasPushSession, referrer);
    }

    public static void trackSplash() {
        tracker().trackSplash();
    }

    public static void trackSplashEnd(String endWay, String adId, long durationMillis) {
        tracker().trackSplashEnd(endWay, adId, durationMillis);
    }

    public static void trackNewUserGroupTimeout() {
        tracker().trackNewUserGroupTimeout();
    }

    public static void trackSingleBookPullUp(String process) {
        tracker().trackSingleBookPullUp(process);
    }

    public static void trackShelfDialogProcess(String message, String extra) {
        trackShelfDialogProcess("", message, extra);
    }

    public static void trackShelfDialogProcess(String step, String message, String extra) {
        tracker().trackShelfDialogProcess(step, message, extra);
    }

    public static void trackCellClick(String setId, String groupId, String actId) {
        tracker().trackCellClick(setId, groupId, actId);
    }

    public static void trackExposure(String setId, String groupId, String actId, String origin, String channelId,
                                     String channelName, String channelPos, String columnId, String columnName,
                                     String columnPos, String contentId, String contentName, String contentPos,
                                     String contentType) {
        trackExposure(null, setId, groupId, actId, origin, channelId, channelName, channelPos, columnId,
                columnName, columnPos, contentId, contentName, contentPos, contentType);
    }

    public static void trackExposure(String webId, String setId, String groupId, String actId, String origin,
                                     String channelId, String channelName, String channelPos, String columnId,
                                     String columnName, String columnPos, String contentId, String contentName,
                                     String contentPos, String contentType) {
        tracker().trackExposure(webId, setId, groupId, actId, origin, channelId, channelName, channelPos, columnId,
                columnName, columnPos, contentId, contentName, contentPos, contentType);
    }

    /** A recommended book shown; the fields are the tracker's, is_recommendation aside. */
    public static void trackItemShowWithExp(String sceneId, String expId, String strategyId, String retrieveId,
                                            String logId, String page, String channel, String module, int sort,
                                            String currentItemId, String currentItemName, String itemId,
                                            String itemName, boolean isBookshelf, String origin, String action,
                                            String channelId, String channelName, String channelPos,
                                            String columnId, String columnName, String columnPos,
                                            String contentPos, String contentType) {
        tracker().trackItemShowWithExp(sceneId, expId, strategyId, retrieveId, logId, page, channel, module, sort,
                currentItemId, currentItemName, itemId, itemName, true, isBookshelf, origin, action, channelId,
                channelName, channelPos, columnId, columnName, columnPos, contentPos, contentType);
    }

    public static void trackItemClickWithExp(String sceneId, String expId, String strategyId, String retrieveId,
                                             String logId, String page, String channel, String module, int sort,
                                             String currentItemId, String currentItemName, String itemId,
                                             String itemName, boolean isBookshelf, String origin, String action,
                                             String channelId, String channelName, String channelPos,
                                             String columnId, String columnName, String columnPos,
                                             String contentPos, String contentType) {
        tracker().trackItemClickWithExp(sceneId, expId, strategyId, retrieveId, logId, page, channel, module, sort,
                currentItemId, currentItemName, itemId, itemName, true, isBookshelf, origin, action, channelId,
                channelName, channelPos, columnId, columnName, columnPos, contentPos, contentType);
    }

    public static void trackRewardVideoError(String adId, String message) {
        tracker().trackRewardVideoError(adId, message);
    }

    public static void trackErrorUpload(String errType, String errMsg) {
        trackErrorUpload(errType, errMsg, "", "", "");
    }

    public static void trackErrorUpload(String errType, String errMsg, String url, String bookId, String chapterId) {
        tracker().trackErrorUpload(errType, errMsg, url, bookId, chapterId);
    }

    public static void trackSearch(String keyword, String searchType, String associationType) {
        tracker().trackSearch(keyword, searchType, associationType);
    }

    public static void trackSearchResult(String keyword, String clickType, int clickNumber, String itemId,
                                         String itemName, String moduleName) {
        tracker().trackSearchResult(keyword, clickType, clickNumber, itemId, itemName, moduleName);
    }

    public static void trackShare(String itemId, String itemName, String chapterId, String chapterName,
                                  String shareType, String shareFrom) {
        tracker().trackShare(itemId, itemName, chapterId, chapterName, shareType, shareFrom);
    }

    public static void trackReddot(String reddotId, String type, String url) {
        tracker().trackReddot(reddotId, type, url);
    }

    public static void trackVideoOperation(String operationType, String location, String duration, String bookId,
                                           String bookName) {
        tracker().trackVideoOperation(operationType, location, duration, bookId, bookName);
    }

    public static void trackPushClick(String title, String resourceId, String content, String type, String linkUrl,
                                      String targetType) {
        tracker().trackPushClick(title, resourceId, content, type, linkUrl, targetType);
    }

    public static void trackReadClip(String step, String sessionId) {
        tracker().trackReadClip(step, sessionId);
    }

    public static void trackLaunchBook(String pullType, String launchType, String bookId, String chapterId,
                                       String channelId, String originChannel, String originLink, String action,
                                       String desc) {
        tracker().trackLaunchBook(pullType, launchType, bookId, chapterId, channelId, originChannel, originLink,
                action, desc);
    }

    public static void trackPullBook(String pullType, String bookId, String chapterId, String channel,
                                     String originLink, String result, String message) {
        tracker().trackPullBook(pullType, bookId, chapterId, channel, originLink, result, message);
    }

    public static void trackCouponTransform(String process, String actId, String couponId, String setId,
                                            String groupId) {
        tracker().trackCouponTransform(process, actId, couponId, setId, groupId);
    }

    public static void trackBottomPullUp(String from, String type, String url, String webId) {
        tracker().trackBottomPullUp(from, type, url, webId);
    }

    /** A shelf operation slot clicked: its style, the action taken and where it sits. */
    public static void trackOperationClick(String style, String action, String location) {
        tracker().trackShelfOperationClick(location, action, style, "", "");
    }

    public static void trackOperationShow(String style) {
        track("operation_show", "style", style);
    }

    public static void trackAction(String action, String name, String source, String title, String pageTitle,
                                   String id, String extra, String sourceTitle) {
        track("page_action", "action", action, "name", name, "source", source, "title", title,
                "page_title", pageTitle, "id", id, "extra", extra, "source_title", sourceTitle);
    }

    public static void trackEvent(String action, String name, String source, String title, String pageTitle,
                                  String id, String extra, String sourceTitle, String pageFrom, String pageRef) {
        track("page_action", "action", action, "name", name, "source", source, "title", title,
                "page_title", pageTitle, "id", id, "extra", extra, "source_title", sourceTitle,
                "page_from", pageFrom, "page_ref", pageRef);
    }

    public static void logMessage(String message, String bookId, String extra) {
        track("app_message", "message", message, "book_id", bookId, "extra", extra);
    }

    public static void trackBookmark(String operation, String bookId, String chapterId, Object offset,
                                     Object pageIndex) {
        track("bookmark", "operation", operation, "book_id", bookId, "chapter_id", chapterId, "offset", offset,
                "page_index", pageIndex);
    }

    public static void trackBottomBtnShow(String bookId, String bookName, String type, String url) {
        track("order_bottom_button", "action", "show", "book_id", bookId, "book_name", bookName, "type", type,
                "url", url);
    }

    public static void trackBottomBtnClick(String bookId, String bookName, String type, String url) {
        track("order_bottom_button", "action", "click", "book_id", bookId, "book_name", bookName, "type", type,
                "url", url);
    }

    public static void trackLotOrderExposure(String bookId, String chapterId, String vouchers, String remain,
                                             String discountPrice, String tips) {
        track("lot_order_show", "book_id", bookId, "chapter_id", chapterId, "vouchers", vouchers, "remain", remain,
                "discount_price", discountPrice, "tips", tips);
    }

    /** An order page shown: book, chapter, reader mode and user tier, then price, balances and the texts shown. */
    public static void trackOrderShow(String bookId, String bookName, String chapterId, String chapterName,
                                      String wordCount, String mode, String tier, String buyWay, Object price,
                                      Object vouchers, Object remain, String vipTips, String buttonText,
                                      String lotTips, String operation) {
        track("order_show", "book_id", bookId, "book_name", bookName, "chapter_id", chapterId,
                "chapter_name", chapterName, "word_count", wordCount, "mode", mode, "tier", tier, "buy_way", buyWay,
                "price", price, "vouchers", vouchers, "remain", remain, "vip_tips", vipTips,
                "button", buttonText, "lot_tips", lotTips, "operation", operation);
    }

    public static void trackOrderClick(String bookId, String bookName, String chapterId, String chapterName,
                                       String wordCount, String mode, String tier, String buyWay, Object price,
                                       Object vouchers, Object remain, long duration, boolean autoBuy,
                                       String buttonText, String vipTips, String lotTips, String operation) {
        track("order_click", "book_id", bookId, "book_name", bookName, "chapter_id", chapterId,
                "chapter_name", chapterName, "word_count", wordCount, "mode", mode, "tier", tier, "buy_way", buyWay,
                "price", price, "vouchers", vouchers, "remain", remain,
                "duration", duration, "auto_buy", autoBuy, "button", buttonText,
                "vip_tips", vipTips, "lot_tips", lotTips, "operation", operation);
    }

    public static void trackOrderSuccess(Map<String, String> params, String bookId, String chapterId, int count,
                                         int type) {
        track("order_success", "params", params == null ? null : new JSONObject(params), "book_id", bookId,
                "chapter_id", chapterId, "count", count, "type", type);
    }

    public static void trackLogin(String source, String bookId, String tag) {
        track("login_entry", "source", source, "book_id", bookId, "tag", tag);
    }

    public static void trackLaunchIntent(Intent intent, int launchMode, int goWhere) {
        track("launch_intent", "data", intent == null ? null : intent.getDataString(),
                "action", intent == null ? null : intent.getAction(), "launch_mode", launchMode,
                "go_where", goWhere);
    }

    /** An event of this app's own, its fields given as name, value, name, value... */
    private static void track(String eventName, Object... fields) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < fields.length; i += 2) {
                json.put((String) fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
            }
        } catch (JSONException e) {
            ALog.printStackTrace(e);
        }
        tracker().trackEvent(eventName, json);
    }
}
