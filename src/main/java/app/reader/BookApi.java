/*
 * Turns each server call of the app into one method that asks MelroroRequest for the response
 * string and converts it into a result bean. The string is either wrapped in a JSONObject for the
 * bean's parseJSON, handed to MelroroParse, parsed by the bean's gsonAutoParse, or passed to a
 * static parse method, depending on the endpoint. getInstance creates one shared instance lazily,
 * and it holds the request sender, the parser and the application context. A few methods also
 * touch local state: PrefsStore for the stored user id, balance and a pending flag, and
 * BookDbHelper for shelf books and an HTTP cache. requestJlVideoAsync is the only method that
 * hands work to another thread, using RxJava schedulers.
 */
package app.reader;

import app.core.BookDbHelper;
import app.core.PrefsStore;

import app.config.AppState;
import app.config.ChapterResponse;

import app.chapter.ChapterResult;
import util.TextFormatUtils;

import android.content.Context;
import android.text.TextUtils;

import app.widget.ToastUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.discover.DiscoverInfo;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.ActivateUserBean;
import com.tormedex.bean.AppStatusBean;
import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.AutoBuyVipBean;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoBySpecialBlock;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookReadProgressBeanInfo;
import com.tormedex.bean.BookSexBean;
import com.tormedex.bean.BookTurnInfo;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.CancelAutoBuyVipBean;
import com.tormedex.bean.CancelOrOpenAutoPayVipBeanInfo;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.bean.ChapterBusinessInfo;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.ChaseRecommendSingleBookInfo;
import com.tormedex.bean.CloudShelfReadingRecordBean;
import com.tormedex.bean.ComicChapterBeanInfo;
import com.tormedex.bean.CommonListBookBeanInfo;
import com.tormedex.bean.CommonMartInfoBean;
import com.tormedex.bean.CommonResultInfo;
import com.tormedex.bean.ConsumeBookSumBeanInfo;
import com.tormedex.bean.ConsumeSecondBeanInfo;
import com.tormedex.bean.ConsumeThirdBeanInfo;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.bean.FastOpenBook;
import com.tormedex.bean.FollowBookBean;
import com.tormedex.bean.FreeUserMarkBean;
import com.tormedex.bean.GeXinResBeanInfo;
import com.tormedex.bean.JlVideoBean;
import com.tormedex.bean.LastUnPayInfo;
import com.tormedex.bean.LaunchActionBean;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.LoginVerifyCodeBeanInfo;
import com.tormedex.bean.LogoutVerifyInfo;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.bean.MissContentBeanInfo;
import com.tormedex.bean.NewRechargeRecordBeanInfo;
import com.tormedex.bean.NewUserPushInfo;
import com.tormedex.bean.NoPwdPayBean;
import com.tormedex.bean.OaidCertBean;
import com.tormedex.bean.PaySuccessEquityAwardInfo;
import com.tormedex.bean.PluginTtsCheckBean;
import com.tormedex.bean.PluginsBean;
import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetRecommendInfo;
import com.tormedex.bean.PublicBean;
import com.tormedex.bean.PublicResBean;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.bean.RecommendBookBean;
import com.tormedex.bean.ResetChannelBean;
import com.tormedex.bean.RewardInfo;
import com.tormedex.bean.RewardVideoInfo;
import com.tormedex.bean.SearchPhbDataInfo;
import com.tormedex.bean.ShelfRcbBooksInfo;
import com.tormedex.bean.SpecialPayBean;
import com.tormedex.bean.StepDataInfo;
import com.tormedex.bean.StepInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.bean.TeeModeBean;
import com.tormedex.bean.TtsAudioBean;
import com.tormedex.bean.UrgeUpdateBean;
import com.tormedex.bean.UserGrowBean;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.bean.UserRightsInfo;
import com.tormedex.bean.VideoFlowBean;
import com.tormedex.bean.VipCheckBean;
import com.tormedex.bean.VipOpenBeanInfo;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.VouchersListBeanInfo;
import com.tormedex.bean.classify.ClassifyBean;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.bean.comment.BookCommentSendResultInfo;
import com.tormedex.bean.comment.BookCommentUserStatusInfo;
import com.tormedex.bean.comment.BookOperationCommentResultInfo;
import com.tormedex.bean.order.ComicPreloadLoadBeanInfo;
import com.tormedex.bean.order.LoadAlreadyBeanInfo;
import com.tormedex.bean.order.PreloadLoadChapterBeanInfo;
import com.tormedex.bean.recharge.CouponListInfo;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.search.RecommendBook;
import com.tormedex.bean.search.SearchBooksBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookListByTypeResBeanInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.functions.bonus.bean.ApplyShareBonusBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.ShareBonusBean;
import com.tormedex.functions.coupon.bean.CouponsBean;
import com.tormedex.functions.coupon.bean.GetCouponBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftReceiveBean;
import com.tormedex.functions.rights.model.RightsCenterBean;
import com.tormedex.net.MelroroParse;
import com.tormedex.net.MelroroRequest;
import com.tormedex.service.OrderRetainManager;
import com.tormedex.utils.H5ActivityManager;
import com.iss.httpclient.core.HttpRequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * This is a process-wide facade in which each method sends one request through MelroroRequest and
 * turns the body into a bean. The calls return only after the response string has arrived, so they
 * block the calling thread. Where a method builds a JSONObject, a body that is not JSON is
 * reported as JSONException.
 */
public class BookApi {

    /**
     * Sends every request in this class. signParams, fetchRawConfig and the header getters also
     * expose its signing and header building directly.
     */
    public MelroroRequest request;
    /**
     * Parses the endpoints whose beans are not built from a JSONObject here. Each method fixes
     * which path its endpoint uses, so the two styles must not be swapped without checking the
     * bean's parse method.
     */
    public MelroroParse parser;
    /**
     * Holds the application context rather than the context passed in, so the shared instance does
     * not keep a shorter-lived context reachable through this field. Methods use it for PrefsStore
     * lookups.
     */
    public Context context;
    /**
     * volatile is required by the double-checked locking in getInstance. Without it, another
     * thread could see a non-null reference before the constructor's field writes are visible to
     * it.
     */
    public static volatile BookApi instance;

    /**
     * Public, so code can build a separate BookApi that bypasses the shared instance.
     * MelroroRequest and MelroroParse receive ctx exactly as given; only the context field is
     * reduced to the application context.
     */
    public BookApi(Context ctx) {
        request = new MelroroRequest(ctx);
        parser = new MelroroParse(ctx);
        context = ctx.getApplicationContext();
    }

    /**
     * Takes its context from AppState. Once the instance exists, that context is ignored and the
     * existing instance is returned.
     */
    public static BookApi getDefault() {
        return getInstance(AppState.getContext());
    }

    /**
     * The first null check skips the lock once the instance exists. The second check inside the
     * lock stops two threads that both passed the first check from each building an instance. Only
     * the first successful call's ctx is used; later callers get that instance whatever ctx they
     * pass.
     */
    public static BookApi getInstance(Context ctx) {
        if (instance == null) {
            synchronized (BookApi.class) {
                if (instance == null) {
                    instance = new BookApi(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Pure delegation to MelroroRequest.sign, so a signature can be produced without sending
     * anything.
     */
    public String signParams(Map<String, Object> paramsMap, Map<String, String> signMap) {
        return request.sign(paramsMap, signMap);
    }

    /**
     * Returns the config body unparsed, so decoding it and handling its errors is left to the
     * caller.
     */
    public String fetchRawConfig() throws Exception {
        return request.requestConfig();
    }

    /**
     * 获取用户余额信息
     */
    public UserInfoBean getUserAccountInfo() throws JSONException, HttpRequestException {
        // The JSONObject is built before the debug log, so a body that fails to parse throws
        // before it is logged.
        String http_rlt = request.requestUserAccount();
        JSONObject response_json = new JSONObject(http_rlt);
        ALog.debug("king-response", "242 获取用户余额信息接口--> json: " + http_rlt);
        return new UserInfoBean().parseJSON(response_json);
    }

    /**
     * 上传图片信息
     */
    public PublicBean uploadPhoto(String imageUrl, String imageType, String channelid) throws JSONException, HttpRequestException {
        // Passes empty strings for user id and token. The login gate in uploadPhotoToServer still
        // reads the stored user id, not these arguments.
        return uploadPhotoToServer(imageUrl, imageType, channelid, "", "");
    }

    /**
     * 上传图片信息，未登录时返回null
     */
    public PublicBean uploadPhotoToServer(String imageUrl, String imageType, String channelid, String userId, String token) throws JSONException, HttpRequestException {
        PublicBean publicBean = null;
        // The gate reads the user id stored in PrefsStore, not the userId argument. A caller that
        // passes a user id while nothing is stored still gets null and sends no request. Both null
        // and empty count as not logged in, because TextUtils.isEmpty treats them alike.
        if (!TextUtils.isEmpty(PrefsStore.initInstance(AppState.getContext()).getUserId())) {
            String http_rlt = request.requestUploadPhoto(imageUrl, imageType, channelid, userId, token);
            ALog.info("243:uploadPhoto2Server:json:" + http_rlt);
            JSONObject response_json = new JSONObject(http_rlt);
            publicBean = new PublicBean<>().parseJSON(response_json);
        }
        return publicBean;
    }

    /**
     * reportInfo is typed Object and only logged through its toString here. How it is serialised
     * into the request is decided by requestUploadPayload.
     */
    public PublicResBean uploadPayload(Object reportInfo) throws HttpRequestException, JSONException {
        ALog.v("387 up = " + reportInfo);

        String http_rlt = request.requestUploadPayload(reportInfo);
        JSONObject response_json = new JSONObject(http_rlt);
        return new PublicResBean().parseJSON(response_json);
    }

    public QuitReCommandBean.BookInfo getQuitRecommendBook(String caId, String isLockedChapter, String isAutoBuy)
            throws Exception {
        QuitReCommandBean.BookInfo quitReCommandBeanInfo = null;
        // The bean parses the raw string itself, so no JSONObject is built here. Which errors
        // arise from a bad body depends on that parseJSON overload, and the method declares the
        // broad Exception.
        String http_rlt = request.requestQuitRecommendBook(caId, isLockedChapter, isAutoBuy);
        quitReCommandBeanInfo = new QuitReCommandBean.BookInfo().parseJSON(http_rlt);
        return quitReCommandBeanInfo;
    }

    public QuitReCommandBean getQuitRecommend(String caId, String isAutoBuy) throws HttpRequestException, JSONException {
        QuitReCommandBean quitReCommandBeanInfo = null;
        // Unlike getQuitRecommendBook, this variant parses a JSONObject into the full
        // QuitReCommandBean rather than its nested BookInfo.
        String http_rlt = request.requestQuitRecommend(caId, isAutoBuy);
        JSONObject response_json = new JSONObject(http_rlt);
        quitReCommandBeanInfo = new QuitReCommandBean().parseJSON(response_json);
        return quitReCommandBeanInfo;
    }

    public ChaseRecommendBeanInfo getChaseRecommend(String bookId) throws Exception {
        // Only a book id is sent; the result is the list-style ChaseRecommendBeanInfo.
        // getChaseRecommendSingle adds the isChapterBaoyue flag and returns the single-book form.
        String http_rlt = request.requestChaseRecommend(bookId);
        JSONObject response_json = new JSONObject(http_rlt);
        return new ChaseRecommendBeanInfo().parseJSON(response_json);
    }

    public ChaseRecommendSingleBookInfo getChaseRecommendSingle(String bookid, String isChapterBaoyue)
            throws Exception {
        ChaseRecommendSingleBookInfo crsbBeanInfo = null;
        String http_rlt = request.requestChaseRecommendSingle(bookid, isChapterBaoyue);
        JSONObject response_json = new JSONObject(http_rlt);
        crsbBeanInfo = new ChaseRecommendSingleBookInfo().parseJSON(response_json);
        return crsbBeanInfo;
    }

    public CancelOrOpenAutoPayVipBeanInfo getQuitRecommendSingle(String bookId) throws HttpRequestException, JSONException {
        CancelOrOpenAutoPayVipBeanInfo cancelOrOpenAutoPayVipBeanInfo = null;
        // Sends requestOpenAutoPay for the book and returns its auto-pay result bean, whatever the
        // method's name suggests.
        String http_rlt = request.requestOpenAutoPay(bookId);
        JSONObject response_json = new JSONObject(http_rlt);
        cancelOrOpenAutoPayVipBeanInfo = new CancelOrOpenAutoPayVipBeanInfo().parseJSON(response_json);
        return cancelOrOpenAutoPayVipBeanInfo;
    }

    public AppStatusBean getAppStatus(String imei, String deviceSoftwareVersion, String appPackageName) throws JSONException, HttpRequestException {
        // The raw string goes straight to the static AppStatusBean.parse, so how a malformed body
        // is handled depends on that method.
        return AppStatusBean.parse(request.requestAppStatus(imei, deviceSoftwareVersion, appPackageName));
    }

    public ShelfRcbBooksInfo getShelfRecommend(List<String> bookId, String from, String isChapterBaoyue, int type)
            throws HttpRequestException, JSONException {
        // The book id list, from, isChapterBaoyue and type are forwarded unchanged; nothing here
        // checks for an empty list or null arguments.
        String response_params = request.requestShelfRecommend(bookId, from, isChapterBaoyue, type);
        JSONObject response_json = new JSONObject(response_params);
        ShelfRcbBooksInfo shelfRcbBooksInfo = new ShelfRcbBooksInfo().parseJSON(response_json);
        return shelfRcbBooksInfo;
    }

    /**
     * 激活用户
     */
    public ActivateUserBean activateUser(String imsi) throws Exception {
        ActivateUserBean activateUserBean;
        // imsi is forwarded without checks, and the JSON result is parsed into a fresh
        // ActivateUserBean on every call.
        String http_rlt = request.requestActivateUser(imsi);
        JSONObject response_json = new JSONObject(http_rlt);
        activateUserBean = new ActivateUserBean().parseJSON(response_json);
        return activateUserBean;
    }

    /**
     * 用户转免费版用户接口返回的数据
     */
    public FreeUserMarkBean getFreeUserMark(String coinValue) throws Exception {
        FreeUserMarkBean freeUserMarkBean;
        String http_rlt = request.requestFreeUserMark(coinValue);
        // The body is logged before the JSONObject is built, so even a response that then fails to
        // parse shows up in the debug log.
        ALog.debug("king-response", "428 用户转免费版用户接口--> json: " + http_rlt);
        JSONObject response_json = new JSONObject(http_rlt);
        freeUserMarkBean = new FreeUserMarkBean().parseJSON(response_json);
        return freeUserMarkBean;
    }

    public PluginsBean getPlugins() throws HttpRequestException, JSONException {
        PluginsBean pluginsBean = null;
        // The null initial value is always replaced by the parse result or skipped by an
        // exception; the method never returns that initial null.
        String http_rlt = request.requestPlugins();
        JSONObject response_json = new JSONObject(http_rlt);
        pluginsBean = new PluginsBean().parseJSON(response_json);
        return pluginsBean;
    }

    /**
     * tts接口检查
     */
    public PluginTtsCheckBean getPluginTtsCheck(String bookid, String chapterid) throws Exception {
        PluginTtsCheckBean pluginTtsCheckBean;
        // Book and chapter ids are forwarded as given, and the check result is parsed from a
        // JSONObject.
        String http_rlt = request.requestPluginTtsCheck(bookid, chapterid);
        JSONObject response_json = new JSONObject(http_rlt);
        pluginTtsCheckBean = new PluginTtsCheckBean().parseJSON(response_json);
        return pluginTtsCheckBean;
    }

    /**
     * 获取vip支付列表信息
     */
    public VipOpenListBeanInfo getVipOpenList() throws HttpRequestException, JSONException {
        VipOpenListBeanInfo vipOpenListBeanInfo;
        String http_rlt = request.requestVipOpenList();
        // Logged before parsing, so a non-JSON reply is still visible in the debug log before
        // JSONException is thrown.
        ALog.debug("king-response", "248 获取vip支付列表信息--> json: " + http_rlt);
        JSONObject response_json = new JSONObject(http_rlt);
        vipOpenListBeanInfo = new VipOpenListBeanInfo().parseJSON(response_json);
        return vipOpenListBeanInfo;
    }

    /**
     * 信息流页面 快速拉取图书信息和第一章内容
     */
    public FastOpenBook getFastOpenBook(String bookId, String sort, String isfantao) throws Exception {
        String http_rlt = request.requestFastOpenBook(bookId, sort, isfantao);
        ALog.debug("king-response", "244 信息流页面 快速拉取图书信息 和第一章内容接口--> json: " + http_rlt);
        // The raw body is logged first and then given to MelroroParse, which builds both the book
        // data and the first chapter into one FastOpenBook.
        FastOpenBook fastOpenBook = parser.parseFastOpenBook(http_rlt);
        return fastOpenBook;
    }

    public LoginVerifyCodeBeanInfo getLoginVerifyCode(String name) throws Exception {
        LoginVerifyCodeBeanInfo loginVerifyCodeInfo;
        String http_rlt = request.requestLoginVerifyCode(name);
        // Parsing goes through MelroroParse rather than a bean method, and the method declares
        // Exception, so callers must catch broadly.
        loginVerifyCodeInfo = parser.parseLoginVerifyCode(http_rlt);
        return loginVerifyCodeInfo;
    }

    public VipOpenBeanInfo getVipOpenByCode(String channelid, String userid, String vipid) throws HttpRequestException, JSONException {
        VipOpenBeanInfo vipOpenBeanInfo = null;
        // All three VipOpen methods parse into the same VipOpenBeanInfo; they differ only in the
        // request sent: by code, by payment channel ids, or with a trial tied to a book and
        // chapter.
        String http_rlt = request.requestVipOpenByCode(channelid, userid, vipid);
        JSONObject response_json = new JSONObject(http_rlt);
        vipOpenBeanInfo = new VipOpenBeanInfo().parseJSON(response_json);
        return vipOpenBeanInfo;
    }

    public VipOpenBeanInfo getVipOpenByPay(String vipid, String zfbchannel, String alipaycode, String wxappid, String qqappid) throws HttpRequestException, JSONException {
        // All five payment identifiers are forwarded in this order; empty ones are not filtered
        // here.
        String http_rlt = request.requestVipOpenByPay(vipid, zfbchannel, alipaycode, wxappid, qqappid);
        JSONObject responseParams = new JSONObject(http_rlt);
        VipOpenBeanInfo vipOpenBeanInfo = new VipOpenBeanInfo().parseJSON(responseParams);
        return vipOpenBeanInfo;
    }

    public VipOpenBeanInfo getVipOpenWithTrial(String payId, String bookId, String chapterid)
            throws HttpRequestException, JSONException {
        VipOpenBeanInfo vipOpenBeanInfo = null;
        // The local name says params, but it holds the response body, which is parsed like the
        // other VipOpen results.
        String goPayParams = request.requestVipOpenWithTrial(payId, bookId, chapterid);
        JSONObject json = new JSONObject(goPayParams);
        vipOpenBeanInfo = new VipOpenBeanInfo().parseJSON(json);
        return vipOpenBeanInfo;
    }

    /**
     * 检测VIP是否开通成功
     */
    public VipCheckBean checkVip(String pampi, String bookId) throws HttpRequestException, JSONException {
        VipCheckBean vipCheckBean = null;
        // Logged before JSON parsing, so the raw reply is visible even when parsing fails.
        String response_params = request.requestVipCheck(pampi, bookId);
        ALog.debug("king-response", "385 检测VIP是否开通成功--> json: " + response_params);
        JSONObject response_json = new JSONObject(response_params);
        vipCheckBean = new VipCheckBean().parseJSON(response_json);
        return vipCheckBean;
    }

    /**
     * 获取充值列表
     */
    public RechargeListBeanInfo getRechargeList(String chapterid, String bookid, String workId
            , int type) throws Exception {
        // MelroroParse receives the raw string; the local called response_json already holds the
        // parsed bean, not JSON.
        String response_params = request.requestRechargeList(chapterid, bookid, workId, type);
        RechargeListBeanInfo response_json = parser.parseRechargeList(response_params);
        return response_json;
    }

    public NewRechargeRecordBeanInfo getNewRechargeRecord(String page) throws Exception {
        // The page is sent as a String, so no range or number check happens here.
        String http_rlt = request.requestRechargeRecord(page);
        JSONObject response_json = new JSONObject(http_rlt);
        return new NewRechargeRecordBeanInfo().parseJSON(response_json);
    }

    public CouponListInfo getCouponList(int page, String type) throws HttpRequestException, JSONException {
        // Unlike getNewRechargeRecord, the page here is an int and a coupon type string is added.
        String http_rlt = request.requestCouponList(page, type);
        JSONObject response_json = new JSONObject(http_rlt);
        return new CouponListInfo().parseJSON(response_json);
    }

    public String getUnPayInfo(String chapter_id, String chapter_index) throws HttpRequestException, JSONException {
        // Returns the body without any parsing, so the caller owns decoding it.
        String http_rlt = request.requestUnPayInfo(chapter_id, chapter_index);
        return http_rlt;
    }

    /**
     * 初始化组合
     */
    public MakeUp230BeanInfo getComboBase(String bitFlag) throws JSONException, HttpRequestException {
        MakeUp230BeanInfo makeUp230BeanInfo;
        // Every combo method below ends here. bitFlag is a comma-separated list of f-codes sent
        // unchanged, and the body is logged before MelroroParse decodes it.
        String http_rlt = request.requestMakeUp230(bitFlag);
        ALog.debug("king-response", "230 初始化组合接口--> json: " + http_rlt);
        makeUp230BeanInfo = parser.parseMakeUp230(http_rlt);
        return makeUp230BeanInfo;
    }

    public MakeUp230BeanInfo getComboByFlag(int type) throws Exception {
        MakeUp230BeanInfo makeUp230BeanInfo;
        String bitFlag;
        // Only type 1 selects "f9"; every other value, including 0 and negatives, selects "f1,f3".
        if (type == 1) {
            bitFlag = "f9";
        } else {
            bitFlag = "f1,f3";
        }
        makeUp230BeanInfo = getComboBase(bitFlag);
        return makeUp230BeanInfo;
    }

    /**
     * 按两个开关拼出功能位；f9 只在本地标记待请求时带上，带上后清除该标记
     */
    public MakeUp230BeanInfo getComboByFlags(boolean isFun1, boolean isFun9) throws Exception {
        MakeUp230BeanInfo makeUp230BeanInfo;
        String bitFlag;
        // isFun1 decides whether f0 and f8 are sent, and isFun9 decides f1 and f9. When isFun9 is
        // false, f9 is still sent if the pending flag is set. All four lists share f2 to f5, f7,
        // f10 to f12 and f14 to f16. Example: false, false with the flag set clears it and sends
        // "f2,f3,f4,f5,f7,f9,f10,f11,f12,f14,f15,f16"; an identical second call then omits f9.
        if (isFun1) {
            if (isFun9) {
                bitFlag = "f0,f1,f2,f3,f4,f5,f7,f8,f9,f10,f11,f12,f14,f15,f16";
            } else {
                if (!PrefsStore.initInstance(context).isFlagPending()) {
                    bitFlag = "f0,f2,f3,f4,f5,f7,f8,f10,f11,f12,f14,f15,f16";
                } else {
                    // The flag is cleared before the request is made, so if getComboBase then
                    // throws, the next call no longer includes f9.
                    PrefsStore.initInstance(context).clearFlagPending();
                    bitFlag = "f0,f2,f3,f4,f5,f7,f8,f9,f10,f11,f12,f14,f15,f16";
                }
            }
        } else {
            if (isFun9) {
                bitFlag = "f1,f2,f3,f4,f5,f7,f9,f10,f11,f12,f14,f15,f16";
            } else {
                if (!PrefsStore.initInstance(context).isFlagPending()) {
                    bitFlag = "f2,f3,f4,f5,f7,f10,f11,f12,f14,f15,f16";
                } else {
                    // Same clear-then-include order as the isFun1 branch, but without f0 and f8.
                    PrefsStore.initInstance(context).clearFlagPending();
                    bitFlag = "f2,f3,f4,f5,f7,f9,f10,f11,f12,f14,f15,f16";
                }
            }
        }
        // The chosen list goes through the same single request path as every other combo variant.
        makeUp230BeanInfo = getComboBase(bitFlag);
        return makeUp230BeanInfo;
    }

    /**
     * These single-code shortcuts each request one f-code; none of them reads or clears the
     * pending flag.
     */
    public MakeUp230BeanInfo getComboPart0() throws Exception {
        return getComboBase("f0");
    }

    public MakeUp230BeanInfo getComboPart1() throws Exception {
        return getComboBase("f1");
    }

    public MakeUp230BeanInfo getComboPart2() throws Exception {
        return getComboBase("f2");
    }

    public Map<String, String> getCommonHeaders() {
        // Builds headers without sending anything; this is the same as
        // getCommonHeadersWithFlag(false).
        return request.buildHeaders(false);
    }

    public Map<String, String> getCommonHeadersWithFlag(boolean isloginFlag) {
        return request.buildHeaders(isloginFlag);
    }

    public String getRawCombo(String path) throws Exception  {
        // Returns the body of the given path unparsed, leaving its format to the caller.
        return request.requestRawCombo(path);
    }

    /**
     * 获取单章节信息
     */
    public BookInfoResBeanInfo.ChapterInfoResBeanInfo getChapterInfo(BookInfo bookInfo
            , String sort, String chapterid, String isparent, String isvip
            , String sourceId) throws Exception {
        // A null book returns null before any request, so null from this method can mean either no
        // book was given or the parser produced null.
        if (bookInfo == null) {
            return null;
        }
        String http_rlt = request.requestChapterInfo(bookInfo, sort, chapterid, isparent, isvip, sourceId);
        // The timer starts after the response string has arrived, so the logged time covers
        // parsing only, not the network.
        long measureTime = System.currentTimeMillis();
        BookInfoResBeanInfo.ChapterInfoResBeanInfo chapterInfo = parser.parseChapterInfoRes(http_rlt);
        MelroroRequest.printLog("parseChapter time=" + (System.currentTimeMillis() - measureTime));
        return chapterInfo;
    }

    /**
     * 获取预加载章节
     */
    public PreloadLoadChapterBeanInfo getPreloadChapter(String bookid, ArrayList<String> sort
            , String isvip, String isparent) throws Exception {
        // sort is a list of chapter positions forwarded as is; MelroroParse decodes the body into
        // the preload result.
        String http_rlt = request.requestPreloadChapter(bookid, sort, isvip, isparent);
        return parser.parsePreloadLoadChapter(http_rlt);
    }

    public MissContentBeanInfo getMissContent(String bookId, String chapterId) throws Exception {
        // Book and chapter ids are forwarded as given, and MelroroParse decodes the
        // missing-content reply.
        String http_rlt = request.requestMissContent(bookId, chapterId);
        return parser.parseMissContent(http_rlt);
    }

    public PublicBean uploadChapterErrors(ArrayList<ChapterErrorBeanInfo> chapterInfo) throws Exception {
        // The whole error list goes in one request; an empty list is still sent, since nothing
        // here checks its size.
        String http_rlt = request.requestUploadChapterErrors(chapterInfo);
        JSONObject response_json = new JSONObject(http_rlt);
        return new PublicBean<>().parseJSON(response_json);
    }

    public ComicPreloadLoadBeanInfo getComicPreload(String bookid, List<String> idlist, String cardid) throws HttpRequestException, JSONException {
        // idlist and cardid are forwarded unchanged, and the comic preload result is parsed from a
        // JSONObject.
        String http_rlt = request.requestComicPreload(bookid, idlist, cardid);
        JSONObject response_json = new JSONObject(http_rlt);
        ComicPreloadLoadBeanInfo comicPreloadLoadBeanInfo = new ComicPreloadLoadBeanInfo().parseJSON(response_json);
        return comicPreloadLoadBeanInfo;
    }

    public ComicChapterBeanInfo getComicChapter(String bookId, String chapterId, String sort, String vipFlag,
            String parentFlag, String source) throws HttpRequestException, JSONException {
        // All six arguments are forwarded in order; the result is parsed from a JSONObject into a
        // ComicChapterBeanInfo.
        String http_rlt = request.requestComicChapter(bookId, chapterId, sort, vipFlag, parentFlag, source);
        JSONObject response_json = new JSONObject(http_rlt);
        return new ComicChapterBeanInfo().parseJSON(response_json);
    }

    public ChapterBusinessInfo getChapterBusiness(String bookId, String chapterId, int type, List<String> chapterIds)
            throws HttpRequestException, JSONException {
        // type and the chapterIds list are forwarded as given, without checks.
        String http_rlt = request.requestChapterBusiness(bookId, chapterId, type, chapterIds);
        JSONObject response_json = new JSONObject(http_rlt);
        return new ChapterBusinessInfo().parseJSON(response_json);
    }

    /**
     * 提交书籍评论
     */
    public BookOperationCommentResultInfo submitBookComment(int contextNumber, String bookid, String comment)
            throws HttpRequestException, JSONException {
        // The comment text is sent as given; length and emptiness are not checked here.
        String response_params = request.requestOperateComment(contextNumber, bookid, comment);
        return parser.parseCommentOperationResult(response_params);
    }


    /**
     * 发送书籍评论
     */
    public BookCommentSendResultInfo sendBookComment(String bookid, String burst, int content, String impression,
                                                     int isget, String getbid) throws HttpRequestException, JSONException {
        // All six arguments go to requestSendComment in order, and MelroroParse decodes the send
        // result.
        String response_params = request.requestSendComment(bookid, burst, content, impression, isget, getbid);
        return parser.parseCommentSendResult(response_params);
    }

    public BookCommentUserStatusInfo getCommentUserStatus(String deviceid) throws HttpRequestException, JSONException {
        // The device id is the only key sent; the user's comment status comes back through
        // MelroroParse.
        String response_params = request.requestCommentUserStatus(deviceid);
        return parser.parseCommentUserStatus(response_params);
    }

    public BookCommentInfo getBookComments(String bookId, int number, int size) throws Exception {
        // Uses the same parseBookComment as getBookCommentList; only the request differs, by book
        // id and paging here versus paging alone there.
        String response_params = request.requestBookComments(bookId, number, size);
        return parser.parseBookComment(response_params);

    }

    public BookCommentInfo getBookCommentList(int page, int size) throws HttpRequestException, JSONException {
        String response_params = request.requestBookCommentList(page, size);
        return parser.parseBookComment(response_params);
    }

    public GeXinResBeanInfo getGeXin(String comment_id, String comment_cmd) throws Exception {
        // Both comment arguments are forwarded as given, and MelroroParse decodes the result.
        String http_rlt = request.requestGeXin(comment_id, comment_cmd);
        return parser.parseGeXinRes(http_rlt);
    }

    public BookInfoResBeanInfo getBookInfoRes(String bookid, int isget) throws Exception {
        // Passes null params; how requestBookDetail treats a null params object is decided there.
        return getBookDetail(bookid, isget, null);
    }

    /**
     * 获取书籍详情信息
     */
    public BookInfoResBeanInfo getBookDetail(String bookid, int isget, Object params) throws Exception {
        BookInfoResBeanInfo bookInfoResInfo = null;
        // The body is logged before MelroroParse decodes it, so a bad reply is still recorded.
        String http_rlt = request.requestBookDetail(bookid, isget, params);
        ALog.debug("king-response", "277 获取书籍详情信息--> json: " + http_rlt);
        bookInfoResInfo = parser.parseBookInfoRes(http_rlt);

        return bookInfoResInfo;
    }

    public BookReadProgressBeanInfo SendProgress(String bookId, String chapterId, String cid, int endIndex) throws Exception {
        // endIndex is the reading position inside the chapter, forwarded as given; the progress
        // result comes back through MelroroParse.
        String response_params = request.requestSaveProgress(bookId, chapterId, cid, endIndex);
        return parser.parseReadProgress(response_params);
    }

    public BookTurnInfo getBookTurn(String shelfBookInfo) throws HttpRequestException, JSONException {
        // shelfBookInfo is a single prebuilt string, so encoding the shelf data is the caller's
        // job.
        String http_rlt = request.requestBookTurn(shelfBookInfo);
        BookTurnInfo bookTurnInfo = null;
        JSONObject response_json = new JSONObject(http_rlt);
        bookTurnInfo = new BookTurnInfo().parseJSON(response_json);
        return bookTurnInfo;
    }

    /**
     * 获取书籍信息列表
     */
    public BookDetailListBeanInfo getBookDetailList(ArrayList<String> bookIds) throws HttpRequestException, JSONException {
        // Takes an ArrayList of ids and parses through the bean's parseJSON; getBookDetails takes
        // any List and uses MelroroParse instead.
        String http_rlt = request.requestBookDetailList(bookIds);
        JSONObject response_json = new JSONObject(http_rlt);
        return new BookDetailListBeanInfo().parseJSON(response_json);
    }

    /**
     * 获取用户阅读记录
     */
    public CloudShelfReadingRecordBean getCloudShelfRecord(String sourceId, String page) throws Exception {
        // The full reply is logged at info level before parsing.
        String http_rlt = request.requestCloudShelfRecord(sourceId, page);
        ALog.info("用户阅读记录接口返回的数据：" + http_rlt);
        return parser.parseCloudShelfRecord(http_rlt);
    }

    /**
     * 用书架上非市场书的id同步云端书架
     */
    public LoginStatuCloudSysnBookBeanInfo getCloudShelfSync(Context ctx) throws Exception {
        LoginStatuCloudSysnBookBeanInfo bookCloudShelfInfo;
        // Reads the shelf from the local database on the calling thread before the request, so the
        // method does disk work as well as network work.
        ArrayList<BookInfo> cloudShelfSyncCache = BookDbHelper.getShelfBooks(ctx);
        StringBuilder sourceIdStr = new StringBuilder();
        for (int i = 0; i < cloudShelfSyncCache.size(); i++) {
            BookInfo bookInfo = cloudShelfSyncCache.get(i);
            // Null entries, books with an empty id and market books are skipped, so only the
            // remaining ids are sent.
            if (bookInfo != null && !TextUtils.isEmpty(bookInfo.bookid) && !bookInfo.isMarketBook()) {
                // Each id is followed by a comma, including the last: ids "a" and "b" give "a,b,".
                // An empty shelf, or one where every book is skipped, sends an empty string.
                sourceIdStr.append(bookInfo.bookid + ",");
            }
        }
        String http_rlt = request.requestCloudShelfSync(sourceIdStr.toString());
        bookCloudShelfInfo = parser.parseLoginStatuCloudSysn(http_rlt);
        return bookCloudShelfInfo;

    }

    /**
     * 获取搜索联想词
     */
    public AutoSearchLenovoBeanInfo searchLenovo(String keystr) throws Exception {
        // The same body is logged twice, once without a tag and once under the shared response
        // tag.
        String http_rlt = request.requestSearchLenovo(keystr);
        ALog.debug("搜索" + http_rlt);
        ALog.debug("king-response", "369 搜索联想词接口--> json: " + http_rlt);
        AutoSearchLenovoBeanInfo lenovoBeanInfo = parser.parseAutoSearchLenovo(http_rlt);
        return lenovoBeanInfo;
    }

    /**
     * 搜索接口
     */
    public BookstoreSearchResultBeanInfo searchBookList(String keyword, String indexstr, String cpageind, String newsearch, String tabtypes) throws Exception {
        // The five search arguments go out as strings, and the reply is logged twice before
        // MelroroParse decodes it.
        String http_rlt = request.requestSearchBookList(keyword, indexstr, cpageind, newsearch, tabtypes);
        ALog.info("getSearchBookList:搜索接口数据： " + http_rlt);
        ALog.debug("king-response", "368 搜索接口数据--> json: " + http_rlt);
        BookstoreSearchResultBeanInfo beanInfo = parser.parseBookstoreSearchResult(http_rlt);
        return beanInfo;
    }

    public SearchBooksBeanInfo searchBooks(String keyword, String index, int pageIndex, String fantao, String pretreatment) throws Exception {
        // Unlike searchBookList, the page index is an int here and the bean parses its own
        // JSONObject.
        String http_rlt = request.requestSearchBooks(keyword, index, pageIndex, fantao, pretreatment);
        JSONObject response_json = new JSONObject(http_rlt);
        SearchBooksBeanInfo searchBooksInfo = new SearchBooksBeanInfo().parseJSON(response_json);
        return searchBooksInfo;
    }

    public H5ActivityManager.H5ActBean getH5Activity(String bookids) throws Exception {
        String http_rlt = request.requestH5Activity(bookids);
        // Parsed by the bean's gsonAutoParse from the raw string, without building a JSONObject
        // first.
        return new H5ActivityManager.H5ActBean().gsonAutoParse(http_rlt);
    }

    public PublicBean postPublicWithObject(String host, String clientType, String bit, JSONObject oldIds, String newIds, String masterObject) throws Exception {
        // oldIds is a JSONObject while newIds and masterObject are strings; all are forwarded
        // unchanged.
        String http_rlt = request.requestPublicWithObject(host, clientType, bit, oldIds, newIds, masterObject);
        JSONObject response_json = new JSONObject(http_rlt);
        return new PublicBean<>().parseJSON(response_json);
    }

    /**
     * 获取搜索页信息
     */
    public BookstoreSearchBeanInfo getSearchPage() throws Exception {
        // Needs no arguments; the reply is logged at info level and decoded by MelroroParse.
        String http_rlt = request.requestSearchPage();
        ALog.info("搜索页的接口数据：" + http_rlt);
        return parser.parseBookstoreSearch(http_rlt);
    }

    public ConsumeThirdBeanInfo getConsumeThird(String book_id, String chapterid, String cpage) throws HttpRequestException, JSONException {
        // The three consume-record methods share one shape: forward paging strings, build a
        // JSONObject, parse into the matching bean.
        String http_rlt = request.requestConsumeThird(book_id, chapterid, cpage);
        JSONObject response_json = new JSONObject(http_rlt);
        ConsumeThirdBeanInfo consumeThirdBeanInfo = new ConsumeThirdBeanInfo().parseJSON(response_json);
        return consumeThirdBeanInfo;
    }

    public ConsumeSecondBeanInfo getConsumeSecond(String book_id, String chapterid, String pages) throws HttpRequestException, JSONException {
        String http_rlt = request.requestConsumeSecond(book_id, chapterid, pages);
        JSONObject response_json = new JSONObject(http_rlt);
        ConsumeSecondBeanInfo consumeSecondBeanInfo = new ConsumeSecondBeanInfo().parseJSON(response_json);
        return consumeSecondBeanInfo;
    }

    public ConsumeBookSumBeanInfo getConsumeBookSum(String page) throws HttpRequestException, JSONException {
        String http_rlt = request.requestConsumeBookSum(page);
        JSONObject response_json = new JSONObject(http_rlt);
        return new ConsumeBookSumBeanInfo().parseJSON(response_json);
    }


    /**
     * 读取书城首页的数据，成功时写入本地缓存
     */
    public TempletsInfo getBookstoreHome(Context ctx, String store_url, int vaildCache, String bookMallTab) throws HttpRequestException, JSONException {
        // vaildCache is only forwarded to the request; the caching below does not depend on it.
        String http_rlt = request.requestBookstoreHome(store_url, vaildCache, bookMallTab);
        ALog.debug("king-response", "258 读取书城首页的数据--> json: " + http_rlt);
        JSONObject response_json = new JSONObject(http_rlt);
        TempletsInfo storeTempletsInfo = new TempletsInfo().parseJSON(response_json);
        // Only a parsed and successful result is cached. A failing result is returned but not
        // stored, and a body that fails JSON parsing throws before any cache write.
        if (storeTempletsInfo != null && storeTempletsInfo.isSuccess()) {
            HttpCacheInfo cacheResultBeanInfo = new HttpCacheInfo();
            // The cache key is the text "258" followed by the store URL, so "258" plus "/home"
            // gives "258/home"; a later lookup of this entry needs the same key.
            cacheResultBeanInfo.url = "258" + store_url;
            // The raw body is stored rather than the bean, so the entry can be parsed again the
            // same way later.
            cacheResultBeanInfo.response = http_rlt;
            // Creation time as epoch milliseconds in a decimal string.
            cacheResultBeanInfo.gmt_create = "" + System.currentTimeMillis();
            BookDbHelper.insertHttpCache(ctx, cacheResultBeanInfo);
        }

        return storeTempletsInfo;
    }

    public TempletsInfo getTempletsList(String url, String cpage, String bookMallTab) throws HttpRequestException, JSONException {
        // Same parsing as getStoreTemplets; the two differ only in which request they send.
        String http_rlt = request.requestTempletsList(url, cpage, bookMallTab);
        JSONObject response_json = new JSONObject(http_rlt);
        TempletsInfo templetsListBeanResInfo = new TempletsInfo().parseJSON(response_json);
        return templetsListBeanResInfo;
    }

    public TempletsInfo getStoreTemplets(String url, String cpage, String bookMallTab) throws HttpRequestException, JSONException {
        String http_rlt = request.requestStoreTemplets(url, cpage, bookMallTab);
        JSONObject response_json = new JSONObject(http_rlt);
        return new TempletsInfo().parseJSON(response_json);
    }

    /**
     * 获取下一页的数据
     */
    public TempletsInfo getNextPage(String store_url) throws HttpRequestException, JSONException {
        TempletsInfo templetsInfo = null;
        // Both the URL and the body are logged before parsing, so a failed page can be traced to
        // its address.
        String http_rlt = request.requestNextPage(store_url);
        ALog.debug("king-response", "下一页的数据--> url: " + store_url);
        ALog.debug("king-response", "下一页的数据--> json: " + http_rlt);
        JSONObject response_json = new JSONObject(http_rlt);
        templetsInfo = new TempletsInfo().parseJSON(response_json);
        return templetsInfo;
    }

    public LoadAlreadyBeanInfo getLoadAlready(String ids, String sort, String isvip) throws Exception {
        // ids is one prebuilt string rather than a list; MelroroParse decodes the reply.
        String http_rlt = request.requestLoadAlready(ids, sort, isvip);
        LoadAlreadyBeanInfo loadAlreadyBeanv = parser.parseLoadAlready(http_rlt);
        return loadAlreadyBeanv;
    }

    public ApplyShareBonusBean applyShareBonus(String shareCode, String sourceId) throws Exception {
        ApplyShareBonusBean userGrowBean;
        // shareCode and sourceId are forwarded as given; the result lands in an
        // ApplyShareBonusBean despite the local's name.
        String http_rlt = request.requestApplyShareBonus(shareCode, sourceId);
        JSONObject response_json = new JSONObject(http_rlt);
        userGrowBean = new ApplyShareBonusBean().parseJSON(response_json);
        return userGrowBean;
    }

    public ShareBonusBean getShareBonus(String shareCode) throws Exception {
        ShareBonusBean getShareBonus;
        // Only the share code is sent, and the bonus details are parsed from a JSONObject.
        String http_rlt = request.requestShareBonus(shareCode);
        JSONObject response_json = new JSONObject(http_rlt);
        getShareBonus = new ShareBonusBean().parseJSON(response_json);
        return getShareBonus;
    }

    /**
     * 未登录时返回null
     */
    public UserGrowBean getUserGrow(String from, String objectCache, String pageSize) throws Exception {
        UserGrowBean userGrowBean = null;
        // The login check uses the stored user id through the context field, and no request is
        // sent in that case.
        if (TextUtils.isEmpty(PrefsStore.initInstance(context).getUserId())) {
            return userGrowBean;
        }
        String http_rlt = request.requestUserGrow(from, objectCache, pageSize);
        userGrowBean = parser.parseUserGrow(http_rlt);
        return userGrowBean;
    }


    /**
     * 组合接口请求
     */
    public MakeUp231BeanInfo getMakeUp231(String jobuid, String gender, int online
            , int errortime, int submit) throws JSONException, HttpRequestException {
        MakeUp231BeanInfo makeUp231BeanInfo;
        // The five arguments are forwarded in order, and the body is logged twice before
        // MelroroParse decodes it.
        String http_rlt = request.requestMakeUp231(jobuid, gender, online, errortime, submit);
        ALog.info("231:" + http_rlt);
        ALog.debug("king-response", "231 组合接口请求--> json: " + http_rlt);
        makeUp231BeanInfo = parser.parseMakeUp231(http_rlt);
        return makeUp231BeanInfo;
    }

    public UrgeUpdateBean getUrgeUpdate(String bookId) throws Exception {
        UrgeUpdateBean urgeUpdateBean;
        // Only the book id is sent; the reply is parsed from a JSONObject.
        String http_rlt = request.requestUrgeUpdate(bookId);
        JSONObject response_json = new JSONObject(http_rlt);
        urgeUpdateBean = new UrgeUpdateBean().parseJSON(response_json);
        return urgeUpdateBean;
    }

    public PublicBean postPublic(String uid, String bookId, String contentPosition, String item, String reColor) throws HttpRequestException, JSONException {
        // All five values are forwarded as strings; the generic PublicBean is parsed without a
        // type argument.
        String http_rlt = request.requestPostPublic(uid, bookId, contentPosition, item, reColor);
        JSONObject response_json = new JSONObject(http_rlt);
        return new PublicBean<>().parseJSON(response_json);
    }

    public PublicBean getPublicData(String oldIds, String newIds, String masterObject) throws Exception {
        // All three strings are forwarded; the reply is parsed into a generic PublicBean.
        String http_rlt = request.requestPublicData(oldIds, newIds, masterObject);
        JSONObject response_json = new JSONObject(http_rlt);
        return new PublicBean<>().parseJSON(response_json);
    }

    public PublicResBean getPublicResult(String size, String page, String abstractBit) throws Exception {
        PublicResBean publicResBean = null;
        // The null initial value is always replaced by the parser's result or skipped by an
        // exception.
        String http_rlt = request.requestPublicResult(size, page, abstractBit);
        publicResBean = parser.parsePublicRes(http_rlt);
        return publicResBean;
    }

    public SpecialPayBean getSpecialPay() throws Exception {
        SpecialPayBean specialPayBean;
        String http_rlt = request.requestSpecialPay();
        // The reply is logged before MelroroParse decodes it.
        ALog.debug("服务器返回SpecialPayBean: " + http_rlt);
        specialPayBean = parser.parseSpecialPay(http_rlt);
        return specialPayBean;
    }

    /**
     * 只有 modelId 为 "1" 且有返回数据时才解析，否则返回null
     */
    public List<BookInfoBySpecialBlock> getSpecialBlocks(String modelId, String versionInfo) throws Exception {
        List<BookInfoBySpecialBlock> bookInfoBySpecialBlocks;
        String http_rlt = request.requestSpecialBlocks(modelId, versionInfo);
        ALog.debug("服务器返回SpecialLsitBean: " + http_rlt);
        // The request is sent whatever modelId is; for any other value the body is only logged and
        // dropped. "1".equals also handles a null modelId without throwing.
        if ("1".equals(modelId) && !TextUtils.isEmpty(http_rlt)) {
            bookInfoBySpecialBlocks = parser.parseSpecialBlockBooks(http_rlt);
            return bookInfoBySpecialBlocks;
        } else {
            return null;
        }
    }

    public RecommendBook getRecommendBook(String bookId, String chapterId, String size) throws Exception {
        RecommendBook recommendBook;
        // bookId, chapterId and size are all strings forwarded as given; the RecommendBook is
        // parsed from a JSONObject.
        String http_rlt = request.requestRecommendBook(bookId, chapterId, size);
        JSONObject response_json = new JSONObject(http_rlt);

        recommendBook = new RecommendBook().parseJSON(response_json);
        return recommendBook;
    }

    public RecommendBookBean getRecommendBookBean(String bookId) throws HttpRequestException, JSONException {
        // Only the book id is sent; unlike getRecommendBook no chapter or size is passed.
        String http_rlt = request.requestRecommendBookBean(bookId);
        JSONObject response_json = new JSONObject(http_rlt);
        return new RecommendBookBean().parseJSON(response_json);
    }

    public void uploadReport(String reportInfo) throws Exception {
        // The response is discarded; only an exception reports failure, and the call still blocks.
        request.requestUploadReport(reportInfo);
    }

    public JlVideoBean getJlVideo(String bookid, String chapterid, int type) throws HttpRequestException, JSONException {
        // Blocking form of the call; requestJlVideoAsync wraps this same method.
        String http_rlt = request.requestJlVideo(bookid, chapterid, type);
        JSONObject response_json = new JSONObject(http_rlt);
        return new JlVideoBean().parseJSON(response_json);
    }

    /**
     * 在后台线程请求，主线程里更新余额并提示
     */
    public void requestJlVideoAsync(final String bookid, final String chapterid, final int type) {
        // The Disposable from onSubscribe is not kept, so once started the request cannot be
        // cancelled and its callbacks still run after the caller is gone.
        Single.create(new SingleOnSubscribe<JlVideoBean>() {
                    @Override
                    public void subscribe(SingleEmitter<JlVideoBean> e) {
                        try {
                            e.onSuccess(getJlVideo(bookid, chapterid, type));
                        } catch (Exception ex) {
                            // tryOnError is used so that an error arriving after disposal is
                            // dropped instead of being routed to RxJava's global error handler.
                            e.tryOnError(ex);
                        }

                    }
                }

                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<JlVideoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(JlVideoBean value) {
                        if (value == null) {
                            return;
                        }
                        // The balance is updated only when isSuccess and lqSuccess both hold,
                        // while the tip is shown on any successful response, even when lqSuccess
                        // fails.
                        if (value.isSuccess()) {
                            if (value.lqSuccess()) {
                                PrefsStore prefsStore = PrefsStore.initInstance(AppState.getContext());
                                // A remainSum of 0 or an empty unit leaves the stored balance
                                // unchanged, so a reply with balance 0 is never written.
                                if (value.remainSum != 0 && !TextUtils.isEmpty(value.priceUnit)) {
                                    prefsStore.setRemainPrice(value.remainSum, value.priceUnit);
                                }
                            }
                            if (!TextUtils.isEmpty(value.tips)) {
                                ToastUtils.showShortGravity(value.tips);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 检查上一个未支付的订单
     */
    public LastUnPayInfo getLastUnPay() throws Exception {
        // The reply is parsed into a LastUnPayInfo from a JSONObject; no local state is checked
        // first.
        String http_rlt = request.requestLastUnPay();
        JSONObject response_json = new JSONObject(http_rlt);
        return new LastUnPayInfo().parseJSON(response_json);
    }

    public UserRightsInfo getUserRights() throws Exception {

        // No arguments are sent; the rights info is parsed from a JSONObject.
        String http_rlt = request.requestUserRights();
        JSONObject responseJson = new JSONObject(http_rlt);
        return new UserRightsInfo().parseJSON(responseJson);
    }

    /**
     * 命中任一检查时不解析，把原始响应记入 chapterResult 并返回null
     */
    public ChapterResponse fetchChapterOrRedirect(String co, ChapterResult chapterResult) throws HttpRequestException, JSONException {
        // chapterResult is written without a null check, so it must be non-null whenever either
        // text check hits. On the JSON path it is left untouched, so a redirected flag set by an
        // earlier call on the same object stays set.
        String fetchChapter = request.requestChapter(co);
        if (TextFormatUtils.isPlainText(fetchChapter) || TextFormatUtils.isHtmlText(fetchChapter)) {
            chapterResult.redirected = true;
            chapterResult.redirectBody = fetchChapter;
            return null;
        }
        // Only bodies that pass both checks reach here; a body that is neither plain text nor
        // HTML, yet is not JSON, throws JSONException.
        JSONObject responseJson = new JSONObject(fetchChapter);
        return new ChapterResponse().parseFrom(responseJson);
    }

    public PaySuccessEquityAwardInfo getPaySuccessEquity(String bookId) throws Exception {
        // Only the book id is sent; the award info is parsed from a JSONObject.
        String http_rlt = request.requestPaySuccessEquity(bookId);
        JSONObject resp = new JSONObject(http_rlt);
        return new PaySuccessEquityAwardInfo().parseJSON(resp);
    }

    public BookSexBean getBookSex(String bookId) throws Exception {
        BookSexBean bookSexBean;
        // The book id is forwarded and the result parsed into a BookSexBean.
        String http_rlt = request.requestBookSex(bookId);
        JSONObject response_json = new JSONObject(http_rlt);
        bookSexBean = new BookSexBean().parseJSON(response_json);
        return bookSexBean;
    }

    public CellRechargeInfo getCellRecharge(String chapter_id, String bid, String cid, int type) throws JSONException, HttpRequestException {
        // Fixes cellType to 2 and passes type as cellSize: getCellRecharge(c, b, i, 5) sends
        // cellType 2 and cellSize 5.
        return this.getCellRechargeByType(2, chapter_id, bid, cid, type);
    }

    public CellRechargeInfo getCellRechargeByType(int cellType, String chapter_id, String bid, String cid, int cellSize) throws HttpRequestException, JSONException {
        // All five values are forwarded in order; the reply and the size are logged before JSON
        // parsing.
        String http_rlt = request.requestCellRecharge(cellType, chapter_id, bid, cid, cellSize);
        ALog.v("371:" + http_rlt);
        ALog.v("371: chapterIndex  " + cellSize);
        JSONObject response_json = new JSONObject(http_rlt);
        CellRechargeInfo cellRechargeBeanInfo = new CellRechargeInfo().parseJSON(response_json);
        return cellRechargeBeanInfo;
    }

    /**
     * 按类型获取书籍列表
     */
    public BookListByTypeResBeanInfo getBookListByType(String title, String key, String vipFlag, String sign) throws Exception {
        BookListByTypeResBeanInfo resultInfo = null;
        // All four strings are forwarded; the reply is logged at info level before MelroroParse
        // decodes it.
        String http_rlt = request.requestBookListByType(title, key, vipFlag, sign);
        ALog.info("类型获取的书籍列表接口数据：" + http_rlt);
        resultInfo = parser.parseBookListByType(http_rlt);
        return resultInfo;
    }

    public RankTopResBeanInfo getRankTop(String id, String subId, String sort, String page, int type, String extra)
            throws Exception {
        // The six arguments go out in order, with type as the only int; MelroroParse decodes the
        // ranking.
        String http_rlt = request.requestRankTop(id, subId, sort, page, type, extra);
        return parser.parseRankTopRes(http_rlt);
    }

    public DiscoverInfo getDiscoverInfo() throws JSONException, HttpRequestException {
        // Needs no arguments, and MelroroParse decodes the reply.
        String http_rlt = request.requestDiscover();
        return parser.parseDiscover(http_rlt);
    }

    public ClassifyBean getClassify() throws HttpRequestException, JSONException {
        // Sends all seven filters as empty strings.
        return getClassifyBean("", "", "", "", "", "", "");
    }

    public ClassifyBean getClassifyBean(String rsgfid, String xbid
            , String xjid, String bqid, String zzid, String hpid
            , String ggid) throws
            HttpRequestException, JSONException {
        // The seven filter ids are forwarded in order, and the reply is parsed from a JSONObject.
        String http_rlt = request.requestClassify(rsgfid, xbid, xjid, bqid, zzid, hpid, ggid);
        JSONObject response_json = new JSONObject(http_rlt);
        ClassifyBean classifyBean = new ClassifyBean().parseJSON(response_json);
        return classifyBean;
    }

    public MainTypeBean getMainType() throws HttpRequestException, JSONException {
        // Needs no arguments; the reply is parsed into a MainTypeBean.
        String http_rlt = request.requestMainType();
        JSONObject response_json = new JSONObject(http_rlt);
        MainTypeBean mainTypeBean = new MainTypeBean().parseJSON(response_json);
        return mainTypeBean;
    }

    public MainTypeDetailBean getMainTypeDetail(String word_num, String writer_id, String type, String ggid
            , String paragraph_tags, String strokes, String sign) throws HttpRequestException, JSONException {
        // All seven arguments are forwarded in order and the result parsed from a JSONObject.
        String http_rlt = request.requestMainTypeDetail(word_num, writer_id, type, ggid, paragraph_tags, strokes, sign);
        JSONObject response_json = new JSONObject(http_rlt);
        MainTypeDetailBean mainTypeDetailBean = new MainTypeDetailBean().parseJSON(response_json);
        return mainTypeDetailBean;
    }

    public MainTypeDetailBean getMainTypeDetailByPage(String mainTypeId, String sort, String tag, int page, String sign)
            throws HttpRequestException, JSONException {
        // Paged form that also returns a MainTypeDetailBean; page is an int here.
        String http_rlt = request.requestMainTypeDetailByPage(mainTypeId, sort, tag, page, sign);
        JSONObject response_json = new JSONObject(http_rlt);
        return new MainTypeDetailBean().parseJSON(response_json);
    }

    public AudioPartListInfo getAudioPartList() throws Exception {
        // Needs no arguments; the part list is parsed from a JSONObject.
        String http_rlt = request.requestAudioPartList();
        JSONObject response_json = new JSONObject(http_rlt);
        AudioPartListInfo audioPartListInfo = new AudioPartListInfo().parseJSON(response_json);
        return audioPartListInfo;
    }

    public AudioPartPayInfo getAudioPartPay(String bookId, int count) throws Exception {
        // count is forwarded as given, with no range check here.
        String http_rlt = request.requestAudioPartPay(bookId, count);
        JSONObject response_json = new JSONObject(http_rlt);
        return new AudioPartPayInfo().parseJSON(response_json);
    }

    public TeeModeBean getTeeMode(int maProstring, String status) throws Exception {
        TeeModeBean teeModeBean;
        // Both values are forwarded and the result parsed from a JSONObject.
        String http_rlt = request.requestTeeMode(maProstring, status);
        JSONObject response_json = new JSONObject(http_rlt);
        teeModeBean = new TeeModeBean().parseJSON(response_json);
        return teeModeBean;
    }

    public TtsAudioBean getTtsAudio(String chapter_id, String bid, String cid, String sign) throws Exception {
        // Parsed by gsonAutoParse straight from the raw string.
        String http_rlt = request.requestTtsAudio(chapter_id, bid, cid, sign);
        return new TtsAudioBean().gsonAutoParse(http_rlt);
    }


    /**
     * The no-argument overload calls requestCommonMartInfo, while the one taking type calls
     * requestCommonMart; both parse into the same bean with gsonAutoParse.
     */
    public CommonMartInfoBean getCommonMart() throws Exception {
        CommonMartInfoBean commonMartInfoBean;
        String http_rlt = request.requestCommonMartInfo();
        commonMartInfoBean = new CommonMartInfoBean().gsonAutoParse(http_rlt);
        return commonMartInfoBean;
    }

    /**
     * 优惠券列表
     */
    public CouponsBean getCoupons() throws Exception {
        // Needs no arguments and parses the raw string with gsonAutoParse.
        String http_rlt = request.requestCoupons();
        return new CouponsBean().gsonAutoParse(http_rlt);
    }

    public CommonMartInfoBean getCommonMart(String type) throws Exception {
        CommonMartInfoBean commonMartInfoBean;
        String http_rlt = request.requestCommonMart(type);
        commonMartInfoBean = new CommonMartInfoBean().gsonAutoParse(http_rlt);
        return commonMartInfoBean;
    }

    public GetCouponBean getCoupon(String coinSwitch, String activateSwitch) throws Exception {
        // Both switch strings are forwarded; the reply is parsed with gsonAutoParse.
        String http_rlt = request.requestCoupon(coinSwitch, activateSwitch);
        return new GetCouponBean().gsonAutoParse(http_rlt);
    }

    public NewUserGiftBean getNewUserGift(String flag) throws Exception {
        NewUserGiftBean newUserGiftBean;
        // The flag is forwarded and the gift data parsed from a JSONObject.
        String http_rlt = request.requestNewUserGift(flag);
        JSONObject response_json = new JSONObject(http_rlt);
        newUserGiftBean = new NewUserGiftBean().parseJSON(response_json);
        return newUserGiftBean;
    }

    public NewUserGiftReceiveBean getNewUserGiftReceive(String welfareId, String day) throws Exception {
        NewUserGiftReceiveBean newUserGiftReceiveBean = null;
        // The null initial value is replaced by the parsed result or skipped by an exception.
        String http_rlt = request.requestNewUserGiftReceive(welfareId, day);
        JSONObject response_json = new JSONObject(http_rlt);
        newUserGiftReceiveBean = new NewUserGiftReceiveBean().parseJSON(response_json);
        return newUserGiftReceiveBean;
    }

    public NewUserPushInfo getNewUserPush(int type) throws Exception {
        // type is forwarded as an int, and the push info is parsed from a JSONObject.
        String http_rlt = request.requestNewUserPush(type);
        JSONObject response_json = new JSONObject(http_rlt);
        return new NewUserPushInfo().parseJSON(response_json);
    }

    public RightsCenterBean getRightsCenter() throws Exception {
        // Parsed with gsonAutoParse from the raw body.
        String http_rlt = request.requestRightsCenter();
        RightsCenterBean rightsCenterBean = new RightsCenterBean().gsonAutoParse(http_rlt);
        return rightsCenterBean;
    }

    public ResetChannelBean getResetChannel(int channelId) throws Exception {
        ResetChannelBean resetChannelBean;
        // The channel id is forwarded as an int, and the reply is parsed into a ResetChannelBean.
        String http_rlt = request.requestResetChannel(channelId);
        JSONObject response_json = new JSONObject(http_rlt);
        resetChannelBean = new ResetChannelBean().parseJSON(response_json);
        return resetChannelBean;
    }

    public LogoutVerifyInfo getLogoutVerify(String user_id, String authCode) throws Exception {
        LogoutVerifyInfo logoutInfo;
        // Sends user id and auth code and decodes with parseLogoutVerify; checkLogoutVerify uses a
        // different request and parser method.
        String http_rlt = request.requestLogoutVerify(user_id, authCode);
        logoutInfo = parser.parseLogoutVerify(http_rlt);
        return logoutInfo;
    }

    public LogoutVerifyInfo checkLogoutVerify(int type, String code) throws Exception {
        // Sends a type and a code, and decodes with parseLogoutVerifyInfo rather than
        // parseLogoutVerify.
        String http_rlt = request.requestLogoutVerifyByType(type, code);
        return parser.parseLogoutVerifyInfo(http_rlt);
    }

    public AccountOperateBeanInfo getAccountOperate(String mcodeValue, String mloginType
            , String musername, String putmloginPartner, String mpwdkey, String mpnPmkey, String olduserid
            , String oldtoken, String oldpay, String aidValue, boolean smsCode) throws Exception {
        AccountOperateBeanInfo accountOperateBeanInfo;
        // Eleven arguments are forwarded in order, with smsCode as the only boolean; the full body
        // is logged at debug level before parsing.
        String http_rlt = request.requestAccountOperate(mcodeValue, mloginType, musername, putmloginPartner, mpwdkey, mpnPmkey, olduserid, oldtoken, oldpay, aidValue, smsCode);
        ALog.debug("call=219 json:\n" + http_rlt);
        accountOperateBeanInfo = parser.parseAccountOperate(http_rlt);
        return accountOperateBeanInfo;
    }

    public CommonResultInfo getCommonResult(String comment_id, String comment_cmd) throws
            HttpRequestException, JSONException {
        // Both comment strings are forwarded, and the result is parsed from a JSONObject.
        String http_rlt = request.requestCommonResult(comment_id, comment_cmd);
        JSONObject response_json = new JSONObject(http_rlt);
        CommonResultInfo commonResultInfo = new CommonResultInfo().parseJSON(response_json);
        return commonResultInfo;
    }

    public AutoBuyVipBean getAutoBuyVip() throws Exception {
        AutoBuyVipBean cancelAutoBuyVipBean;
        // The local's name says cancel, but it holds the AutoBuyVipBean parsed here.
        String http_rlt = request.requestAutoBuyVip();
        JSONObject response_json = new JSONObject(http_rlt);
        cancelAutoBuyVipBean = (new AutoBuyVipBean()).parseJSON(response_json);
        return cancelAutoBuyVipBean;
    }

    public CancelAutoBuyVipBean cancelAutoBuyVip(String bookid, String paytype) throws Exception {
        CancelAutoBuyVipBean cancelAutoBuyVipBean;
        // bookid and paytype are forwarded, and the cancel result is parsed from a JSONObject.
        String http_rlt = request.requestCancelAutoBuyVip(bookid, paytype);
        JSONObject response_json = new JSONObject(http_rlt);
        cancelAutoBuyVipBean = (new CancelAutoBuyVipBean()).parseJSON(response_json);
        return cancelAutoBuyVipBean;
    }

    public DoTaskGiveGiftBeanInfo getDoTaskGiftDefault(String version) throws Exception {
        DoTaskGiveGiftBeanInfo doTaskGiveGiftBeanInfo;
        // Same as getDoTaskGiveGift(version, "").
        String http_rlt = request.requestDoTaskGiveGift(version, "");
        ALog.debug("call=223 json:" + http_rlt);
        doTaskGiveGiftBeanInfo = parser.parseDoTaskGiveGift(http_rlt);
        return doTaskGiveGiftBeanInfo;
    }

    public DoTaskGiveGiftBeanInfo getDoTaskGiveGift(String version, String appReleaseType) throws Exception {
        DoTaskGiveGiftBeanInfo doTaskGiveGiftBeanInfo;
        String http_rlt = request.requestDoTaskGiveGift(version, appReleaseType);
        ALog.debug("call=223 json:" + http_rlt);
        doTaskGiveGiftBeanInfo = parser.parseDoTaskGiveGift(http_rlt);
        return doTaskGiveGiftBeanInfo;
    }

    /**
     * 上传华为归因
     */
    public PublicBean uploadHuaweiAttribution(String oaid) throws JSONException, HttpRequestException {
        // Only the oaid is sent, and the reply is logged under its own tag before JSON parsing.
        String http_rlt = request.requestUploadAttribution(oaid);
        ALog.debug("httpResponse", "470 上传华为归因接口--> json: " + http_rlt);
        JSONObject response_json = new JSONObject(http_rlt);
        return new PublicBean<>().parseJSON(response_json);
    }

    /**
     * 获取用户余额信息
     */
    public UserInfoBean getUserBalanceInfo() throws JSONException, HttpRequestException {
        // Same parsing and log line as getUserAccountInfo, but the data is fetched with
        // requestUserBalance.
        String http_rlt = request.requestUserBalance();
        JSONObject response_json = new JSONObject(http_rlt);
        ALog.debug("king-response", "242 获取用户余额信息接口--> json: " + http_rlt);
        return new UserInfoBean().parseJSON(response_json);
    }

    public void reportStat(int readTime, String bid, String cid, int lastChaptPos, int style) throws Exception {
        // The response is discarded; only an exception reports failure.
        request.requestReportStat(readTime, bid, cid, lastChaptPos, style);
    }

    public void reportWithCode(String bid, int type) throws HttpRequestException {
        // Declares only HttpRequestException, since nothing is parsed.
        request.requestReportWithCode(bid, type);
    }

    public StepDataInfo getStepData(String j_token, int page) throws Exception {
        // j_token and page are forwarded, and the result is parsed from a JSONObject.
        String http_rlt = request.requestStepData(j_token, page);
        return new StepDataInfo().parseJSON(new JSONObject(http_rlt));
    }

    public void reportLog(String key) throws HttpRequestException {
        // Sends the key and discards the response.
        request.requestReportLog(key);
    }

    public StepInfo getStepInfo(String data, int type) throws Exception {
        // Uses parseJSONByInterface instead of parseJSON.
        String http_rlt = request.requestStepInfo(data, type);
        return new StepInfo().parseJSONByInterface(new JSONObject(http_rlt));
    }

    public VouchersListBeanInfo getVouchersList(String voucher) throws Exception {
        // The voucher string is forwarded, and the list is parsed from a JSONObject.
        String http_rlt = request.requestVouchersList(voucher);
        JSONObject response_json = new JSONObject(http_rlt);
        return new VouchersListBeanInfo().parseJSON(response_json);
    }

    /**
     * 获取多个书籍的信息
     */
    public BookDetailListBeanInfo getBookDetails(List<String> bookIds) throws Exception {
        BookDetailListBeanInfo bookDetailListBeanInfo;
        // Takes any List and decodes with MelroroParse, unlike getBookDetailList.
        String http_rlt = request.requestBookDetails(bookIds);
        ALog.debug("king-response", "222 获取多个书籍的信息--> json: " + http_rlt);
        bookDetailListBeanInfo = parser.parseBookDetailList(http_rlt);
        return bookDetailListBeanInfo;
    }

    public PublicBean fetchPublic(String astr) throws Exception {
        PublicBean publicBean;
        // The string is forwarded and the reply parsed into a generic PublicBean.
        String http_rlt = request.requestPublic(astr);
        JSONObject response_json = new JSONObject(http_rlt);
        publicBean = new PublicBean<>().parseJSON(response_json);
        return publicBean;
    }

    public List<FollowBookBean> getFollowBooks(String bookId) throws Exception {
        List<FollowBookBean> followBookBeans;
        String http_rlt = request.requestFollowBooks(bookId);
        // The parser returns the list directly, so there is no wrapping bean.
        followBookBeans = parser.parseFollowBooks(http_rlt);
        return followBookBeans;
    }

    public CommonListBookBeanInfo getCommonBookList(String from, String isChapterBaoyue
            , String cpage, String tags) throws Exception {

        // All four strings are forwarded, and the list is parsed from a JSONObject.
        String http_rlt = request.requestCommonBookList(from, isChapterBaoyue, cpage, tags);
        JSONObject response_json = new JSONObject(http_rlt);
        CommonListBookBeanInfo commonListBookBeanInfo = new CommonListBookBeanInfo().parseJSON(response_json);
        return commonListBookBeanInfo;
    }

    /**
     * 偏好设置
     */
    public PreferenceSetBeanInfo getPreferenceSet(String page) throws Exception {
        PreferenceSetBeanInfo preferenceSetBeanInfo;
        // The page string is forwarded, and the preferences are parsed from a JSONObject.
        String http_rlt = request.requestPreferenceSet(page);
        JSONObject response_json = new JSONObject(http_rlt);
        preferenceSetBeanInfo = new PreferenceSetBeanInfo().parseJSON(response_json);
        return preferenceSetBeanInfo;
    }

    public PreferenceSetRecommendInfo getPreferenceRecommend(String data) throws Exception {
        PreferenceSetRecommendInfo preferenceSetRecommendInfo;
        // The data string is forwarded, and the recommendation is parsed from a JSONObject.
        String http_rlt = request.requestPreferenceRecommend(data);
        JSONObject response_json = new JSONObject(http_rlt);
        preferenceSetRecommendInfo = new PreferenceSetRecommendInfo().parseJSON(response_json);
        return preferenceSetRecommendInfo;
    }

    public GetBonusBean getBonus(String bonusCode, String categoryId) throws Exception {
        GetBonusBean bonusBean;
        // Both codes are forwarded, and the bonus result is parsed from a JSONObject.
        String http_rlt = request.requestBonus(bonusCode, categoryId);
        JSONObject response_json = new JSONObject(http_rlt);
        bonusBean = new GetBonusBean().parseJSON(response_json);
        return bonusBean;
    }

    /**
     * 只解析响应中的 pri 对象，缺少时返回null
     */
    public LaunchActionBean getLaunchAction() throws Exception {
        String http_rlt = request.requestLaunchAction();
        JSONObject resJSON = new JSONObject(http_rlt);
        // optJSONObject returns null both when "pri" is absent and when it is not an object. Only
        // the top level must be valid JSON for the call to succeed.
        JSONObject priObj = resJSON.optJSONObject("pri");

        LaunchActionBean beanInfo = null;
        if (priObj != null) {
            beanInfo = new LaunchActionBean().parseJSON(priObj);
        }

        return beanInfo;
    }

    public NoPwdPayBean getNoPwdPay(int noListLenth) throws Exception {
        // The list length is forwarded as an int, and the result is parsed from a JSONObject.
        String http_rlt = request.requestNoPwdPay(noListLenth);
        JSONObject response_json = new JSONObject(http_rlt);
        return new NoPwdPayBean().parseJSON(response_json);
    }

    public SearchPhbDataInfo getSearchPhb(int storeHeaderSize, int storeBookSize) throws Exception {
        // Both size values are forwarded, and the result is parsed from a JSONObject.
        String http_rlt = request.requestSearchPhb(storeHeaderSize, storeBookSize);
        JSONObject response_json = new JSONObject(http_rlt);
        SearchPhbDataInfo searchPhbDataInfo = new SearchPhbDataInfo().parseJSON(response_json);
        return searchPhbDataInfo;
    }

    public OaidCertBean getOaidCert() throws Exception {
        // Needs no arguments; the cert reply is parsed from a JSONObject.
        String http_rlt = request.requestOaidCert();
        JSONObject response_json = new JSONObject(http_rlt);
        return new OaidCertBean().parseJSON(response_json);
    }

    public OrderRetainManager.RetainCheckBean getRetainCheck(String version, String bit, String compensate, String packageName)
            throws Exception {
        // All four strings are forwarded, and the result is parsed into the retain-check bean.
        String http_rlt = request.requestRetainCheck(version, bit, compensate, packageName);
        JSONObject response_json = new JSONObject(http_rlt);
        return new OrderRetainManager.RetainCheckBean().parseJSON(response_json);
    }

    public VideoFlowBean getVideoFlow(int id, String vipFlag) throws Exception {
        // id and vipFlag are forwarded, and the result is parsed from a JSONObject.
        String http_rlt = request.requestVideoFlow(id, vipFlag);
        JSONObject response_json = new JSONObject(http_rlt);
        return new VideoFlowBean().parseJSON(response_json);
    }

    public RewardInfo getReward(int bookType, int info) throws HttpRequestException, JSONException {
        // Both ints are forwarded, and the reward info is parsed from a JSONObject.
        String http_rlt = request.requestReward(bookType, info);
        JSONObject resp = new JSONObject(http_rlt);
        return new RewardInfo().parseJSON(resp);
    }

    public RewardVideoInfo getRewardVideo(String bookId, String chaterId, int backType, int actType) throws Exception {
        // All four values are forwarded in order; the result is parsed into a RewardVideoInfo.
        String http_rlt = request.requestRewardVideo(bookId, chaterId, backType, actType);
        JSONObject response_json = new JSONObject(http_rlt);
        return new RewardVideoInfo().parseJSON(response_json);
    }
}
