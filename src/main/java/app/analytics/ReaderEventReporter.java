/*
 * Builds analytics events for reading, recharge, ordering, text-to-speech, ad and promotion
 * actions and hands them to StatisticsManager, AnalyticsTracker or StartupHelper. Each static
 * method takes fields from a bean or its arguments, flattens them into a string map or a model
 * object, and sends them at once; no state is kept between calls. The recharge methods share
 * orEmpty to turn missing map values into empty strings. The TTS methods that take a key share
 * splitTtsKey to add item and chapter ids. Some methods send the same data to two sinks, one after
 * the other.
 */
package app.analytics;

import app.config.AppState;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.core.TimeUtils;
import reader.ReaderSettings;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.CellActivityBean;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.reader.model.DzFile;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzorder.netbean.PaySingleOrderBeanInfo;

import java.util.HashMap;
import java.util.Map;

import app.util.EventMapConverter;

public class ReaderEventReporter {
    // TTS keys have the form "itemId|chapterId"
    public static final String[] splitTtsKey(String key) {
        // Null or empty input gives null, and every caller here checks for null before indexing.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The pipe is escaped because split takes a regex. For example "12|34" gives ["12","34"]
        // and "12" gives ["12"]. String.split drops trailing empty parts, so "12|" also gives a
        // single element.
        return key.split("\\|");
    }

    public static void reportRechargeResult(RechargeMoneyBean rechargeMoneyBean, String channel,
                                            Map<String, String> rechargeMap, int status) {
        // A null map sends nothing, even when the amount bean is present.
        if (rechargeMap == null) {
            return;
        }
        // These defaults are reported as they are when the bean is null: price 0.0, an empty id
        // and type, and a recharge count of 0.0.
        double price = 0.00;
        String id = "";
        String type = "";
        double rechargeNum = 0.00;
        if (rechargeMoneyBean != null) {
            price = rechargeMoneyBean.payMoney;
            id = rechargeMoneyBean.id;
            type = rechargeMoneyBean.type;
            rechargeNum = rechargeMoneyBean.getRecharge_num();
        }
        // The second part is the value stored under "more_desc". A missing value gives an empty
        // part, so both missing give ":".
        String message = orEmpty(rechargeMap.get("errdes")) + ":" + orEmpty(rechargeMap.get("more_desc"));
        // The order number and the gh_params value may be null here. They pass through orEmpty
        // when set on the bean.
        String order = rechargeMap.get("recharge_order_num");
        String gh_params = rechargeMap.get("recharge_gh_paramss");
        model.RechargeResult bean = new model.RechargeResult();
        bean.setChannel(channel);
        bean.setPrice(price);
        bean.setId(id);
        bean.setOrderNum(orEmpty(order));
        bean.setPayType(type);
        bean.setErrorMsg(orEmpty(message));
        bean.setRechargeNum(rechargeNum);
        // Price and real price both get payMoney, so they are always equal in this event.
        bean.setRealPrice(price);
        // The integer status becomes its decimal text, so 3 is sent as "3".
        bean.setResultCode(status + "");
        bean.setGhParams(orEmpty(gh_params));
        StartupHelper.reportRecharge(bean);
    }

    /**
     * Null and "" both give "". Any other string comes back unchanged.
     */
    public static String orEmpty(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * A null dzFile still sends the event, with an empty bid, cid and status. The cid here comes
     * from the file's author field.
     */
    public static void reportReaderAd(DzFile dzFile, String position, int from, String reportPosition,
                                      String adCallbackId, String type, String adId) {
        String bid = "";
        String cid = "";
        String status = "";
        if (dzFile != null) {
            bid = dzFile.bookId;
            cid = dzFile.author;
            // The status field is turned into text by string concatenation.
            status = dzFile.status + "";

        }
        // The arguments are positional: callback id, report position, position, the from value as
        // text, the constant "4", the type, and then a ScreenInfo holding the book fields and
        // adId.
        StatisticsManager.getInstance()
                .logEvent(adCallbackId, reportPosition, position, from + "", "4", type,
                        new model.ScreenInfo(bid, cid, status, adId));

    }

    /**
     * Variant without an amount bean, so price, id and recharge count stay unset on the result.
     * The order number and both parts of the message pass through orEmpty.
     */
    public static void reportRechargeFailure(String type, String channel, Map<String, String> rechargeMap,
                                             int status) {
        // The result code is the given status as text. The gh_params value is read without a
        // default and made empty by orEmpty.
        if (rechargeMap == null) {
            return;
        }
        String message = orEmpty(rechargeMap.get("errdes")) + ":" + orEmpty(rechargeMap.get("more_desc"));
        String order = orEmpty(rechargeMap.get("recharge_order_num"));
        String gh_params = rechargeMap.get("recharge_gh_paramss");
        model.RechargeResult bean = new model.RechargeResult();
        bean.setPayType(type);
        bean.setOrderNum(order);
        bean.setChannel(channel);
        bean.setErrorMsg(message);

        bean.setResultCode(status + "");
        bean.setGhParams(orEmpty(gh_params));
        StartupHelper.reportRecharge(bean);
    }

    /**
     * A null map sends nothing. There is no status parameter: the result code is always "2". Price
     * and real price both come from getPriceCurDouble, and no recharge count is set.
     */
    public static void reportSuperMoneyRecharge(SuperMoneyBean rechargeMoneyBean, String type,
                                                String channel, Map<String, String> rechargeMap) {
        if (rechargeMap == null) {
            return;
        }
        double price = 0.00;
        String id = "";
        if (rechargeMoneyBean != null) {
            price = rechargeMoneyBean.getPriceCurDouble();
            id = rechargeMoneyBean.id;
        }
        String message = orEmpty(rechargeMap.get("errdes")) + ":" + orEmpty(rechargeMap.get("more_desc"));
        String order = rechargeMap.get("recharge_order_num");
        String gh_params = rechargeMap.get("recharge_gh_paramss");
        model.RechargeResult bean = new model.RechargeResult();
        bean.setChannel(channel);
        bean.setPrice(price);
        bean.setId(id);
        bean.setOrderNum(orEmpty(order));
        bean.setPayType(type);
        bean.setErrorMsg(orEmpty(message));
        bean.setRealPrice(price);
        bean.setResultCode("2");
        bean.setGhParams(orEmpty(gh_params));
        StartupHelper.reportRecharge(bean);
    }

    /**
     * Sends only when the bean, its orderPage and its openObj are all non-null. Otherwise the call
     * does nothing.
     */
    public static void reportLotOrder(PaySingleOrderBeanInfo payOrderBeanInfo) {
        if (payOrderBeanInfo != null && payOrderBeanInfo.orderPage != null && payOrderBeanInfo.orderPage.openObj != null) {
            // A non-empty vipDiscount wins over price. For example, vipDiscount "" and price "9.9"
            // report "9.9".
            String price = TextUtils.isEmpty(payOrderBeanInfo.orderPage.vipDiscount) ? payOrderBeanInfo.orderPage.price : payOrderBeanInfo.orderPage.vipDiscount;
            // Vouchers and remain are made into text with "" +. The last argument tags this report
            // as "lotOrder", where reportDgdzVip uses "vip".
            StartupHelper.reportOrderInfo(payOrderBeanInfo.bookId, payOrderBeanInfo.orderPage.chapterId, "" + payOrderBeanInfo.orderPage.vouchers,
                    "" + payOrderBeanInfo.orderPage.remain, price, payOrderBeanInfo.orderPage.actionTips, "lotOrder");
        }
    }

    /**
     * A null dzFile sends nothing. Speed, voice time and the speech model are read from stored
     * settings, not passed in.
     */
    public static void reportTtsDetail(Context context, DzFile dzFile, int finish, int totalTime) {
        if (dzFile == null) {
            return;
        }
        int voiceSpeed = ReaderSettings.getInstance(context).getVoiceSpeed();
        // Integer division drops the remainder, so a stored speed of 25 reports 2 and any speed
        // below 10 reports 0.
        voiceSpeed = voiceSpeed / 10;
        int voiceTime = ReaderSettings.getInstance(context).getVoiceTime();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("bid", dzFile.bookId);
        paramMap.put("cid", dzFile.author);
        paramMap.put("totalTime", totalTime + "");
        paramMap.put("speed", voiceSpeed + "");
        // The ttsId value is the speech model saved in PrefsStore.
        paramMap.put("ttsId", PrefsStore.getInstance().getJdTtsSpeechModel());
        paramMap.put("timeIndex", voiceTime + "");
        paramMap.put("finishTag", finish + "");
        StatisticsManager.getInstance().logEvent("ydq_tts_b", paramMap, null);
    }

    /**
     * The booleans are sent as "1" or "0" through toFlag. The font size is read from
     * ReaderSettings, not taken from the arguments. The resolutionAdjust value is sent under the
     * "animStyle" key.
     */
    public static void reportReaderConfig(Context context, boolean screenAllow, boolean msystemBright, int brightValue,
                                          boolean eyeMode, int currentTheme, int strStyle, int resolutionAdjust) {
        int fontNewSize = ReaderSettings.getInstance(context).getFontNewSize(context);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("isLandscape", toFlag(screenAllow));
        paramMap.put("isSystemBrightness", toFlag(msystemBright));
        paramMap.put("brightness", brightValue + "");
        paramMap.put("isEyeMode", toFlag(eyeMode));
        paramMap.put("colorStyle", currentTheme + "");
        paramMap.put("layoutStyle", strStyle + "");
        paramMap.put("animStyle", resolutionAdjust + "");
        paramMap.put("fontSize", fontNewSize + "");
        StatisticsManager.getInstance().logEvent("ydq_config", paramMap, null);
    }

    /**
     * True maps to "1" and false to "0". Several reporters use it for boolean parameters.
     */
    public static String toFlag(boolean screenAllow) {
        return screenAllow ? "1" : "0";
    }

    /**
     * For a key such as "12|34" the map holds the whole key plus item_id "12" and chapter_id "34".
     * A key without a pipe adds only "key". The code is always present, while msg and shortMsg are
     * added only when non-empty.
     */
    public static void reportTtsError(String key, int code, String msg, String shortMsg) {
        HashMap<String, String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            paramMap.put("key", key);
            String[] array = splitTtsKey(key);
            if (array != null && array.length > 1) {
                paramMap.put("item_id", array[0]);
                paramMap.put("chapter_id", array[1]);
            }
        }
        paramMap.put("code", code + "");
        if (!TextUtils.isEmpty(msg)) {
            paramMap.put("msg", msg);
        }
        if (!TextUtils.isEmpty(shortMsg)) {
            paramMap.put("shortMsg", shortMsg);
        }
        StatisticsManager.getInstance().logEvent("ydq_tts_error", paramMap, null);
        // The same map goes to both StatisticsManager and AnalyticsTracker, the second time as
        // JSON from EventMapConverter.
        AnalyticsTracker.getInstance().trackEventJson("ydq_tts_error", EventMapConverter.toJson(paramMap));
    }

    /**
     * It builds the same key fields as reportTtsError and adds the text when non-empty. It sends
     * to AnalyticsTracker only.
     */
    public static void reportTtsSynthesizeEmpty(String key, int code, String shortMsg, String text) {
        HashMap<String, String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            paramMap.put("key", key);
            String[] array = splitTtsKey(key);
            if (array != null && array.length > 1) {
                paramMap.put("item_id", array[0]);
                paramMap.put("chapter_id", array[1]);
            }
        }
        paramMap.put("code", code + "");
        if (!TextUtils.isEmpty(shortMsg)) {
            paramMap.put("shortMsg", shortMsg);
        }
        if (!TextUtils.isEmpty(text)) {
            paramMap.put("text", text);
        }
        AnalyticsTracker.getInstance()
                .trackEventJson("ydq_tts_synthesize_empty", EventMapConverter.toJson(paramMap));
    }

    /**
     * It has the same key and code handling as reportTtsError, with no msg field, and sends to
     * AnalyticsTracker only.
     */
    public static void reportTtsSynthesizeError(String key, int code, String shortMsg) {
        HashMap<String, String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            paramMap.put("key", key);
            String[] array = splitTtsKey(key);
            if (array != null && array.length > 1) {
                paramMap.put("item_id", array[0]);
                paramMap.put("chapter_id", array[1]);
            }
        }
        paramMap.put("code", code + "");
        if (!TextUtils.isEmpty(shortMsg)) {
            paramMap.put("shortMsg", shortMsg);
        }
        AnalyticsTracker.getInstance()
                .trackEventJson("ydq_tts_synthesize_error", EventMapConverter.toJson(paramMap));

    }

    /**
     * A null dzFile sends nothing. Otherwise the same bid and cid go to both StatisticsManager
     * and StartupHelper.
     */
    public static void reportTtsStart(DzFile dzFile) {
        if (dzFile == null) {
            return;
        }
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("bid", dzFile.bookId);
        paramMap.put("cid", dzFile.author);
        StatisticsManager.getInstance().logEvent("ydq_tts_a", paramMap, null);
        // StartupHelper gets the same two values as plain arguments, not as a map.
        StartupHelper.reportTtsStart(dzFile.bookId, dzFile.author);
    }

    /**
     * The retry count is always sent. The message goes under "shortMsg" only when non-empty.
     */
    public static void reportTtsRetry(int retry, String msg) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("retryNum", retry + "");
        if (!TextUtils.isEmpty(msg)) {
            paramMap.put("shortMsg", msg);
        }
        AnalyticsTracker.getInstance()
                .trackEventJson("ydq_tts_synthesize_retry", EventMapConverter.toJson(paramMap));
    }

    /**
     * An empty or null message still sends the event, with an empty map.
     */
    public static void reportRecommendError(String msg) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(msg)) {
            map.put("msg", msg);
        }
        AnalyticsTracker.getInstance()
                .trackEventJson("ydq_req_recommend_error", EventMapConverter.toJson(map));
    }

    /**
     * A null bean sends nothing. Otherwise it sends two events: first the positional one with "2"
     * as its second argument, then a keyed "pldgdz"/"dg_vip" event.
     */
    public static void reportLotOrderVip(PayLotOrderPageBeanInfo payLotOrderPageBeanInfo, String eventId) {
        if (payLotOrderPageBeanInfo == null) {
            return;
        }
        // The timestamp comes from TimeUtils.getCurrentTime at the moment of the call.
        // reportLotOrderDialog sends the same positional event with "1" instead of "2".
        StatisticsManager.getInstance()
                .logEvent("pldgdz", "2", "pldgdz", "订购页", "0", "dg_vip", "开通VIP", "0",
                        payLotOrderPageBeanInfo.bookId, eventId, "0", "12", TimeUtils.getCurrentTime());

        // The cid value here is the bean's startChapter. Bid and cid are left out when empty.
        HashMap<String, String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(payLotOrderPageBeanInfo.bookId)) {
            paramMap.put("bid", payLotOrderPageBeanInfo.bookId);
        }
        if (!TextUtils.isEmpty(payLotOrderPageBeanInfo.startChapter)) {
            paramMap.put("cid", payLotOrderPageBeanInfo.startChapter);
        }
        StatisticsManager.getInstance().logEvent("pldgdz", "dg_vip", "", paramMap, null);
    }

    /**
     * A null bean sends nothing. This sends only the positional event, with "1" as its second
     * argument.
     */
    public static void reportLotOrderDialog(PayLotOrderPageBeanInfo payLotOrderPageBeanInfo, String eventId) {
        if (payLotOrderPageBeanInfo == null) {
            return;
        }
        StatisticsManager.getInstance()
                .logEvent("pldgdz", "1", "pldgdz", "订购页", "0", "dg_vip", "开通VIP", "0",
                        payLotOrderPageBeanInfo.bookId, eventId, "0", "12", TimeUtils.getCurrentTime());
    }

    /**
     * Bid and cid are put even when null or empty. The "from" entry is added only for a non-empty
     * enterType.
     */
    public static void reportAudioStartPlay(String bookId, String chapterId, String enterType) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("bid", bookId);
        paramMap.put("cid", chapterId);
        if (!TextUtils.isEmpty(enterType)) {
            paramMap.put("from", enterType);
        }
        StatisticsManager.getInstance().logEvent("audio_start_play", paramMap, "");
    }

    /**
     * The same type goes to StatisticsManager in a map and to StartupHelper as an argument.
     */
    public static void reportSignInGifPermission(String type) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", type);
        StatisticsManager.getInstance().logEvent("sign_in_gif_permission", paramMap, "");
        StartupHelper.reportSignInGif(type);
    }

    /**
     * The action is always put. Type enters the map only when non-empty, but StartupHelper
     * receives it exactly as passed.
     */
    public static void reportSignInGifPopup(String action, String type) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("action", action);
        if (!TextUtils.isEmpty(type)) {
            paramMap.put("type", type);
        }
        StatisticsManager.getInstance().logEvent("sign_in_gif_popup", paramMap, "");
        StartupHelper.reportSignInGifPopup(action, type);
    }

    /**
     * Expects a non-null bean. Only a non-empty actId and productIds enter the map.
     */
    public static void reportCellActivityShow(CellActivityBean cellActivityBean) {
        HashMap<String, String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(cellActivityBean.actId)) {
            paramMap.put("actId", cellActivityBean.actId);
        }

        if (!TextUtils.isEmpty(cellActivityBean.productIds)) {
            paramMap.put("productIds", cellActivityBean.productIds);
        }
        StatisticsManager.getInstance().logEvent("ydq_cell_activity_show", paramMap, "");
    }

    /**
     * Expects a non-null bean. The pageName argument is sent under the "bid" key.
     */
    public static void reportCellMf(CellActivityBean cellActivityBean, String pageName) {
        HashMap<String, String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(cellActivityBean.actId)) {
            paramMap.put("actId", cellActivityBean.actId);
        }
        if (!TextUtils.isEmpty(cellActivityBean.productIds)) {
            paramMap.put("productIds", cellActivityBean.productIds);
        }
        if (!TextUtils.isEmpty(pageName)) {
            paramMap.put("bid", pageName);
        }
        StatisticsManager.getInstance().logEvent("ydq", "xsmf", "", paramMap, null);
    }

    /**
     * It uses the same guard as reportLotOrder, with bean, orderPage and openObj all non-null. It
     * sends only the positional "dgdz" event, with "1" as its second argument.
     */
    public static void reportDgdzDialog(PaySingleOrderBeanInfo payOrderBeanInfo, String pageName) {
        if (payOrderBeanInfo != null && payOrderBeanInfo.orderPage != null && payOrderBeanInfo.orderPage.openObj != null) {
            StatisticsManager.getInstance()
                    .logEvent("dgdz", "1", "dgdz", "订购页", "0", "dg_vip", "开通VIP", "0",
                            payOrderBeanInfo.bookId, pageName, "0", "12", TimeUtils.getCurrentTime());
        }
    }

    /**
     * With the same guard, it sends three reports in order. First the order info tagged "vip" goes
     * to StartupHelper, then the positional event with "2", then a keyed "dgdz"/"dg_vip" event.
     */
    public static void reportDgdzVip(PaySingleOrderBeanInfo payOrderBeanInfo, String pageName) {
        if (payOrderBeanInfo != null && payOrderBeanInfo.orderPage != null && payOrderBeanInfo.orderPage.openObj != null) {
            String price = TextUtils.isEmpty(payOrderBeanInfo.orderPage.vipDiscount) ? payOrderBeanInfo.orderPage.price : payOrderBeanInfo.orderPage.vipDiscount;
            StartupHelper.reportOrderInfo(payOrderBeanInfo.bookId, payOrderBeanInfo.orderPage.chapterId, "" + payOrderBeanInfo.orderPage.vouchers,
                    "" + payOrderBeanInfo.orderPage.remain, price, payOrderBeanInfo.orderPage.actionTips, "vip");
            StatisticsManager.getInstance()
                    .logEvent("dgdz", "2", "dgdz", "订购页", "0", "dg_vip", "开通VIP", "0",
                            payOrderBeanInfo.bookId, pageName, "0", "12", TimeUtils.getCurrentTime());

            HashMap<String, String> paramMap = new HashMap<>();
            if (!TextUtils.isEmpty(payOrderBeanInfo.bookId)) {
                paramMap.put("bid", payOrderBeanInfo.bookId);
            }
            if (!TextUtils.isEmpty(payOrderBeanInfo.orderPage.chapterId)) {
                paramMap.put("cid", payOrderBeanInfo.orderPage.chapterId);
            }
            // The openObj type is safe to read here because the guard above already checked
            // openObj.
            paramMap.put("type", payOrderBeanInfo.orderPage.openObj.type + "");
            StatisticsManager.getInstance().logEvent("dgdz", "dg_vip", "", paramMap, null);

        }

    }

    /**
     * Expects a non-null bean. The bid is always put, while the url and title go in only when
     * non-empty. The bean's type, as text, is the third argument.
     */
    public static void reportCellReader(CellRechargeBean cellRechargeBean, String bookId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("bid", bookId);
        if (!TextUtils.isEmpty(cellRechargeBean.getUrl())) {
            paramMap.put("url", cellRechargeBean.getUrl());
        }

        if (!TextUtils.isEmpty(cellRechargeBean.getTitle())) {
            paramMap.put("title", cellRechargeBean.getTitle());
        }

        StatisticsManager.getInstance().logEvent("lbcell", "cell_reader", cellRechargeBean.getType() + "", paramMap, null);
    }

    /**
     * The same map is sent twice, once to StatisticsManager and once as JSON to AnalyticsTracker.
     */
    public static void reportTtsInitError(String msg) {
        HashMap<String, String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(msg)) {
            paramMap.put("msg", msg);
        }
        StatisticsManager.getInstance().logEvent("ydq_tts_init_error", paramMap, null);
        AnalyticsTracker.getInstance()
                .trackEventJson("ydq_tts_init_error", EventMapConverter.toJson(paramMap));
    }

    /**
     * The app label is read once from the application context and used in both the map and the
     * StartupHelper call.
     */
    public static void reportAdAllocation(String id, String uuid, String scene) {
        HashMap<String, String> paramMap = new HashMap<>();
        String appLabel = DeviceInfoUtils2.getAppLabel(AppState.getContext());

        paramMap.put("from_app", appLabel);
        paramMap.put("user_collection_id", id);
        paramMap.put("user_collection_user_id", uuid);
        paramMap.put("scence_type", scene);
        StatisticsManager.getInstance().logEvent("ad_set_allocation", paramMap, "");
        StartupHelper.reportAdSetAllocation(appLabel, id, uuid, scene);
    }

    /**
     * The action type and chapter id are put even when null. The eventId is passed as the third
     * positional argument.
     */
    public static void reportYdcz(String actionType, String eventId, String chapterId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("action_type", actionType);
        paramMap.put("cid", chapterId);
        StatisticsManager.getInstance().logEvent("ydq", "ydcz", eventId, paramMap, null);
    }

    public static void reportCellZsShow() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("from", "reader");
        StatisticsManager.getInstance().logEvent("lbcellzs", paramMap, "");
    }

    /**
     * The long time value is sent as its decimal text.
     */
    public static void reportCellResume(long time) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("time", time + "");
        StatisticsManager.getInstance().logEvent("ydq_cell_resume", paramMap, null);
    }
    /**
     * The deviceInfo argument takes the second positional slot of logEvent and is not put in the
     * map.
     */
    public static void reportAudioPlayer(String bookId, String chapterId, String deviceInfo) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("bid", bookId);
        paramMap.put("cid", chapterId);
        StatisticsManager.getInstance().logEvent("audio_player", deviceInfo, "", paramMap, null);
    }

    /**
     * Unlike the VIP reporters, this needs only orderPage and not openObj.
     */
    public static void reportDzDgShow(PaySingleOrderBeanInfo payOrderBeanInfo, String page) {
        if (payOrderBeanInfo != null && payOrderBeanInfo.orderPage != null) {
            HashMap<String, String> paramMap = new HashMap<>();
            if (!TextUtils.isEmpty(payOrderBeanInfo.bookId)) {
                paramMap.put("bid", payOrderBeanInfo.bookId);
            }
            if (!TextUtils.isEmpty(payOrderBeanInfo.orderPage.chapterId)) {
                paramMap.put("cid", payOrderBeanInfo.orderPage.chapterId);
            }
            // A missing openObj gives type "0". Otherwise its type is sent as text.
            paramMap.put("type", payOrderBeanInfo.orderPage.openObj != null ? payOrderBeanInfo.orderPage.openObj.type + "" : "0");
            paramMap.put("page", page);
            StatisticsManager.getInstance().logEvent("ydq_dzdg_show", paramMap, null);
        }
    }
}
