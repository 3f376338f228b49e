/*
 * Keeps the app's settings, flags, counters and cached server values in one SharedPreferences
 * store, reached through a process-wide singleton. getInstance and initInstance open the file
 * lazily with double-checked locking and keep one shared editor; every accessor then reads through
 * preferences and writes through that editor. Above plain key-value pairs it derives install time
 * from a stored millisecond value and a stored hour value, and scopes values to the current day by
 * storing a date string beside them or inside a small JSON object. Deadlines are kept as absolute
 * epoch milliseconds. A few values are also cached in instance fields. The accessors use the
 * static preferences and editor without null checks, so initInstance must have opened the file
 * first.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.analytics.EventTracker;
import app.config.AppState;
import com.dz.ad.config.AdConfig;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.UpdateAgreementBean;
import com.tormedex.bean.UpdateAppBean;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one SharedPreferences file, melroro.shareInfo, behind a single shared editor. Most setters
 * use apply, which writes to disk in the background. saveUserIdInternal, removeTime, removeState,
 * setTodaySign(false) and clearAll use commit, which blocks and reports success. Keys suffixed or
 * prefixed with getUserId() are per user; with no user id they collapse to the bare key.
 */
public class PrefsStore {
    /**
     * Key of the flag read by hasNonSecretPaySwitch, which defaults to false when the key is
     * absent.
     */
    public static String hasNonSecretPaySwitchKey="dz_has_non_secret_pay_switch";
    /**
     * Key shared by setOnlineCustomerServiceUrl and getOnlineCustomerServiceUrl; an empty string
     * is returned while nothing is stored.
     */
    public static String onlineCustomerServiceUrlKey="online_customer_service_url";
    /**
     * Created eagerly, so getInstance and initInstance return this same object even when the
     * preferences file could not be opened.
     */
    public static PrefsStore instance=new PrefsStore();

    /**
     * Volatile so the double-checked locking in initInstance works: editor is assigned before this
     * field, so a thread that reads a non-null value here also sees the editor.
     */
    public static volatile SharedPreferences preferences;

    /**
     * Replaced by the application context on every initInstance call that passes a non-null
     * context. Channel lookup and the version name read in initAppInstallVersion use it.
     */
    public static Context appContext;

    /**
     * One editor shared by every setter. Calling apply or commit on it writes every change still
     * pending on it, including changes queued by other methods.
     */
    public static SharedPreferences.Editor editor;

    /**
     * Set on the first call to initAppInstallVersion so later calls return at once and
     * installState keeps the first result.
     */
    public boolean versionChecked =false;

    /**
     * Holds one of IS_FIRST_INSTALL, IS_UPGRADE_INSTALL or IS_ALREADY_EXIST. The is...Install
     * checks compare against it.
     */
    public int installState=IS_ALREADY_EXIST;

    public static String ocpcBookInfoKey="dz_ocpc_book_info";// ocpc书籍信息key

    public static String ocpcResetChannelKey="dz_ocpc_reset_channel";

    /**
     * Key of the epoch-millisecond time of the first reset-channel request; shouldResetChannel
     * treats an absent or 0 value as not yet requested.
     */
    public static String firstRequestResetChannelTimeKey="dz_first_reqeust_reset_channel_time";

    /**
     * Instance field, not static, so setUserAction and getUserAction use whatever key this field
     * holds at the time of the call.
     */
    public String userActionKey="user_action";


    public static String lastInsetAdShowTimeKey="dz.last.show.inset.ad.time";
    /**
     * Key whose value matters only by presence: isInsetAdEnabled is true while any non-empty
     * string is stored under it.
     */
    public static String insetAdConfigKey="dz.inset.ad.config";

    public static String oaidPemSecretKey="dz_oaid_pem_secret";

    /**
     * Key of the flag that initAppInstallVersion sets back to true on an upgrade; isOaidPemValid
     * defaults to true when it is absent.
     */
    public static String oaidPemValidKey="dz_oaid_pem_valid";

    /**
     * In-memory copy of the stored activityLastModify value. getActivityLastModify reloads it
     * while it is empty.
     */
    public String activityLastModify;

    /**
     * Uses the context that AppState provides. When that context is null and the file was never
     * opened, the returned instance still has null preferences, and any accessor then throws
     * NullPointerException.
     */
    public static PrefsStore getInstance() {
        return initInstance(AppState.getContext());
    }


    public static PrefsStore initInstance(Context context) {
        // A null context keeps the previously stored appContext, so a later call with null still
        // works once any call has passed a context.
        if (null != context) {
            appContext = context.getApplicationContext();
        }
        // The outer check skips the lock on the usual path. The inner check stops a second thread
        // that waited on the lock from opening the file and replacing the editor again.
        if (preferences == null) {
            synchronized (PrefsStore.class) {
                if (preferences == null) {
                    // With no context known yet, nothing is opened and preferences stays null; the
                    // next call with a context retries.
                    if (appContext != null) {
                        SharedPreferences pre = appContext.getSharedPreferences("melroro.shareInfo", Context.MODE_PRIVATE);
                        editor = pre.edit();
                        preferences = pre;
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Commits the id synchronously, then reports the id read back through getUserId to
     * EventTracker.loginSensors. The "null" strings are already mapped to empty there. The return
     * value is the commit result.
     */
    public boolean saveUserId(String userId) {
        boolean res = saveUserIdInternal(userId, "");
        EventTracker.loginSensors(getInstance().getUserId());
        return res;
    }

    /**
     * The key is "sp.user.id" with param appended. saveUserId passes "", which gives the key
     * getUserId reads; any other param writes a separate key that getUserId does not read.
     */
    public boolean saveUserIdInternal(String userId, String param) {
        editor.putString("sp.user.id" + param, userId);
        return editor.commit();
    }

    /**
     * Only the exact strings "null" and "NULL" become empty. Every per-user key then collapses to
     * its bare form, the same as for a user who is not logged in.
     */
    public String getUserId() {
        String id = preferences.getString("sp.user.id", "");
        if ("null".equals(id) || "NULL".equals(id)) {
            id = "";
        }
        return id;
    }

    /**
     * Same lookup as getInstallTimeMillis but divided down to whole seconds. For example, a stored
     * 7,200,500 ms gives 7,200.
     */
    public long getInstallTimeSeconds() {
        long currentSeconds=System.currentTimeMillis();
        long firstInstallTime=getLong("dz.app.install.ms",-1L);
        // A negative value (the key is absent) or a value later than now, for example after the
        // clock was set back, is rebuilt by resolveInstallTime, which may also write new values.
        if(firstInstallTime<0L||firstInstallTime>currentSeconds){
            firstInstallTime=resolveInstallTime(currentSeconds);
        }
        return firstInstallTime/1000L;
    }

    /**
     * Returns the stored install time in milliseconds when it lies between 0 and now; otherwise
     * the value comes from resolveInstallTime.
     */
    public long getInstallTimeMillis() {
        long currentSeconds=System.currentTimeMillis();
        long firstInstallTime=getLong("dz.app.install.ms",-1L);
        if(firstInstallTime<0L||firstInstallTime>currentSeconds){
            firstInstallTime=resolveInstallTime(currentSeconds);
        }
        return firstInstallTime;
    }

    /**
     * Recovers the install time from two stored values: the exact milliseconds and the whole hour.
     * With commentInstallTime = 10,800,000 (hour 3) and a stored hour of 1, a valid stored
     * millisecond value is returned as is. If that value is missing, 3,600,000 is rebuilt from the
     * hour and stored. If the stored hour is missing or later than hour 3, both keys are rewritten
     * with the current time, which is then treated as the install time.
     */
    public long resolveInstallTime(long commentInstallTime){
        //当前小时数
        long currentHours=commentInstallTime/(1000*60*60L);
        // 上次安装时间小时数
        long installHours=getLong("dz.app.install.hour",-1L);
        // The stored hour is trusted only when it is between 0 and the current hour, so a value
        // written under a later clock is not used.
        if(installHours>=0L&&installHours<=currentHours){
            long appInstallTime=getLong("dz.app.install.ms",-1L);
            if(appInstallTime>=0L&&appInstallTime<=commentInstallTime){
                return appInstallTime;
            }
            // 毫秒值失效时根据小时数恢复
            appInstallTime=installHours*1000*60*60L;
            // Only the millisecond value is rewritten here; the hour key already holds a value
            // that passed the check above.
            putLong("dz.app.install.ms",appInstallTime);
            return appInstallTime;
        }
        // 记录第一次安装时间
        putLong("dz.app.install.hour",currentHours);
        putLong("dz.app.install.ms",commentInstallTime);
        return commentInstallTime;
    }

    /**
     * Whole hours since the stored install hour. For example, install hour 100 and current hour
     * 124 give 24.
     */
    public long getInstallHoursDiff() {
        long current = System.currentTimeMillis();
        long currentHour = System.currentTimeMillis()/(1000*60*60);
        long installHour = getLong("dz.app.install.hour", -1);
        //当前时间小于同步时间,不准
        if (installHour < 0 || installHour > currentHour) {
            installHour = resolveInstallTime(current)/(1000*60*60L);
        }
        return currentHour - installHour;
    }


    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    /**
     * True only when the stored string equals today's date as TimeUtils.formatDate returns it for
     * "yyyyMMdd". A missing key is compared as "" and so gives false.
     */
    public boolean isToday(String key) {
        return TimeUtils.formatDate("yyyyMMdd").equals(getString(key, ""));
    }


    /**
     * Pairs with isToday: the same pattern is written, so isToday(key) is true for the rest of
     * that day.
     */
    public void putTodayDate(String key) {
        putString(key, TimeUtils.formatDate("yyyyMMdd"));
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Unlike getIntValue, the default is fixed at 0, so an absent key and a stored 0 read the
     * same.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Empty string for an absent key, which many callers below treat as "not set".
     */
    public String readString(String key) {
        return preferences.getString(key, "");
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public float getFloatValue(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    /**
     * Stores now plus 20 hours (72,000,000 ms) under type + "nexttime". An empty or null type
     * writes nothing.
     */
    public void setNextTime(String type) {
        if (!TextUtils.isEmpty(type)) {
            //当前时间
            long current = System.currentTimeMillis();
            //20小时之后
            long next = current + 20 * 3600000;
            putLong(type + "nexttime", next);
        }
    }

    /**
     * An empty type gives false. A type that never had setNextTime called reads 0, so it counts as
     * elapsed. The comparison is strict, so the exact deadline millisecond still counts as cooling
     * down.
     */
    public boolean isCooldownElapsed(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        //当前时间
        Long current = System.currentTimeMillis();
        //下次可用时间
        Long next = getLong(type + "nexttime", 0L);
        return current > next;
    }

    /**
     * Removes key + "time" and commits synchronously. The commit also writes any other changes
     * still pending on the shared editor.
     */
    public void removeTime(String key) {
        editor.remove(key + "time");
        editor.commit();
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public boolean getFlag(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Same pattern as removeTime, but removes key + "state".
     */
    public void removeState(String key) {
        editor.remove(key + "state");
        editor.commit();
    }

    public boolean isRoot() {
        return getBoolean("dz.sp.root", false);
    }

    /**
     * Only sets the flag to true; isRoot reads it with false as the default.
     */
    public void markRootDetected() {
        putBoolean("dz.sp.root", true);
    }

    /**
     * Only the stored int 1 counts; an absent key reads 0, and any other value gives false.
     */
    public boolean isSuperVip() {
        return getInt("dz.is.super.vip") == 1;
    }

    /**
     * Reads the current count (0 when absent) and writes count + 1 with apply. The apply updates
     * memory at once, so an immediate getOrderShowCount sees the new value.
     */
    public void incrementOrderShowCount() {
        putInt("dz_order_show_count", getOrderShowCount() + 1);
    }

    public int getOrderShowCount() {
        return getIntValue("dz_order_show_count", 0);
    }

    public void setOrderRechargeShowCount() {
        putInt("dz_order_recharge_show_count", getOrderRechargeShowCount() + 1);
    }

    public int getOrderRechargeShowCount() {
        return getIntValue("dz_order_recharge_show_count",0);
    }

    /**
     * Same increment pattern on "is_open_rechargelist". No getter for this count is defined here.
     */
    public void incrementOpenRechargeList() {
        putInt("is_open_rechargelist", getIntValue("is_open_rechargelist",0) + 1);
    }

    public int getAppCounter() {
        return getIntValue("app.counter", 0);
    }

    /**
     * Increments "app.counter", which starts at 0 when absent.
     */
    public void incrementCounter() {
        putInt("app.counter", getAppCounter() + 1);
    }

    /**
     * As with isSuperVip, only a stored 1 counts as VIP.
     */
    public boolean isVip() {
        return getInt("dz.sp.is.vip") == 1;
    }

    public void setFeedbackSubmit(boolean isSubmit) {
        putBoolean("dz_feel_back_is_submit", isSubmit);
    }

    public void setPersonalization(boolean openPersonalization) {
        putBoolean("dz.open.personalization", openPersonalization);
    }

    /**
     * Defaults to false. isBasicMode is its negation, so basic mode is on until this flag is set.
     */
    public boolean isPersonalization() {
        return getBoolean("dz.open.personalization", false);
    }

    public boolean isPersonalizationAd() {
        return getBoolean("dz.open.personalization.ad", false);
    }

    public void setPersonalizationAd(boolean openPersonalization) {
        putBoolean("dz.open.personalization.ad", openPersonalization);
    }

    public boolean isSqk() {
        return getInt("dz.sp.is.sqk") == 1;
    }

    /**
     * -1 means no value was ever stored.
     */
    public int getNumWeek() {
        return getIntValue("dz.sp.num_week", -1);
    }

    public void setNumWeek(int num_week) {
        putInt("dz.sp.num_week", num_week);
    }

    /**
     * Falls back to a fixed label rather than a number when setContactPhoneQz has not stored a
     * value.
     */
    public String getServiceHotline() {
        return getString("contactphoneqz", "客服电话");
    }

    /**
     * Per-user key built as "levelName" + user id. With no user, it reads the same bare key that
     * the deprecated getLevelName reads.
     */
    public String getLevelNameWithSuffix() {
        return getString("levelName" + getUserId(), "");
    }

    public String getLevelNoWithSuffix() {
        return getString("levelNo" + getUserId(), "");
    }

    @Deprecated
    public String getLevelName() {
        return getString("levelName", "");
    }

    @Deprecated
    public String getLevelNo() {
        return getString("levelNo", "");
    }

    public String getSignInUrl() {
        return getString("signinurl", "");
    }

    public String getCurrentSignInDate() {
        return getString("dz_currentsignin_date", "");
    }

    public String getLastSignInDate() {
        return getString("dz_lastsignin_date", "");
    }

    public String getVipSignInUrl() {
        return getString("vipsigninurl", "");
    }

    public String getMyVipUrl() {
        return getString("dz.sp.my.vip.url", "");
    }

    /**
     * Per-book value under "ad.unlock.chapter.v2" + bid; 20 is used until setUnlockChapter stores
     * one for that book.
     */
    public int getUnlockChapter(String bid) {
        return getIntValue("ad.unlock.chapter.v2" + bid, 20);
    }

    public String getVariableChannelCode() {
        return getString("sp.variable.channel.code", "");
    }

    public boolean isShowCancelVipOrder() {
        return getIntValue("SHOWCANCELVIPORDER", 0) == 1;
    }

    public boolean isAutoOrderChapter() {
        return getBoolean("dz.auto.order.chapter", false);
    }

    /**
     * The field cache is refreshed only while it is 0 or negative, so a stored 0 is read again on
     * every call. Once it is positive, a new value reaches this method only through
     * setRemainPrice, which updates both the field and the store.
     */
    public int getRemainPrice() {
        if (remainPrice <= 0) {
            remainPrice = getInt("dz.recharge.user.remain.price.new");
        }
        return remainPrice;
    }

    public int remainPrice ;

    /**
     * Reloads while the cached unit is empty, falling back to the built-in unit text when nothing
     * is stored.
     */
    public String getRemainUnit() {
        if (TextUtils.isEmpty(remainUnit)) {
            remainUnit = getString("dz.recharge.user.remain.unit.new", "看点");
        }
        return remainUnit;
    }

    public String remainUnit;

    /**
     * With nothing stored, the current time is returned, so a device that never called
     * markLastActiveTime looks active just now.
     */
    public long getLastActiveTime() {
        return getLong("dz_app_last_active_time", System.currentTimeMillis());
    }

    /**
     * True only for the stored string "1".
     */
    public boolean isRechargeSuccessLogin() {
        return TextUtils.equals(readString("dz.own.is.recharge.success.login"), "1");
    }

    /**
     * Each of these protocol URL getters returns the stored URL when one is set, otherwise a
     * built-in default page on the same host.
     */
    public String getOwnThirdSdkUrl() {
        return getString("dz.own.third.sdk.url", "http://protocol.reader.example/protocol/android_sdk.html");
    }

    public String getSystemPermissionUrl() {
        return getString("dz.own.system.permission.url", "http://protocol.reader.example/protocol/android_table.html");
    }

    public String getSecretUrl() {
        return getString("dz.own.secret.url", "http://protocol.reader.example/protocol/privacy_policy.html");
    }

    public String getAgreementUrl() {
        return getString("dz.own.agreement.url", "http://protocol.reader.example/protocol/agreement.html");
    }

    public String getVipAgreementUrl() {
        return getString("dz.vip.agreement.url", "http://protocol.reader.example/protocol/vip-agreement.html");
    }

    public String getOwnAutoKfUrl() {
        return getString("dz.own.autokf.url", "http://protocol.reader.example/protocol/renewal_agreement.html");
    }

    public String getOwnYouthUrl() {
        return getString("dz.own.youth.url", "https://protocol.reader.example/protocol/convention.html");
    }

    public String getOwnChildrenUrl() {
        return getString("dz.own.children.url", "https://protocol.reader.example/protocol/protection_rules.html");
    }

    /**
     * -1 until setUseGetuiSex writes 1; no other value is written here.
     */
    public int getSexFromGetui() {
        return getIntValue("dz.is.use.getui.sex", -1);
    }

    public void setUseGetuiSex() {
        putInt("dz.is.use.getui.sex", 1);
    }

    /**
     * The key starts with today's yyyyMMdd string, so each day starts a fresh count at 0, while
     * earlier days' keys stay in the file.
     */
    public int getExitTimeToday() {
        return getIntValue(TimeUtils.formatDate("yyyyMMdd") + "app.exit.time", 0);
    }

    public void setExitTimeMax(int exitTimeMax) {
        putInt("app.exit.time.max", exitTimeMax);
    }

    /**
     * Default maximum is 1 when setExitTimeMax never stored a value.
     */
    public int getExitTimeMax() {
        return getIntValue("app.exit.time.max", 1);
    }


    /**
     * A stored non-empty channel wins. Otherwise DeviceInfoUtils2 supplies one, which is stored
     * for later calls. If that value is also empty, the empty string is stored and the lookup
     * repeats on the next call.
     */
    public String getAppChannel() {
        String channel = getString("sp.channel.fee", "");
        if (TextUtils.isEmpty(channel)) {
            channel = DeviceInfoUtils2.getChannel(appContext);
            setChannelFee(channel);
        }
        return channel;
    }

    public void setChannelFee(String channel) {
        putString("sp.channel.fee", channel);
    }

    public void setVariableChannelCode(String variableChannelCode) {
        putString("sp.variable.channel.code", variableChannelCode);
    }

    public void setSigninChannelId(String channel_id) {
        putString("sing_channel_id", channel_id);
    }

    /**
     * Per-user key; getFreeUserFrom returns "-1" when nothing is stored for the current user.
     */
    public void setFreeUserFrom(String from) {
        putString("dz_is_free_user_from" + getUserId(), from);
    }

    /**
     * Sets this key's flag and records the time in one timestamp shared by every key that uses
     * these dot methods.
     */
    public void setRecommendDot(String key) {
        //设置为新推荐内容
        putBoolean(key, true);
        putLong(SP_MAIN_RECOMMEND_DOT_LONG, System.currentTimeMillis());
    }

    /**
     * A set flag wins. Otherwise the dot reappears once more than 4 hours (14,400,000 ms) have
     * passed since any key was last marked. For example, a mark 5 hours ago gives 18,000,000 >
     * 14,400,000, so this key is marked and the shared time restarts, and every other key waits
     * another 4 hours. With no timestamp stored, the default is now, the difference is about 0,
     * and the result is false.
     */
    public boolean shouldShowDot(String key) {
        if (getFlag(key)) {
            return true;
        } else {
            long lastTime = getLong(SP_MAIN_RECOMMEND_DOT_LONG, System.currentTimeMillis());
            long currenttime = System.currentTimeMillis();

            long diff = currenttime - lastTime;
            if (diff > 4 * 3600000) {
                setRecommendDot(key);
                return true;
            }
            return false;
        }
    }

    /**
     * Single timestamp key shared by every dot key passed to setRecommendDot and shouldShowDot.
     */
    private static final String SP_MAIN_RECOMMEND_DOT_LONG = "sp.main.recommend.dot.long";

    public String getFreeUserFrom() {
        return getString("dz_is_free_user_from" + getUserId(), "-1");
    }

    /**
     * Per-user flag; switching user ids reads a different key, so each account keeps its own mark.
     */
    public boolean isFreeUserMark() {
        return getBoolean("dz_is_free_user_mark" + getUserId(), false);
    }

    public void setFreeUserMark(boolean mark) {
        putBoolean("dz_is_free_user_mark" + getUserId(), mark);
    }

    public boolean isNoFreeBookMark() {
        return getBoolean("dz_no_free_book_mark" + getUserId(), false);
    }

    public void setNoFreeBookMark(boolean mark) {
        putBoolean("dz_no_free_book_mark" + getUserId(), mark);
    }

    public void setFirstOpenBookName(String name) {
        putString("sp.log.read.first.open.bname", name);
    }

    /**
     * Reads the value setFirstOpenBookName stored, or "" when nothing is stored.
     */
    public String getFirstOpenBookName() {
        return getString("sp.log.read.first.open.bname", "");
    }

    public void setFirstOpenBid(String bid) {
        putString("sp.log.read.first.open.bid", bid);
    }

    public String getFirstPayChapterBid() {
        return getString("sp.global.first.pay.chapter.bid", "");
    }

    public void setFirstPayChapterBid(String bid) {
        putString("sp.global.first.pay.chapter.bid", bid);
    }

    public void setReadOpenBid(String bid) {
        putString("sp.log.read.open.bid", bid);
    }

    public String getReadOpenBid() {
        return getString("sp.log.read.open.bid", "");
    }

    public void setFirstChannelId(String name) {
        putString("sp.log.first_channel_id", name);
    }

    public String getFirstChannelId() {
        return getString("sp.log.first_channel_id", "");
    }

    public void setFirstMediaName(String name) {
        putString("sp.log.first.media.name", name);
    }

    public String getLogFirstMediaName() {
        return getString("sp.log.first.media.name", "");
    }

    /**
     * Boolean logging flags like this one default to false when absent and are written with apply.
     */
    public void setProfilePay(boolean pay) {
        putBoolean("sp.log.profile.is.pay", pay);
    }

    public boolean isLogProfilePay() {
        return getBoolean("sp.log.profile.is.pay", false);
    }

    public void setLogRechargeBatchOrder(boolean batch_order) {
        putBoolean("sp.log.recharge.batch.order", batch_order);
    }

    public boolean isLogRechargeBatchOrder() {
        return getBoolean("sp.log.recharge.batch.order", false);
    }

    public void setLogRechargeButtonName(String name) {
        putString("sp.log.recharge.button.name", name);
    }

    public String getLogRechargeButtonName() {
        return getString("sp.log.recharge.button.name", "");
    }

    public void setLogRechargeDiscount(String discount) {
        putString("sp.log.recharge.discount", discount);
    }

    public String getLogRechargeDiscount() {
        return getString("sp.log.recharge.discount", "");
    }

    public boolean isLogReadRead() {
        return getBoolean("sp.log.read.is.read", false);
    }

    public void setLogReadRead(boolean read) {
        putBoolean("sp.log.read.is.read", read);
    }

    public boolean isLogReadQuit() {
        return getBoolean("sp.log.read.is.quit", false);
    }

    public void setLogReadQuit(boolean quit) {
        putBoolean("sp.log.read.is.quit", quit);
    }

    public void setReceiveMsg(boolean receiveMsg) {
        putBoolean("isReceiveMsg", receiveMsg);
    }

    /**
     * Defaults to true, so messages count as allowed until setReceiveMsg(false) is stored.
     */
    public boolean isReceiveMsg() {
        return getBoolean("isReceiveMsg", true);
    }

    public boolean isAutoUpdate() {
        return getBoolean("isAutoUpdate", true);
    }

    public void setAutoUpdate(boolean isAutoUpdate) {
        putBoolean("isAutoUpdate", isAutoUpdate);
    }

    /**
     * Writes "key_person_read_pref", the key getPersonReadPref reads. setPersonReadPref below
     * writes a different key that has no getter here.
     */
    public void setPersonReadPrefInt(int value) {
        putInt("key_person_read_pref", value);
    }

    public void setPersonReadPref(int value) {
        putInt("info_flow_key_person_read_pref", value);
    }

    /**
     * -1 when no preference was stored through setPersonReadPrefInt.
     */
    public int getPersonReadPref() {
        return getIntValue("key_person_read_pref", -1);
    }

    public void setPersonAlreadyExists(boolean value) {
        putBoolean("key_person_already_exists_read_pref", value);
    }

    public boolean isPersonAlreadyExists() {
        return getBoolean("key_person_already_exists_read_pref", false);
    }

    public void setShelfShowMode(int shelfShowMode) {
        putInt("dz.sp.book.shelf.show.mode", shelfShowMode);
    }

    public int getShelfShowMode() {
        return getIntValue("dz.sp.book.shelf.show.mode", 1);
    }

    /** The teenager shelf's list: "0" the books on the shelf, "1" the books read. */
    public String getShelfMode() {
        return getString("dz.sp.tee.shelf.mode", "0");
    }

    public void setShelfBookJson(String result) {
        putString("key_shelf_book_json", result);
    }

    public String getShelfBookJson() {
        // Missing JSON reads as the string "0", not as an empty string.
        return getString("key_shelf_book_json", "0");
    }

    public void setShelfBookJsonBk(String result) {
        putString("key_shelf_book_json_bk", result);
    }

    public String getShelfBookJsonBk() {
        return getString("key_shelf_book_json_bk", "0");
    }

    public void setSearchHistory(String result) {
        putString("key_search_history", result);
    }

    public String getSearchHistory() {
        return readString("key_search_history");
    }

    public void setDeviceAndroidId(String value) {
        putString("dz_device_android_id", value);
    }

    public String getDeviceAndroidId() {
        return getString("dz_device_android_id", "");
    }

    public void setOaid(String value) {
        putString("dz_oaid", value);
    }

    public String getOaid() {
        return getString("dz_oaid", "");
    }

    public void setCloudSelfCache(boolean isUse) {
        putBoolean("key_cloud_self_cache_213", isUse);
    }

    public boolean isCloudSelfCache() {
        // Defaults to true when nothing is stored.
        return getBoolean("key_cloud_self_cache_213", true);
    }

    public void setInitMarketingBooks(boolean isOn) {
        putBoolean("initMarketingBooks", isOn);
    }

    /**
     * These first-time flags default to true; each mark method only stores false, and no method
     * here sets them back to true.
     */
    public boolean isGlobalFirstBook() {
        return getBoolean("sp.global.first.book", true);
    }

    public void markFirstBook() {
        putBoolean("sp.global.first.book", false);
    }

    public boolean isGlobalFirstStart() {
        return getBoolean("sp.global.first.start", true);
    }

    public void markStartNotFirst() {
        putBoolean("sp.global.first.start", false);
    }

    public boolean isGlobalFirstBindAccount() {
        return getBoolean("sp.global.first.bind.account", true);
    }

    public void markBindAccountNotFirst() {
        putBoolean("sp.global.first.bind.account", false);
    }

    /**
     * The string is parsed to an int before storing. A null or non-numeric value is logged through
     * printStackTrace, and the previous stored number stays.
     */
    public void setReadingRecomNum(String value) {
        try {
            putInt("dz_reading_recom_num", Integer.parseInt(value));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public String getScoreExchangeUrl() {
        return getString("score.exchange.url", "");
    }

    public void setScoreExchangeUrl(String scoreExchangeUrl) {
        putString("score.exchange.url", scoreExchangeUrl);
    }

    /**
     * The key is the user id followed by the suffix, and the stored value is today's date, so
     * isExchangeUrlClicked turns false again the next day or for another user.
     */
    public void markExchangeUrlClick() {
        putTodayDate(getUserId() + "score.exchange.url.click");
    }

    public boolean isExchangeUrlClicked() {
        return isToday(getUserId() + "score.exchange.url.click");
    }

    /**
     * Falls back to a placeholder number when setContactPhone has not stored one.
     */
    public String getContactPhone() {
        return getString("contactphone", "400-000-0000");
    }

    public void setContactPhone(String contactPhone) {
        putString("contactphone", contactPhone);
    }

    public void setContactPhoneQz(String contactPhone) {
        putString("contactphoneqz", contactPhone);
    }

    public void setSigninUrl(String signinUrl) {
        putString("signinurl", signinUrl);
    }

    /**
     * One flag per book id, under the prefix "dz.change.auto.order.".
     */
    public void setAutoOrderChanged(String bookId, boolean changed) {
        putBoolean("dz.change.auto.order." + bookId, changed);
    }

    public boolean isAutoOrderChanged(String bookId) {
        return getBoolean("dz.change.auto.order." + bookId, false);
    }

    public void setLevelNameWithSuffix(String value) {
        putString("levelName" + getUserId(), value);
    }

    public void setLevelNoWithSuffix(String value) {
        putString("levelNo" + getUserId(), value);
    }

    /**
     * Writes the bare key, the same key the per-user setters write while the user id is empty.
     */
    @Deprecated
    public void setLevelName(String value) {
        putString("levelName", value);
    }

    @Deprecated
    public void setLevelNo(String value) {
        putString("levelNo", value);
    }

    public void setLastSignInDate(String date) {
         putString("dz_lastsignin_date", date);
    }

    public void setCurrentSignInDate(String date) {
         putString("dz_currentsignin_date", date);
    }

    public void setVipSignInUrl(String url) {
        putString("vipsigninurl", url);
    }

    @Deprecated
    public void setAccountLoginNickname(String userNickname) {
        putString("account.login.success.user.nickname", userNickname);
    }

    @Deprecated
    public String getAccountLoginNickname() {
        return readString("account.login.success.user.nickname");
    }

    /*
     * 根据userid保存数据，切换账号后仍可保留
     */
    public void setAccountLoginNicknameWithSuffix(String userNickname) {
        putString("account.login.success.user.nickname" + getUserId(), userNickname);
    }

    /*
     * 根据userid保存数据，切换账号后仍可保留
     */
    public String getAccountLoginNicknameWithSuffix() {
        return readString("account.login.success.user.nickname" + getUserId());
    }

    @Deprecated
    public void setAccountLoginPicture(String imgUrl) {
        putString("account.login.success.user.picture", imgUrl);
    }
    @Deprecated
    public String getAccountLoginPicture() {
        return readString("account.login.success.user.picture");
    }

    /** The user's signature shown on the comment pages; empty while the user has set none. */
    public String getSignature() {
        return readString("account.login.success.user.signature");
    }

    /*
     * 根据userid保存数据，切换账号后仍可保留
     */
    public void setAccountLoginPictureWithSuffix(String imgUrl) {
        putString("account.login.success.user.picture" + getUserId(), imgUrl);
    }
    /*
     * 根据userid保存数据，切换账号后仍可保留
     */
    public String getAccountLoginPictureWithSuffix() {
        return readString("account.login.success.user.picture" + getUserId());
    }

    public void setShowCancelVipOrder(int show) {
        putInt("SHOWCANCELVIPORDER", show);
    }

    /**
     * Serializes the bean with Gson. A null bean stores "", which getUpdateAppBean turns back into
     * null.
     */
    public void setAppVersionUpdate(UpdateAppBean updateBean) {
        if (updateBean != null) {
            String value = new Gson().toJson(updateBean);
            putString("dz_app_version_update", value);
        } else {
            putString("dz_app_version_update", "");
        }
    }

    /**
     * An empty or absent value gives null. A non-empty value is parsed with Gson; a value that
     * does not parse makes Gson throw, and this method does not catch it.
     */
    public UpdateAppBean getUpdateAppBean() {
        String userStr = readString("dz_app_version_update");
        if (TextUtils.isEmpty(userStr)) {
            return null;
        }

        return new Gson().fromJson(userStr, UpdateAppBean.class);
    }

    /**
     * Same pattern as getUpdateAppBean, for the agreement-version bean stored by
     * setAgreementVersionUpdate.
     */
    public UpdateAgreementBean getAgreementVersionUpdate() {
        String value = readString("dz_agreement_version_update");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return new Gson().fromJson(value, UpdateAgreementBean.class);
    }

    public void setAgreementVersionUpdate(UpdateAgreementBean updateBean) {
        if (updateBean != null) {
            String userStr = new Gson().toJson(updateBean);
            putString("dz_agreement_version_update", userStr);
        } else {
            putString("dz_agreement_version_update", "");
        }
    }

    /**
     * Runs once per process because of versionChecked. Until it runs, installState keeps its
     * initial IS_ALREADY_EXIST. An empty stored version means a first install and a
     * different one means an upgrade; both cases write the current version back.
     */
    public void initAppInstallVersion() {
        if (versionChecked) {
            return;
        }
        versionChecked = true;
        String version = getString("dz.app.install.last.version", "");
        // The stored version is compared with the current version name by exact string equality;
        // any difference counts as an upgrade, including a lower version.
        String curVersion = AppVersion.getVersionName(appContext);
        if (TextUtils.isEmpty(version)) {
            //新安装
            installState = IS_FIRST_INSTALL;
            putString("dz.app.install.last.version", curVersion);
        } else if (!TextUtils.equals(curVersion, version)) {
            installState = IS_UPGRADE_INSTALL;
            putString("dz.app.install.last.version", curVersion);
            //升级安装,oaid重新验证一次
            setOaidPemValid(true);
        } else {
            installState = IS_ALREADY_EXIST;
        }
    }

    /**
     * True for a first install or an upgrade. It is false before initAppInstallVersion has run,
     * because installState starts as IS_ALREADY_EXIST.
     */
    public boolean isNotNewInstall() {
        return installState != IS_ALREADY_EXIST;
    }

    public boolean isFirstInstall() {
        return installState == IS_FIRST_INSTALL;
    }

    public boolean isUpgradeInstall() {
        return installState == IS_UPGRADE_INSTALL;
    }

    /**
     * Same comparison as isUpgradeInstall.
     */
    public boolean isUpgradeInstallCheck() {
        return installState == IS_UPGRADE_INSTALL;
    }

    /**
     * These three values are the only ones assigned to installState in this class.
     */
    private static final int IS_FIRST_INSTALL = 1;
    private static final int IS_UPGRADE_INSTALL = 2;
    private static final int IS_ALREADY_EXIST = 3;

    /**
     * Null and empty input both store ""; any other string is stored unchanged.
     */
    public void set231Data(String data) {
        if (!TextUtils.isEmpty(data)) {
            putString("231_data", data);
        } else {
            putString("231_data", "");
        }
    }

    public String get231Data() {
        return getString("231_data", "");
    }

    public void setTiktokGuideShown() {
        putBoolean("dz_show_tiktok_guide", true);
    }

    public boolean isTiktokGuideShown() {
        return getBoolean("dz_show_tiktok_guide", false);
    }

    /**
     * Formats today with SimpleDateFormat in the device's default time zone, which can differ from
     * the TimeUtils.formatDate used by isToday.
     */
    public boolean isReaderOpenTipsToday() {
        String lastDay = new SimpleDateFormat("yyyyMMdd").format(
                new Date(System.currentTimeMillis()));
        return TextUtils.equals(lastDay, readString("dz_last_reader_open_tips_show_date"));
    }

    /**
     * Writes today's yyyyMMdd string, so isReaderOpenTipsToday stays true for the rest of that
     * day.
     */
    public void markReaderOpenTipsShown() {
        putString("dz_last_reader_open_tips_show_date", new SimpleDateFormat("yyyyMMdd").format(
                new Date(System.currentTimeMillis())));
    }

    /**
     * 清理
     */
    public void clearAll() {
        // Clears every key in this file and commits synchronously, so the clear is on disk before
        // the directory is deleted.
        editor.clear();
        editor.commit();

        // 删除 shared_prefs 目录
        File webviewCacheDir = new File("/data/data/" + AppState.getContext().getPackageName() + "/shared_prefs");
        WebViewCacheCleaner.deleteRecursively(webviewCacheDir);
    }

    public long getDurationTime() {
        return getLong("duration_time", 0);
    }

    public void setDurationTime(long time) {
        putLong("duration_time", time);
    }

    /**
     * Per-book status; getZiyouStatus reads it through getInt, so an unset book gives 0.
     */
    public void setBookTurnZiyouStatus(String bid, int status) {
        putInt("book_turn_ziyou_status" + bid, status);
    }

    public int getZiyouStatus(String bid) {
        return getInt("book_turn_ziyou_status" + bid);
    }

    public void setStepCountReal(float num) {
        putFloat("dz_stepcount_realnum", num);
    }

    /**
     * Both step-count floats default to 0 when absent.
     */
    public float getStepCountRealNum() {
        return getFloatValue("dz_stepcount_realnum", 0);
    }


    public void setStepCountRefer(float num) {
        putFloat("dz_stepcount_refernum", num);
    }

    public String getStepCountDate() {
        return getString("dz_stepcount_date", "");
    }

    public void setStepCountDate(String date) {
        putString("dz_stepcount_date", date);
    }

    public float getStepCountRefer() {
        return getFloatValue("dz_stepcount_refernum", 0);
    }

    public void setAppChannelRetset(boolean reset) {
        putBoolean("dz.app.channel.retset", reset);
    }

    public boolean isAppChannelRetset() {
        return getBoolean("dz.app.channel.retset", false);
    }

    /**
     * Same caching rule as getRemainPrice: a cached value of 0 or less is read from the store
     * again.
     */
    public int getVoucherValue() {
        if (voucherValue <= 0) {
            voucherValue = getInt("sp.user.vouchers.value");
        }
        return voucherValue;
    }

    /**
     * Ignored unless the value is at least 0 and the unit is non-empty. Then the field caches and
     * the store are updated together.
     */
    public void setVoucher(int value, String unit) {
        if (value >= 0 && !TextUtils.isEmpty(unit)) {
            voucherValue = value;
            voucherUnit = unit;
            putInt("sp.user.vouchers.value", value);
            putString("sp.user.vouchers.unit", unit);
        }
    }

    public int voucherValue;

    public String getVoucherUnit() {
        if (TextUtils.isEmpty(voucherUnit)) {
            // The built-in unit text is used when nothing is stored.
            voucherUnit = getString("sp.user.vouchers.unit", "赠送看点");
        }
        return voucherUnit;
    }

    public String voucherUnit;

    public String getVipChannelId() {
        return getString("vip_channel_id", "");
    }

    public void setVipChannelId(String value) {
        putString("vip_channel_id", value);
    }

    public void setAdFreeUser(int isAdFreeUser) {
        putInt("ad_free_user", isAdFreeUser);
    }

    public int getAdFreeUser() {
        return getIntValue("ad_free_user", 0);
    }

    public void setAdFreeTime(long time) {
        putLong("ad.free.time.v2", time);
    }

    public long getAdFreeTime() {
        return getLong("ad.free.time.v2", 0);
    }

    /**
     * The cause is always stored. Only "01", "02" and "03" also log a statistics event, one event
     * name each; any other cause is stored without an event.
     */
    public void setAdFreeUserCause(String adFreeUserCause) {
        putString("ad_free_user_cause", adFreeUserCause);
        if (TextUtils.equals(adFreeUserCause, "01")) {
            //线上统计
            StatisticsHelper.logEvent(AppState.getContext(), "event_ad_client_free_type_1");
        } else if (TextUtils.equals(adFreeUserCause, "02")) {
            StatisticsHelper.logEvent(AppState.getContext(), "event_ad_server_free_type_1");
        } else if (TextUtils.equals(adFreeUserCause, "03")) {
            StatisticsHelper.logEvent(AppState.getContext(), "event_ad_server_free_type_2");
        }

    }

    public String getAdFreeUserCause() {
        return getString("ad_free_user_cause", "");
    }

    /**
     * Only a stored 1 means ad-free; the default is 0.
     */
    public boolean isAdFree() {
        return getAdFreeUser() == 1;
    }

    public void markAdFreeTip() {
        putBoolean("ad_free_user_tip", true);
    }

    public boolean isAdFreeUserTip() {
        return getBoolean("ad_free_user_tip", false);
    }

    public void setLastSetFreeAdTime(long lastTime) {
        putLong("last_set_free_ad_time", lastTime);
    }

    public long getLastSetFreeAdTime() {
        return getLong("last_set_free_ad_time", 0);
    }

    public void setFreeAdConfig(String freeAdConfig) {
        putString("dz_free_ad_config_v3", freeAdConfig);
    }

    public String getFreeAdConfig() {
        return getString("dz_free_ad_config_v3", "");
    }

    /**
     * 云端特定关键词
     */
    public String getClipStr() {
        return getString("dz.sp.clip_str", "");
    }

    /**
     * 云端特定关键词
     */
    public void setClipStr(String clipStr) {
        putString("dz.sp.clip_str", clipStr);
    }

    public String getClipChannelCode() {
        return readString("dz_clip_channel_code");
    }

    public void setClipChannelCode(String clipStr) {
        putString("dz_clip_channel_code", clipStr);
    }

    /**
     * Marks today under a per-user key, using the same date pattern that isToday checks.
     */
    public void markSignCenterShown() {
        putTodayDate(getUserId() + "user.today.sign.center.page");
    }

    /**
     * -1 when setAdCloseGiftShowDayTime never stored a time.
     */
    public long getAdCloseGiftShowDayTime() {
        return getLong("dz_ad_close_gift_show_day_time", -1L);
    }

    public void setAdCloseGiftShowDayTime() {
        putLong("dz_ad_close_gift_show_day_time", System.currentTimeMillis());
    }

    public int getAdCloseGiftShow() {
        return getIntValue("dz_ad_close_gift_show", 0);
    }

    public void setAdCloseGiftShow(int value) {
        putInt("dz_ad_close_gift_show", value);
    }

    public void setAcCode(String acCode) {
        putString("dz_ac_code", acCode);
    }

    public String getAcCode() {
        return readString("dz_ac_code");
    }

    /**
     * 设置用户动作
     *
     * @param userAction
     */
    public void setUserAction(String userAction) {
        putString(userActionKey, userAction);
    }

    /**
     * 获取用户动作
     */
    public String getUserAction() {
        return readString(userActionKey);
    }

    public void setDirectBookId(String id) {
        putString("dz.direct.book.id", id);
    }

    public String getDirectBookId() {
        return getString("dz.direct.book.id", "");
    }

    public String getSigninChannelId() {
        return getString("sing_channel_id", "");
    }

    public void markShelfModeFromServer() {
        putBoolean("shelfmodefromserver", true);
    }

    public boolean isShelfModeFromServer() {
        return getBoolean("shelfmodefromserver", false);
    }

    public boolean isVipPayNoLogin(){
        return getBoolean("dz.vip.pay.no.login",true);
    }

    public void setVipPayNoLogin(boolean isNoLogin){
        putBoolean("dz.vip.pay.no.login",isNoLogin);
    }

    /**
     * 首页-今日特权弹窗状态，只在当天有效。
     */
    public boolean isMainTodayTeeDialog() {
        // Read through getDatedValue, so a "1" stored on an earlier day reads as the default "0"
        // today.
        return getDatedValue("dz_main_today_show_tee_dialog", "0").equals("1");
    }

    public void setMainTodayTeeDialog(boolean isShow) {
        putDatedString("dz_main_today_show_tee_dialog", isShow ? "1" : "0");
    }

    /**
     * 首页-已展示的tab的小红标
     */
    public String getMainShowedCells() {
        return getDatedValue("dz_main_showed_cells", "");
    }

    /**
     * 首页-已展示的tab的小红点标
     */
    public void setMainShowedCells(String cells) {
        putDatedString("dz_main_showed_cells", cells);
    }

    /**
     * 首页-tab小红点是否被点击过
     *
     * @param id 记录id
     */
    public boolean isMainTabBubbleClicked(String id) {
        // One dated entry per id; a click recorded by markBubbleClicked counts only on the day it
        // was stored.
        return getDatedValue("dz_main_tab_bubble_clicked_" + id, "0").equals("1");
    }

    /**
     * 首页-记录tab小红点被点击过
     *
     * @param id 记录id
     */
    public void markBubbleClicked(String id) {
        putDatedString("dz_main_tab_bubble_clicked_" + id, "1");
    }

    /**
     * A non-empty value is stored as a JSON object with "date" (today as yyyyMMdd) and "value". An
     * empty or null value stores "" with no date, which getDatedValue turns into its default. Any
     * exception is dropped and nothing is written.
     */
    public final void putDatedString(String key, String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                putString(key, "");
                return;
            }
            JSONObject json = new JSONObject();
            json.put("date", new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())));
            json.put("value", value);
            putString(key, json.toString());
        } catch (Exception e) {
            //ignore
        }
    }


    /**
     * Returns the stored "value" only when its "date" equals today's yyyyMMdd string. For example,
     * a value stored yesterday, an absent key or text that is not JSON all give defaultValue. A
     * matching date with no "value" field gives "".
     */
    public final String getDatedValue(String key, String defaultValue) {
        String value = readString(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject json = new JSONObject(value);
                String date = json.optString("date");
                String today = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
                if (TextUtils.equals(date, today)) {
                    return json.optString("value");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Keeps a "#"-joined list of at most the 30 most recent distinct chapter ids, and increments
     * read_chapter_num once for each id not already in that list. For example, with "a#b" stored,
     * "b" leaves the count alone, while "c" counts and stores "a#b#c". On the 31st distinct id,
     * begin becomes 1 and the oldest id is dropped, so a chapter that left the window counts again
     * when it is read later. An id that contains "#" would be split into two.
     */
    public void recordReadChapter(String chapterId) {
        String key = "read_chapter_ids";
        String ids = getString(key, "");
        if (TextUtils.isEmpty(ids)) {
            // On the very first record, the list is empty, so the id counts and is stored as the
            // whole list below.
            incrementReadChapterNum();
        } else {
            List<String> chapterIds = new ArrayList<>();
            if (ids.contains("#")) {
                chapterIds.addAll(Arrays.asList(ids.split("#")));
            } else {
                chapterIds.add(ids);
            }
            if (!chapterIds.contains(chapterId)) {
                chapterIds.add(chapterId);
                incrementReadChapterNum();
            }

            int begin = 0;
            if (chapterIds.size() > 30) {
                begin = chapterIds.size() - 30;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = begin; i < chapterIds.size(); i++) {
                sb.append(i == begin ? "" : "#");
                sb.append(chapterIds.get(i));
            }
            // chapterId is reused to hold the joined list, so one putString below covers both
            // paths.
            chapterId = sb.toString();
        }
        putString(key, chapterId);
    }

    /**
     * Read-then-write with apply; starts from 0 when absent.
     */
    public void incrementReadChapterNum() {
        long num = getReadChapterNum() + 1;
        putLong("read_chapter_num", num);
    }

    public long getReadChapterNum() {
        return getLong("read_chapter_num", 0);
    }

    public void setChapterEndRecommend(boolean isSend){
        putBoolean("dz.chapter.end.recommend",isSend);
    }
    public boolean isChapterEndRecommend(){
        return getBoolean("dz.chapter.end.recommend",true);
    }

    /**
     * True only when the JSON "type" is "11" and AdConfig.isFullScreen() is true. Text that is not
     * valid JSON is logged and gives false.
     */
    public boolean isVideoAdJson(String adJson) {
        try {
            JSONObject json = new JSONObject(adJson);
            String type = json.optString("type");
            if (!TextUtils.isEmpty(type)) {
                if ("11".equals(type) && AdConfig.isFullScreen()) {
                    // 视频
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setRunBackgroundStartTime(long time) {
        putLong("dz_run_background_start_time", time);
    }

    /**
     * Returns a boxed Long; -1 means no start time was stored.
     */
    public Long getRunBackgroundStartTime() {
        return getLong("dz_run_background_start_time", -1);
    }

    public boolean isCommentNeedLogin() {
        return TextUtils.equals(readString("dz.comment.need.login"), "1");
    }

    public void setFreeUserGuideShown(boolean isShown) {
        putBoolean("dz_is_show_free_user_guide" + getUserId(), isShown);
    }

    public boolean isFreeUserGuideShown() {
        return getBoolean("dz_is_show_free_user_guide" + getUserId(), false);
    }

    public void setBookShelfPreferenceSelect(boolean isSelect) {
        putBoolean("dz.sp.book.shelf.preference.select", isSelect);
    }

    public boolean isBookShelfPreferenceSelect() {
        return getBoolean("dz.sp.book.shelf.preference.select", false);
    }

    /**
     * "0" when no value was stored.
     */
    public String getBackUser() {
        return getString("dz.sp.back.user", "0");
    }

    public void setBackUser(String val) {
        putString("dz.sp.back.user", val);
    }

    /**
     * 是否签到开关
     */
    public boolean isSignOpen() {
        //开关未设置时默认打开
        return getBoolean("dz.sp.is.open.sign", true);
    }


    /**
     * 设置签到开关
     * <p>
     * 签到控制 1 代表开，
     * 签到控制 2 代表关，
     * 其他值不修改
     */
    public void setSignOpen(String val) {

        // Any value other than "1" or "2" leaves the stored switch as it was, and isSignOpen then
        // keeps returning true until a switch is stored.
        if (TextUtils.equals(val, "1")) {
            putBoolean("dz.sp.is.open.sign", true);
        } else if (TextUtils.equals(val, "2")) {
            putBoolean("dz.sp.is.open.sign", false);
        }
    }


    public String getAdHostKey() {
        return readString("dz_ad_host_key");
    }


    public void setAdHostKey(String adHostKey) {
        putString("dz_ad_host_key", adHostKey);
    }

    public void setReaderToastSwitch(int val) {
        putInt("dz_9000_reader_toast_switch", val);
    }

    public int getReaderToastSwitch() {
        return getIntValue("dz_9000_reader_toast_switch", 0);
    }


    /**
     * Computed once and then served from gxbPauseCache. For any channel other than the two codes
     * listed, the result is false. For those two codes, the stored "gxb.net.pause" defaults to
     * true, and the result is true when "gxbIsCheck" is false or that pause value is true. For
     * example, with neither key stored, a listed channel gives true.
     */
    public boolean isGxbPaused() {
        if (gxbPauseCache == null) {
            String channelStr = DeviceInfoUtils2.getChannel(appContext);
            //非广现宝渠道默认false
            gxbPauseCache = getBoolean("gxb.net.pause", "K999999".equals(channelStr) || "K101027".equals(channelStr));
            // initInstance returns this same singleton, so this reads from the same store.
            boolean gxbIsCheck = initInstance(appContext).getBoolean("gxbIsCheck", true);
            gxbPauseCache = (("K999999".equals(channelStr) || "K101027".equals(channelStr)) && (!gxbIsCheck || gxbPauseCache));
        }
        return gxbPauseCache;
    }

    /**
     * null means not computed yet. Once set, later calls return it without reading preferences or
     * the channel again.
     */
    public Boolean gxbPauseCache = null;


    /**
     * 是否展示开屏广告
     */
    public boolean isCanShowAdSplash() {
        // Defaults to false, so the splash ad stays off until setCanShowAdSplash(true) is stored.
        return getBoolean("dz_can_show_ad_splash", false);
    }

    /**
     * 设置是否展示开屏广告
     */
    public void setCanShowAdSplash(boolean isCanShowAdSplash) {
        putBoolean("dz_can_show_ad_splash", isCanShowAdSplash);
    }

    public void setSdkMode(boolean enable) {
        putBoolean("dz.sdk.mode", enable);
    }

    public boolean isSdkMode() {
        return getBoolean("dz.sdk.mode", false);
    }

    /**
     * sdk功能是否支持
     *
     * @param enable
     */
    public void setSdkFeatureEnable(boolean enable) {
        putBoolean("dz.sdk.feature.enable", enable);
    }

    /**
     * For true: the yyyy-MM-dd strings compare correctly as text because they are fixed width and
     * zero padded. If the stored current date is earlier than today, it moves to the last-sign-in
     * date and today becomes current; a date equal to or later than today is left alone. Today is
     * then marked under the per-user sign key. For false: that per-user key is removed and
     * committed synchronously.
     */
    public void setTodaySign(boolean isTodaySign) {
        if (isTodaySign) {
            String currentSignInTime = getCurrentSignInDate();
            String todayTiem = TimeUtils.formatDate("yyyy-MM-dd");
            if (TextUtils.isEmpty(currentSignInTime)) {
                setCurrentSignInDate(todayTiem);
            } else {
                int compare = currentSignInTime.compareTo(todayTiem);
                if (compare < 0) {
                    setLastSignInDate(currentSignInTime);
                    setCurrentSignInDate(todayTiem);
                }
            }

            putTodayDate(getUserId() + "user.today.sign");
        } else {
            editor.remove(getUserId() + "user.today.sign");
            editor.commit();
        }
    }

    /**
     * True only when the per-user sign key holds today's date string.
     */
    public boolean isTodaySignIn() {
        return isToday(getUserId() + "user.today.sign");
    }

    /**
     * With no deadline stored, the default Long.MAX_VALUE never passes, so the stored usable time
     * is returned. After the deadline, 0 is returned while the stored time stays.
     */
    public int getTeenagerNightUsableTime() {
        long deadline = getLong("dz_teenager_night_usable_deadline", Long.MAX_VALUE);
        if (System.currentTimeMillis() > deadline) {
            return 0;
        }
        return getInt("dz_teenager_night_usable_time");
    }

    /**
     * Deadline is now plus 8 hours (28,800,000 ms); the L suffix keeps the product a long.
     */
    public void setTeenagerNightDeadline() {
        putLong("dz_teenager_night_usable_deadline", System.currentTimeMillis() + 1000 * 60 * 60 * 8L);
    }

    public void setTeenagerNightUsableTime(int usableTime) {
        putInt("dz_teenager_night_usable_time", usableTime);
    }

    /**
     * The user id is a parameter here rather than getUserId(), so callers choose whose city entry
     * to read.
     */
    public String getClientCityInfo(String userId) {
        return readString(userId + "sp.dz.client.city.info");
    }

    public void setClientCityInfo(String userId, String val) {
        putString(userId + "sp.dz.client.city.info", val);
    }

    public String getClientProvinceInfo(String userId) {
        return readString(userId + "sp.dz.client.province.info");
    }

    public void setClientProvinceInfo(String userId, String val) {
        putString(userId + "sp.dz.client.province.info", val);
    }

    public void setTfBid(String book) {
        putString("sp.tf.bid", book);
    }

    /**
     * Updates AppState's in-memory flag at once, as well as the stored flag.
     */
    public void setTeenagerMode(boolean enable) {
        AppState.teenagerModeOpen = enable;
        putBoolean("dz.sp.teenager.mode.open", enable);
    }

    public boolean isTeenagerModeOpen() {
        return getFlag("dz.sp.teenager.mode.open");
    }

    /**
     * True only when the mode flag is stored as on and TimeUtils.isInTimeWindow() returns true.
     */
    public boolean isTeenagerReady() {
        if (isTeenagerModeOpen()) {
            if (TimeUtils.isInTimeWindow()) {
                return true;
            }
            return false;
        }
        return false;
    }

    public void setTeenagerInnerBookSource(String source) {
        putString("teenager_inner_book_source", source);
    }

    public String getTeenagerInnerBookSource() {
        return getString("teenager_inner_book_source", "0");
    }

    public void setInnerBookSource(String source) {
        putString("inner_book_source", source);
    }

    public String getInnerBookSource() {
        return getString("inner_book_source", "0");
    }

    public void setMain2Tab(int tab) {
        putInt("main2_tab", tab);
    }

    public int getMain2Tab() {
        return getIntValue("main2_tab", -1);
    }

    public void setOnlineCustomerServiceUrl(String url) {
        putString(onlineCustomerServiceUrlKey, url);
    }

    public String getOnlineCustomerServiceUrl() {
        return getString(onlineCustomerServiceUrlKey, "");
    }

    /**
     * 限制时长为小时数，传0时按48小时计算
     */
    public void setBookTurnLimitTime(String bid, int zpLimit) {
        // 0 hours becomes 48, which gives a deadline of now + 172,800,000 ms. Negative hours are
        // not adjusted, so they store a deadline already in the past.
        if (zpLimit == 0) {
            zpLimit = 48;
        }
        putLong("book_turn_limit_time" + bid, (zpLimit * 3600 * 1000L) + System.currentTimeMillis());
    }


    public long getBookTurnLimitTime(String bid) {
        return getLong("book_turn_limit_time" + bid, 0);
    }

    /**
     * The key starts with today's date, so the stored count applies to this day only;
     * getUnlikeReaderRecCount builds the same key.
     */
    public void setUnlikeReaderRec(int time) {
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        putInt(date + "_unlike_reader_rec", time);
    }

    public int getUnlikeReaderRecCount() {
        String statusKey = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        return getIntValue(statusKey + "_unlike_reader_rec", 0);
    }

    /**
     * Each hide-search check needs its own stored int equal to 1 and also an active deadline from
     * isHideSearchActive.
     */
    public boolean isHideStoreSearch() {
        return getInt("dz_hide_store_search") == 1 && isHideSearchActive();
    }

    public void setSexGuideShown(boolean isShown) {
        putBoolean("key_sex_guide_showed" + getUserId(), isShown);
    }

    public boolean isSexGuideShown() {
        return getBoolean("key_sex_guide_showed" + getUserId(), false);
    }

    public boolean isHideShelfSearch() {
        return getInt("dz_hide_shelf_search") == 1 && isHideSearchActive();
    }

    public boolean isHideKindSearch() {
        return getInt("dz_hide_kind_search") == 1 && isHideSearchActive();
    }

    /**
     * A stored 0, or no value, means no deadline. Otherwise hiding stays active while now is
     * strictly before the deadline.
     */
    public boolean isHideSearchActive() {
        long searchDeadline = getLong("dz_hide_search_end_time", 0L);
        if (searchDeadline == 0L) {
            return false;
        }
        return System.currentTimeMillis() < searchDeadline;
    }

    public void setComicPreloadNum(int preloadNum) {
        // Zero or negative counts are ignored, so getComicPreloadNum keeps the stored value or its
        // default of 1.
        if (preloadNum > 0) {
            putInt("dz.sp.dzpay.comic.preload.num", preloadNum);
        }
    }

    public int getComicPreloadNum() {
        return getIntValue("dz.sp.dzpay.comic.preload.num", 1);
    }

    public void setDefaultFontSize(boolean isCanShowDialog) {
        putBoolean("sp.reader.set.default.font.size", isCanShowDialog);
    }

    public boolean isDefaultFontSize() {
        return getBoolean("sp.reader.set.default.font.size", false);
    }

    public String getJdTtsSpeechModel() {
        return readString("jd_tts_speech_model");
    }

    public void setJdTtsSpeechModel(String pid) {
        putString("jd_tts_speech_model", pid);
    }

    public void setReaderSuperVipBookTip(String text) {
        putString("reader_super_vip_book_tip", text);
    }

    public String getReaderSuperVipBookTip() {
        String text = getString("reader_super_vip_book_tip",
                "您是超级VIP，本书可免费阅读");
        return text;
    }

    public void setReaderVipBookTip(String text) {
        putString("reader_vip_book_tip", text);
    }

    public String getReaderVipBookTip() {
        String text = getString("reader_vip_book_tip",
                "您是VIP会员，本书可免费阅读");
        return text;
    }

    public void setReaderNoVipBookTip(String text) {
        putString("reader_no_vip_book_tip", text);
    }

    public String getReaderNoVipBookTip() {
        String text = getString("reader_no_vip_book_tip",
                "您是VIP会员，本书可享8折订购");
        return text;
    }

    public void setAdSdkConfig(String config) {
        putString("dz.ad.sdk.config", config);
    }

    public String getAdSdkConfig() {
        return getString("dz.ad.sdk.config", "");
    }

    /**
     * 设置下次获取地址的时间
     */
    public void markLocationCheckTime() {
        // Next allowed time is now plus 10 minutes (600,000 ms).
        long nextTime = System.currentTimeMillis() + 10 * 60 * 1000;
        putLong("sp.dz.get.location.info.time", nextTime);
        ALog.debug("province-》:setNexCheckTime:" + nextTime);
    }

    /**
     * True when no time is stored or the current time is past the stored next-check time. Only the
     * path where the time is not yet reached gets to the last debug line.
     */
    public boolean isProvinceTimeReached() {
        long lastTime = getLong("sp.dz.get.location.info.time", 0);
        if (lastTime == 0) {
            ALog.debug("province-》isReachTime:time==0,return true;");
            return true;
        }
        if ((System.currentTimeMillis() - lastTime) > 0) {
            ALog.debug("province-》isReachTime:time_div==" + (System.currentTimeMillis() - lastTime) + ",return true");
            return true;
        }
        ALog.debug("province-》isReachTime:time_div==" + (System.currentTimeMillis() - lastTime) + ",return " + ((System.currentTimeMillis() - lastTime) > 0));
        return false;
    }

    public void setHwSubChid(String value) {
        putString("hw_sub_chid", value);
    }

    public String getHwSubChid() {
        // "-1" while no value was stored.
        return getString("hw_sub_chid", "-1");
    }

    public void setHwSubChidUploaded(boolean upload) {
        putBoolean("hw_sub_chid_has_upload", upload);
    }

    public boolean isHwSubChidUploaded() {
        return getBoolean("hw_sub_chid_has_upload", false);
    }

    public boolean isDetailCopyright() {
        return getFlag("detailcopyright");

    }

    public void setDetailCopyright(boolean detailCopyright) {
        putBoolean("detailcopyright", detailCopyright);
    }

    /**
     * 异常
     */
    public void setUncaughtExceptionTime(long time) {
        putLong("key_uncaught_exception_time", time);
    }

    public long getUncaughtExceptionTime() {
        return getLong("key_uncaught_exception_time", -1);
    }

    /**
     * Defaults to 3; setPreloadNum ignores values of 0 or less, just as setComicPreloadNum does.
     */
    public int getPreloadNum() {
        return getIntValue("dz.sp.dzpay.preload.num", 3);
    }

    public void setPreloadNum(int preloadNum) {
        if (preloadNum > 0) {
            putInt("dz.sp.dzpay.preload.num", preloadNum);
        }
    }

    /**
     * 书籍开屏广告展示次数
     *
     * @param bid   书籍id
     * @param times 次数
     */
    public void setBookStartAdShown(String bid, int times) {
        putInt("dz_book_has_show_start_ad_" + bid, times);
    }

    /**
     * 书籍开屏广告展示次数
     *
     * @param bid 书籍id
     */
    public int getBookStartAdShown(String bid) {
        return getIntValue("dz_book_has_show_start_ad_" + bid, 0);
    }

    public Long getUnlockListenTime() {
        return getLong("dz_unlock_listen_time", 0);

    }

    public void setUnlistenTime(long time) {
        putLong("dz_unlock_listen_time", time);
    }

    /**
     * Fixed results that read no stored value.
     */
    public boolean isDisabledDefault() {
        return false;
    }

    public boolean isEnabledDefault() {
        return true;
    }

    /**
     * 是否需要重置channel：未重置过且首次请求后30分钟内
     */
    public boolean shouldResetChannel(){

        // Once the reset flag is stored as true, no reset is needed, whatever the first-request
        // time.
        boolean isOppoReseted=getFlag(ocpcResetChannelKey);
        ALog.debug("ResetChannelManager","hasRest="+isOppoReseted);

        //已经重置了
        if(isOppoReseted){
            return false;
        }
        long firstRequestTime=getLong(firstRequestResetChannelTimeKey,0);
        // No first request recorded yet, so a reset is still allowed.
        if(firstRequestTime==0){
            return true;
        }
        // The window is inclusive: exactly 1,800,000 ms after the first request still gives true.
        return System.currentTimeMillis()-firstRequestTime<=30*60*1000;
    }

    /**
     * 设置阅读时长
     * @param timeMills
     */
    public void setReadingTime(long timeMills){
        // Per-user reading time; with no user it shares the bare key.
        putLong(getUserId()+ "sp.reading.time",timeMills);
    }

    /**
     * 获取阅读时长
     */
    public long getReadingTime(){
        return getLong(getUserId()+"sp.reading.time",0);
    }

    /**
     * Only "f002" matches; null and any other string give false.
     */
    public boolean isPayChannel(String channel) {
        if ("f002".equals(channel)) {
            return true;
        }
        return false;
    }

    public String getBooksSort() {
        String booksSort = getString("books_sort", "0");
        // Any stored value other than "0" or "1" reads as "0".
        if (!"0".equalsIgnoreCase(booksSort) && !"1".equalsIgnoreCase(booksSort)) {
            booksSort = "0";
        }
        return booksSort;
    }

    public boolean isOaidPemValid() {
        // Defaults to true until setOaidPemValid stores false.
        return getBoolean(oaidPemValidKey, true);
    }

    public void setOaidPemValid(boolean isStatus) {
        putBoolean(oaidPemValidKey, isStatus);
    }

    public void markFeedbackTime() {
        // Stores the epoch milliseconds as a decimal string, not as a long.
        putString("dz_feel_back_time", String.valueOf(System.currentTimeMillis()));
    }


    /**
     * 获取今日阅读时长
     */
    public long getTodayDurationTime(){
        return getLong("today_duration_time",0);
    }

    /**
     * 累加今日阅读时长
     * @param time
     */
    public void addTodayDurationTime(long time){
        // Adds the given amount to the stored total (0 when absent). Nothing in this method checks
        // the day; resetTodayDurationTime sets the total back to 0.
        long todayDuration = getTodayDurationTime();
        todayDuration+=time;
        putLong("today_duration_time",todayDuration);
    }

    /**
     * 重置阅读时长
     */
    public void resetTodayDurationTime(){
        putLong("today_duration_time",0);
    }

    public void setRemainPrice(int price, String unit) {
        // Ignored unless the price is at least 0 and the unit is non-empty; when accepted, the
        // cached fields and the stored keys change together.
        if (price >= 0 && !TextUtils.isEmpty(unit)) {
            remainPrice = price;
            remainUnit = unit;
            putInt("dz.recharge.user.remain.price.new", price);
            putString("dz.recharge.user.remain.unit.new", unit);
        }
    }

    public void setAutoOrderChapter(boolean autoOrder) {
        putBoolean("dz.auto.order.chapter", autoOrder);
    }

    public void markReadBookToastShown(String bid) {
        putBoolean("dz_read_book_is_show_toast" + bid, true);
    }

    public boolean isReadBookToastShown(String bid) {
        return getBoolean("dz_read_book_is_show_toast" + bid, false);
    }

    /**
     * 书架备份数据中男生、女生书籍列表都不为空
     */
    public boolean isShelfBookBackupValid() {
        // A missing backup reads as "0", which is not a JSON object, so parsing fails and the
        // JSONException path returns false.
        String json = getString("key_shelf_book_json_bk", "0");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(json);
            JSONArray girls = object.optJSONArray("girls");
            JSONArray boys = object.optJSONArray("boys");
            // Both the "girls" and "boys" arrays must exist and be non-empty.
            return girls != null && girls.length() != 0 && boys != null && boys.length() != 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isReaderListenerOn() {
        // The default of 1 makes the listener count as on until another value is stored.
        return getIntValue("sp.reader.listener", 1) == 1;
    }

    public void setBindPhoneCount(int count) {
        // Per-user count; getBindPhoneCount reads 0 for a user with no stored count.
        putInt(getUserId() + "sp.bind.phone.count", count);
    }

    public int getBindPhoneCount() {
        return getInt(getUserId() + "sp.bind.phone.count");
    }

    public void setBindPhoneMaxCount(int count) {
        putInt("sp.bind.phone.max.count", count);
    }

    public int getBindPhoneMaxCount() {
        return getInt("sp.bind.phone.max.count");
    }

    public void setUnfinishedTaskId(String taskId) {
        // Stored as a dated entry, so the task id reads back only on the day it was set.
        putDatedString("un_finish_task_id", taskId);
    }

    public String getUnfinishedTaskId() {
        return getDatedValue("un_finish_task_id", "");
    }

    public int getSuccessRechargeCount() {
        return getIntValue("is_success_recharge", 0);
    }

    public void incrementSuccessRecharge() {
        putInt("is_success_recharge", getIntValue("is_success_recharge", 0) + 1);
    }

    public void setReadTime(long time) {
        putLong("readTime", time);
    }

    public long getReadTime() {
        return getLong("readTime", 0L);
    }

    /**
     * Returns a boxed Boolean; false when absent.
     */
    public Boolean isBindAccountLogin() {
        return getBoolean("sp.bind.account.login.status", false);
    }

    public void setBindAccountLogin(boolean login) {
        putBoolean("sp.bind.account.login.status", login);
    }

    /**
     * "-1" is returned whenever the login flag is false, even if a type is still stored.
     */
    public String getBindAccountLoginType() {
        if (isBindAccountLogin()) {
            return getString("sp.bind.account.login.type", "-1");
        }
        return "-1";
    }

    public void markVipOperTime() {
        Date date = new Date();
        putString("vipopertime", new SimpleDateFormat("yyyyMMdd").format(date));
    }

    /**
     * 当天还没有记录过vip操作时间时返回true
     */
    public boolean isVipOperTimeExpired() {
        // An empty value means no operation was ever recorded, so this returns true; otherwise
        // true whenever the stored yyyyMMdd differs from today's.
        String lastDate = readString("vipopertime");
        if (TextUtils.isEmpty(lastDate)) {
            return true;
        }
        Date date = new Date();
        return !new SimpleDateFormat("yyyyMMdd").format(date).equals(lastDate);
    }

    public void setHttpEncryptEnabled(boolean enable) {
        putBoolean("dz_enable_http_encrypt", enable);
    }

    public boolean isHttpEncryptEnabled() {
        // Defaults to true, so encryption counts as on until false is stored.
        return getBoolean("dz_enable_http_encrypt", true);
    }

    public boolean isLosingUser() {
        return getFlag("dz_is_losing_user");
    }

    public void setLosingUser(boolean losing) {
        putBoolean("dz_is_losing_user", losing);
    }

    public boolean isLosingUserDialogShown() {
        return getFlag("dz_showed_losing_user_dialog");
    }

    public void setLosingUserDialogShown(boolean shown) {
        putBoolean("dz_showed_losing_user_dialog", shown);
    }

    public void setLastApplyShareBonusTime(long time) {
        putLong("dz_last_apply_share_bonus_time_mills", time);
    }

    public long getLastApplyShareBonusTime() {
        return getLong("dz_last_apply_share_bonus_time_mills", 0L);
    }

    public void setLastReadBookInfo(String info) {
        putString("dz_last_read_book_info", info);
    }

    public String getLastReadBookInfo() {
        return readString("dz_last_read_book_info");
    }

    public void setLastPayWayId(String payWayId) {
        putString("dz_recharge_last_payway_id", payWayId);
    }

    public String getLastPayWayId() {
        return readString("dz_recharge_last_payway_id");
    }

    public boolean isUmengInit() {
        return getBoolean("dz_umeng_int_status", false);
    }

    public void markUmengInit() {
        putBoolean("dz_umeng_int_status", true);
    }

    public void markStoreTabTipShown() {
        putString("dz_last_show_store_tab_tip_date",
                new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())));
    }

    public String getStoreTabTipDate() {
        return readString("dz_last_show_store_tab_tip_date");
    }

    public void markClipboardWritten() {
        putString("dz_last_write_clipboard_date",
                new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())));
    }

    public String getClipboardWriteDate() {
        return readString("dz_last_write_clipboard_date");
    }

    public String getGuideReadLabel() {
        return getString("dz.key.guide.read.labe", "");
    }

    public String getNewNaturalDay() {
        return getString("newnaturalday", "");
    }

    public void setNewNaturalDay(String day) {
        putString("newnaturalday", day);
    }

    public String getNewNaturalDay2() {
        return getString("newnaturalday2", "");
    }

    public void setNewNaturalDay2(String day) {
        putString("newnaturalday2", day);
    }

    public int getUpdateBookNum() {
        return getIntValue("key_update_book_num", 0);
    }

    public void setUpdateBookNum(int num) {
        putInt("key_update_book_num", num);
    }

    /**
     * 安装至今的毫秒数，优先使用系统记录的首次安装时间
     */
    public long getInstalledDurationMillis() {
        // The first-install time from AppUtils (seconds, turned into milliseconds) is used first.
        // If it is 0 or less, the stored install milliseconds are used. If that is also 0 or less,
        // 0 is returned.
        long installTime = AppUtils.getFirstInstallSeconds() * 1000L;
        if (installTime <= 0L) {
            installTime = getLong("dz.app.install.ms", -1L);
        }
        if (installTime <= 0L) {
            return 0L;
        }
        ALog.debug("installTimeMills", "firstInstallTime:" + installTime);
        ALog.debug("installTimeMills", "current:" + System.currentTimeMillis());
        long diff = System.currentTimeMillis() - installTime;
        ALog.debug("installTimeMills", "diffMills:" + diff);
        // A negative difference, such as after the clock was set back, is clamped to 0.
        return diff >= 0L ? diff : 0L;
    }

    public void setShowToastInVipBook(String bid, boolean show) {
        putBoolean("reader_show_toast_in_vip_book" + bid, show);
    }

    public boolean isShowToastInVipBook(String bid) {
        return getBoolean("reader_show_toast_in_vip_book" + bid, false);
    }

    /**
     * Pairs with getLastActiveTime, which returns now while this was never called.
     */
    public void markLastActiveTime() {
        putLong("dz_app_last_active_time", System.currentTimeMillis());
    }

    /**
     * 当天日志序号，每天从0开始递增
     */
    public String getTodayLogIndex(int index) {
        // The first call of a day for a given index stores today's mark, resets the counter and
        // returns "0". Later calls that day return "1", "2" and so on. Each index has its own pair
        // of keys.
        if (!isToday("dz_log_today_index_mark" + index)) {
            putTodayDate("dz_log_today_index_mark" + index);
            putInt("dz_log_today_index" + index, 0);
            return "0";
        }
        int next = getIntValue("dz_log_today_index" + index, 0) + 1;
        putInt("dz_log_today_index" + index, next);
        return String.valueOf(next);
    }

    public void incrementExitTimeToday() {
        // Reads today's count (0 for a new day) and writes it back plus 1 under today's
        // date-prefixed key.
        int count = getExitTimeToday() + 1;
        putInt(TimeUtils.formatDate("yyyyMMdd") + "app.exit.time", count);
    }

    public void setChaseRecommendStyle(int style) {
        putInt("dz.chase.recommend.style", style);
    }

    public int getChaseRecommendStyle() {
        return getIntValue("dz.chase.recommend.style", 0);
    }

    public void setSignDays(int days) {
        // Per-user key; no getter for it is defined here.
        putInt(getUserId() + "user.days.sign", days);
    }

    public void markBookOpened(String bid) {
        putBoolean("book_opened_" + bid, true);
    }

    public boolean isBookOpened(String bid) {
        return getBoolean("book_opened_" + bid, false);
    }

    public boolean isShowLastBookTips() {
        // The boolean goes through putDatedString as "true" or "false", so a stored "true" counts
        // only on that day.
        return TextUtils.equals("true", getDatedValue("dz_show_last_book_tips", "false"));
    }

    public void setShowLastBookTips(boolean show) {
        putDatedString("dz_show_last_book_tips", "" + show);
    }

    public boolean isQdnzsStatus(String bid) {
        return getBoolean("qdnzsstatus" + bid, false);
    }

    public boolean needsProtocolAgreement() {
        // With the privacy check off, agreement is never needed. Otherwise it is needed until the
        // agreement flag is stored as true.
        if (!AppUtils.isPrivacyCheckEnabled()) {
            return false;
        }
        return !getInstance().isAgreeUseProtocol();
    }

    public int getIntAdHours() {
        // 24 hours when setIntAdHours never stored a value.
        return getIntValue("dz_int_ad_hours", 24);
    }

    public void setIntAdHours(int hours) {
        putInt("dz_int_ad_hours", hours);
    }

    public boolean isWaitFetchOaid() {
        return getBoolean("dz_wait_fetch_oaid", false);
    }

    public void setWaitFetchOaid(boolean wait) {
        putBoolean("dz_wait_fetch_oaid", wait);
    }

    public void setAdFreeChapter(int chapter) {
        putInt("ad.free.chapter.v2", chapter);
    }

    public int getAdFreeChapter() {
        return getIntValue("ad.free.chapter.v2", 0);
    }

    public void setNeedCheckPermission(boolean need) {
        putBoolean("needCheckPermission", need);
    }

    public boolean isAgreeUseProtocol() {
        return getBoolean("is_agree_use_protocol", false);
    }

    public void setAgreeUseProtocol(boolean agree) {
        putBoolean("is_agree_use_protocol", agree);
    }

    public void setActivityLastModify(String lastModify) {
        // Updates the in-memory copy first, so getActivityLastModify returns the new value without
        // reading the store.
        this.activityLastModify = lastModify;
        putString("activityLastModify", lastModify);
    }

    public String getActivityLastModify() {
        // An empty cache, including one set to "" by the setter, is read from the store again.
        if (TextUtils.isEmpty(activityLastModify)) {
            activityLastModify = readString("activityLastModify");
        }
        return activityLastModify;
    }

    /**
     * 安装时长达到配置的小时数后才初始化广告
     */
    public boolean canInitAd() {
        // Whole install hours come from integer division, so 23.9 hours counts as 23 and fails a
        // 24-hour setting. When the install time is unknown, the duration is 0, so only a setting
        // of 0 or less passes.
        int configHours = getIntAdHours();
        ALog.debug("canInitAd", "configHours:" + configHours);
        long installHours = getInstalledDurationMillis() / 3600000L;
        ALog.debug("canInitAd", "installHours:" + installHours);
        if (installHours >= configHours) {
            ALog.debug("canInitAd", "true");
            return true;
        }
        ALog.debug("canInitAd", "false");
        return false;
    }

    public void setUnlockChapter(String bid, int chapter) {
        putInt("ad.unlock.chapter.v2" + bid, chapter);
    }

    public String getShelfRcmBookId() {
        return getString("shelfrcmbookid", "");
    }

    public String getFirstOpenBid() {
        return getString("sp.log.read.first.open.bid", "");
    }

    /**
     * The raw stored value, -1 when absent, with none of the checks in getInstallTimeMillis.
     */
    public long getRawInstallTimeMillis() {
        return getLong("dz.app.install.ms", -1L);
    }

    public boolean isLoggedIn() {
        return getBoolean("dz.sp.is.login", false);
    }

    public void setLoggedIn(boolean login) {
        putBoolean("dz.sp.is.login", login);
    }

    public boolean isHideDetail() {
        return getBoolean("dz.sp.hide.detail", false);
    }

    public void setHideDetail(boolean hide) {
        putBoolean("dz.sp.hide.detail", hide);
    }

    public boolean hasNonSecretPaySwitch() {
        return getBoolean(hasNonSecretPaySwitchKey, false);
    }

    public boolean isBasicMode() {
        // Basic mode is simply personalization being off.
        return !isPersonalization();
    }

    public boolean isFlagPending() {
        return getFlag("dz.sp.flag.pending");
    }

    public void clearFlagPending() {
        putBoolean("dz.sp.flag.pending", false);
    }

    public void setLotOrderInfo(String info) {
        putString("dz.lot.order.info", info);
    }

    public void setSingleOrderInfo(String info) {
        putString("dz.single.order.info", info);
    }

    /**
     * True while either order string is non-empty; clearRechargeInfo writes "" to both, which
     * makes this false.
     */
    public boolean hasPendingRecharge() {
        return !TextUtils.isEmpty(readString("dz.lot.order.info")) || !TextUtils.isEmpty(readString("dz.single.order.info"));
    }

    public void clearRechargeInfo() {
        setLotOrderInfo("");
        setSingleOrderInfo("");
    }

    public void setHasButtonName(boolean has) {
        putBoolean("dz.log.recharge.has.button.name", has);
    }

    public long getAdCountdownMillis() {
        return getLong("dz.ad.countdown.millis", 0L);
    }

    public void setAdCountdownMillis(long millis) {
        putLong("dz.ad.countdown.millis", millis);
    }

    public long getCountdownStartTime() {
        return getLong("dz.ad.countdown.start", 0L);
    }

    public void setCountdownStartTime(long time) {
        putLong("dz.ad.countdown.start", time);
    }

    public int getRemainCount() {
        return getIntValue("dz.ad.remain.count", 0);
    }

    public void setRemainCount(int count) {
        putInt("dz.ad.remain.count", count);
    }

    public int getRewardVideoCount() {
        return getIntValue("dz.reward.video.count", 0);
    }

    public void setRewardVideoCount(int count) {
        putInt("dz.reward.video.count", count);
    }

    /**
     * Epoch milliseconds of the last saveRewardVideoDay call, or 0 when it was never called.
     */
    public long getRewardVideoDay() {
        return getLong("dz.reward.video.day", 0L);
    }

    public void saveRewardVideoDay() {
        putLong("dz.reward.video.day", System.currentTimeMillis());
    }

    public void setLastRewardTime(long time) {
        putLong("dz.reward.video.last.time", time);
    }

    public void setRewardVideoTag(String tag) {
        putString("dz.reward.video.tag", tag);
    }

    /**
     * Per-book skip count under "dz.skip.chapter.count" + bid, 0 when unset.
     */
    public int getSkipChapterCount(String bid) {
        return getIntValue("dz.skip.chapter.count" + bid, 0);
    }

    public void setSkipChapterCount(String bid, int count) {
        putInt("dz.skip.chapter.count" + bid, count);
    }

    public long getLastInsetAdShowTime() {
        return getLong(lastInsetAdShowTimeKey, 0L);
    }

    public boolean isInsetAdEnabled() {
        // Any non-empty stored configuration counts as enabled; the content is not checked here.
        return !TextUtils.isEmpty(readString(insetAdConfigKey));
    }

    public String getCertKey() {
        return readString(oaidPemSecretKey);
    }

    public boolean isFirstRun() {
        return getFlag("dz.sp.first.run.done");
    }

    public void markFirstRun() {
        putBoolean("dz.sp.first.run.done", true);
    }

    public boolean isSplashInitDelayed() {
        return getFlag("dz.sp.splash.init.delayed");
    }

    public void setSplashInitDelayed(boolean delayed) {
        putBoolean("dz.sp.splash.init.delayed", delayed);
    }

    public boolean hasRequestedNotification() {
        // Only a stored time greater than 0 counts as having requested notifications.
        return getLong("dz.sp.last.notify.time", 0L) > 0L;
    }

    public void setLastNotifyTime(long time) {
        putLong("dz.sp.last.notify.time", time);
    }

    public boolean isPayUser() {
        return getFlag("dz.sp.is.pay.user");
    }

    public void setPayUser(boolean payUser) {
        putBoolean("dz.sp.is.pay.user", payUser);
    }

    public void setCloseBtn(boolean closeBtn) {
        putBoolean("dz.sp.close.btn", closeBtn);
    }

    public boolean isLastUsed() {
        // Defaults to true; resetLastUsed stores false.
        return getBoolean("dz.sp.last.used", true);
    }

    public void resetLastUsed() {
        putBoolean("dz.sp.last.used", false);
    }

    public boolean isChannelSet() {
        return getFlag("dz.sp.channel.flag");
    }

    public void setChannelFlag(boolean set) {
        putBoolean("dz.sp.channel.flag", set);
    }

    public void setFreeAdDays(int days) {
        putInt("dz.sp.free.ad.days", days);
    }

    public void saveOcpcBookJson(String json) {
        putString(ocpcBookInfoKey, json);
    }

    public boolean isAccountItemRead() {
        return getFlag("dz.sp.account.item.read");
    }

    public void markAccountItemRead() {
        putBoolean("dz.sp.account.item.read", true);
    }

    public boolean isPointsItemRead() {
        return getFlag("dz.sp.points.item.read");
    }

    public void markPointsItemRead() {
        putBoolean("dz.sp.points.item.read", true);
    }

    public void setTeenModeLevel(int level) {
        putInt("dz.sp.teen.mode.level", level);
    }

    public void setLastOpenBookId(String bid) {
        putString("dz.sp.last.open.book.id", bid);
    }

    public String getFirstChannelSourceBookId() {
        return readString("dz.sp.first.channel.source.bid");
    }

    public void setFirstChannelSourceBookId(String bid) {
        putString("dz.sp.first.channel.source.bid", bid);
    }

    public void setChannelSourceBookId(String bid) {
        putString("dz.sp.channel.source.bid", bid);
    }

    public void setLastChannelSourceBookId(String bid) {
        putString("dz.sp.last.channel.source.bid", bid);
    }

    /** Whether this install brings a channel book to put on the shelf at the first start. */
    public boolean hasChannelBook() {
        // Defaults to false when the install stored no value.
        return getBoolean("dz.sp.has.channel.book", false);
    }

    /** The channel book was put on the shelf already (its id is kept when it is). */
    public boolean isChannelBookChecked(String channelId) {
        // Compares the given id with the stored book id; both null and "" match an empty stored
        // value only when channelId is "" itself.
        return TextUtils.equals(channelId, readString("dz.sp.sb.open.bid"));
    }

    public void setOcpcLoading(boolean loading) {
        putBoolean("dz.sp.ocpc.loading", loading);
    }

    public void setReaderTurnPageToast(String config) {
        putString("dz.sp.reader.turn.page.toast", config);
    }

    /**
     * Until the user agrees to the protocol the app runs restricted: no device ids, no splash ad.
     */
    public boolean isRestrictedMode() {
        // Restricted exactly while the agreement flag is false, which is also its default.
        return !isAgreeUseProtocol();
    }

    public boolean isLoginRequired() {
        return getFlag("dz.sp.login.required");
    }

    public boolean isStatSwitchOn() {
        // Defaults to true when no switch is stored.
        return getBoolean("dz.sp.stat.switch", true);
    }

    public boolean isUseSecretAppKey() {
        return getFlag("dz.sp.use.secret.app.key");
    }

    public boolean isBottomCellDismissed() {
        return getBoolean("dz.sp.bottom.cell.dismissed", false);
    }

    public boolean isChannelAdOpen() {
        return getBoolean("dz.sp.channel.ad.open", false);
    }

    public boolean isConfiguredDomainEnabled() {
        return getBoolean("dz.sp.ad.host.enabled", false);
    }

    public boolean isConfiguredDomainBlocked() {
        return getBoolean("dz.sp.ad.host.blocked", false);
    }

    public boolean isDirectOpenRechargeList() {
        return getBoolean("dz.sp.direct.open.recharge.list", false);
    }

    public boolean isFirstTimeRead() {
        return getBoolean("dz.sp.first.time.read", true);
    }

    public boolean isHwAttributionSuccess() {
        return getBoolean("dz.sp.hw.attribution.success", false);
    }

    public boolean isLaunchHandled() {
        return getBoolean("dz.sp.launch.handled", false);
    }

    public boolean isPushLimited() {
        return getBoolean("dz.sp.push.limited", false);
    }

    public boolean isRightsOpened() {
        return getBoolean("dz.sp.rights.opened", false);
    }

    public boolean isSaveMoneyCardOpen() {
        return getBoolean("dz.sp.save.money.card.open", false);
    }

    public boolean isTaskCompleted() {
        return getBoolean("dz.sp.step.task.completed", false);
    }

    public boolean isTintEnabled() {
        return getBoolean("dz.sp.shelf.tint.enabled", false);
    }

    public boolean hasAddedToShelf() {
        return getBoolean("dz.sp.last.read.added.to.shelf", false);
    }

    public String getDefaultDomain() {
        return readString("dz.sp.ad.host.default");
    }

    public String getServerPath() {
        return readString("dz.sp.server.path");
    }

    public String getLifeCycleTag() {
        return readString("dz.sp.life.cycle.tag");
    }

    public String getLastReadConfig() {
        return readString("dz.sp.last.read.config");
    }

    public String getSexGuideBookJson() {
        return readString("dz.sp.sex.guide.book.json");
    }

    public void setSexGuideBookJson(String json) {
        putString("dz.sp.sex.guide.book.json", json);
    }

    public String getClassifiedRechargeJson() {
        return readString("dz.sp.classified.recharge.json");
    }

    public String getRechargeTipLabel() {
        return readString("dz.sp.recharge.tip.label");
    }

    public String getRechargeTipValue() {
        return readString("dz.sp.recharge.tip.value");
    }

    public String getReminderStatus() {
        return readString("dz.sp.reminder.status");
    }

    public String getQuanPer() {
        return readString("dz.sp.quan.per");
    }

    public String getVipIconUrl() {
        return readString("dz.sp.vip.icon.url");
    }

    public int getPayFlag() {
        return getIntValue("dz.sp.pay.flag", 0);
    }

    public boolean isUrlShown(String url) {
        // One flag per URL, with the URL text appended after the "dz.h5.url." prefix.
        return getFlag("dz.h5.url." + url);
    }

    public void removeUrl(String url) {
        // Removes that URL's flag with apply, so isUrlShown returns false for it again.
        editor.remove("dz.h5.url." + url).apply();
    }
}
