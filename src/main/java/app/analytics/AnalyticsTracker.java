/*
 * Builds analytics events for a reading app and sends them through the SensorsDataAPI SDK once
 * initSensors has started it. Almost every track method fills a fresh or borrowed JSONObject and
 * hands it to trackEvent, which drops the event while sensorsInitialized is false or when the name
 * or payload is missing. Reader events start from the book's stored readerFrom JSON via
 * getBookReaderJson or getReaderFromJson. They add chapter id and number from the local catalog
 * database and derive is_pull and pull_method from column_pos. The static superProperties object
 * is created by initSuperProperties and then patched and re-registered by the update methods,
 * which do nothing until it exists. Item show, item click and exposure events are de-duplicated
 * per instance through trackedHashes, keyed by a String hashCode of their joined fields.
 */
package app.analytics;

import com.tormedex.AppContext;
import app.core.AppVersion;
import app.core.BookDbHelper;
import app.core.DeviceInfoUtils2;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.core.ReportHelper;
import app.core.StyleConfig;
import app.core.TimeUtils;
import app.recharge.RechargeResult;
import app.util.EventMapConverter;

import com.dz.ad.AdManagerImpl;
import com.dz.lib.utils.ALog;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.HashSet;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策埋点上报
 */
public class AnalyticsTracker {

    /**
     * Gate for SDK work: trackEvent, loginSensors, initSuperProperties, updateUserProfile and a
     * few track methods return early while it is false. initSensors is the only place in this
     * class that sets it to true. Being static, it is shared by all instances, not just the
     * singleton.
     */
    public static boolean sensorsInitialized;
    /**
     * Set to true by updateChannelSourceBid, even when that call then returns early because
     * superProperties is null; nothing in this class reads it or resets it.
     */
    public static boolean launchTracked;
    /**
     * Properties the SDK attaches to every event. It stays null until initSuperProperties
     * succeeds. The update methods mutate this same object and register it again, so keys they add
     * (channel source, media name, acCode) stay on it for all later registrations.
     */
    public static JSONObject superProperties;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * tracker to other threads.
     */
    public static volatile AnalyticsTracker instance;
    /**
     * Hashes of item show, item click and exposure events already sent by this instance. Entries
     * are only ever added in this class, so a repeat is suppressed for as long as the instance
     * lives. Callers that go through getInstance share one set.
     */
    public HashSet<Integer> trackedHashes = new HashSet<>();

    /**
     * 插入章节序号与id
     */
    public static void putChapterInfo(JSONObject jsonObject,String bookId,String chapterId) {
        // Adds chapter_id and, when the chapter is found in the local catalog, its position as
        // chapter_number. A null object or an empty chapterId leaves the object untouched. Any
        // exception, whether a JSONException or a database failure, is swallowed here, so callers
        // that wrap this call in their own try never see one from it.
        try {
            if(jsonObject!=null&&!TextUtils.isEmpty(chapterId)){
                // chapter_id is written before the lookup, so it is present even when the catalog
                // has no matching row; chapter_number is then left out.
                jsonObject.put("chapter_id",chapterId);
                CatelogInfo catelogInfo= BookDbHelper.findCatalog(AppContext.getAppContext(),bookId,chapterId);
                if(catelogInfo!=null){
                    int chapterNumber= BookDbHelper.getChapterIndex(AppContext.getAppContext(),catelogInfo.bookid,catelogInfo.id);
                    // Stored as a string, not a number: an index of 12 is sent as "12". The index
                    // is looked up with the catalog row's own bookid and id rather than with the
                    // arguments.
                    jsonObject.put("chapter_number",chapterNumber+"");
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Lazily creates the shared tracker. The second null check inside the lock stops two threads
     * that both saw null from creating two instances, each with its own trackedHashes.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Maps both null and "" to "", so a key is written with a string value instead of
     * disappearing; org.json's put removes the key when given a null value.
     */
    public static String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }


    /**
     * Starts the SDK once per process, then loads identity, super properties and the user profile.
     * The order matters: the flag must already be true when loginSensors, initSuperProperties and
     * updateUserProfile run, because each of them returns at once while it is false.
     */
    public void initSensors(Context contextCompat) {
        if (sensorsInitialized) {
            return;
        }
        ALog.v("SdkInit", "sensor init");
        // Set before the SDK is started, so any later call returns at the guard above. If startup
        // throws, the flag stays true and later calls do not retry initialization.
        sensorsInitialized = true;
        // 初始化SDK
        SAConfigOptions saConfigOptions = new SAConfigOptions("http://analytics.example:8106/sa?project=production");
        // Events are uploaded in batches: a flush is triggered once 50 events are cached, and also
        // on a 30 * 1000 = 30,000 ms interval.
        int maxCacheSize = 50;
        saConfigOptions.setFlushBulkSize(maxCacheSize);
        int flushInterval = 30 * 1000;
        saConfigOptions.setFlushInterval(flushInterval);
        // 自动采集
        saConfigOptions.setAutoTrackEventType(15).enableLog(ALog.isDebug());
        // Creates the SDK's shared instance from these options; every
        // SensorsDataAPI.sharedInstance() call in this class relies on this having run first.
        SensorsDataAPI.startWithConfigOptions(contextCompat, saConfigOptions);
        // SDK 日志开关
        SensorsDataAPI.sharedInstance().enableLog(false);
        // Turns on automatic page-view events for fragments in addition to the auto tracking
        // configured above.
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        // The stored user id, if any, becomes the SDK login id, so events from this launch carry
        // it; loginSensors makes no SDK call when the id is empty.
        String userId = PrefsStore.getInstance().getUserId();
        loginSensors(userId);
        // Super properties are registered before the profile is set. From here on superProperties
        // exists for the update methods, provided initSuperProperties did not hit a JSONException.
        initSuperProperties(contextCompat);
        updateUserProfile();
    }

    /**
     * SensorsData SDK 的登录接口，设置当前用户的唯一标识，登陆后的事件，会带上用户信息
     *
     * @param userId userId
     */
    public void loginSensors(String userId) {
        // Ignored until initSensors has run, because the SDK instance is only started there.
        if (!sensorsInitialized) {
            return;
        }
        // Null or empty ids make no SDK call, so whatever login id the SDK already holds is left
        // as it is.
        if (!TextUtils.isEmpty(userId)) {
            ALog.info("sensor", "login userId:"+userId);
            SensorsDataAPI.sharedInstance().login(userId);
        }
    }

    /**
     * Returns the reader-origin properties for a book, falling back to ReportHelper.currentJson or
     * a new object. With a chapterId it also adds is_chargeable, chapter_id and chapter_number
     * from the catalog. It fills content_name from the book name when the stored JSON lacks one.
     */
    public static JSONObject getBookReaderJson(String bookid,String chapterId) {
        if (TextUtils.isEmpty(bookid)) {
            // The fallback is the shared ReportHelper.currentJson object itself, not a copy, so
            // callers that put keys into the result also change that shared object.
            return ReportHelper.currentJson == null ? new JSONObject() : ReportHelper.currentJson;
        }
        BookInfo bookInfo = BookDbHelper.findBookInfo(AppContext.getAppContext(), bookid);
        // A book missing from the database, or a book with no stored readerFrom, takes the same
        // fallback as an empty bookid.
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.readerFrom)) {
            return ReportHelper.currentJson == null ? new JSONObject() : ReportHelper.currentJson;
        }

        try {
            ALog.debug("获取readerFrom");
            // readerFrom is parsed afresh on every call, so the object returned on this path is
            // new and changes to it do not reach the database or currentJson.
            JSONObject jsonObject = new JSONObject(bookInfo.readerFrom);
            if(!TextUtils.isEmpty(chapterId)){
                CatelogInfo catelogInfo= BookDbHelper.findCatalog(AppContext.getAppContext(),bookid,chapterId);
                if(catelogInfo!=null){
                    String ispay=catelogInfo.ispay;
                    // The flag depends only on ispay being exactly "0": ispay "0" yields
                    // is_chargeable true, while "1", any other value or null yields false.
                    if("0".equals(ispay)){
                        jsonObject.put("is_chargeable",true);
                    }else{
                        jsonObject.put("is_chargeable",false);
                    }

                    // Runs only when the lookup above found the chapter, so on this path
                    // chapter_id and chapter_number are written only for chapters present in the
                    // catalog; putChapterInfo repeats the lookup itself.
                    putChapterInfo(jsonObject,bookid,chapterId);

                }

            }
            // optString returns "" for a missing key, so content_name is filled from bookname when
            // it is absent or empty; a non-empty stored value is kept.
            String contentName = jsonObject.optString("content_name");
            if (TextUtils.isEmpty(contentName) && !TextUtils.isEmpty(bookInfo.bookname)) {
                jsonObject.put("content_name", bookInfo.bookname);
            }
            return jsonObject;
        } catch (Exception e) {
            // Any failure here, including malformed readerFrom JSON, yields a fresh empty object
            // rather than the currentJson fallback used above.
            ALog.printStackTrace(e);
            return new JSONObject();
        }
    }
    /**
     * 获取阅读器价值转化的需要的埋点数据
     */
    public static JSONObject getReaderFromJson(String bookid,String chapterId) {
        // Unlike getBookReaderJson, both ids are required and there is no currentJson fallback: a
        // missing id, a missing book or any parse failure all give a new empty object. It adds
        // only chapter_id and chapter_number, not is_chargeable or content_name.
        if (TextUtils.isEmpty(bookid)||TextUtils.isEmpty(chapterId)) {
            return new JSONObject();
        }
        BookInfo bookInfo = BookDbHelper.findBookInfo(AppContext.getAppContext(), bookid);
        if(bookInfo!=null){
            try {
                // A malformed readerFrom makes this throw; the catch prints it and control falls
                // through to the empty object at the end.
                JSONObject jsonObject=new JSONObject(bookInfo.readerFrom);
                putChapterInfo(jsonObject,bookid,chapterId);
                return jsonObject;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    /**
     * Records the book id of the current channel source on the super properties and in PrefsStore.
     * The pull-up event and launchTracked are handled before the null check, so they happen even
     * before initSuperProperties has run; the property and preference writes are then skipped.
     */
    public void updateChannelSourceBid(String bid) {
        ALog.debug("updateTrack PubBid=" + bid);
        ALog.debug("updateStack");
        EventTracker.trackSingleBookPullUp("拉起");
        launchTracked = true;
        if (superProperties == null) {
            return;
        }
        try {
            superProperties.put("item_id_channel_source", bid);
            // chid and notifySwitch are re-read on each update, so the registered values reflect
            // the current channel and notification state rather than those captured at startup.
            superProperties.put("chid", orEmpty(DeviceInfoUtils2.getChannel(AppContext.getAppContext())));
            PrefsStore.getInstance().setChannelSourceBookId(bid);
            superProperties.put("notifySwitch", DeviceInfoUtils2.getNotificationState() + "");
            // The first source book id persists in preferences. For example, a first call with "A"
            // stores and sends "A". A later call with "B" sets item_id_channel_source to "B", but
            // first_item_id_channel_source stays "A".
            String channelBid = PrefsStore.getInstance().getFirstChannelSourceBookId();
            if (TextUtils.isEmpty(channelBid)) {
                superProperties.put("first_item_id_channel_source", bid);
                PrefsStore.getInstance().setFirstChannelSourceBookId(bid);
            } else {
                superProperties.put("first_item_id_channel_source", channelBid);
            }
            superProperties.put("item_chid", DeviceInfoUtils2.getDeviceUid());
            // Registers the whole mutated object again, so the new values apply to events tracked
            // after this call.
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
            // The last-source preference is written only after registration. A JSONException
            // earlier in this block skips it, while setChannelSourceBookId above may already have
            // run.
            PrefsStore.getInstance().setLastChannelSourceBookId(bid);
            ALog.debug("pub json=" + superProperties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a JSON string with notification state, OS release and manufacturer; nothing is sent
     * to the SDK. If a put fails, the keys added before it are still returned.
     */
    public String getDeviceInfoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("notifySwitch", DeviceInfoUtils2.getNotificationState() + "");
            jsonObject.put("$os_version", Build.VERSION.RELEASE);
            jsonObject.put("$manufacturer", Build.MANUFACTURER);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Sends markingOnOrNote for a reader operation. catelogId is only the chapter id handed to
     * putChapterInfo, which adds chapter_id and, when the catalog has it, chapter_number.
     */
    public void trackMarkingOrNote(String operationType, String bookid, String bookName, String catelogId,String chapterName, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("operation_type", operationType);
            jsonObject.put("item_id", bookid);
            jsonObject.put("item_name", bookName);
            jsonObject.put("chapter_name", chapterName);
            jsonObject.put("operation_content", content);
            putChapterInfo(jsonObject,bookid,catelogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("markingOnOrNote", jsonObject);
    }


    /**
     * Sends splash with no properties of its own; the SDK still adds the registered super
     * properties.
     */
    public void trackSplash() {
        JSONObject jsonObject = new JSONObject();
        trackEvent("splash", jsonObject);
    }

    /**
     * Sends onAppForeground with the class name; trackAppBackground sends the same key under
     * onAppBackground.
     */
    public void trackAppForeground(String className) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("className", className);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("onAppForeground", jsonObject);
    }

    /**
     * Sends chargeable_chapter_convert on top of the book's readerFrom data from
     * getReaderFromJson, so origin keys such as column_pos come from the stored data and the
     * arguments are layered over them. An empty book or chapter id gives an empty base object, and
     * is_pull then comes out false.
     */
    public void trackChargeableChapterConvert(String book_id, String book_name,
                                          String chapter_id,
                                          String chapter_name, String chapter_word_number,
                                          String enter_way, String serial_status,
                                          boolean item_is_first_read, boolean chapter_is_first_read,
                                          boolean is_first_time_read, String buy_way, String pay_way,
                                          String page_turning, int font_size, boolean is_vip,
                                          int read_points, int left_voucher, int left_read_points,
                                          long viewDuration,boolean isAutoPurchase,
                                         String button_name,String vip_content,String lot_order_content,String operation_content) {
        JSONObject json = getReaderFromJson(book_id,chapter_id);

        try {
            json.put("item_id", book_id);
            json.put("item_name", book_name);
            // action is fixed to "2" and overwrites any action carried in readerFrom.
            json.put("action", "2");
            json.put("chapter_name", chapter_name);
            json.put("chapter_word_number", chapter_word_number);
            json.put("enter_way", enter_way);
            json.put("serial_status", serial_status);
            json.put("item_is_first_read", item_is_first_read);
            json.put("chapter_is_first_read", chapter_is_first_read);
            json.put("is_first_time_read", is_first_time_read);

            // Classifies how the book was pulled in from the stored column_pos. "31", "32", "35"
            // and init_book_precision_des map to the clipboard method, "50" to OCPC, and
            // init_book_channale_des to the channel built-in book method. Anything else, including
            // a missing column_pos that optString turns into "", gives is_pull false with an empty
            // pull_method. The same table appears in trackChargeableChapterExpose and
            // trackReadChapterBegin, so a change must be made in all three.
            String column_pos = json.optString("column_pos");
            if ("31".equals(column_pos) || "35".equals(column_pos) || "32".equals(column_pos) || "init_book_precision_des".equals(column_pos)) {
                json.put("is_pull", true);
                json.put("pull_method", "剪切板");
            } else if ("50".equals(column_pos)) {
                json.put("is_pull", true);
                json.put("pull_method", "OCPC");
            }else if("init_book_channale_des".equals(column_pos)){
                json.put("is_pull", true);
                json.put("pull_method", "渠道内置书");
            }else{
                json.put("is_pull", false);
                json.put("pull_method", "");
            }
            json.put("buy_way", buy_way);
            json.put("pay_way", pay_way);
            json.put("page_turning", page_turning);
            json.put("font_size", font_size);
            json.put("is_vip", is_vip);
            json.put("read_points", read_points);
            json.put("left_voucher", left_voucher);
            json.put("left_read_points", left_read_points);
            // viewDuration is sent as given, with no unit conversion here, unlike reading_duration
            // in trackReadChapterEnd.
            json.put("view_duration", viewDuration);
            json.put("is_auto_purchase", isAutoPurchase);
            // The four content fields go through orEmpty, so they are always present as strings;
            // the other string fields above drop out of the payload when null.
            json.put("button_name", orEmpty(button_name));
            json.put("vip_content", orEmpty(vip_content));
            json.put("lot_order_content", orEmpty(lot_order_content));
            json.put("operation_content", orEmpty(operation_content));
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("chargeable_chapter_convert", json);
    }

    /**
     * 信息流卡片相关的事件
     */
    public void trackCellClick(String setId, String groupId, String act_id) {
        // When ReportHelper.currentJson exists, the card ids and the click action are written
        // straight into it. These keys then stay on that shared object for any later event that
        // reuses it. Only when it is null is a fresh object used.
        JSONObject currentJson = ReportHelper.currentJson == null ? new JSONObject() : ReportHelper.currentJson;
        try {
            currentJson.put("group_id", orEmpty(groupId));
            currentJson.put("set_id", orEmpty(setId));
            currentJson.put("act_id", orEmpty(act_id));
            currentJson.put("action", "点击");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("cellActivity", currentJson);
    }

    /**
     * Sends inBookLoading with a single is_success flag.
     */
    public void trackInBookLoading(boolean isSuccess) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_success", isSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("inBookLoading", jsonObject);
    }


    /**
     * 收费章节曝光
     */
    public void trackChargeableChapterExpose(String bookId,
                                             String bookName,
                                             String chapterId,
                                             String chapterName,
                                             String chapterWordNumber,
                                             String enterWay,
                                             String serialStatus,
                                             boolean itemIsFirstRead,
                                             boolean chapterIsFirstRead,
                                             boolean isFirstTImeRead,
                                             String buyWay,
                                             String channel,
                                             String pageTurning,
                                             int fontSize,
                                             boolean isVip,
                                             int readPoints,
                                             int remainVoucher,
                                             int remainReadPoints,
                                             String vip_content,
                                             String button_name,String lot_order_content,
                                             String operation_content) {
        // Uses the same base and pull classification as trackChargeableChapterConvert. It adds no
        // fixed action, view duration or auto-purchase fields, and the channel argument fills
        // pay_way.
        JSONObject readerJson = getReaderFromJson(bookId,chapterId);
        try {
            readerJson.put("item_id", bookId);
            readerJson.put("item_name", bookName);
            readerJson.put("chapter_name", chapterName);
            readerJson.put("chapter_word_number", chapterWordNumber);
            readerJson.put("enter_way", enterWay);
            readerJson.put("serial_status", serialStatus);
            readerJson.put("item_is_first_read", itemIsFirstRead);
            readerJson.put("chapter_is_first_read", chapterIsFirstRead);
            readerJson.put("is_first_time_read", isFirstTImeRead);

            String column_pos = readerJson.optString("column_pos");
            if ("31".equals(column_pos) || "35".equals(column_pos) || "32".equals(column_pos) || "init_book_precision_des".equals(column_pos)) {
                readerJson.put("is_pull", true);
                readerJson.put("pull_method", "剪切板");
            } else if ("50".equals(column_pos)) {
                readerJson.put("is_pull", true);
                readerJson.put("pull_method", "OCPC");
            }else if("init_book_channale_des".equals(column_pos)){
                readerJson.put("is_pull", true);
                readerJson.put("pull_method", "渠道内置书");
            }else{
                readerJson.put("is_pull", false);
                readerJson.put("pull_method", "");
            }
            readerJson.put("buy_way", buyWay);
            // pay_way passes through orEmpty here, so a null channel is sent as ""; in
            // trackChargeableChapterConvert a null pay_way is left out.
            readerJson.put("pay_way", orEmpty(channel));
            readerJson.put("page_turning", pageTurning);
            readerJson.put("font_size", fontSize);
            readerJson.put("is_vip", isVip);
            readerJson.put("read_points", readPoints);
            readerJson.put("left_voucher", remainVoucher);
            readerJson.put("left_read_points", remainReadPoints);
            readerJson.put("vip_content", orEmpty(vip_content));
            readerJson.put("button_name", orEmpty(button_name));
            readerJson.put("lot_order_content", orEmpty(lot_order_content));
            readerJson.put("operation_content", orEmpty(operation_content));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("chargeable_chapter_expose", readerJson);
    }

    /**
     * Sends searchClick with an empty property object, so only the super properties describe it.
     */
    public void trackSearchClick() {
        JSONObject jsonObject = new JSONObject();
        trackEvent("searchClick", jsonObject);
    }


    /**
     * Sends couponTransform. process goes under couponProcess and the ids keep their names without
     * orEmpty, so null ids are left out of the payload.
     */
    public void trackCouponTransform(String process, String act_id, String couponId,String set_id, String
                                     group_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("couponProcess", process);
            jsonObject.put("act_id", act_id);
            jsonObject.put("coupon_id", couponId);
            jsonObject.put("set_id", set_id);
            jsonObject.put("group_id", group_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("couponTransform", jsonObject);
    }


    public void trackRewardVideoError(String adId, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adId);
            // The user id is read from PrefsStore when the event is built and goes under the key
            // useId.
            jsonObject.put("useId", PrefsStore.getInstance().getUserId());
            jsonObject.put("message", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("rewardVideoError", jsonObject);
    }

    public void trackTransformToFree(String type, String content) {
        // This check comes before the one in trackEvent, so the current time is not read when
        // nothing would be sent.
        if (!sensorsInitialized) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // t_time is the call time from TimeUtils.getCurrentTime, and content is reported under
            // from.
            json.put("t_time", TimeUtils.getCurrentTime());
            json.put("type", type);
            json.put("from", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("transform_to_free", json);
    }

    /**
     * Sends buyChapter for buyChapterCount chapters starting at buyChapterNumberBegin.
     * chapterPackagePrice goes out as the given int without scaling. chapterId is used only
     * through putChapterInfo.
     */
    public void trackBuyChapter(String bookId, String bookName,
                                String chapterId, String chapterName,
                                String buyChapterNumberBegin,
                                String buyChapterNameBegin, int buyChapterCount,
                                int chapterPackagePrice, String payWay, boolean isRecommendation) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("item_id", bookId);
            jsonObject.put("item_name", bookName);
            jsonObject.put("chapter_name", chapterName);
            jsonObject.put("buy_chapter_number_begin", buyChapterNumberBegin);
            jsonObject.put("buy_chapter_name_begin", buyChapterNameBegin);
            jsonObject.put("buy_chapter_count", buyChapterCount);
            jsonObject.put("chapter_package_price", chapterPackagePrice);
            jsonObject.put("pay_way", payWay);
            jsonObject.put("is_recommendation", isRecommendation);
            putChapterInfo(jsonObject,bookId,chapterId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("buyChapter", jsonObject);
    }

    public void trackRechargeResult(RechargeResult rechargeResult) {
        // A null result sends nothing. Otherwise the recharge fields are copied first, and the
        // origin fields are then read from the result's own source JSON.
        if (rechargeResult == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", rechargeResult.getResult());
            jsonObject.put("amount", rechargeResult.getAmount());
            jsonObject.put("product_id", rechargeResult.getProductId());
            jsonObject.put("orderid", rechargeResult.getOrderId());
            jsonObject.put("desc", rechargeResult.getDesc());
            jsonObject.put("error_desc", rechargeResult.getErrorDesc());
            jsonObject.put("coins", rechargeResult.getCoins());
            jsonObject.put("bonus", rechargeResult.getBonus());
            jsonObject.put("real_recharge", rechargeResult.getRealRecharge());
            jsonObject.put("czhdtype", rechargeResult.getActivityType());//充值活动类型
            String sourceJson = rechargeResult.getSourceJson();
            // A malformed source string, or getString on any absent key, throws a JSONException
            // that jumps to the catch. Fields put before that point stay, the rest are missing,
            // and czjg is still sent below. For example, a source without column_id sends origin
            // through channel_pos but nothing from column_id onward.
            JSONObject json = new JSONObject(sourceJson);
            jsonObject.put("origin", json.getString("origin"));
            jsonObject.put("action", json.getString("action"));
            jsonObject.put("channel_id", json.getString("channel_id"));
            jsonObject.put("channel_name", json.getString("channel_name"));
            jsonObject.put("channel_pos", json.getString("channel_pos"));
            jsonObject.put("column_id", json.getString("column_id"));
            jsonObject.put("column_name", json.getString("column_name"));
            jsonObject.put("column_pos", json.getString("column_pos"));
            jsonObject.put("content_id", json.getString("content_id"));
            jsonObject.put("content_name", json.getString("content_name"));
            jsonObject.put("content_pos", json.getString("content_pos"));
            jsonObject.put("content_type", json.getString("content_type"));
            jsonObject.put("trigger_time", json.getString("trigger_time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("czjg", jsonObject);
    }

    /**
     * Sends signInResult with the task fields as given; is_success is a string here, not a
     * boolean.
     */
    public void trackSignInResult(
            String act_type, String task_type,
            String task_name,
            String voucher, String exp,
            String is_success, String taskId,
            String ad_video_step) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("act_type", act_type);
            jsonObject.put("task_type", task_type);
            jsonObject.put("task_name", task_name);
            jsonObject.put("voucher", voucher);
            jsonObject.put("exp", exp);
            jsonObject.put("is_success", is_success);
            jsonObject.put("task_id", taskId);
            // ad_video_step is added only for a non-empty string, so otherwise the key is absent
            // rather than empty.
            if (!TextUtils.isEmpty(ad_video_step)) {
                jsonObject.put("ad_video_step", ad_video_step);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("signInResult", jsonObject);
    }

    /**
     * 更新媒体名称,当前包媒体名，渠道媒体名
     */
    public void updateChannelSourceName(String bname) {
        // Works like updateChannelSourceBid but for the source name, with no pull-up event or
        // launch flag; nothing is written until superProperties exists.
        ALog.debug("updateTrack PubBname=" + bname);
        if (superProperties == null) {
            return;
        }
        try {
            superProperties.put("item_name_channel_source", bname);
            //处理first_item_name_channel_source
            String fb = PrefsStore.getInstance().getLogFirstMediaName();
            if (TextUtils.isEmpty(fb)) {
                superProperties.put("first_item_name_channel_source", bname);
                PrefsStore.getInstance().setFirstMediaName(bname);
            } else {
                superProperties.put("first_item_name_channel_source", fb);
            }

            superProperties.put("chid", orEmpty(DeviceInfoUtils2.getChannel(AppContext.getAppContext())));
            superProperties.put("notifySwitch", DeviceInfoUtils2.getNotificationState() + "");
            // Re-registers the shared object, so the earlier channel source id keys stay alongside
            // the new name.
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
            ALog.debug("pub json=" + superProperties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 记录应用安装事件
     *
     * @param downloadChannel downloadChannel
     */
    public void trackAppInstall(String downloadChannel) {
        // Reports installation through the SDK's trackInstallation call instead of trackEvent, so
        // the name and null checks there do not apply. Any exception, JSON or SDK, is printed and
        // dropped.
        if (!sensorsInitialized) {
            return;
        }
        try {
            final JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", downloadChannel);
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends pullBook describing a book pull with its origin link and result. The three ids go
     * under the m-prefixed keys, and errMsg is reported as pullDesc.
     */
    public void trackPullBook(String pullType, String pullBid, String pullCid, String pullCh, String originLink,
                              String pullResult, String errMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pullType", pullType);
            jsonObject.put("mbid", pullBid);
            jsonObject.put("mcid", pullCid);
            jsonObject.put("mchid", pullCh);
            jsonObject.put("originLink", originLink);
            jsonObject.put("pullResult", pullResult);
            jsonObject.put("pullDesc", errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("pullBook", jsonObject);
    }

    public void trackRawJsonEvent(String eventName,String jsonString){
        JSONObject jsonObject=null;
        try {
            // If the string is not valid JSON, jsonObject stays null and trackEvent drops the
            // event at its null check.
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent(eventName, jsonObject);
    }

    /**
     * Sends activityPageClick. ad_video_step is an int here and is included only when greater than
     * zero, so 0 or a negative step leaves the key out; in trackSignInResult the same key is a
     * string included when non-empty.
     */
    public void trackActivityPageClick(String act_type,
                                       String task_type,
                                       String task_name,
                                       String voucher,
                                       String exp,
                                       String buttonName,
                                       String taskid,
                                       int ad_video_step) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("act_type", act_type);
            jsonObject.put("task_type", task_type);
            jsonObject.put("task_name", task_name);
            jsonObject.put("voucher", voucher);
            jsonObject.put("exp", exp);
            jsonObject.put("button_name", buttonName);
            jsonObject.put("task_id", taskid);
            if (ad_video_step > 0) {
                jsonObject.put("ad_video_step", ad_video_step);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("activityPageClick", jsonObject);
    }

    /**
     * 记录异常数据
     * @param exceptionName 本地定义的异常场景
     * @param msg 异常描述
    */
    public void trackException(String exceptionName,String msg){
        // Goes through a String map and EventMapConverter into trackEventJson, which parses the
        // JSON back. Any conversion or parse failure is swallowed there and nothing is sent.
        HashMap<String,String> map = new HashMap<>();
        map.put("exceptionName",exceptionName);
        map.put("msg",msg);
        trackEventJson("event_action_exception", EventMapConverter.toJson(map));
    }

    /**
     * Builds the de-duplication key for item shows and clicks. The twelve fields, with null and ""
     * both mapped to empty, are each followed by a dash and hashed with String.hashCode. For
     * example, origin "home", action "show" and all others null give "home-show-" followed by ten
     * more dashes. Null and empty therefore count as the same content, and distinct strings with
     * equal hash codes are also treated as one.
     */
    public final int buildEventHash(String origin, String action, String channel_id, String channel_name, String channel_pos,
                               String column_id,
                               String column_name, String column_pos, String content_id, String content_name,
                               String content_pos, String content_type) {
        String contentStr = new StringBuilder().append(orEmpty(origin)).append("-")
                .append(orEmpty(action)).append("-")
                .append(orEmpty(channel_id)).append("-")
                .append(orEmpty(channel_name)).append("-")
                .append(orEmpty(channel_pos)).append("-")
                .append(orEmpty(column_id)).append("-")
                .append(orEmpty(column_name)).append("-")
                .append(orEmpty(column_pos)).append("-")
                .append(orEmpty(content_id)).append("-")
                .append(orEmpty(content_name)).append("-")
                .append(orEmpty(content_pos)).append("-")
                .append(orEmpty(content_type)).append("-").toString();
        return contentStr.hashCode();
    }

    /**
     * 更新mediaName
     *
     * @param media_name media_name 媒体中文名
     */
    public void updateMediaName(String media_name) {
        // Replaces media_name, first set from AppContext.mediaName in initSuperProperties, and
        // refreshes chid and notifySwitch in the same registration; nothing happens before
        // superProperties exists.
        ALog.debug("updateTrack MediaName=" + media_name);
        if (superProperties == null) {
            return;
        }
        try {
            superProperties.put("media_name", media_name);
            superProperties.put("chid", orEmpty(DeviceInfoUtils2.getChannel(AppContext.getAppContext())));
            superProperties.put("notifySwitch", DeviceInfoUtils2.getNotificationState() + "");
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
            ALog.debug("pub json=" + superProperties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 记录组事件各个入口的曝光，相同内容只记录一次曝光
     *
     * @param origin       origin
     * @param channelId    channel_id
     * @param channelName  channel_name
     * @param channelPos   channel_pos
     * @param columnId     column_id
     * @param columnName   column_name
     * @param columnPos    column_pos
     * @param contentId    content_id
     * @param contentName  content_name
     * @param contentPos   content_pos
     * @param contentType  content_type
     */
    public void trackExposure(String webId,String setId, String groupId, String actId, String origin,
                              String channelId,
                              String channelName, String channelPos, String columnId, String columnName,
                              String columnPos,
                              String contentId,
                              String contentName, String contentPos, String contentType) {
        //通过缓存hashset来处理曝光去重
        int hash = buildEventHashExtended(origin, "曝光", channelId, channelName, channelPos, columnId, columnName,
                columnPos, contentId, contentName, contentPos, contentType,setId,groupId,actId);
        // The key comes from buildEventHashExtended with the action fixed to the exposure label
        // and the set, group and act ids added, so the same card under a different activity counts
        // as new. A repeat returns before anything is built. The hash is recorded before sending,
        // so an exposure dropped later by trackEvent, for instance before initSensors, is still
        // marked as sent.
        if (trackedHashes.size() > 0 && trackedHashes.contains(hash)) {
            return;
        } else {
            trackedHashes.add(hash);
        }
        JSONObject currentJson = new JSONObject();
        try {
            currentJson.put("group_id", orEmpty(groupId));
            currentJson.put("set_id", orEmpty(setId));
            currentJson.put("act_id", orEmpty(actId));
            // webId is not part of the key, so two exposures differing only in webId count as one;
            // web_id is written only when non-empty.
            if(!TextUtils.isEmpty(webId)) {
                currentJson.put("web_id", orEmpty(webId));
            }
            currentJson.put("action", "曝光");
            currentJson.put("origin", origin);
            currentJson.put("channel_id", channelId);
            currentJson.put("channel_name", channelName);
            currentJson.put("channel_pos", channelPos);
            currentJson.put("column_id", columnId);
            currentJson.put("column_name", columnName);
            currentJson.put("column_pos", columnPos);
            currentJson.put("content_id", contentId);
            currentJson.put("content_name", contentName);
            currentJson.put("content_pos", contentPos);
            currentJson.put("content_type", contentType);
            // trigger_time is stamped at call time and is also outside the key, so a repeat
            // exposure is not re-sent with a newer time.
            currentJson.put("trigger_time", TimeUtils.getCurrentTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Exposures share the cellActivity event name with card clicks; only the action value
        // tells them apart.
        trackEvent("cellActivity", currentJson);

    }

    /**
     * Sends ad_set_allocation; the scene type goes under the key scence_type, the same key
     * trackAdvertisement uses.
     */
    public void trackAdSetAllocation(String from_app,
                                     String user_collection_id,
                                     String userId,
                                     String scene_type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from_app", from_app);//来源app
            jsonObject.put("user_collection_id", user_collection_id);
            jsonObject.put("user_collection_user_id", userId);//用户id
            jsonObject.put("scence_type", scene_type);//场景类型
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("ad_set_allocation", jsonObject);
    }

    /**
     * 记录拉起书籍的流程
     *
     * @param pullType      pullType
     * @param launchType    launchType
     * @param mbid          当前包的bookid
     * @param mcid          当前包的cid
     * @param mchid         当前包的chid
     * @param originChannel originChannel
     * @param originLink    originLink
     * @param processAction processAction
     * @param pullDesc      pullDesc
     */
    public void trackLaunchBook(String pullType, String launchType, String mbid, String mcid, String
            mchid, String originChannel, String originLink, String processAction, String pullDesc) {
        // Sends launchBook with the same m-prefixed id keys as trackPullBook, plus launch type,
        // origin channel and process step. Nothing is defaulted, so null arguments are left out.
        JSONObject json = new JSONObject();
        try {
            json.put("pullType", pullType);
            json.put("mbid", mbid);
            json.put("mcid", mcid);
            json.put("mchid", mchid);
            json.put("originChannel", originChannel);
            json.put("originLink", originLink);
            json.put("processAction", processAction);
            json.put("launchType", launchType);
            json.put("pullDesc", pullDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("launchBook", json);
    }

    /**
     * 小红点
     */
    public void trackReddot(String reddotId, String type, String url) {
        // The id is sent under the key reddotb_id.
        JSONObject json = new JSONObject();
        try {
            json.put("reddotb_id", reddotId);
            json.put("type", type);
            json.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("reddot", json);
    }


    /**
     * 充值提醒推送埋点
     */
    public void trackRechargeRemindFromPush(String action, String pushId, String pushType, String pushTitle, String pushContent) {
        // Building and sending share one try, so an exception while building skips the send
        // entirely; most methods here send whatever was built.
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);
            json.put("push_id", pushId);
            json.put("push_type", pushType);
            json.put("push_title", pushTitle);
            json.put("push_content", pushContent);
            trackEvent("recharge_remind_frompush", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 书架运营位点击
     */
    public void trackShelfOperation(String operationLocation, String action, String styleType, String jumpPage, String setId, String groupId, String itemId) {
        // Sends shelfOperation with set, group and book ids. trackShelfOperationClick uses the
        // same event name with click_location instead of the ids. As in
        // trackRechargeRemindFromPush, a failure while building skips the send.
        try {
            JSONObject json = new JSONObject();
            json.put("operation_location", operationLocation);
            json.put("action", action);
            json.put("style_type", styleType);
            json.put("jump_page", jumpPage);
            json.put("set_id", setId);
            json.put("group_id", groupId);
            json.put("book_id", itemId);
            trackEvent("shelfOperation", json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 信息流卡片相关的事件
     */
    public void trackCellClickFull(String setId, String groupId, String act_id,
                                   String origin, String channelId, String channelName, String channelPos,
                                   String columnId, String columnName, String cloumnPos, String contentId,
                                   String contentName, String contentPos, String contentType) {

        // Unlike trackCellClick, this builds a new object instead of writing into
        // ReportHelper.currentJson. It is not de-duplicated, so every call sends a cellActivity
        // click with the full origin fields and a trigger_time.
        JSONObject currentJson = new JSONObject();
        try {
            currentJson.put("group_id", orEmpty(groupId));
            currentJson.put("set_id", orEmpty(setId));
            currentJson.put("act_id", orEmpty(act_id));
            currentJson.put("action", "点击");
            currentJson.put("origin", origin);
            currentJson.put("channel_id", channelId);
            currentJson.put("channel_name", channelName);
            currentJson.put("channel_pos", channelPos);
            currentJson.put("column_id", columnId);
            currentJson.put("column_name", columnName);
            currentJson.put("column_pos", cloumnPos);
            currentJson.put("content_id", contentId);
            currentJson.put("content_name", contentName);
            currentJson.put("content_pos", contentPos);
            currentJson.put("content_type", contentType);
            currentJson.put("trigger_time", TimeUtils.getCurrentTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("cellActivity", currentJson);
    }


    /**
     * 广告相关的曝光点击播放分发等事件
     */
    public void trackAdvertisement(String action, String current_module_name,
                                   String adPlatform,
                                   String ad_position, String ad_id,
                                   String ad_partner, String item_id,
                                   String chapter_id, String chapter_number,
                                   String type, String message,
                                   String userCollectionId,
                                   String userCollectionUserId,
                                   String scence_type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("current_module_name", current_module_name);
            jsonObject.put("ad_position", ad_position);
            jsonObject.put("ad_id", ad_id);
            jsonObject.put("ad_partner", ad_partner);
            jsonObject.put("item_id", item_id);
            jsonObject.put("chapter_id", chapter_id);
            jsonObject.put("chapter_number", chapter_number);
            jsonObject.put("type", type);
            // A null or empty adPlatform is replaced by a fixed default, so the key is always
            // present.
            jsonObject.put("adPlatform", TextUtils.isEmpty(adPlatform) ? "DZJH" : adPlatform);
            // message is included only when non-empty.
            if (!TextUtils.isEmpty(message)) {
                jsonObject.put("message", message);
            }
            jsonObject.put("user_collection_id", userCollectionId);
            jsonObject.put("user_collection_user_id", userCollectionUserId);
            jsonObject.put("scence_type", scence_type);//场景类型
            // from_app is looked up from the application context on every call.
            jsonObject.put("from_app", DeviceInfoUtils2.getAppLabel(AppContext.getAppContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("advertisement", jsonObject);
    }

    public void trackViewBookDetail(String bookId, String bookName, boolean isBookshelf, String serialStatus) {
        // When ReportHelper.currentJson is set, it is used and mutated directly. Otherwise the
        // book's readerFrom data is loaded with an empty chapter id, so no chapter keys or
        // is_chargeable are added. A book without readerFrom falls back to a new object.
        JSONObject currentData = ReportHelper.currentJson == null ? getBookReaderJson(bookId,"") : ReportHelper.currentJson;
        try {
            currentData.put("item_id", bookId);
            currentData.put("item_name", bookName);
            currentData.put("serial_status", serialStatus);
            currentData.put("is_bookshelf", isBookshelf);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("viewBookDetail", currentData);
    }

    /**
     * Sends itemLike with operation_type and the book as given; no de-duplication applies.
     */
    public void trackItemLike(String operationType, String bookId, String bookName) {
        JSONObject currentData = new JSONObject();
        try {
            currentData.put("operation_type", operationType);
            currentData.put("item_id", bookId);
            currentData.put("item_name", bookName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("itemLike", currentData);
    }

    /**
     * Sends singleBookPullUp with one process step; updateChannelSourceBid reports its pull-up
     * through EventTracker rather than through this method.
     */
    public void trackSingleBookPullUp(String process) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("process", process);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("singleBookPullUp", jsonObject);
    }

    public void trackAppBackground(String className) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("className", className);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("onAppBackground", jsonObject);
    }

    /**
     * The argument names do not match the keys: serialstatus is sent as action and serialNumber as
     * type.
     */
    public void trackSignInGifPopup(String serialstatus, String serialNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", serialstatus);
            jsonObject.put("type", serialNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("sign_in_gif_popup", jsonObject);
    }

    public void trackErrorUpload(String errType, String errMsg, String url, String bookid, String chapterid) {
        JSONObject jsonObject = new JSONObject();
        try {
            // errType is written twice, under fail_type and type, so both keys carry the same
            // value.
            jsonObject.put("fail_type", errType);
            jsonObject.put("error_desc", errMsg);
            jsonObject.put("type", errType);
            jsonObject.put("url", url);
            jsonObject.put("bookId", bookid);
            jsonObject.put("chapterId", chapterid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("errorUpload", jsonObject);
    }

    /**
     * Leaves the SDK unstarted while the configured hours have not passed: the options are not
     * handed on, and the track methods do nothing while sensorsInitialized is false.
     */
    public void configureSensorsDisabled() {
        String url = "http://analytics.example:8106/sa?project=production";
        final SAConfigOptions options = new SAConfigOptions(url);
        options.disableSDK(true);
    }

    /**
     * Sends logShelfDialogProcess with step, message and extra under shelf_dialog_-prefixed keys.
     */
    public void trackShelfDialogProcess(String stepName, String message, String extra) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shelf_dialog_step", stepName);
            jsonObject.put("shelf_dialog_msg", message);
            jsonObject.put("shelf_dialog_extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("logShelfDialogProcess", jsonObject);
    }


    /**
     * 记录阅读完一本小说的时候
     */
    public void trackReadNovelEnd(String itemId, String itemName, boolean isFirstTimeRead,
                                  boolean isFreeBook) {
        // isFirstTimeRead is sent as item_is_first_read, the per-book key, not as the
        // is_first_time_read key that the chapter reader events use.
        JSONObject json = new JSONObject();
        try {
            json.put("item_id", itemId);
            json.put("item_name", itemName);
            json.put("item_is_first_read", isFirstTimeRead);
            json.put("is_free_book", isFreeBook);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("readNovelEnd", json);
    }


    /**
     * 阅读器中单笔订单引导事件
     *
     * @param action     action
     * @param bookid     bookId
     * @param bookName   bookName
     * @param actionType actionType
     * @param actionUrl  actionUrl
     */
    public void trackSingleOrderCell(String action, String bookid, String bookName, int actionType, String
            actionUrl) {
        // The book keys here are bookId and bookName, not the item_id and item_name used by most
        // events in this class.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("bookId", bookid);
            jsonObject.put("bookName", bookName);
            jsonObject.put("action_type", actionType);
            jsonObject.put("action_url", actionUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("singleOrderCell", jsonObject);
    }

    /**
     * @param endWay       end_way, 结束方式
     * @param adsId        ads_id, 广告ID
     * @param viewDuration view_duration, 曝光时长
     */
    public void trackSplashEnd(String endWay, String adsId, long viewDuration) {
        // viewDuration goes out unchanged as view_duration, with no unit conversion applied.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("end_way", endWay);
            jsonObject.put("ads_id", adsId);
            jsonObject.put("view_duration", viewDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("splashEnd", jsonObject);
    }

    /**
     * 记录App启动事件
     *
     * @param is_first_time_launch          { type : bool, description : 是否是第一次启动 }
     * @param is_resume_from_background     { type : bool, description : 是否从后台恢复 }
     * @param app_site_url                  { type : string, description : screen_name }
     * @param app_name_title                { type : string, description : title }
     * @param has_push_session              { type : bool, description : 是否为推送点开 }
     * @param referrer_push_session_id      { type : string, description : source }
     */
    public void trackAppStart(boolean is_first_time_launch, boolean is_resume_from_background,
                              String app_site_url, String app_name_title, boolean has_push_session,
                              String referrer_push_session_id) {
        // Checked here as well as in trackEvent, so no JSON is built before the SDK is started.
        if (!sensorsInitialized) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            // The keys are shorter than the parameter names: is_first_time_launch becomes
            // is_first_time and referrer_push_session_id becomes source.
            properties.put("is_first_time", is_first_time_launch);
            properties.put("resume_from_background", is_resume_from_background);
            properties.put("screen_name", app_site_url);
            properties.put("title", app_name_title);
            properties.put("is_push", has_push_session);
            properties.put("source", referrer_push_session_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("appStart", properties);
    }

    /**
     * 阅读器中开始阅读章节的埋点
     *
     * @param bookId        bookId
     * @param bookName      bookName
     * @param chapter_id    chapterId
     * @param chapter_name  chapterName
     * @param serial_status serialStatus
     * @param enter_way     enter_way
     */
    public void trackReadChapterBegin(String bookId,
                                      String bookName,
                                      String chapter_id,
                                      String chapter_name,
                                      int chapter_word_number,
                                      String enter_way,
                                      String serial_status,
                                      boolean item_is_first_read,
                                      boolean chapter_is_first_read,
                                      String buyWay,
                                      String channel_name,
                                      String pageTurning,
                                      int fontSize,
                                      String chapter_depth,
                                      String chapter_accumulated,boolean is_first_chargable_chapter,boolean isFreeBook) {
        try {
            // The object comes from getBookReaderJson and may be the shared
            // ReportHelper.currentJson, which then keeps these reader keys after the event.
            // Fetching, building and sending share one try, so a JSONException skips the send.
            JSONObject readerJson = getBookReaderJson(bookId, chapter_id);
            readerJson.put("item_id", bookId);
            readerJson.put("item_name", bookName);
            // action is set to "2" as in trackChargeableChapterConvert; trackReadChapterEnd and
            // trackReadNovelQuit leave action as found in the base object.
            readerJson.put("action", "2");
            readerJson.put("chapter_name", chapter_name);
            readerJson.put("chapter_word_number", chapter_word_number);
            readerJson.put("enter_way", enter_way);
            readerJson.put("serial_status", serial_status);
            readerJson.put("item_is_first_read", item_is_first_read);
            readerJson.put("chapter_is_first_read", chapter_is_first_read);
            readerJson.put("chapter_depth", chapter_depth);
            readerJson.put("chapter_accumulated", chapter_accumulated);
            // In this method, trackReadChapterEnd and trackReadNovelQuit, is_first_time_read comes
            // from PrefsStore rather than from an argument.
            readerJson.put("is_first_time_read", PrefsStore.getInstance().isFirstTimeRead());

            // Same column_pos table as the chargeable chapter events. When the book has no
            // readerFrom, the value comes from whatever column_pos sits on the shared currentJson.
            String column_pos = readerJson.optString("column_pos");
            if ("31".equals(column_pos) || "35".equals(column_pos) || "32".equals(column_pos) || "init_book_precision_des".equals(column_pos)) {
                readerJson.put("is_pull", true);
                readerJson.put("pull_method", "剪切板");
            } else if ("50".equals(column_pos)) {
                readerJson.put("is_pull", true);
                readerJson.put("pull_method", "OCPC");
            }else if("init_book_channale_des".equals(column_pos)){
                readerJson.put("is_pull", true);
                readerJson.put("pull_method", "渠道内置书");
            } else{
                readerJson.put("is_pull", false);
                readerJson.put("pull_method", "");
            }
            readerJson.put("buy_way", buyWay);
            // channel_name is reported as pay_way, with null turned into "".
            readerJson.put("pay_way", orEmpty(channel_name));
            readerJson.put("page_turning", pageTurning);
            readerJson.put("font_size", fontSize);
            readerJson.put("is_first_chargable_chapter",is_first_chargable_chapter);
            readerJson.put("is_free_book", isFreeBook);
            trackEvent("readChapterBegin", readerJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single exit point to the SDK for almost every method here. It returns silently before
     * initialization, for a null or empty event name, or for a null payload. It catches any
     * exception from the SDK call, so tracking failures do not reach callers.
     */
    public final void trackEvent(String eventName, JSONObject jsonPrps) {
        if (!sensorsInitialized) {
            return;
        }
        // The debug log runs before the name and payload checks, so a dropped event with a null
        // payload is still logged as json=null.
        ALog.debug("event=" + eventName + ";json=" + jsonPrps);
        try {
            if (TextUtils.isEmpty(eventName) || jsonPrps == null) {
                return;
            }
            SensorsDataAPI.sharedInstance().track(eventName, jsonPrps);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends newuser_groupinformation_timeout with no properties of its own.
     */
    public void trackNewUserGroupTimeout() {
        JSONObject json = new JSONObject();
        trackEvent("newuser_groupinformation_timeout", json);
    }

    /**
     * Sends readClip for one step of a session, stamped with the call time as t_time.
     */
    public void trackReadClip(String stepName, String sessionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("step", stepName);
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("t_time", TimeUtils.getCurrentTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("readClip", jsonObject);
    }

    /**
     * 初始化超级属性
     *
     * @param contextCompat contextCompat
     */
    public final void initSuperProperties(Context contextCompat) {
        // Builds the full super-property set from app, channel, install and ad state, and makes it
        // both the registered set and the shared superProperties. Calling it again replaces
        // superProperties with a new object. Keys the update methods added, such as
        // item_id_channel_source, are then gone from that object.
        if (!sensorsInitialized) {
            return;
        }
        try {
            // 初始化参数
            JSONObject properties = new JSONObject();
            properties.put("platform", "androidApp");
            // 应用名称字符串资源
            properties.put("APPname", contextCompat.getResources().getString(2131755104));
            properties.put("APPpackage", contextCompat.getPackageName());
            // p and item_type are fixed constants sent with every event.
            properties.put("p", "126");
            properties.put("item_type", "novel");
            //current mediaName
            properties.put("media_name", AppContext.mediaName);
            properties.put("chid", orEmpty(DeviceInfoUtils2.getChannel(AppContext.getAppContext())));
            //当前安装的apk渠道
            properties.put("current_apk_channel", DeviceInfoUtils2.getDefaultAppChannel());
            // is_install_first_time is read only here; the update methods do not refresh it.
            properties.put("is_install_first_time", PrefsStore.getInstance().isFirstInstall());
            properties.put("notifySwitch", DeviceInfoUtils2.getNotificationState() + "");
            String acCode = PrefsStore.getInstance().getAcCode();
            // acCode is included only when one is stored; updateAcCode adds or replaces it later.
            if (!TextUtils.isEmpty(acCode)) {
                properties.put("acCode", acCode);
            }
            // support_ad is sent as the string "1" or "0", not as a boolean.
            properties.put("support_ad", AdManagerImpl.getInstance().isSupportAd()?"1":"0");
            ALog.debug("pub json=" + properties.toString());
            // superProperties is assigned only after every put above succeeds. A JSONException
            // leaves it as it was, null on first use, and every update method then stays a no-op.
            if (superProperties == null) {
                superProperties = new JSONObject();
            }
            superProperties = properties;
            // The whole set is registered at once; the update methods later re-register this same
            // object after changing single keys.
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends onLowMemory with no properties; trackTrimMemory carries a memory state.
     */
    public void trackLowMemory() {
        trackEvent("onLowMemory", new JSONObject());
    }


    /**
     * 阅读器中阅读章节结束的埋点
     *
     * @param bookId                 bookId
     * @param bookName               bookName
     * @param chapter_id             chapterId
     * @param chapter_name           chapterName
     * @param chapter_word_number    chapter_word_number
     * @param serial_status          serialStatus
     * @param item_is_first_read     item_is_first_read
     * @param chapter_is_first_read  chapter_is_first_read
     * @param buy_way                buy_way
     * @param pay_way                pay_way
     * @param pageTurning            pageTurning
     * @param fontSize               fontSize
     * @param reading_duration       阅读时长（毫秒），上报时换算为秒
     * @param chapter_depth          章节阅读深度
     * @param chapter_accumulated    chapter_accumulated 当前章节阅读累计
     * @param tts_req_api_times      tts请求接口次数
     * @param tts_req_char_size      tts请求字数
     */
    public void trackReadChapterEnd(String bookId,
                                    String bookName,
                                    String chapter_id,
                                    String chapter_name,
                                    int chapter_word_number,
                                    String serial_status,
                                    boolean item_is_first_read,
                                    boolean chapter_is_first_read,
                                    String buy_way,
                                    String pay_way,
                                    String pageTurning,
                                    int fontSize,
                                    long reading_duration,
                                    String chapter_depth,
                                    String chapter_accumulated,
                                    int tts_req_api_times,
                                    int tts_req_char_size,boolean isFreeBook) {
        // Starts from getBookReaderJson, so with a chapter id it carries is_chargeable and the
        // chapter keys. Unlike trackReadChapterBegin, the base is fetched outside the try, and a
        // JSONException still sends what was built.
        JSONObject jsonObject = getBookReaderJson(bookId, chapter_id);
        try {
            jsonObject.put("item_id", bookId);
            jsonObject.put("item_name", bookName);
            jsonObject.put("chapter_name", chapter_name);
            jsonObject.put("chapter_word_number", chapter_word_number);
            jsonObject.put("serial_status", serial_status);
            jsonObject.put("item_is_first_read", item_is_first_read);
            jsonObject.put("chapter_is_first_read", chapter_is_first_read);
            jsonObject.put("is_first_time_read", PrefsStore.getInstance().isFirstTimeRead());
            // Integer division truncates: 2,999 ms is sent as 2, and anything under 1,000 ms as 0.
            jsonObject.put("reading_duration", reading_duration / 1000);
            jsonObject.put("buy_way", buy_way);
            jsonObject.put("pay_way", pay_way);
            jsonObject.put("page_turning", pageTurning);
            jsonObject.put("chapter_depth", chapter_depth);
            jsonObject.put("chapter_accumulated", chapter_accumulated);
            jsonObject.put("font_size", fontSize);
            jsonObject.put("tts_req_api_times", tts_req_api_times);
            jsonObject.put("tts_req_char_size", tts_req_char_size);
            jsonObject.put("is_free_book",isFreeBook);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("readChapterEnd", jsonObject);
    }

    /**
     * 包内h5列表底部上拉事件
     */
    public void trackBottomPullUp(String from, String type, String url, String webid) {
        // Sends bottomPullUp with from, type, url and webid exactly as given.
        JSONObject json = new JSONObject();
        try {
            json.put("from", from);
            json.put("type", type);
            json.put("url", url);
            json.put("webid", webid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("bottomPullUp", json);
    }


    /**
     * Every field passes through orEmpty, so all six push keys are always present, as empty
     * strings when missing.
     */
    public void trackPushClick(String push_title,String push_resource_id,String push_content,
                               String push_type,String link_url,String push_target_type){
        JSONObject json = new JSONObject();
        try {
            json.put("push_title", orEmpty(push_title));
            json.put("push_resource_id", orEmpty(push_resource_id));
            json.put("push_content", orEmpty(push_content));
            json.put("push_type", orEmpty(push_type));
            json.put("link_url", orEmpty(link_url));
            json.put("push_target_type", orEmpty(push_target_type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("pushClick", json);
    }


    /**
     * 阅读器中退出阅读小说的埋点
     *
     * @param bookId                  bookId
     * @param bookName                bookName
     * @param chapter_id              chapterId
     * @param chapter_name            chapterName
     * @param chapter_word_number     chapter_word_number
     * @param serial_status           serialStatus
     * @param item_is_first_read      item_is_first_read
     * @param chapter_is_first_read   chapter_is_first_read
     * @param buy_way                 buy_way
     * @param rate_of_progress        rate_of_progress
     * @param pageTurning             pageTurning
     * @param fontSize                fontSize
     * @param reading_duration        reading_duration
     * @param read_chapter_number     read_chapter_number
     * @param chapter_depth           章节阅读深度
     * @param chapter_accumulated     chapter_accumulated 当前章节阅读累计
     * @param latest_rate_of_progress 不小于0时覆盖rate_of_progress
     */
    public void trackReadNovelQuit(String bookId,
                                   String bookName,
                                   String chapter_id,
                                   String chapter_name,
                                   int chapter_word_number,
                                   String serial_status,
                                   boolean item_is_first_read,
                                   boolean chapter_is_first_read,
                                   String buy_way,
                                   int rate_of_progress,
                                   String pageTurning,
                                   int fontSize,
                                   int reading_duration,
                                   int read_chapter_number,
                                   String chapter_depth,
                                   String chapter_accumulated,
                                   int latest_rate_of_progress,boolean isFreeBook) {
        // Same base as trackReadChapterEnd, but reading_duration is an int sent unchanged, with no
        // division by 1000.
        JSONObject jsonObject = getBookReaderJson(bookId, chapter_id);
        try {
            jsonObject.put("item_id", bookId);
            jsonObject.put("item_name", bookName);
            jsonObject.put("chapter_name", chapter_name);
            jsonObject.put("chapter_word_number", chapter_word_number);
            jsonObject.put("serial_status", serial_status);
            jsonObject.put("item_is_first_read", item_is_first_read);
            jsonObject.put("chapter_is_first_read", chapter_is_first_read);
            jsonObject.put("is_first_time_read", PrefsStore.getInstance().isFirstTimeRead());
            jsonObject.put("read_chapter_number", read_chapter_number);
            jsonObject.put("buy_way", buy_way);
            jsonObject.put("rate_of_progress", rate_of_progress);
            jsonObject.put("page_turning", pageTurning);
            jsonObject.put("font_size", fontSize);
            jsonObject.put("reading_duration", reading_duration);
            jsonObject.put("chapter_depth", chapter_depth);
            jsonObject.put("chapter_accumulated", chapter_accumulated);
            // For example, rate_of_progress 40 with latest 55 sends 55, latest -1 keeps 40, and
            // latest 0 sends 0.
            if (latest_rate_of_progress >= 0) {//拿最新的rate_of_progress
                jsonObject.put("rate_of_progress", latest_rate_of_progress);
            }
            jsonObject.put("is_free_book", isFreeBook);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("readNovelQuit", jsonObject);
    }

    /**
     * chapter_name is put after the catalog lookup; the order does not matter, since
     * putChapterInfo writes only chapter_id and chapter_number.
     */
    public void trackAddBookmark(String operationType, String bookid, String bookName, String catelogId,String chapterName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("operation_type", operationType);
            jsonObject.put("item_id", bookid);
            jsonObject.put("item_name", bookName);
            putChapterInfo(jsonObject,bookid,catelogId);
            jsonObject.put("chapter_name", chapterName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("addBookmark", jsonObject);
    }

    /**
     * act 中toast 曝光和点击
     */
    public void trackActToastOperationDetailed(String operationType, String actType,
                                               String actId, String title_content,
                                               String toastName, String bookId,
                                               String bookName, String origin,
                                               String setId,
                                               String group_id,
                                               String rechargeAmount,
                                               String couponBundle) {
        // Shares the actToastOperation event with trackActToastOperation but carries origin, book,
        // set and group ids and a coupon bundle, and reports the amount under rechargeAmount
        // rather than recharge_amount.
        JSONObject json = new JSONObject();
        try {
            json.put("origin", origin);
            json.put("operation_type", operationType);
            json.put("act_type", actType);
            json.put("act_id", actId);
            json.put("title_content", title_content);
            json.put("toast_name", toastName);
            json.put("item_id", bookId);
            json.put("item_name", bookName);
            json.put("set_id", setId);
            json.put("group_id", group_id);
            json.put("rechargeAmount", rechargeAmount);
            json.put("couponBundle", couponBundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("actToastOperation", json);
    }

    /**
     * 图书曝光，相同内容只上报一次
     *
     * @param current_page          current_page
     * @param current_channel       current_channel
     * @param current_module_name   current_module_name
     * @param current_module_sort   current_module_sort
     * @param item_id               itemId
     * @param item_name             itemName
     * @param is_recommendation     is_recommendation
     * @param is_bookshelf          is_bookshelf
     * @param origin                origin
     * @param action                action
     * @param channel_id            channel_id
     * @param channel_name          channel_name
     * @param channel_pos           channel_pos
     * @param column_id             column_id
     * @param column_name           column_name
     * @param column_pos            column_pos
     * @param content_pos           content_pos
     * @param content_type          content_type
     */
    public void trackItemShow(String current_page,
                              String current_channel,
                              String current_module_name,
                              int current_module_sort,
                              String item_id, String item_name,
                              boolean is_recommendation,
                              boolean is_bookshelf,
                              String origin,
                              String action,
                              String channel_id,
                              String channel_name,
                              String channel_pos,
                              String column_id,
                              String column_name,
                              String column_pos,
                              String content_pos,
                              String content_type) {
        // The key puts item_id and item_name in the content_id and content_name slots. It leaves
        // out current_page, current_channel, the module name and sort, is_recommendation and
        // is_bookshelf. The same item with equal origin fields on another page or module therefore
        // counts as already shown.
        int hash = buildEventHash(origin, action, channel_id, channel_name, channel_pos, column_id, column_name,
                column_pos, item_id, item_name, content_pos, content_type);
        // trackedHashes is shared with the click methods, which hash the same twelve fields, so
        // only a different action value keeps a click from matching an earlier show. The hash is
        // added before trackEvent runs, so a show dropped before initSensors still counts.
        if (trackedHashes.size() > 0 && trackedHashes.contains(hash)) {
            return;
        } else {
            trackedHashes.add(hash);
        }

        JSONObject json = new JSONObject();
        try {
            json.put("current_page", current_page);
            json.put("current_channel", current_channel);
            json.put("current_module_name", current_module_name);
            json.put("current_module_sort", current_module_sort);
            json.put("item_id", item_id);
            json.put("item_name", item_name);
            json.put("is_recommendation", is_recommendation);
            json.put("is_bookshelf", is_bookshelf);
            json.put("origin", origin);
            json.put("action", action);
            json.put("channel_id", channel_id);
            json.put("channel_name", channel_name);
            json.put("channel_pos", channel_pos);
            json.put("column_id", column_id);
            json.put("column_name", column_name);
            json.put("column_pos", column_pos);
            json.put("content_pos", content_pos);
            json.put("content_type", content_type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("itemShow", json);
    }


    /**
     * 分享成功的回调
     *
     * @param itemId      itemId
     * @param itemName    itemName
     * @param chapter_id  chapterId
     * @param chapterName chapterName
     * @param shareType   shareType
     * @param shareFrom   shareFrom
     */
    public void trackShare(String itemId,
                           String itemName, String chapter_id,
                           String chapterName, String shareType, String shareFrom) {
        JSONObject json = new JSONObject();
        try {
            json.put("item_id", itemId);
            json.put("item_name", itemName);
            json.put("chapter_name", chapterName);
            json.put("share_type", shareType);
            json.put("share_from", shareFrom);
            // putChapterInfo adds chapter_id when chapter_id is non-empty, and chapter_number only
            // when the catalog has that chapter.
            putChapterInfo(json,itemId,chapter_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("share", json);
    }


    /**
     * 读者搜索到的图书的点击情况
     *
     * @param key_word            key_word
     * @param click_type          click_type
     * @param click_number        click_number
     * @param item_id             item_id
     * @param item_name           item_name
     * @param current_module_name activity_name
     */
    public void trackSearchResult(String key_word,
                                  String click_type,
                                  int click_number,
                                  String item_id,
                                  String item_name, String current_module_name) {
        // current_module_name is sent under activity_name; click_number goes out as the given int.
        JSONObject json = new JSONObject();
        try {
            json.put("key_word", key_word);
            json.put("click_type", click_type);
            json.put("click_number", click_number);
            json.put("item_id", item_id);
            json.put("item_name", item_name);
            json.put("activity_name", current_module_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("searchResult", json);
    }

    /**
     * 图书点击，相同内容只上报一次
     *
     * @param current_page          current_page
     * @param current_channel       current_channel
     * @param current_module_name   current_module_name
     * @param current_module_sort   current_module_sort
     * @param item_id               itemId
     * @param item_name             itemName
     * @param is_recommendation     is_recommendation
     * @param is_bookshelf          is_bookshelf
     * @param origin                origin
     * @param action                action
     * @param channel_id            channel_id
     * @param channel_name          channel_name
     * @param channel_pos           channel_pos
     * @param column_id             column_id
     * @param column_name           column_name
     * @param column_pos            column_pos
     * @param content_pos           content_pos
     * @param content_type          content_type
     */
    public void trackItemClick(String current_page,
                               String current_channel,
                               String current_module_name,
                               int current_module_sort,
                               String item_id, String item_name,
                               boolean is_recommendation,
                               boolean is_bookshelf,
                               String origin,
                               String action,
                               String channel_id,
                               String channel_name,
                               String channel_pos,
                               String column_id,
                               String column_name,
                               String column_pos,
                               String content_pos,
                               String content_type) {
        // Same key and same set as trackItemShow: a click is sent once per content for the life of
        // the instance, and only the action argument separates it from a prior show with otherwise
        // equal fields.
        int hash = buildEventHash(origin, action, channel_id, channel_name, channel_pos, column_id, column_name,
                column_pos, item_id, item_name, content_pos, content_type);
        if (trackedHashes.size() > 0 && trackedHashes.contains(hash)) {
            return;
        } else {
            trackedHashes.add(hash);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("current_page", current_page);
            json.put("current_channel", current_channel);
            json.put("current_module_name", current_module_name);
            json.put("current_module_sort", current_module_sort);
            json.put("item_id", item_id);
            json.put("item_name", item_name);
            json.put("is_recommendation", is_recommendation);
            json.put("is_bookshelf", is_bookshelf);
            json.put("origin", origin);
            json.put("action", action);
            json.put("channel_id", channel_id);
            json.put("channel_name", channel_name);
            json.put("channel_pos", channel_pos);
            json.put("column_id", column_id);
            json.put("column_name", column_name);
            json.put("column_pos", column_pos);
            json.put("content_pos", content_pos);
            json.put("content_type", content_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("itemClick", json);
    }

    public void trackContentCorrection(String book_name, String chapter_name,
                                       String bookId, String chapterId) {
        // Sends contentCorrection with camel-case keys (bookName, chapterName, bookId, chapterId)
        // instead of the item_ keys used by reader events.
        JSONObject json = new JSONObject();
        try {
            json.put("bookName", book_name);
            json.put("chapterName", chapter_name);
            json.put("bookId", bookId);
            json.put("chapterId", chapterId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("contentCorrection", json);
    }

    /**
     * 加入书架事件
     */
    public void trackAddBookShelf(String operation_type,
                                  String current_module_name,
                                  String item_id, String item_name, boolean is_free_book) {
        // current_module_name is sent as operation_module_name.
        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", operation_type);
            json.put("operation_module_name", current_module_name);
            json.put("item_id", item_id);
            json.put("item_name", item_name);
            json.put("is_free_book", is_free_book);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("addBookShelf", json);
    }


    /**
     * 带推荐实验信息的图书点击，相同内容只上报一次
     *
     * @param scene_id              scene_id
     * @param exp_id                exp_id
     * @param strategy_id           strategy_id
     * @param retrieve_id           retrieve_id
     * @param log_id                log_id
     * @param current_page          current_page
     * @param current_channel       current_channel
     * @param current_module_name   current_module_name
     * @param current_module_sort   current_module_sort
     * @param current_item_id       current_item_id
     * @param current_item_name     current_item_name
     * @param item_id               item_id
     * @param item_name             item_name
     * @param is_recommendation     is_recommendation
     * @param is_bookshelf          is_bookshelf
     * @param origin                origin
     * @param action                action
     * @param channel_id            channel_id
     * @param channel_name          channel_name
     * @param channel_pos           channel_pos
     * @param column_id             column_id
     * @param column_name           column_name
     * @param column_pos            column_pos
     * @param content_pos           content_pos
     * @param content_type          content_type
     */
    public void trackItemClickWithExp(String scene_id,
                                      String exp_id,
                                      String strategy_id,
                                      String retrieve_id,
                                      String log_id,
                                      String current_page,
                                      String current_channel,
                                      String current_module_name,
                                      int current_module_sort,
                                      String current_item_id, String current_item_name,
                                      String item_id, String item_name,
                                      boolean is_recommendation,
                                      boolean is_bookshelf,
                                      String origin,
                                      String action,
                                      String channel_id,
                                      String channel_name,
                                      String channel_pos,
                                      String column_id,
                                      String column_name,
                                      String column_pos,
                                      String content_pos,
                                      String content_type) {
        // The experiment ids and current_item_id are not in the key. The same item clicked under a
        // different experiment counts as a repeat of any earlier click with matching hashed
        // fields, including one sent by trackItemClick.
        int hash = buildEventHash(origin, action, channel_id, channel_name, channel_pos, column_id, column_name,
                column_pos, item_id, item_name, content_pos, content_type);
        if (trackedHashes.size() > 0 && trackedHashes.contains(hash)) {
            return;
        } else {
            trackedHashes.add(hash);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("scene_id", scene_id);
            json.put("exp_id", exp_id);
            json.put("strategy_id", strategy_id);
            json.put("retrieve_id", retrieve_id);
            json.put("log_id", log_id);
            json.put("current_page", current_page);
            json.put("current_channel", current_channel);
            json.put("current_module_name", current_module_name);
            json.put("current_module_sort", current_module_sort);
            json.put("current_item_id", current_item_id);
            json.put("current_item_name", current_item_name);
            json.put("item_id", item_id);
            json.put("item_name", item_name);
            json.put("is_recommendation", is_recommendation);
            json.put("is_bookshelf", is_bookshelf);
            json.put("origin", origin);
            json.put("action", action);
            json.put("channel_id", channel_id);
            json.put("channel_name", channel_name);
            json.put("channel_pos", channel_pos);
            json.put("column_id", column_id);
            json.put("column_name", column_name);
            json.put("column_pos", column_pos);
            json.put("content_pos", content_pos);
            json.put("content_type", content_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("itemClick", json);
    }

    /**
     * Sends listenTheNovel for an operation on a chapter; chapter_id and chapter_number come from
     * putChapterInfo.
     */
    public void trackListenNovel(String operationType, String bookid, String bookName, String chapterId,
                                 String chapterName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("operation_type", operationType);
            jsonObject.put("item_id", bookid);
            jsonObject.put("item_name", bookName);
            jsonObject.put("chapter_name", chapterName);
            putChapterInfo(jsonObject,bookid,chapterId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("listenTheNovel", jsonObject);
    }

    public void trackVideoOperation(String operationType, String locationName, String viewDuration, String
            bookId, String bookName) {
        // viewDuration is a string here and goes out unchanged as video_view_duration.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("operation_type", operationType);
            jsonObject.put("video_location", locationName);
            jsonObject.put("video_view_duration", viewDuration);
            jsonObject.put("item_id", bookId);
            jsonObject.put("item_name", bookName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("videoOperation", jsonObject);
    }

    /**
     * 带推荐实验信息的图书曝光，相同内容只上报一次
     *
     * @param scene_id              scene_id
     * @param exp_id                exp_id
     * @param strategy_id           strategy_id
     * @param retrieve_id           retrieve_id
     * @param log_id                log_id
     * @param current_page          current_page
     * @param current_channel       current_channel
     * @param current_module_name   current_module_name
     * @param current_module_sort   current_module_sort
     * @param current_item_id       current_item_id
     * @param current_item_name     current_item_name
     * @param item_id               item_id
     * @param item_name             item_name
     * @param is_recommendation     is_recommendation
     * @param is_bookshelf          is_bookshelf
     * @param origin                origin
     * @param action                action
     * @param channel_id            channel_id
     * @param channel_name          channel_name
     * @param channel_pos           channel_pos
     * @param column_id             column_id
     * @param column_name           column_name
     * @param column_pos            column_pos
     * @param content_pos           content_pos
     * @param content_type          content_type
     */
    public void trackItemShowWithExp(String scene_id,
                                     String exp_id,
                                     String strategy_id,
                                     String retrieve_id,
                                     String log_id,
                                     String current_page,
                                     String current_channel,
                                     String current_module_name,
                                     int current_module_sort,
                                     String current_item_id, String current_item_name,
                                     String item_id, String item_name,
                                     boolean is_recommendation,
                                     boolean is_bookshelf,
                                     String origin,
                                     String action,
                                     String channel_id,
                                     String channel_name,
                                     String channel_pos,
                                     String column_id,
                                     String column_name,
                                     String column_pos,
                                     String content_pos,
                                     String content_type) {
        // Hashed like trackItemShow, without the experiment fields, so it shares repeats with
        // plain item shows of the same content.
        int hash = buildEventHash(origin, action, channel_id, channel_name, channel_pos, column_id, column_name,
                column_pos, item_id, item_name, content_pos, content_type);
        if (trackedHashes.size() > 0 && trackedHashes.contains(hash)) {
            return;
        } else {
            trackedHashes.add(hash);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("scene_id", scene_id);
            json.put("exp_id", exp_id);
            json.put("strategy_id", strategy_id);
            json.put("retrieve_id", retrieve_id);
            json.put("log_id", log_id);
            json.put("current_page", current_page);
            json.put("current_channel", current_channel);
            json.put("current_module_name", current_module_name);
            json.put("current_module_sort", current_module_sort);
            json.put("current_item_id", current_item_id);
            json.put("current_item_name", current_item_name);
            json.put("item_id", item_id);
            json.put("item_name", item_name);
            json.put("is_recommendation", is_recommendation);
            json.put("is_bookshelf", is_bookshelf);
            json.put("origin", origin);
            json.put("action", action);
            json.put("channel_id", channel_id);
            json.put("channel_name", channel_name);
            json.put("channel_pos", channel_pos);
            json.put("column_id", column_id);
            json.put("column_name", column_name);
            json.put("column_pos", column_pos);
            json.put("content_pos", content_pos);
            json.put("content_type", content_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("itemShow", json);
    }

    /**
     * isSignCenter 为 true 上报 activityPageView，否则上报 activityH5PageView
     */
    public void trackActivityPageView(boolean isSignCenter, String act_enter_source, String act_type) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("act_enter_source", act_enter_source);
            properties.put("act_type", act_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSignCenter) {
            trackEvent("activityPageView", properties);
        } else {
            trackEvent("activityH5PageView", properties);
        }

    }

    /**
     * Sets user profile properties with profileSet rather than an event, from PrefsStore, build
     * and device data. initSensors calls it at the end of startup, and it can be called again to
     * refresh the profile. It returns early before initialization.
     */
    public void updateUserProfile() {
        if (!sensorsInitialized) {
            return;
        }
        Context contextCompat = AppContext.getAppContext();
        try {
            PrefsStore prefsStore = PrefsStore.getInstance();
            int gender = prefsStore.getPersonReadPref();
            boolean isSuperVip = prefsStore.isSuperVip();
            boolean isNormalVip = prefsStore.isVip();
            boolean isVip = isNormalVip || isSuperVip;
            // Super VIP takes precedence: both flags true gives the super-VIP label, only isVip
            // gives the VIP label, and neither gives the ordinary-user label. is_vip is true in
            // the first two cases.
            String vipType = isSuperVip ? "超级VIP" : (isNormalVip ? "VIP" : "普通用户");
            JSONObject properties = new JSONObject();
            // Gender is sent only for values of 0 or more, so a negative stored preference leaves
            // it out.
            if (gender >= 0) {
                properties.put("Gender", gender);
            }
            properties.put("is_vip", isVip);
            if (!TextUtils.isEmpty(prefsStore.getLevelNo())) {
                properties.put("user_level", prefsStore.getLevelNo());
            }
            // Balance and voucher values are sent as PrefsStore returns them, with no conversion.
            properties.put("account_balance", prefsStore.getRemainPrice());
            properties.put("cash_coupon", prefsStore.getVoucherValue());
            properties.put("vip_type", vipType);
            properties.put("is_pay_user", prefsStore.isPayUser());
            if (!TextUtils.isEmpty(prefsStore.getFirstChannelId())) {
                properties.put("first_channel_id", prefsStore.getFirstChannelId());
            }
            if (!TextUtils.isEmpty(prefsStore.getLifeCycleTag())) {
                properties.put("life_cycle_tag", prefsStore.getLifeCycleTag());
            }
            properties.put("c_app_version", AppVersion.getVersionName(contextCompat));
            properties.put("c_manufacturer", Build.MANUFACTURER);
            properties.put("model_device", Build.MODEL);
            properties.put("c_os", "Android");
            properties.put("c_os_version", Build.VERSION.RELEASE);
            properties.put("c_screen_height", DeviceInfoUtils2.getScreenHeight(contextCompat));
            properties.put("c_screen_width", DeviceInfoUtils2.getScreenWidth(contextCompat));
            // c_wifi is 1 when Wi-Fi is connected and 0 otherwise.
            properties.put("c_wifi", NetworkUtils.isWifiConnected(contextCompat) ? 1 : 0);
            properties.put("c_carrier", DeviceInfoUtils2.getSimOperatorName(contextCompat));
            properties.put("c_network_type", NetworkUtils.getNetworkType(contextCompat));
            properties.put("c_city", prefsStore.getClientCityInfo(""));
            properties.put("c_province", prefsStore.getClientProvinceInfo(""));
            String acCode = prefsStore.getAcCode();
            if (!TextUtils.isEmpty(acCode)) {
                properties.put("acCode", acCode);
            }
            // The first launch time is multiplied by 1000 with a long factor, turned into a string
            // and parsed back for TimeUtils.format. For example, a stored 1,234 becomes 1,234,000
            // before being formatted as yyyyMMddHHmmss.
            String firstLaunchTime = StyleConfig.getFirstLaunchTime(contextCompat) * 1000L +"";
            //安装时间
            properties.put("install_time", TimeUtils.format(Long.parseLong(firstLaunchTime), "yyyyMMddHHmmss"));
            if (!TextUtils.isEmpty(AppContext.fromBidAd)) {
                properties.put("from_bid_ad", AppContext.fromBidAd);
            }
            // profileSet sends these as user attributes rather than as an event, so trackEvent's
            // checks do not apply to them.
            SensorsDataAPI.sharedInstance().profileSet(properties);
            ALog.debug("profileSet=" + properties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 书架运营位点击
     */
    public void trackShelfOperationClick(String operationLocation, String action, String styleType, String jumpPage, String clickLocation) {
        if ("0".equals(styleType)) return;//style_type为0时不上报
        // Unlike trackShelfOperation, this sends click_location and no set, group or book ids,
        // though both report as shelfOperation.
        JSONObject json = new JSONObject();
        try {
            json.put("operation_location", operationLocation);
            json.put("action", action);
            json.put("style_type", styleType);
            json.put("jump_page", jumpPage);
            json.put("click_location", clickLocation);
            trackEvent("shelfOperation", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extends buildEventHash with act_id, set_id and group_id, appended in that order after
     * content_type. Unlike buildEventHash, no dash follows the last field, so all fifteen values
     * empty give fourteen dashes against twelve there. The two key strings therefore never
     * coincide, and only a hash collision can match them.
     */
    public final int buildEventHashExtended(String origin, String action, String channel_id, String channel_name, String channel_pos,
                               String column_id,
                               String column_name, String column_pos, String content_id, String content_name,
                               String content_pos, String content_type,
                                       String set_id, String group_id, String act_id) {
        String contentStr = new StringBuilder().append(orEmpty(origin)).append("-")
                .append(orEmpty(action)).append("-")
                .append(orEmpty(channel_id)).append("-")
                .append(orEmpty(channel_name)).append("-")
                .append(orEmpty(channel_pos)).append("-")
                .append(orEmpty(column_id)).append("-")
                .append(orEmpty(column_name)).append("-")
                .append(orEmpty(column_pos)).append("-")
                .append(orEmpty(content_id)).append("-")
                .append(orEmpty(content_name)).append("-")
                .append(orEmpty(content_pos)).append("-")
                .append(orEmpty(content_type)).append("-")
                .append(orEmpty(act_id)).append("-")
                .append(orEmpty(set_id)).append("-")
                .append(orEmpty(group_id)).toString();
        return contentStr.hashCode();
    }


    /**
     * 签到弹窗埋点上报
     *
     * @param activityTitle    活动标题
     * @param adId             ad_id
     * @param activity_id      活动id
     * @param action           行为
     * @param type             type
     * @param click_location   点击区域位置，大于0时上报
     */
    public void trackSignDialog(String activityTitle, String adId, String activity_id, String action, String
            type, int click_location) {
        // Catching Exception rather than JSONException means a failure while building still falls
        // through to the send below. A click_location of 0 or less is omitted, while 3 is sent as
        // 3.
        JSONObject json = new JSONObject();
        try {
            json.put("ad_id", adId);
            json.put("activityTitle", activityTitle);
            json.put("activity_id", activity_id);
            json.put("action", action);
            json.put("type", type);
            if (click_location > 0) {
                json.put("click_location", click_location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        trackEvent("signDialog", json);
    }

    public void trackTrimMemory(String memoryState) {
        // Sends onTrimMemory with the memory state string passed in.
        JSONObject json = new JSONObject();
        try {
            json.put("memoryState", memoryState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("onTrimMemory", json);
    }

    /**
     * Parses the string and forwards it; any failure, including invalid JSON, is swallowed, so
     * nothing is sent or logged.
     */
    public void trackEventJson(String eventName, String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            trackEvent(eventName, json);
        } catch (Exception e) {

        }
    }

    /**
     * act 中toast 曝光和点击
     *
     * @param operationType 曝光 / 点击
     */
    public void trackActToastOperation(String operationType, String actType, String actId, String titleContent,
                                       String toastName, String style, String rechargeType, String rechargeAmount, String unlockChapterNumber) {
        // rechargeType goes under payWay and unlockChapterNumber under unlock_chapters, beside the
        // toast and activity fields.
        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", operationType);
            json.put("act_type", actType);
            json.put("act_id", actId);
            json.put("title_content", titleContent);
            json.put("toast_name", toastName);
            json.put("style", style);
            json.put("payWay", rechargeType);
            json.put("recharge_amount", rechargeAmount);
            json.put("unlock_chapters", unlockChapterNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("actToastOperation", json);
    }

    /**
     * 新人礼包的点击曝光
     */
    public void trackNewUserBundle(String operationType, String bookshelf_bundle_name) {
        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", operationType);
            // bookshelf_bundle_name is sent under the key days.
            json.put("days", bookshelf_bundle_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("newUserBundle", json);
    }

    /**
     * Same shape as trackListenNovel and trackMarkingOrNote, sent as autoPageChrome: operation,
     * book and chapter name, plus the catalog chapter keys.
     */
    public void trackAutoPageChrome(String operationType, String bookid, String bookName, String catelogId,String chapterName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("operation_type", operationType);
            jsonObject.put("item_id", bookid);
            jsonObject.put("item_name", bookName);
            jsonObject.put("chapter_name", chapterName);
            putChapterInfo(jsonObject,bookid,catelogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("autoPageChrome", jsonObject);
    }

    /**
     * 幸运活动事件
     */
    public void trackLuckActivity(String action, String location) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            // location is sent under result.
            json.put("result", location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("luckActivity", json);
    }

    /**
     * 搜索事件
     *
     * @param key_word                key_word
     * @param search_type             searchType
     * @param associational_word_type associationalWordType
     */
    public void trackSearch(String key_word,
                            String search_type,
                            String associational_word_type) {
        // Sends search with the keyword and the search and association types as given.
        JSONObject json = new JSONObject();
        try {
            json.put("key_word", key_word);
            json.put("search_type", search_type);
            json.put("associational_word_type", associational_word_type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("search", json);
    }

    public void trackSignInGifPermission(String action) {
        JSONObject jsonObject = new JSONObject();
        try {
            // action is sent under type.
            jsonObject.put("type", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("sign_in_gif_permission", jsonObject);
    }


    /**
     * Writes acCode into superProperties and registers it again; before superProperties exists it
     * only logs. A null acCode removes the key from the object, since org.json's put treats a null
     * value as removal.
     */
    public void updateAcCode(String acCode) {
        ALog.debug("updateAcCode acCode=" + acCode);
        if (superProperties == null) {
            return;
        }
        try {
            superProperties.put("acCode", acCode);
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
            ALog.debug("pub json=" + superProperties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
