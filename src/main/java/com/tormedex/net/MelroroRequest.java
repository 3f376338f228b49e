package com.tormedex.net;

import android.content.Context;
import android.os.Build;

import app.config.AppState;
import app.core.PrefsStore;
import app.core.DeviceInfoUtils2;
import app.http.ApiClient;
import app.reader.ApiUrls;

import com.dz.lib.utils.ALog;
import com.iss.httpclient.core.HttpRequestException;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Builds each API request as {"pub": common params, "pri": the call's own params} and posts it to
 * the portal URL under the call's number; ApiClient turns ".../portal.do" into
 * ".../portal/call/NNN.do". The host is ApiUrls' current one, so the test host in the settings
 * (url.test.sw, url.test.action, url.test.outtime) is read when this is created.
 */
public class MelroroRequest {
    public Context context;

    public MelroroRequest(Context context) {
        this.context = context.getApplicationContext();
        ApiUrls.loadTestSettings(this.context);
    }

    public static void printLog(String msg) {
        ALog.debug(msg);
    }

    /**
     * The params every call sends. A login call sends no user id: it names the old user in its own
     * params.
     */
    public static HashMap<String, String> pubParams(Context context, boolean isLogin) {
        PrefsStore prefs = PrefsStore.initInstance(context);
        HashMap<String, String> pub = new HashMap<>();
        pub.put("userId", isLogin ? "" : prefs.getUserId());
        pub.put("channel", prefs.getAppChannel());
        pub.put("pkg", context.getPackageName());
        pub.put("os", "android" + Build.VERSION.RELEASE);
        pub.put("model", Build.MODEL);
        pub.put("androidId", DeviceInfoUtils2.getAndroidId(context));
        pub.put("oaid", prefs.getOaid());
        try {
            pub.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            pub.put("appVersion", "");
        }
        return pub;
    }

    public static String buildPubParams(Context context, boolean isLogin) {
        return new JSONObject(pubParams(context, isLogin)).toString();
    }

    /**
     * Adds the common params to a report map; a key the map already holds keeps its value.
     */
    public static HashMap<String, String> appendRequestParams(HashMap<String, String> map) {
        for (Map.Entry<String, String> e : pubParams(AppState.getContext(), false).entrySet()) {
            if (!map.containsKey(e.getKey())) {
                map.put(e.getKey(), e.getValue());
            }
        }
        return map;
    }

    public Map<String, String> buildHeaders(boolean isLogin) {
        return pubParams(context, isLogin);
    }

    /**
     * MD5 of the params sorted by key as "k=v&...", also written into signMap under "sign".
     */
    public String sign(Map<String, Object> paramsMap, Map<String, String> signMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(paramsMap).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            if (signMap != null) {
                signMap.put("sign", hex.toString());
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static HashMap<String, Object> params(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public String post(String call, HashMap<String, Object> pri) throws HttpRequestException {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pub", pubParams(context, "219".equals(call)));
        map.put("pri", pri);
        try {
            return ApiClient.getInstance().callWithMap(ApiUrls.getPortalUrl(), call, map, true, null);
        } catch (Exception e) {
            throw new HttpRequestException("call " + call + ": " + e.getMessage(), e);
        }
    }

    public String get(String url) throws HttpRequestException {
        try {
            return ApiClient.getInstance().requestAndSyncTime(ApiUrls.withBaseUrlIfRelative(url), true, null);
        } catch (Exception e) {
            throw new HttpRequestException(url + ": " + e.getMessage(), e);
        }
    }

    public static List<JSONObject> errorList(ArrayList<ChapterErrorBeanInfo> errors) {
        List<JSONObject> list = new ArrayList<>();
        for (ChapterErrorBeanInfo info : errors) {
            list.add(info.toJSON());
        }
        return list;
    }

    public String requestConfig() throws HttpRequestException {
        return get(ApiUrls.getAdConfigUrl());
    }

    public String requestRawCombo(String path) throws HttpRequestException {
        return get(path);
    }

    /**
     * co is the chapter's content address, absolute or on the API host.
     */
    public String requestChapter(String co) throws HttpRequestException {
        return get(co);
    }

    public String requestUserAccount() throws HttpRequestException {
        return post("242", params());
    }

    public String requestUserBalance() throws HttpRequestException {
        return post("242", params());
    }

    public String requestUploadPhoto(String imageUrl, String imageType, String channelId, String userId, String token) throws HttpRequestException {
        return post("243", params("imageUrl", imageUrl, "imageType", imageType, "channelId", channelId, "userId", userId, "token", token));
    }

    public String requestUploadPayload(Object reportInfo) throws HttpRequestException {
        return post("387", params("data", reportInfo));
    }

    public String requestQuitRecommendBook(String chapterId, String isLockedChapter, String isAutoBuy) throws HttpRequestException {
        return post("201", params("chapterId", chapterId, "isLockedChapter", isLockedChapter, "isAutoBuy", isAutoBuy));
    }

    public String requestQuitRecommend(String chapterId, String isAutoBuy) throws HttpRequestException {
        return post("202", params("chapterId", chapterId, "isAutoBuy", isAutoBuy));
    }

    public String requestChaseRecommend(String bookId) throws HttpRequestException {
        return post("203", params("bookId", bookId));
    }

    public String requestChaseRecommendSingle(String bookId, String isChapterBaoyue) throws HttpRequestException {
        return post("204", params("bookId", bookId, "isChapterBaoyue", isChapterBaoyue));
    }

    public String requestOpenAutoPay(String bookId) throws HttpRequestException {
        return post("205", params("bookId", bookId));
    }

    public String requestAppStatus(String imei, String softwareVersion, String packageName) throws HttpRequestException {
        return post("206", params("imei", imei, "softwareVersion", softwareVersion, "packageName", packageName));
    }

    public String requestShelfRecommend(List<String> bookIds, String from, String isChapterBaoyue, int type) throws HttpRequestException {
        return post("207", params("bookIds", bookIds, "from", from, "isChapterBaoyue", isChapterBaoyue, "type", type));
    }

    public String requestActivateUser(String imsi) throws HttpRequestException {
        return post("208", params("imsi", imsi));
    }

    public String requestFreeUserMark(String coinValue) throws HttpRequestException {
        return post("428", params("coinValue", coinValue));
    }

    public String requestPlugins() throws HttpRequestException {
        return post("209", params());
    }

    public String requestPluginTtsCheck(String bookId, String chapterId) throws HttpRequestException {
        return post("210", params("bookId", bookId, "chapterId", chapterId));
    }

    public String requestVipOpenList() throws HttpRequestException {
        return post("248", params());
    }

    public String requestFastOpenBook(String bookId, String sort, String isFantao) throws HttpRequestException {
        return post("244", params("bookId", bookId, "sort", sort, "isFantao", isFantao));
    }

    public String requestLoginVerifyCode(String phone) throws HttpRequestException {
        return post("211", params("phone", phone));
    }

    public String requestVipOpenByCode(String planId, String bitFlag, String vipId) throws HttpRequestException {
        return post("212", params("planId", planId, "bitFlag", bitFlag, "vipId", vipId));
    }

    public String requestVipOpenByPay(String planId, String bitFlag, String vipId, String rechargeId, String couponId) throws HttpRequestException {
        return post("213", params("planId", planId, "bitFlag", bitFlag, "vipId", vipId, "rechargeId", rechargeId, "couponId", couponId));
    }

    public String requestVipOpenWithTrial(String payTotal, String vipId, String withTrial) throws HttpRequestException {
        return post("214", params("payTotal", payTotal, "vipId", vipId, "withTrial", withTrial));
    }

    public String requestVipCheck(String orderId, String bookId) throws HttpRequestException {
        return post("385", params("orderId", orderId, "bookId", bookId));
    }

    public String requestRechargeList(String chapterId, String bookId, String workId, int type) throws HttpRequestException {
        return post("215", params("chapterId", chapterId, "bookId", bookId, "workId", workId, "type", type));
    }

    public String requestRechargeRecord(String page) throws HttpRequestException {
        return post("216", params("page", page));
    }

    public String requestCouponList(int page, String type) throws HttpRequestException {
        return post("217", params("page", page, "type", type));
    }

    public String requestUnPayInfo(String callNos, String json) throws HttpRequestException {
        return post("9000", params("callNos", callNos, "json", json));
    }

    public String requestMakeUp230(String bitFlag) throws HttpRequestException {
        return post("230", params("bitFlag", bitFlag));
    }

    public String requestChapterInfo(BookInfo bookInfo, String marketId, String chapterId, String direction, String blockId, String updateType) throws HttpRequestException {
        return post("218", params("bookId", bookInfo.bookid, "marketId", marketId, "chapterId", chapterId, "direction", direction, "blockId", blockId, "updateType", updateType));
    }

    public String requestPreloadChapter(String bookId, ArrayList<String> chapterIds, String isVip, String isParent) throws HttpRequestException {
        return post("220", params("bookId", bookId, "chapterIds", chapterIds, "isVip", isVip, "isParent", isParent));
    }

    public String requestMissContent(String bookId, String chapterId) throws HttpRequestException {
        return post("221", params("bookId", bookId, "chapterId", chapterId));
    }

    public String requestUploadChapterErrors(ArrayList<ChapterErrorBeanInfo> errors) throws HttpRequestException {
        return post("224", params("errors", errorList(errors)));
    }

    public String requestComicPreload(String bookId, List<String> chapterIds, String cardId) throws HttpRequestException {
        return post("225", params("bookId", bookId, "chapterIds", chapterIds, "cardId", cardId));
    }

    public String requestComicChapter(String bookId, String chapterId, String sort, String vipFlag, String parentFlag, String source) throws HttpRequestException {
        return post("226", params("bookId", bookId, "chapterId", chapterId, "sort", sort, "vipFlag", vipFlag, "parentFlag", parentFlag, "source", source));
    }

    public String requestChapterBusiness(String bookId, String chapterId, int type, List<String> chapterIds) throws HttpRequestException {
        return post("227", params("bookId", bookId, "chapterId", chapterId, "type", type, "chapterIds", chapterIds));
    }

    public String requestOperateComment(int command, String commentId, String content) throws HttpRequestException {
        return post("228", params("command", command, "commentId", commentId, "content", content));
    }

    public String requestSendComment(String bookId, String content, int score, String impression, int isGet, String getBid) throws HttpRequestException {
        return post("229", params("bookId", bookId, "content", content, "score", score, "impression", impression, "isGet", isGet, "getBid", getBid));
    }

    public String requestCommentUserStatus(String bookId) throws HttpRequestException {
        return post("232", params("bookId", bookId));
    }

    public String requestBookComments(String bookId, int page, int size) throws HttpRequestException {
        return post("233", params("bookId", bookId, "page", page, "size", size));
    }

    public String requestBookCommentList(int page, int size) throws HttpRequestException {
        return post("234", params("page", page, "size", size));
    }

    public String requestGeXin(String clientId, String command) throws HttpRequestException {
        return post("235", params("clientId", clientId, "command", command));
    }

    public String requestBookDetail(String bookId, int isGet, Object params) throws HttpRequestException {
        return post("277", params("bookId", bookId, "isGet", isGet, "params", params));
    }

    public String requestSaveProgress(String bookId, String chapterId, String cid, int endIndex) throws HttpRequestException {
        return post("236", params("bookId", bookId, "chapterId", chapterId, "cid", cid, "endIndex", endIndex));
    }

    public String requestBookTurn(String shelfBooks) throws HttpRequestException {
        return post("237", params("shelfBooks", shelfBooks));
    }

    public String requestBookDetailList(ArrayList<String> bookIds) throws HttpRequestException {
        return post("222", params("bookIds", bookIds));
    }

    public String requestCloudShelfRecord(String sourceId, String page) throws HttpRequestException {
        return post("238", params("sourceId", sourceId, "page", page));
    }

    public String requestCloudShelfSync(String bookIds) throws HttpRequestException {
        return post("239", params("bookIds", bookIds));
    }

    public String requestSearchLenovo(String keyword) throws HttpRequestException {
        return post("369", params("keyword", keyword));
    }

    public String requestSearchBookList(String keyword, String index, String page, String newSearch, String tabTypes) throws HttpRequestException {
        return post("368", params("keyword", keyword, "index", index, "page", page, "newSearch", newSearch, "tabTypes", tabTypes));
    }

    public String requestSearchBooks(String keyword, String index, int page, String fantao, String pretreatment) throws HttpRequestException {
        return post("240", params("keyword", keyword, "index", index, "page", page, "fantao", fantao, "pretreatment", pretreatment));
    }

    public String requestH5Activity(String bookIds) throws HttpRequestException {
        return post("241", params("bookIds", bookIds));
    }

    public String requestPublicWithObject(String host, String clientType, String bit, JSONObject oldIds, String newIds, String master) throws HttpRequestException {
        return post("245", params("host", host, "clientType", clientType, "bit", bit, "oldIds", oldIds, "newIds", newIds, "master", master));
    }

    public String requestSearchPage() throws HttpRequestException {
        return post("246", params());
    }

    public String requestConsumeThird(String bookId, String chapterId, String page) throws HttpRequestException {
        return post("247", params("bookId", bookId, "chapterId", chapterId, "page", page));
    }

    public String requestConsumeSecond(String bookId, String chapterId, String page) throws HttpRequestException {
        return post("249", params("bookId", bookId, "chapterId", chapterId, "page", page));
    }

    public String requestConsumeBookSum(String page) throws HttpRequestException {
        return post("250", params("page", page));
    }

    public String requestBookstoreHome(String pageSource, int page, String channelId) throws HttpRequestException {
        return post("258", params("pageSource", pageSource, "page", page, "channelId", channelId));
    }

    public String requestTempletsList(String type, String pageSource, String page) throws HttpRequestException {
        return post("259", params("type", type, "pageSource", pageSource, "page", page));
    }

    public String requestStoreTemplets(String type, String pageSource, String page) throws HttpRequestException {
        return post("259", params("type", type, "pageSource", pageSource, "page", page));
    }

    public String requestNextPage(String key) throws HttpRequestException {
        return post("260", params("key", key));
    }

    public String requestLoadAlready(String chapterIds, String sort, String isVip) throws HttpRequestException {
        return post("261", params("chapterIds", chapterIds, "sort", sort, "isVip", isVip));
    }

    public String requestApplyShareBonus(String shareCode, String sourceId) throws HttpRequestException {
        return post("262", params("shareCode", shareCode, "sourceId", sourceId));
    }

    public String requestShareBonus(String shareCode) throws HttpRequestException {
        return post("263", params("shareCode", shareCode));
    }

    public String requestUserGrow(String from, String objectCache, String pageSize) throws HttpRequestException {
        return post("198", params("from", from, "objectCache", objectCache, "pageSize", pageSize));
    }

    public String requestMakeUp231(String jobUid, String gender, int online, int errorTime, int submit) throws HttpRequestException {
        return post("231", params("jobUid", jobUid, "gender", gender, "online", online, "errorTime", errorTime, "submit", submit));
    }

    public String requestUrgeUpdate(String bookId) throws HttpRequestException {
        return post("264", params("bookId", bookId));
    }

    public String requestPostPublic(String uid, String bookId, String contentPosition, String item, String reColor) throws HttpRequestException {
        return post("265", params("uid", uid, "bookId", bookId, "contentPosition", contentPosition, "item", item, "reColor", reColor));
    }

    public String requestPublicData(String jobId, String pushId, String pushType) throws HttpRequestException {
        return post("266", params("jobId", jobId, "pushId", pushId, "pushType", pushType));
    }

    public String requestPublicResult(String size, String page, String abstractBit) throws HttpRequestException {
        return post("267", params("size", size, "page", page, "abstractBit", abstractBit));
    }

    public String requestSpecialPay() throws HttpRequestException {
        return post("268", params());
    }

    public String requestSpecialBlocks(String modelId, String versionInfo) throws HttpRequestException {
        return post("269", params("modelId", modelId, "versionInfo", versionInfo));
    }

    public String requestRecommendBook(String bookId, String chapterId, String size) throws HttpRequestException {
        return post("270", params("bookId", bookId, "chapterId", chapterId, "size", size));
    }

    public String requestRecommendBookBean(String bookId) throws HttpRequestException {
        return post("271", params("bookId", bookId));
    }

    public String requestUploadReport(String bookId) throws HttpRequestException {
        return post("272", params("bookId", bookId));
    }

    public String requestJlVideo(String bookId, String chapterId, int type) throws HttpRequestException {
        return post("273", params("bookId", bookId, "chapterId", chapterId, "type", type));
    }

    public String requestLastUnPay() throws HttpRequestException {
        return post("274", params());
    }

    public String requestUserRights() throws HttpRequestException {
        return post("275", params());
    }

    public String requestPaySuccessEquity(String orderId) throws HttpRequestException {
        return post("276", params("orderId", orderId));
    }

    public String requestBookSex(String bookId) throws HttpRequestException {
        return post("278", params("bookId", bookId));
    }

    public String requestCellRecharge(int cellType, String bookId, String chapterId, String sign, int chapterIndex) throws HttpRequestException {
        return post("371", params("cellType", cellType, "bookId", bookId, "chapterId", chapterId, "sign", sign, "chapterIndex", chapterIndex));
    }

    public String requestBookListByType(String title, String key, String vipFlag, String sign) throws HttpRequestException {
        return post("279", params("title", title, "key", key, "vipFlag", vipFlag, "sign", sign));
    }

    public String requestRankTop(String rankId, String subId, String page, String size, int type, String extra) throws HttpRequestException {
        return post("280", params("rankId", rankId, "subId", subId, "page", page, "size", size, "type", type, "extra", extra));
    }

    public String requestDiscover() throws HttpRequestException {
        return post("281", params());
    }

    public String requestClassify(String rsgfid, String xbid, String xjid, String bqid, String zzid, String hpid, String ggid) throws HttpRequestException {
        return post("282", params("rsgfid", rsgfid, "xbid", xbid, "xjid", xjid, "bqid", bqid, "zzid", zzid, "hpid", hpid, "ggid", ggid));
    }

    public String requestMainType() throws HttpRequestException {
        return post("283", params());
    }

    public String requestMainTypeDetail(String wordNum, String writerId, String type, String ggid, String tags, String strokes, String sign) throws HttpRequestException {
        return post("284", params("wordNum", wordNum, "writerId", writerId, "type", type, "ggid", ggid, "tags", tags, "strokes", strokes, "sign", sign));
    }

    public String requestMainTypeDetailByPage(String typeId, String sort, String tag, int page, String sign) throws HttpRequestException {
        return post("285", params("typeId", typeId, "sort", sort, "tag", tag, "page", page, "sign", sign));
    }

    public String requestAudioPartList() throws HttpRequestException {
        return post("286", params());
    }

    public String requestAudioPartPay(String partId, int dataType) throws HttpRequestException {
        return post("287", params("partId", partId, "dataType", dataType));
    }

    public String requestTeeMode(int mode, String password) throws HttpRequestException {
        return post("288", params("mode", mode, "password", password));
    }

    public String requestTtsAudio(String bookId, String chapterId, String secretKey, String tone) throws HttpRequestException {
        return post("289", params("bookId", bookId, "chapterId", chapterId, "secretKey", secretKey, "tone", tone));
    }

    public String requestCommonMartInfo() throws HttpRequestException {
        return post("290", params());
    }

    public String requestCoupons() throws HttpRequestException {
        return post("291", params());
    }

    public String requestCommonMart(String type) throws HttpRequestException {
        return post("292", params("type", type));
    }

    public String requestCoupon(String sclId, String ccId) throws HttpRequestException {
        return post("293", params("sclId", sclId, "ccId", ccId));
    }

    public String requestNewUserGift(String flag) throws HttpRequestException {
        return post("294", params("flag", flag));
    }

    public String requestNewUserGiftReceive(String welfareId, String day) throws HttpRequestException {
        return post("295", params("welfareId", welfareId, "day", day));
    }

    public String requestNewUserPush(int type) throws HttpRequestException {
        return post("296", params("type", type));
    }

    public String requestRightsCenter() throws HttpRequestException {
        return post("297", params());
    }

    public String requestResetChannel(int channelId) throws HttpRequestException {
        return post("298", params("channelId", channelId));
    }

    public String requestLogoutVerify(String userId, String authCode) throws HttpRequestException {
        return post("299", params("userId", userId, "authCode", authCode));
    }

    public String requestLogoutVerifyByType(int type, String code) throws HttpRequestException {
        return post("300", params("type", type, "code", code));
    }

    public String requestAccountOperate(String code, String loginType, String userName, String partner, String pwdKey, String pnKey, String oldUserId, String oldToken, String oldPay, String aid, boolean smsCode) throws HttpRequestException {
        return post("219", params("code", code, "loginType", loginType, "userName", userName, "partner", partner, "pwdKey", pwdKey, "pnKey", pnKey, "oldUserId", oldUserId, "oldToken", oldToken, "oldPay", oldPay, "aid", aid, "smsCode", smsCode));
    }

    public String requestCommonResult(String actId, String productIds) throws HttpRequestException {
        return post("301", params("actId", actId, "productIds", productIds));
    }

    public String requestAutoBuyVip() throws HttpRequestException {
        return post("302", params());
    }

    public String requestCancelAutoBuyVip(String bookId, String payType) throws HttpRequestException {
        return post("303", params("bookId", bookId, "payType", payType));
    }

    public String requestDoTaskGiveGift(String version, String releaseType) throws HttpRequestException {
        return post("223", params("version", version, "releaseType", releaseType));
    }

    public String requestUploadAttribution(String oaid) throws HttpRequestException {
        return post("470", params("oaid", oaid));
    }

    public String requestReportStat(int readTime, String bookId, String chapterId, int lastChapterPos, int style) throws HttpRequestException {
        return post("304", params("readTime", readTime, "bookId", bookId, "chapterId", chapterId, "lastChapterPos", lastChapterPos, "style", style));
    }

    public String requestReportWithCode(String bookId, int type) throws HttpRequestException {
        return post("305", params("bookId", bookId, "type", type));
    }

    public String requestStepData(String token, int page) throws HttpRequestException {
        return post("306", params("token", token, "page", page));
    }

    public String requestReportLog(String key) throws HttpRequestException {
        return post("307", params("key", key));
    }

    public String requestStepInfo(String stepId, int type) throws HttpRequestException {
        return post("308", params("stepId", stepId, "type", type));
    }

    public String requestVouchersList(String voucher) throws HttpRequestException {
        return post("309", params("voucher", voucher));
    }

    public String requestBookDetails(List<String> bookIds) throws HttpRequestException {
        return post("222", params("bookIds", bookIds));
    }

    public String requestPublic(String data) throws HttpRequestException {
        return post("310", params("data", data));
    }

    public String requestFollowBooks(String bookId) throws HttpRequestException {
        return post("311", params("bookId", bookId));
    }

    public String requestCommonBookList(String from, String isChapterBaoyue, String page, String tags) throws HttpRequestException {
        return post("312", params("from", from, "isChapterBaoyue", isChapterBaoyue, "page", page, "tags", tags));
    }

    public String requestPreferenceSet(String page) throws HttpRequestException {
        return post("313", params("page", page));
    }

    public String requestPreferenceRecommend(String data) throws HttpRequestException {
        return post("314", params("data", data));
    }

    public String requestBonus(String bonusCode, String categoryId) throws HttpRequestException {
        return post("315", params("bonusCode", bonusCode, "categoryId", categoryId));
    }

    public String requestLaunchAction() throws HttpRequestException {
        return post("316", params());
    }

    public String requestNoPwdPay(int count) throws HttpRequestException {
        return post("317", params("count", count));
    }

    public String requestSearchPhb(int headerSize, int bookSize) throws HttpRequestException {
        return post("318", params("headerSize", headerSize, "bookSize", bookSize));
    }

    public String requestOaidCert() throws HttpRequestException {
        return post("319", params());
    }

    public String requestRetainCheck(String version, String bit, String compensate, String packageName) throws HttpRequestException {
        return post("320", params("version", version, "bit", bit, "compensate", compensate, "packageName", packageName));
    }

    public String requestVideoFlow(int id, String vipFlag) throws HttpRequestException {
        return post("321", params("id", id, "vipFlag", vipFlag));
    }

    public String requestReward(int bookType, int chapter) throws HttpRequestException {
        return post("322", params("bookType", bookType, "chapter", chapter));
    }

    public String requestRewardVideo(String id, String type, int adId, int fromType) throws HttpRequestException {
        return post("323", params("id", id, "type", type, "adId", adId, "fromType", fromType));
    }
}
