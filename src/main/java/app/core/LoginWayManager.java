/*
 * Manages third-party sign-in for the app: it maps login platform names to numeric codes, picks
 * the app id and channel checks for each platform, and starts the QQ, WeChat, Huawei, game-center
 * or Xiaomi sign-in flows. A single shared instance holds one pending LoginCallback, and every
 * platform result path reports to it at most once and then clears it. After sign-in, a caller can
 * run handlePendingAction to continue what the user was doing, such as opening recharge with the
 * arguments stored by setRechargeArgs. The static name/code maps are built lazily on first lookup,
 * and award amounts are read from stored preferences.
 */
package app.core;

import com.tormedex.AppContext;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dz.lib.bridge.declare.SdkApi;
import com.dz.lib.bridge.declare.XmLySdkApi;
import com.dz.lib.bridge.declare.xmly.MiLoginListener;
import com.dz.lib.bridge.service.ApiFactory;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.comment.BookCommentSendActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.LoginWayBean;
import com.tormedex.bean.LoginWaysBeanInfo;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.view.comment.CommentItemView;
import com.iss.app.IssActivity;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.presenter.CommentPresenter;
import app.presenter.RechargeListPresenter;
import app.widget.ToastUtils;
import huawei.AuthCallback;
import huawei.AuthInfo;
import huawei.HuaweiLogin;
import app.http.TaskRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginWayManager {

    /**
     * Reverse lookup from platform name to code, filled together with codeToName by
     * initPlatformMaps, so both always hold the same enabled platforms.
     */
    public static final HashMap<String, Integer> nameToCode = new HashMap<>();
    /**
     * Code-to-name lookup, lazily filled on the first getPlatformName or getPlatformCode call;
     * codes of platforms switched off in StyleConfig or not supported by the SDK are absent.
     */
    public static final HashMap<Integer, String> codeToName = new HashMap<>();
    /**
     * Display order of login ways, resolved while the class initializes (codeToName is declared
     * above, so it already exists); a disabled platform resolves to null here, e.g. with Huawei
     * login off the fourth entry is null, and the getters below skip such entries.
     */
    public static final String[] loginWayNames = {
            getPlatformName(2),
            getPlatformName(1),
            getPlatformName(5),
            getPlatformName(10),
            getPlatformName(16),
            getPlatformName(20),
            getPlatformName(22)
    };
    //应用的appid
    public static final HashMap<Integer, String> appIds = new HashMap<>();

    /**
     * Name-to-code table as strings, rebuilt on each initPlatformMaps call and used only to fill
     * the two typed maps.
     */
    public static HashMap<String, String> platformCodes;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile LoginWayManager instance;
    public String[] oppoChannels = {
            "K101048",
            "wb1010012"
    };
    public String[] hwChannels = {
            "Google",
            "K620034",
            "K620042",
            "wb1000280",
            "wb1000365",
            "wb1001169",
            "wb1009704",
            "wb1010011",
            "wb1010035"
    };
    /**
     * Holds the one login in progress; login replaces it, and each callback path in this class
     * sets it back to null right after invoking it, so a result is delivered once.
     */
    public LoginCallback loginListener;// 登录回调
    public int rechargeType;// 充值类型
    /**
     * The recharge arguments below are stored by setRechargeArgs and consumed by
     * handlePendingAction case 6 after login.
     */
    public Listener rechargeListener;// 充值回调
    public int action;
    public String sourceWhere;
    public HashMap<String, String> params;
    public String trackId;
    public String operateFrom;
    /**
     * Which follow-up handlePendingAction should run after login; 0 means nothing, and it is reset
     * to 0 after every run.
     */
    public int pendingAction;
    public String selectedCouponId;

    /**
     * Receives the QQ SDK result for login way 2 and translates it into LoginCallback calls.
     */
    public IUiListener qqLoginListener = new IUiListener() {

        @Override
        public void onCancel() {

            if (LoginWayManager.this.loginListener != null) {
                LoginWayManager.this.loginListener.onCancel(2);
                LoginWayManager.this.loginListener = null;
            }
        }

        @Override
        public void onComplete(Object response) {
            // A null or empty response only shows a toast; the stored callback is neither called
            // nor cleared on this path.
            if (null == response) {

                ToastUtils.showShortGravity("登录失败");
                return;
            }
            // The SDK hands the result as an Object, so it is cast to read the token fields.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastUtils.showShortGravity("登录失败");
                return;
            }
            onQqAuthSuccess(jsonResponse);
        }

        @Override
        public void onError(UiError e) {

            if (LoginWayManager.this.loginListener != null) {
                LoginWayManager.this.loginListener.onError(2, e.errorDetail);
                LoginWayManager.this.loginListener = null;
            }
        }

        // Passes only the access token on to the callback; expires_in and openid are logged and
        // checked but not forwarded.
        public void onQqAuthSuccess(JSONObject jsonObject) {

            try {
                ALog.debug("SDKQQAgentPref AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
                // getString throws when a key is absent, which lands in the catch below and ends
                // the flow after logging.
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");
                // If any of the three fields is empty the method returns without calling the
                // callback.
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openId)) {
                    return;
                }
                ALog.debug("qqLogin  expires:" + expires + ",openId:" + openId);

                if (LoginWayManager.this.loginListener != null) {
                    LoginWayManager.this.loginListener.onComplete(token, 2);
                    LoginWayManager.this.loginListener = null;
                }
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
    };
    /**
     * 微信广播接收者
     */
    public static BroadcastReceiver wechatReceiver;

    /**
     * Lazily creates the shared instance with double-checked locking; the inner null check stops
     * two threads that both saw null from building two instances.
     */
    public static LoginWayManager getInstance() {

        if (instance == null) {
            synchronized (LoginWayManager.class) {
                if (instance == null) {
                    instance = new LoginWayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the platform tables: fixed entries for QQ (2), WECHAT (1), PHONE_NUM (4) and
     * PHONE_NUM_VERIFY (5), plus HUAWEI (10), OPPO (16), GEYAN (20) and XIAOMI (22) only when
     * their switch or SDK allows it. Synchronized so concurrent first lookups do not fill the maps
     * at the same time.
     */
    public static synchronized void initPlatformMaps() {

        platformCodes = new HashMap<>();
        platformCodes.put("QQ", String.valueOf(2));
        platformCodes.put("WECHAT", String.valueOf(1));
        platformCodes.put("PHONE_NUM", String.valueOf(4));
        platformCodes.put("PHONE_NUM_VERIFY", String.valueOf(5));
        // Optional platforms are added only when enabled, which is what makes getPlatformName
        // return null for them otherwise.
        if (StyleConfig.isHuaweiLoginEnabled()) {
            platformCodes.put("HUAWEI", String.valueOf(10));
        }
        if (StyleConfig.isOppoLoginEnabled()) {
            platformCodes.put("OPPO", String.valueOf(16));
        }
        if (StyleConfig.isGeyanLoginEnabled()) {
            platformCodes.put("GEYAN", String.valueOf(20));
        }
        // Xiaomi login needs both a present bridge API and its isSupport check; a null API leaves
        // code 22 out.
        SdkApi xmlyApi = ApiFactory.getXmlyApi();
        if (null != xmlyApi && xmlyApi.isSupport()) {
            platformCodes.put("XIAOMI", String.valueOf(22));
        }

        // Copies each entry into the typed maps, parsing the string code back to an int; empty
        // names or codes are skipped and a value that fails to parse is ignored silently.
        for (String platformName : platformCodes.keySet()) {
            String codeStr = platformCodes.get(platformName);
            if (TextUtils.isEmpty(platformName) || TextUtils.isEmpty(codeStr)) {
                continue;
            }
            try {
                int code = Integer.parseInt(codeStr);
                codeToName.put(code, platformName);
                nameToCode.put(platformName, code);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the platform name for a code, e.g. 2 gives "QQ"; an unknown or disabled code gives
     * null from the map, and only an exception during lookup gives "".
     */
    public static String getPlatformName(int code) {

        try {
            // An empty map is treated as not yet built; the first caller triggers
            // initPlatformMaps.
            if (codeToName.isEmpty()) {
                initPlatformMaps();
            }
            return codeToName.get(code);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Returns the code for a platform name after trimming, e.g. " WECHAT " gives 1; null, blank or
     * unknown names give 0.
     */
    public static int getPlatformCode(String platformName) {

        try {
            if (null == platformName) {
                return 0;
            }
            // Trimming first means a name padded with spaces still matches its key.
            platformName = platformName.trim();
            if (TextUtils.isEmpty(platformName)) {
                return 0;
            }
            if (nameToCode.isEmpty()) {
                initPlatformMaps();
            }
            // For a name not in the map, get returns null and unboxing it throws, which the catch
            // below turns into 0.
            return nameToCode.get(platformName);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Returns the app id for a login way (1 or 2) based on the app package; e.g. package
     * "com.aikan" makes way 1 return "WECHAT_APP_ID_2" and way 2 return "QQ_APP_ID".
     */
    public static String getAppId(Context context, int loginWay) {

        try {
            //初始化
            String pkname = DeviceInfoUtils2.getPackageName(context);

            // The table is filled once per process; afterwards the package is no longer checked.
            // For a package not listed here nothing is added, the map stays empty, and get returns
            // null.
            if (appIds.isEmpty()) {
                // The package literals are lowercased before comparing, so "COM.MELRORO" matches
                // the package "com.melroro".
                if (TextUtils.equals(pkname, "COM.MELRORO".toLowerCase())) {
                    appIds.put(1, "WECHAT_APP_ID_1");
                    appIds.put(2, "QQ_APP_ID");
                } else if (TextUtils.equals(pkname, "COM.AIKAN".toLowerCase())) {
                    appIds.put(1, "WECHAT_APP_ID_2");
                    appIds.put(2, "QQ_APP_ID");
                } else if (TextUtils.equals(pkname, "COM.KKYD".toLowerCase())) {
                    appIds.put(1, "WECHAT_APP_ID_3");
                    appIds.put(2, "QQ_APP_ID");
                } else if (TextUtils.equals(pkname, "COM.DZMF.ZMFXSDQ".toLowerCase())) {
                    appIds.put(1, "WECHAT_APP_ID_4");
                } else if (TextUtils.equals(pkname, "com.xiaoshuo.yueluread".toLowerCase())) {
                    appIds.put(1, "WECHAT_APP_ID_5");
                } else if (TextUtils.equals(pkname, "com.jrtd.mfydb".toLowerCase())) {
                    appIds.put(1, "WECHAT_APP_ID_6");
                } else if (TextUtils.equals(pkname, "com.mfxskd".toLowerCase())) {
                    appIds.put(1, "WECHAT_APP_ID_7");
                } else if (TextUtils.equals(pkname, "com.month.aikan".toLowerCase())) {
                    appIds.put(1, "WECHAT_APP_ID_8");
                }
            }
            // Ways with no entry, e.g. 10 for Huawei, return null from the map rather than "".
            return appIds.get(loginWay);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Reports whether any login way can be offered: true when a login-way list is stored in
     * preferences, or when the package is one of the four listed, even with nothing stored.
     */
    public static boolean hasLoginWays(Context context) {

        boolean hasLoginWay;
        String jsonArrayStr = PrefsStore.initInstance(context).readString("sp.login.ways.json.array");

        String pkName = DeviceInfoUtils2.getPackageName(context);
        boolean isHasOppoLoginWay = false;
        if (TextUtils.equals(pkName, "COM.MELRORO".toLowerCase())
                || TextUtils.equals(pkName, "COM.AIKAN".toLowerCase())
                || TextUtils.equals(pkName, "COM.KKYD".toLowerCase())
                || TextUtils.equals(pkName, "COM.DZMF.ZMFXSDQ".toLowerCase())) {
            isHasOppoLoginWay = true;
        }

        // Example: no stored list and package "com.kkyd" still gives true; no stored list and
        // another package gives false.
        hasLoginWay = !TextUtils.isEmpty(jsonArrayStr) || isHasOppoLoginWay;
        return hasLoginWay;
    }

    /**
     * Static forwarder used by the game-center login callback to start the token step on the given
     * instance.
     */
    public static void runGameCenterToken(LoginWayManager ms_, Activity activity) {

        ms_.fetchGameCenterToken(activity);
    }

    public static void fetchGameCenterUserInfo(LoginWayManager ms_, Activity activity, String token, String ssoid) {

        ms_.requestGameCenterUserInfo(activity, token, ssoid);
    }

    /**
     * Stores the callback on the instance and returns the same object, so a caller can set it and
     * use it in one expression.
     */
    public static LoginCallback setLoginListener(LoginWayManager ms_, LoginCallback callback) {

        ms_.loginListener = callback;
        return callback;
    }

    /**
     * Unregisters the shared WeChat receiver if one is set; the exception from unregistering a
     * receiver that is no longer registered is swallowed, and the field is cleared either way.
     */
    public static void unregisterWechatReceiver(Context context) {

        if (wechatReceiver != null) {
            try {
                context.unregisterReceiver(wechatReceiver);
            } catch (Exception e) {
            }
            wechatReceiver = null;
        }
    }

    public static LoginCallback getLoginListener(LoginWayManager ms_) {
        return ms_.loginListener;
    }

    /**
     * Returns the largest stored award among the login ways listed in the saved JSON, e.g. ways QQ
     * and WECHAT with awards 50 and 80 give 80; no saved list, no matching ways or any exception
     * give 0.
     */
    public Integer getMaxAward() {

        try {
            ArrayList<Integer> awardList = new ArrayList<>();
            PrefsStore prefs = PrefsStore.initInstance(AppContext.getInstance());
            String jsonArrayStr = prefs.readString("sp.login.ways.json.array");
            // Without a stored login-way list there is nothing to compare, so the result is 0.
            if (TextUtils.isEmpty(jsonArrayStr)) {
                return 0;
            }
            LoginWaysBeanInfo loginWaysBeanInfo = new LoginWaysBeanInfo();
            loginWaysBeanInfo.parseJSONArray(new JSONArray(jsonArrayStr));
            if (loginWaysBeanInfo.loginWayBeanList != null && loginWaysBeanInfo.loginWayBeanList.size() > 0) {
                // Each listed way adds its own award preference; a key that maps to no known code
                // adds nothing.
                for (LoginWayBean bean : loginWaysBeanInfo.loginWayBeanList) {
                    if (getPlatformCode(bean.key) == 5) {
                        awardList.add(prefs.getInt("dz.login.phone.award"));
                    } else if (getPlatformCode(bean.key) == 20) {
                        awardList.add(prefs.getInt("dz.login.gy.award"));
                    } else if (getPlatformCode(bean.key) == 2) {
                        awardList.add(prefs.getInt("dz.login.qq.award"));
                    } else if (getPlatformCode(bean.key) == 16) {
                        awardList.add(prefs.getInt("dz.login.oppo.award"));
                    } else if (getPlatformCode(bean.key) == 1) {
                        awardList.add(prefs.getInt("dz.login.wx.award"));
                    } else if (getPlatformCode(bean.key) == 3) {
                        awardList.add(prefs.getInt("dz.login.sina.award"));
                    } else if (getPlatformCode(bean.key) == 22) {
                        awardList.add(prefs.getInt("dz.login.xiaomi.award"));
                    }
                }
            }
            // Collections.max throws on an empty list, so it is called only when at least one
            // award was added.
            if (awardList.size() > 0) {
                return Collections.max(awardList);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Returns the enabled login-way names in display order, dropping the nulls left by disabled
     * platforms.
     */
    public static ArrayList<String> getLoginWayNames() {
        ArrayList<String> loginWays = new ArrayList<>();
        for (String loginName : loginWayNames) {
            if (!TextUtils.isEmpty(loginName)) {
                loginWays.add(loginName);
            }
        }
        return loginWays;
    }

    /**
     * Joins the enabled names with commas and no trailing comma, e.g. "QQ,WECHAT,PHONE_NUM_VERIFY"
     * when all optional platforms are off; with no names it returns "".
     */
    public static String joinLoginWayNames() {
        StringBuilder loginWayNamesSB = new StringBuilder();
        for (String loginName : loginWayNames) {
            if (!TextUtils.isEmpty(loginName)) {
                // A comma is added only once the builder already holds a name, so the first name
                // has no leading separator.
                if (!TextUtils.isEmpty(loginWayNamesSB)) {
                    loginWayNamesSB.append(",");
                }
                loginWayNamesSB.append(loginName);
            }
        }
        if (TextUtils.isEmpty(loginWayNamesSB)) {
            return "";
        } else {
            return loginWayNamesSB.toString();
        }
    }

    /**
     * Returns the id of the first bound account with a non-empty id from the stored bind data;
     * when isLogin is false, nothing is stored or the JSON fails to parse, it returns "".
     */
    public static String getBoundAccountId(Context context, boolean isLogin) {
        try {
            if (isLogin) {
                String bindJsonData = PrefsStore.initInstance(context).readString("sp.logined.bind.json.data");
                if (!TextUtils.isEmpty(bindJsonData)) {
                    AccountOperateBeanInfo accountOperateBeanInfo = new AccountOperateBeanInfo();
                    accountOperateBeanInfo.parseJSONArray(new JSONArray(bindJsonData));
                    // Entries that are null or have an empty id are skipped, so a later valid
                    // entry can still be returned.
                    if (accountOperateBeanInfo.acountList != null && accountOperateBeanInfo.acountList.size() > 0) {
                        for (AccountOperateBeanInfo.AccountInfoBean bean : accountOperateBeanInfo.acountList) {
                            if (bean != null && !TextUtils.isEmpty(bean.id)) {
                                return bean.id;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Stores the recharge context that handlePendingAction case 6 forwards to the recharge screen;
     * call it before login when the pending action is 6.
     */
    public void setRechargeArgs(Listener listener, int action, String source, HashMap<String, String> priMap, String trackId, String from, int rechargeType, String selectedCouponId) {
        this.rechargeType = rechargeType;
        this.rechargeListener = listener;
        this.action = action;
        this.sourceWhere = source;
        this.params = priMap;
        this.trackId = trackId;
        this.operateFrom = from;
        this.selectedCouponId = selectedCouponId;
    }

    public void setPendingAction(int pendingAction) {
        this.pendingAction = pendingAction;
    }

    /**
     * Clears the listener and string arguments only; rechargeType, action and selectedCouponId
     * keep their values until the next setRechargeArgs.
     */
    public void clearRechargeArgs() {
        this.rechargeListener = null;
        this.sourceWhere = null;
        this.params = null;
        this.trackId = null;
        this.operateFrom = null;
    }

    /**
     * 检查华为更新
     */
    public void onHmsResume(Activity activity) {
        // Runs the Huawei update check only on a Huawei channel and a Huawei device; catching
        // Throwable also stops errors such as a missing class from escaping to the caller.
        try {
            if (isHmsChannel(activity)) {
                if (DeviceInfoUtils2.isHuaweiDevice()) {
                    HuaweiLogin.checkUpdate(activity);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化华为登录
     */
    public void initHms(Application context) {
        // HuaweiLogin is initialized only for a Huawei channel, so other builds never touch that
        // SDK.
        try {
            if (isHmsChannel(context)) {
                HuaweiLogin.init(context);
                ALog.debug("HMS HMSAgent init");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 华为 注销
     */
    public void destroyHms(Application application) {
        // Releases the Huawei SDK only under the same channel check used by initHms, so release
        // pairs with init.
        try {
            if (isHmsChannel(application)) {
                HuaweiLogin.release();
                ALog.debug("HMS HMSAgent destroy");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts sign-in for one platform code (2 QQ, 1 WeChat, 10 Huawei, 16 game center, 22 Xiaomi)
     * and reports through mLoginListener; most results arrive later through the SDK callbacks.
     * Codes not handled below do nothing and never call the callback.
     */
    public void login(final Activity activity, int loginWay, String appId, final String mChannels, LoginCallback mLoginListener) {

        try {
            // Dropping the old callback first means a result from an earlier, unfinished login can
            // no longer reach it.
            if (null != this.loginListener) {
                this.loginListener = null;
            }
            LoginWayManager.this.loginListener = mLoginListener;
            // Each platform branch has its own try so an SDK failure reports an error for that way
            // instead of only being logged by the outer catch.
            switch (loginWay) {
                case 2:
                    try {
                        // The QQ SDK is created with the app id, and its result goes to
                        // qqLoginListener.
                        Tencent qqToken = Tencent.createInstance(appId, activity);
                        qqToken.login(activity, "get_simple_userinfo", qqLoginListener);
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                        if (LoginWayManager.this.loginListener != null) {
                            LoginWayManager.this.loginListener.onError(2, "登录失败，请稍后重试");
                            LoginWayManager.this.loginListener = null;
                        }
                    }
                    break;
                case 1:
                    try {
                        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
                        // The WeChat request is sent only when the app is installed and its
                        // supported API level reaches the given value; otherwise the callback gets
                        // an error at once.
                        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 620823552) {
                            api.registerApp(appId);
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            api.sendReq(req);
                            // The WeChat result comes back as a broadcast, which the receiver
                            // registered here turns into the callback.
                            registerWechatReceiver();
                        } else {
                            if (LoginWayManager.this.loginListener != null) {
                                LoginWayManager.this.loginListener.onError(1, "您还没有安装微信或者微信版本过低");
                                LoginWayManager.this.loginListener = null;
                            }
                        }
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                        if (LoginWayManager.this.loginListener != null) {
                            LoginWayManager.this.loginListener.onError(1, "登录失败，请稍后重试");
                            LoginWayManager.this.loginListener = null;
                        }
                    }
                    break;
                case 10: //华为帐号登录
                    try {
                        // The wrapped handler turns a Huawei sign-in result into callback calls;
                        // only accountFlag 0 with non-null info reports success, other flags
                        // report nothing.
                        HuaweiLogin.SignInResultHandler handler = HuaweiLogin.wrap(new AuthCallback() {
                            @Override
                            public void onSuccess(int accountFlag, AuthInfo info) {
                                // On success the open id goes in the token position and the
                                // nickname and avatar URL fill the name and picture arguments.
                                if (0 == accountFlag) {
                                    if (null != info) {
                                        String headImg = info.getAvatarUri();
                                        String nickName = info.getDisplayName();
                                        String openId = info.getOpenId();
                                        ALog.debug("华为帐号登录成功，昵称：" + nickName + "，openid:" + openId
                                                + "，头像url:" + headImg);
                                        if (LoginWayManager.this.loginListener != null) {
                                            LoginWayManager.this.loginListener.onComplete(openId, "", headImg, nickName, 10);
                                            LoginWayManager.this.loginListener = null;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int error) {
                                ALog.debug("signIn---error: " + error);
                                if (LoginWayManager.this.loginListener != null) {
                                    LoginWayManager.this.loginListener.onError(10, "登录失败，请重试");
                                    LoginWayManager.this.loginListener = null;
                                }
                            }
                        });
                        // Only these two activity types receive the handler; from any other
                        // activity the sign-in still starts but the handler is not passed to it.
                        if (activity instanceof LoginActivity) {
                            ((LoginActivity) activity).setHwLoginResultCallBack(handler);
                        } else if (activity instanceof AcountSafeActivity) {
                            ((AcountSafeActivity) activity).setHwLoginResultCallBack(handler);
                        }
                        // Sign-in is started after the handler is set, so the activity already
                        // holds the handler when the result comes back.
                        HuaweiLogin.signIn(activity);
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                        if (LoginWayManager.this.loginListener != null) {
                            LoginWayManager.this.loginListener.onError(10, "登录失败，请稍后重试");
                            LoginWayManager.this.loginListener = null;
                        }
                    }
                    break;
                case 16:
                    // Game-center login takes three steps: doLogin, then token and ssoid, then
                    // user info; only the last step calls onComplete.
                    gamecenter.RechargeManager.getInstance().getSdk(activity).doLogin(activity,
                            new ApiCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    //登录成功
                                    ALog.v("GameCenterSDK:doLogin:s:" + s);
                                    // Successful doLogin continues with fetching the token and
                                    // ssoid.
                                    runGameCenterToken(LoginWayManager.this, activity);

                                }

                                @Override
                                public void onFailure(String s, int i) {
                                    if (LoginWayManager.this.loginListener != null) {
                                        LoginWayManager.this.loginListener.onError(1, "登录失败，请稍后重试");
                                        LoginWayManager.this.loginListener = null;
                                    }
                                    ALog.v("GameCenterSDK:doGetTokenAndSsoid:doLogin:s:" + s + " i" + i);
                                }
                            });
                    break;
                case 20:
                    break;
                case 22:
                    // When the Xiaomi bridge is missing or unsupported, nothing is started and the
                    // callback is never called.
                    XmLySdkApi xmlyApi = ApiFactory.getXmlyApi();
                    if (null != xmlyApi && xmlyApi.isSupport()) {
                        xmlyApi.miLogin(activity, new MiLoginListener() {
                            @Override
                            public void loginSuccess(String userId, String userHeader, String sessionId) {
                                if (LoginWayManager.this.loginListener != null) {
                                    LoginWayManager.this.loginListener.onComplete(userId, "", userHeader, "", 22);
                                    LoginWayManager.this.loginListener = null;
                                }
                            }

                            @Override
                            public void loginFail(int errorCode) {
                                if (LoginWayManager.this.loginListener != null) {
                                    // Error code -3006 gets the cancel message, any other code the
                                    // generic failure message; both go through onError.
                                    LoginWayManager.this.loginListener.onError(22, errorCode == -3006 ? "登录取消" : "登录失败，请稍后重试");
                                    LoginWayManager.this.loginListener = null;
                                }
                            }
                        });
                    }
                    break;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Treats the app as a Huawei channel when either the runtime channel or the default app
     * channel is in hwChannels.
     */
    public final boolean isHmsChannel(Context context) {
        String channel = DeviceInfoUtils2.getChannel(context);
        for (String c : hwChannels) {
            if (TextUtils.equals(c, channel)) {
                ALog.info("LoginWayUtils.isHMSAgentServer is hw channel");
                return true;
            }
        }
        // The default channel is checked second, so a build whose runtime channel is not listed
        // can still match.
        channel = DeviceInfoUtils2.getDefaultAppChannel();
        for (String c : hwChannels) {
            if (TextUtils.equals(c, channel)) {
                ALog.info("LoginWayUtils.isHMSAgentServer is hw channel. for native channel");
                return true;
            }
        }
        return false;
    }

    /**
     * Same two-step channel check as isHmsChannel, against oppoChannels.
     */
    public boolean isOppoChannel(Context context) {
        String channel = DeviceInfoUtils2.getChannel(context);
        for (String channel2 : oppoChannels) {
            if (TextUtils.equals(channel2, channel)) {
                ALog.info("LoginWayUtils.isOppoLy is oppo channel");
                return true;
            }
        }

        channel = DeviceInfoUtils2.getDefaultAppChannel();
        for (String channel2 : oppoChannels) {
            if (TextUtils.equals(channel2, channel)) {
                ALog.info("LoginWayUtils.isOppoLy is oppo channel. for native channel");
                return true;
            }
        }
        return false;
    }

    /**
     * Registers a one-shot receiver for the WeChat login result broadcast; only one receiver
     * exists at a time because it is kept in a static field.
     */
    public final void registerWechatReceiver() {

        // Removes any receiver left by an earlier WeChat login before a new one replaces the
        // field.
        unregisterWechatReceiver(AppContext.getInstance());
        wechatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                // Broadcasts without an intent, without an action or with a different action are
                // ignored, and the receiver stays registered.
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (!TextUtils.equals(action, "wechate.call.back.state.broadcast")) {
                    return;
                }
                if (TextUtils.equals(action, "wechate.call.back.state.broadcast")) {
                    // The receiver unregisters itself as soon as the expected action arrives, so
                    // later broadcasts do not repeat the callback.
                    unregisterWechatReceiver(context);

                    // A missing err_code reads as -1 and falls to default, which leaves the
                    // callback uncalled.
                    int errCode = intent.getIntExtra("err_code", -1);
                    switch (errCode) {
                        case 0://用户同意
                            String wechatAuthCode = intent.getStringExtra("code");
                            if (TextUtils.isEmpty(wechatAuthCode)) {
                                if (LoginWayManager.this.loginListener != null) {
                                    LoginWayManager.this.loginListener.onError(1, "获取微信code失败");
                                    LoginWayManager.this.loginListener = null;
                                }
                            } else {
                                if (LoginWayManager.this.loginListener != null) {
                                    // For WeChat the auth code is passed where QQ passes its
                                    // access token.
                                    LoginWayManager.this.loginListener.onComplete(wechatAuthCode, 1);
                                    LoginWayManager.this.loginListener = null;
                                }
                            }
                            break;
                        case 1://用户取消
                            if (LoginWayManager.this.loginListener != null) {
                                LoginWayManager.this.loginListener.onCancel(1);
                                LoginWayManager.this.loginListener = null;
                            }
                            break;
                        case 2://授权失败
                            if (LoginWayManager.this.loginListener != null) {
                                LoginWayManager.this.loginListener.onError(1, "授权失败");
                                LoginWayManager.this.loginListener = null;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        // The filter listens only for the WeChat callback action with the default category.
        IntentFilter filter = new IntentFilter();
        filter.addAction("wechate.call.back.state.broadcast");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        Application application = AppContext.getInstance();
        // From API 33 the flag overload is used, and RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(wechatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(wechatReceiver, filter);
        }
    }

    /**
     * Same as login with no channel string.
     */
    public void loginSimple(final Activity activity, int loginWay, String appId, LoginCallback mLoginListener) {

        // Same as login with an empty channel string.
        this.login(activity, loginWay, appId, "", mLoginListener);
    }

    /**
     * Continues the step the user started before login, chosen by pendingAction, and then resets
     * it to 0 so it runs only once.
     */
    public void handlePendingAction(Activity activity) {
        switch (pendingAction) {
            case 1://云书架
                activity.startActivity(new Intent(activity, CloudBookShelfActivity.class));
                break;
            case 2://设置页面
                activity.startActivity(new Intent(activity, AcountSafeActivity.class));
                break;
            case 4: //登录成功之后 刷新书架
                EventBusUtils.sendMessage(30024, "MainShelfFragment", null);
                break;
            case 5://云端账号中心
                PersonAccountActivity.launch(activity);
                break;
            case 6: //充值
                Intent intent = new Intent(activity, RechargeListActivity.class);
                // A listener cannot go into an Intent, so it is passed to the recharge screen
                // through a static field on RechargeListPresenter.
                RechargeListPresenter.rechargeListener = rechargeListener;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("action", action);
                intent.putExtra("sourceWhere", sourceWhere);
                intent.putExtra("recharge_type", rechargeType);
                intent.putExtra("selectedCouponId", selectedCouponId);
                if (params != null) {
                    // Marks the current login state in the stored params map, "1" when logged in
                    // and "2" otherwise, before it is attached.
                    params.put("is_login", PrefsStore.initInstance(activity).isLoggedIn() ? "1" : "2");
                    intent.putExtra("params", params);
                }
                if (!TextUtils.isEmpty(trackId)) {
                    intent.putExtra("trackId", trackId);
                }
                intent.putExtra("operatefrom", operateFrom);
                activity.startActivity(intent);
                // IssActivity.showActivity runs right after startActivity, with the same activity.
                IssActivity.showActivity(activity);
                break;
            case 7:
                EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
                break;
            case 8: //去权益中心
                RightsCenterActivity.launch(activity);
                break;
            case 15: //权益中心会员专区
                RightsCenterActivity.launch(activity, "svip");
                break;
            case 9:
                // The comment-status check uses the book id from the calling activity's intent and
                // is skipped when that id is empty.
                if (activity != null && activity.getIntent() != null) {
                    Intent intent2 = activity.getIntent();
                    String tag_book_id = intent2.getStringExtra("tag_book_id");
                    String tag_book_name = intent2.getStringExtra("tag_book_name");
                    int tag_comment_type = intent2.getIntExtra("tag_comment_type", -1);
                    if (!TextUtils.isEmpty(tag_book_id)) {
                        CommentPresenter.checkCommentStatus(activity, tag_book_id, tag_book_name, tag_comment_type);
                    }
                }
                break;
            case 10:
                if (activity != null && activity.getIntent() != null) {
                    Intent intent2 = activity.getIntent();
                    String tag_book_id = intent2.getStringExtra("tag_book_id");
                    if (!TextUtils.isEmpty(tag_book_id)) {
                        BookCommentSendActivity.launch(activity, tag_book_id, intent2.getStringExtra("tag_content"),
                                intent2.getFloatExtra("tag_score", 0),
                                intent2.getStringExtra("tag_book_name"),
                                intent2.getStringExtra("tag_comment_id"),
                                intent2.getIntExtra("tag_comment_type", -1));
                    }
                }
                break;
            case 11:
                if (activity != null && activity.getIntent() != null) {
                    BookCommentInfo commentInfo = (BookCommentInfo) activity.getIntent().getSerializableExtra("commentInfo");
                    if (commentInfo != null) {
                        CommentItemView.notifyCommentChanged(activity, commentInfo, 3);
                    }
                }
                break;
            case 13://中心页面
                // Opens the center page only when the intent carries a non-empty url; priMap stays
                // null when it is absent or cannot be read as a map.
                Intent centerPageInent = activity.getIntent();
                if (centerPageInent != null) {
                    String url = centerPageInent.getStringExtra("url");
                    HashMap<String, String> priMap = null;
                    try {
                        // The cast is unchecked, and anything it throws is swallowed so a bad
                        // extra does not stop the page from opening.
                        priMap = (HashMap<String, String>) centerPageInent.getSerializableExtra("priMap");
                    } catch (Throwable e) {
                    }
                    if (!TextUtils.isEmpty(url)) {
                        CenterDetailActivity.showWithPriMap(activity, url, priMap);
                    }
                }
                break;
            default:
                break;
        }
        // Reset after every case, including unknown values, so a stale action never runs on a
        // later login.
        pendingAction = 0;
    }

    /**
     * Second game-center step: reads token and ssoid from the SDK JSON and passes them to the
     * user-info request; a parse error or SDK failure reports an error and clears the callback.
     */
    public final void fetchGameCenterToken(final Activity activity) {

        gamecenter.RechargeManager.getInstance().getSdk(activity).doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String info) {
                try {
                    // optString returns "" for missing keys, so a reply without token or ssoid
                    // still goes on to the next step.
                    JSONObject jsonObject = new JSONObject(info);
                    String token = jsonObject.optString("token");
                    String ssoid = jsonObject.optString("ssoid");
                    ALog.v("GameCenterSDK:doGetTokenAndSsoid: ssoid" + ssoid);

                    // Success here does not call the callback; the callback is completed only
                    // after user info arrives.
                    fetchGameCenterUserInfo(LoginWayManager.this, activity, token, ssoid);
                } catch (Exception e) {
                    if (LoginWayManager.this.loginListener != null) {
                        LoginWayManager.this.loginListener.onError(1, "登录失败，请稍后重试");
                        LoginWayManager.this.loginListener = null;
                    }
                }
            }

            @Override
            public void onFailure(String s, int i) {
                ALog.v("GameCenterSDK:doGetTokenAndSsoid:onFailure:s:" + s + " i" + i);
                if (LoginWayManager.this.loginListener != null) {
                    LoginWayManager.this.loginListener.onError(1, "登录失败，请稍后重试");
                    LoginWayManager.this.loginListener = null;
                }
            }
        });


    }

    /**
     * Reports whether any of the eight login award preferences is positive, e.g. all 0 except the
     * QQ award at 30 gives true.
     */
    public boolean hasAnyAward() {
        List<Integer> awardList = new ArrayList<>();
        PrefsStore prefs = PrefsStore.initInstance(AppContext.getInstance());
        awardList.add(prefs.getInt("dz.login.wx.award"));
        awardList.add(prefs.getInt("dz.login.sina.award"));
        awardList.add(prefs.getInt("dz.login.qq.award"));
        awardList.add(prefs.getInt("dz.login.phone.award"));
        awardList.add(prefs.getInt("dz.login.cmcc.award"));
        awardList.add(prefs.getInt("dz.login.oppo.award"));
        awardList.add(prefs.getInt("dz.login.xiaomi.award"));
        awardList.add(prefs.getInt("dz.login.gy.award"));
        // The list always holds eight values, so Collections.max never sees an empty list here.
        return Collections.max(awardList) > 0;
    }

    /**
     * Last game-center step: on success the user's ssoid goes in the token position and the user
     * name in the name position, with way 16.
     */
    public final void requestGameCenterUserInfo(final Activity activity, String token, String ssoid) {

        gamecenter.RechargeManager.getInstance().getSdk(activity).doGetUserInfo(new ReqUserInfoParam(token, ssoid), new ApiCallback() {
            @Override
            public void onSuccess(String info) {
                ALog.v("GameCenterSDK:doGetUserInfo:info:" + info);
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    String userName = jsonObject.optString("userName");
                    String usserSsoid = jsonObject.optString("ssoid");
                    if (LoginWayManager.this.loginListener != null) {
                        // Missing fields come through as "" from optString rather than failing the
                        // login.
                        LoginWayManager.this.loginListener.onComplete(usserSsoid, "", "", userName, 16);
                        LoginWayManager.this.loginListener = null;
                    }
                } catch (Exception e) {
                    if (LoginWayManager.this.loginListener != null) {
                        LoginWayManager.this.loginListener.onError(1, "登录失败，请稍后重试");
                        LoginWayManager.this.loginListener = null;
                    }
                }
            }

            @Override
            public void onFailure(String s, int i) {
                ALog.v("GameCenterSDK:doGetUserInfo:onFailure:s:" + s + " i" + i);
                if (LoginWayManager.this.loginListener != null) {
                    LoginWayManager.this.loginListener.onError(1, "登录失败，请稍后重试");
                    LoginWayManager.this.loginListener = null;
                }
            }
        });

    }

    /**
     * Hands the game-center SDK init to TaskRunner.execute instead of running it inline.
     */
    public void initGameCenter(final Context context) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                gamecenter.RechargeManager.getInstance().init(context);
            }
        });
    }

    /**
     * Receives the result of one login; loginWay is the platform code, and this class calls at
     * most one method per login.
     */
    public interface LoginCallback {
        void onCancel(int loginWay);

        /**
         * Used by Huawei (10), game center (16) and Xiaomi (22), where accessToken carries the
         * platform user id and the empty strings mark data that platform does not give.
         */
        void onComplete(String accessToken, String openId, String pic, String name, int loginWay);

        /**
         * Used by QQ (2) with the access token and by WeChat (1) with the authorization code.
         */
        void onComplete(String accessToken, int loginWay);

        void onError(int loginWay, String message);
    }
}
