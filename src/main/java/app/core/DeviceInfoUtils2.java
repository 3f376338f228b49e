/*
 * Static helpers that read device, screen, identifier and channel data, and that write account
 * balance values into PrefsStore. Most results are cached in static fields for the life of the
 * process. The identifier getters mostly follow one order: return empty in restricted mode, then
 * check the in-memory field, then the stored copy, and only then ask the system or an SDK, saving
 * what comes back. Screen and bar-size helpers read WindowManager, DisplayMetrics and platform
 * resources, and fall back to reflection for values the public API lacks. The bean-based save
 * methods all feed the same two PrefsStore writes: remaining balance and vouchers.
 */
package app.core;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import app.config.AppState;
import app.free.FreeIdHelper;
import app.http.TaskRunner;
import app.share.ThirdPartyShareHelper;
import com.dz.ad.AdManagerImpl;
import com.dz.lib.utils.ALog;
import com.dz.lib.utils.ApiThrottle;
import com.dz.tts.Md5Util;
import com.dz.lib.utils.DeviceIdUtils;
import com.dz.lib.utils.ProcessUtils;
import com.dz.lib.utils.permission.PermissionManager;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.pay.mapping.UtilDzpay;
import com.dzorder.netbean.ComicPayOrderBeanInfo;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import reader.DensityUtils;
import reader.ReaderSettings;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceInfoUtils2 {

    /**
     * In-memory cache for getFreeId. It can become null when the helper returns null, and
     * TextUtils.isEmpty then treats it as unset, so the next call asks again.
     */
    public static String freeId = "";
    public static String appName;
    /**
     * In-memory caches for getImei and getImsi. Each is filled from PrefsStore or the device the
     * first time it is found non-empty.
     */
    public static String imei = "";
    /**
     * Counts device IMSI lookups in this process. getImsi stops querying once this reaches 1, so
     * the device is asked at most once per process.
     */
    public static int imsiRetryCount;
    public static String appLabel;
    public static String oaid;
    public static String utdId = "";
    /**
     * Holds 0 until getNotificationState first runs, then 1 for enabled or 2 for disabled. It is
     * never reset afterwards.
     */
    public static int notificationState;
    public static String simOperatorName;
    public static String imsi = "";
    /**
     * Holds -1 until getCachedScreenHeight stores the real display height. That method uses -1 to
     * mean "not yet measured".
     */
    public static int screenHeight = -1;
    public static String androidId = "";
    /**
     * Package names matched exactly by isKnownReaderApp against this app's own package name.
     */
    public static final String[] knownReaderPackages = new String[]{
            "com.aikan", "com.xiaoshuo.yueluread", "com.dz.mfxsqj", "com.jrtd.mfxszq", "com.jrtd.mfydb",
            "com.mfxskd", "com.melroro", "com.bluesky.novel", "com.kk.ebook", "com.dz.wbmfxs", "com.mfxsjj",
            "com.mfdzsc", "com.xsmfdq", "com.king.novel", "com.love.novel", "com.wbmfxs", "com.rmxsb",
            "com.dianzhong.reader", "com.month.aikan"
    };
    /**
     * Set after the first resource lookup in getAppName, even if that lookup failed, so the
     * resource is read only once.
     */
    public static boolean appNameResolved = false;

    static {
        new ArrayList<>();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Subtracts the usable display height from the real full-screen height. Example: real 2340
     * minus usable 2214 gives 126. Returns 0 below API 17, when hasNavigationBar is false, when
     * the difference is not positive, or when anything throws.
     */
    public static int getNavigationBarHeightByMetrics(Context context) {
        try {
            int navigationBarHeight;
            if (Build.VERSION.SDK_INT >= 17) {
                if (hasNavigationBar(context)) {
                    int screenHeight = getScreenHeight(context);

                    DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    display.getRealMetrics(realDisplayMetrics);
                    int screenRealHeight = realDisplayMetrics.heightPixels;
                    navigationBarHeight = screenRealHeight - screenHeight;
                    if (navigationBarHeight > 0) {
                        return navigationBarHeight;
                    }
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

        return 0;
    }

    /**
     * The channel compared against the two literals comes from StyleConfig and is read once into
     * cc.
     */
    public static int getAdModeCode(Context context) {
        String cc = StyleConfig.getDefaultChannel();
        PrefsStore prefsStore = PrefsStore.initInstance(context);
        // Precedence: an ad-free user gets 20, then the stored flag for the channel gets 2, then
        // channel "melroro" or "f002" gets 2, and everything else gets 9. The flag check takes the
        // channel from the global context, not the context passed in.
        if (prefsStore.getInt("ad_free_user") == 1) {
            return 20;
        }
        if (prefsStore.getFlag(StyleConfig.getDefaultChannel())) {
            return 2;
        }
        return "melroro".equals(cc) || "f002".equals(cc) ? 2 : 9;
    }

    /**
     * A freeAdDays of -1 or lower leaves the stored day count unchanged; setAdFree uses -1 for
     * exactly that. The event is posted after the writes, so listeners see the new values.
     */
    public static void updateAdFreeState(boolean price2, int freeAdDays) {
        PrefsStore prefsStore = PrefsStore.initInstance(AppState.getContext());
        prefsStore.setTodaySign(price2);
        if (freeAdDays > -1) {
            prefsStore.setFreeAdDays(freeAdDays);
        }
        EventBusUtils.sendMessage(400005);
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        return screenWidth;
    }

    /**
     * Reads the status_bar_height id from the platform's internal dimen class by reflection, then
     * resolves it through the app's resources. If the result is not positive, it retries through
     * getStatusBarHeightResource. Any reflection failure returns 0 without trying that fallback.
     */
    public static int getStatusBarHeightReflect(Context context) {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int height = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
            int statusBarHeight = context.getResources().getDimensionPixelSize(height);
            ALog.debug("getStatusBarHeight:" + statusBarHeight);
            if (statusBarHeight <= 0) {
                statusBarHeight = getStatusBarHeightResource(context);
            }
            return statusBarHeight;
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Converts the reader font size from ReaderSettings, treated as dp, into pixels with
     * DensityUtils.
     */
    public static int getUserTier() {
        int size = ReaderSettings.getInstance(AppState.getContext()).getFontNewSize(AppState.getContext());
        int sizePx = DensityUtils.dpToPx(AppState.getContext(), size);
        return sizePx;
    }

    /**
     * Prefers the utd id. After that it uses the Android id already saved in PrefsStore; it does
     * not call getAndroidId, so no new device lookup happens here. Returns "" when both are empty.
     */
    public static String getDeviceUid() {
        String devicdId = getUtdId(AppState.getContext());
        String androidIdKey = PrefsStore.getInstance().getDeviceAndroidId();

        if (!TextUtils.isEmpty(devicdId)) {
            return devicdId;
        }
        if (!TextUtils.isEmpty(androidIdKey)) {
            return androidIdKey;
        }

        return "";
    }

    /**
     * Checks the system once per process and caches the answer. A user who changes notification
     * settings later is not seen until the process restarts.
     */
    public static int getNotificationState() {
        if (notificationState > 0) {
            return notificationState;
        }

        boolean area = NotificationManagerCompat.from(AppState.getContext()).areNotificationsEnabled();
        if (area) {
            notificationState = 1;
        } else {
            notificationState = 2;
        }
        return notificationState;
    }

    public static String getFreeId() {
        if (!TextUtils.isEmpty(freeId)) {
            return freeId;
        }
        String id = FreeIdHelper.getFreeId();
        freeId = id;
        return id == null ? "" : id;
    }

    /**
     * Returns true only for the fourteen style names listed. Any other value, including an unknown
     * style, gives false.
     */
    public static boolean isListedStyle() {
        String style = StyleConfig.getStyle();
        switch (style) {
            case "style10":
            case "style11":
            case "style12":
            case "style13":
            case "style14":
            case "style15":
            case "style18":
            case "style19":
            case "style1":
            case "style4":
            case "style6":
            case "style7":
            case "style8":
            case "style9":
                return true;
            default:
                return false;
        }
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getHeight();
    }

    public static String getVirtualModeName() {

        return AppState.virtualModeLabel;
    }

    /**
     * The balance and the voucher count are each written only when their unit is non-empty and the
     * count is zero or more. A bean with -1 leaves the stored value untouched.
     */
    public static void saveLotOrderInfo(PayLotOrderPageBeanInfo bean) {
        if (bean == null) {
            return;
        }

        if (!TextUtils.isEmpty(bean.rUnit) && bean.remain > -1) {
            PrefsStore.initInstance(AppState.getContext()).setRemainPrice(bean.remain, bean.rUnit);
        }
        if (!TextUtils.isEmpty(bean.vUnit) && bean.vouchers > -1) {
            PrefsStore.initInstance(AppState.getContext()).setVoucher(bean.vouchers, bean.vUnit);
        }

    }

    public static String getMainProcessName(Context context) {
        return ProcessUtils.getProcessName(context);
    }

    /**
     * Two days is 1000*60*60*24*2 = 172,800,000 ms. When no time is stored, the default -1 makes
     * the difference larger than the current time, so the result is true.
     */
    public static boolean isInstalledLongEnough(Context context) {
        PrefsStore prefsStore = PrefsStore.initInstance(context);
        long lastTime = prefsStore.getLong("app.install.or.update.time", -1L);
        if ((System.currentTimeMillis() - lastTime) > 1000 * 60 * 60 * 24 * 2) {
            return true;
        }
        return false;
    }

    /**
     * 底部虚拟键盘高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        try {
            int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            boolean hasNavigationBar = id != 0;
            if (hasNavigationBar) {
                int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return result;
    }

    /**
     * Sets the channel flag and overwrites the stored channel every time; saveChannelIfNotSet is
     * the variant that keeps an existing value. Null is stored as "".
     */
    public static void saveChannel(Context context, String channel) {
        PrefsStore prefsStore = PrefsStore.initInstance(context);
        prefsStore.setChannelFlag(true);
        prefsStore.putString("dz.app.channel", channel == null ? "" : channel);
    }

    /**
     * Starts the async OAID fetch and changes no state here. The callback forwards a usable OAID
     * to AdManagerImpl and PrefsStore. The catch only clears the static oaid field.
     */
    public static void initOaid() {
        try {
            OaidHelper.fetchOaidAsync(
                    AppState.getContext().getApplicationContext(),
                    new OaidHelper.OaidCallback() {
                        @Override
                        public void onOaidResult(@NonNull String oaid) {
                            ALog.info("oaid:调用sdk 获取到:" + oaid);
                            if (isOaidUsable(oaid)) {
                                AdManagerImpl.getInstance().setOaid(oaid);
                                PrefsStore.getInstance().setOaid(oaid);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            oaid = "";
        }
    }

    public static void saveVipInfo(VipOpenListBeanInfo bean) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.rUnit) && bean.remain > -1) {
            PrefsStore.initInstance(AppState.getContext()).setRemainPrice(bean.remain, bean.rUnit);
        }
        if (!TextUtils.isEmpty(bean.vUnit) && bean.vouchers > -1) {
            PrefsStore.initInstance(AppState.getContext()).setVoucher(bean.vouchers, bean.vUnit);
        }
    }

    /**
     * Every condition must hold: the UtilDzpay setting is non-zero, the appraisal flag is set, the
     * app counter is at least 3, isInstalledLongEnough is true, and at least one market app is
     * returned. Otherwise the answer is false.
     */
    public static boolean shouldShowAppraisalDialog(Context mContext) {
        boolean isShowNotification = false;
        PrefsStore prefsStore = PrefsStore.initInstance(mContext);
        int status = UtilDzpay.getDefault().getSetting(mContext, 65536);
        ALog.v("isAlertAppraisalDialog:" + status);
        if (status != 0 && prefsStore.getFlag("dz.app.appraisal.alert")) {
            if (prefsStore.getAppCounter() >= 3) {
                if (DeviceInfoUtils2.isInstalledLongEnough(mContext)) {
                    List<String> listApp = UtilDzpay.getDefault().getMarketApps(mContext);
                    if (listApp != null
                            && listApp.size() > 0) {
                        isShowNotification = true;
                    }
                }
            }
        }
        return isShowNotification;
    }

    /**
     * Converts the stored ad-free time from milliseconds to whole minutes by integer division.
     * Example: 150,000 ms gives "2". Any exception gives "0".
     */
    public static String getMinutesString() {
        try {
            return String.valueOf(PrefsStore.initInstance(AppState.getContext()).getAdFreeTime() / 60000L);
        } catch (Exception e) {
            return "0";
        }
    }

    /// 魅族设备是否支持把 Tab 显示在底部
    public static boolean isMeizuTabsAtBottom() {
        String brand = DeviceInfoUtils2.getBrand();
        if (!TextUtils.isEmpty(brand)) {
            if ("meizu".equals(brand.toLowerCase())) {
                if (hasSmartBarMethod()) {
                    try {
                        Method m = Class.forName("android.app.ActionBar").getMethod("setTabsShowAtBottom", boolean.class);
                        return true;
                    } catch (Throwable error) {
                        return false;
                    }

                }
            }
        }
        return false;
    }

    /**
     * Reads app_name only on the first call. While the result stays empty, each call falls back to
     * getAppLabel, which has its own cache.
     */
    public static String getAppName(Context appContext) {
        if (!appNameResolved) {
            try {
                String name = appContext.getResources().getString(R.string.app_name);
                appName = name;
            } catch (Exception e) {
                e.printStackTrace();
            }
            appNameResolved = true;
        }
        if (TextUtils.isEmpty(appName)) {
            appName = getAppLabel(appContext);
        }
        return appName;
    }

    /**
     * Only a missing package is caught here. It returns null when the lookup fails or the key is
     * absent.
     */
    public static String getMetaData(Context context, String name) {
        String msg = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            msg = bundle.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            ALog.printStackTrace(e);
        }
        return msg;
    }

    public static void saveSingleOrderInfo(PaySingleOrderBeanInfo.OrderPageBean bean) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.rUnit) && bean.remain > -1) {
            PrefsStore.initInstance(AppState.getContext()).setRemainPrice(bean.remain, bean.rUnit);
        }
        if (!TextUtils.isEmpty(bean.vUnit) && bean.vouchers > -1) {
            PrefsStore.initInstance(AppState.getContext()).setVoucher(bean.vouchers, bean.vUnit);
        }

    }

    /**
     * Builds "android<SDK>;<brand>;<model>". Example: SDK 30 gives "android30;" followed by the
     * brand and model.
     */
    public static String getUserAgentInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("android").append(Build.VERSION.SDK_INT).append(';');
        sb.append(Build.BRAND).append(";");
        sb.append(Build.MODEL);
        return sb.toString();
    }

    /**
     * Returns "" in restricted mode, and also whenever an OAID is already stored, so the two ids
     * are not both reported. When ApiThrottle refuses a new call, it uses the id saved in
     * PrefsStore instead. Only a non-empty fresh id is saved back.
     */
    public static String getAndroidId(Context context) {
        if (PrefsStore.getInstance().isRestrictedMode()) {
            return "";
        }
        if (!TextUtils.isEmpty(PrefsStore.getInstance().getOaid())) {
            ALog.debug("getAndroidId", "获取到oaid 不再获取 android");
            return "";
        }
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        try {

            if (ApiThrottle.canInvokeApi(ApiThrottle.ANDROID_KEY)) {

                androidId = DeviceIdUtils.getAndroidId();

                if (!TextUtils.isEmpty(androidId)) {
                    PrefsStore.getInstance().setDeviceAndroidId(androidId);
                }

            } else {
                androidId = PrefsStore.getInstance().getDeviceAndroidId();
            }
        } catch (Exception e) {
            androidId = "";
        }
        return androidId;
    }

    ///屏幕宽-高
    public static String getScreenSizeString(Context mContext) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            StringBuilder sb = new StringBuilder();
            sb.append(dm.widthPixels);
            sb.append("_").append(dm.heightPixels);
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The main process is the one whose name equals the package name. Any exception gives false.
     */
    public static boolean isMainProcess(Context context) {
        ALog.debug("getCurrentProcessName", "isMainProcess:");
        try {
            String packageName = getPackageName(context);
            String processName = getMainProcessName(context);
            boolean value = TextUtils.equals(packageName, processName);
            ALog.debug("getCurrentProcessName", "isMainProcess:" + value);
            return value;
        } catch (Exception e) {
        }
        return false;

    }

    /**
     * 检测是否安装华为账号服务
     */
    public static boolean hasHuaweiAccount(Context context) {
        boolean appInfo = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.huawei.hwid", PackageManager.GET_SIGNATURES);
            if (info != null) {
                appInfo = true;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return appInfo;
    }

    /**
     * Checks for an executable su in six fixed directories and returns on the first hit. An
     * exception on any path stops the loop and returns false, so later paths are not checked.
     */
    public static boolean isRooted() {
        String binPath = "/system/bin/";
        String xBinPath = "/system/xbin/";
        String sBinPath = "/system/sbin/";
        String sbinPath = "/sbin/";
        String vendorBinPath = "/vendor/bin/";
        String suBinPath = "/su/bin/";
        String[] paths = {binPath, xBinPath, sBinPath, sbinPath, vendorBinPath, suBinPath};
        String suName = "su";
        for (String path : paths) {
            try {
                File file = new File(path + suName);
                if (file.exists() && file.canExecute()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 屏幕密度
     */
    public static String getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density + "";
    }

    /**
     * Same minute count as getMinutesString, with a space and the minutes label appended. Example:
     * 150,000 ms gives "2 分钟".
     */
    public static String getMinutesText() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(PrefsStore.initInstance(AppState.getContext()).getAdFreeTime() / 60000L);
            sb.append(" ");
            return sb.append("分钟").toString();
        } catch (Exception e) {
            return "0 分钟";
        }
    }

    public static int getSdkVersion() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Stores the ad-free time before posting event 400004, so listeners read the new value.
     */
    public static void saveLastTime(long time) {
        PrefsStore.initInstance(AppState.getContext()).setAdFreeTime(time);
        EventBusUtils.sendMessage(400004, "", null);
    }

    public static String getScreenWidthString(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        return screenWidth + "";
    }

    /**
     * Synchronized, so concurrent callers share one lookup. After restricted mode and the test
     * override, it checks memory, then "sp.imsi". Without READ_PHONE_STATE, or after one attempt,
     * it returns whatever is cached, possibly "". A non-empty device result is saved to both
     * caches.
     */
    public static synchronized String getImsi(Context context) {
        if (PrefsStore.getInstance().isRestrictedMode()) {
            return "";
        }
        if (AppState.isDevDataPresent() && AppState.hasTestDeviceFile() && !TextUtils.isEmpty(AppState.getTestImsi())) {
            return AppState.getTestImsi();
        }
        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }
        String imsCache = PrefsStore.initInstance(context).getString("sp.imsi", "");
        imsi = imsCache;
        if (!TextUtils.isEmpty(imsCache)) {
            return imsi;
        }
        PermissionManager permissionManager = new PermissionManager();
        boolean readPhoneStatePermission = permissionManager.checkPermissions(Manifest.permission.READ_PHONE_STATE);
        if (!readPhoneStatePermission) {
            return imsi;
        }
        if (imsiRetryCount >= 1) {
            return imsi;
        }
        imsiRetryCount++;
        try {
            String result = UtilDzpay.getDefault().getIMSI(context);
            if (!TextUtils.isEmpty(result)) {
                imsi = result;
                PrefsStore.initInstance(context).putString("sp.imsi", imsi);
            }
        } catch (Exception e) {
        }
        return imsi;

    }

    /**
     * Same order as getImsi but with no retry limit. Once permission is granted, the value from
     * DeviceIdUtils.getUniqueId is stored in "sp.imei" even when it is empty.
     */
    public static String getImei(Context context) {
        if (PrefsStore.getInstance().isRestrictedMode()) {
            return "";
        }
        if (AppState.isDevDataPresent() && AppState.hasTestDeviceFile() && !TextUtils.isEmpty(AppState.getTestImei())) {
            return AppState.getTestImei();
        }
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        imei = PrefsStore.initInstance(context).getString("sp.imei", "");
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        try {
            PermissionManager permissionManager = new PermissionManager();
            boolean readPhoneStatePermission = permissionManager.checkPermissions(Manifest.permission.READ_PHONE_STATE);
            if (!readPhoneStatePermission) {
                return imei;
            }
            imei = DeviceIdUtils.getUniqueId();
            PrefsStore.initInstance(context).putString("sp.imei", imei);
            return imei;
        } catch (Exception e) {
        }
        return "";

    }

    /**
     * A null context gives "". Otherwise the stored flag, read through the global context, chooses
     * between the two keys held in AppState.
     */
    public static String getAppKey(Context context) {
        if (context == null) {
            return "";
        }
        if (PrefsStore.initInstance(AppState.getContext()).isUseSecretAppKey()) {
            return AppState.secretAppKey;
        }
        return AppState.appKey;
    }

    /// 是否是华为设备
    public static boolean isHuaweiDevice() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        boolean ret = "huawei".equals(brand.toLowerCase())
                || "honor".equals(brand.toLowerCase());
        return ret;
    }

    public static void setAdFree(boolean status) {
        updateAdFreeState(status, -1);
    }

    /**
     * Values arrive as strings. The voucher is parsed before the remaining sum, so if the voucher
     * fails to parse, both stay -1. Each value is still written when its unit is present. Example:
     * voucher "x" with both units set stores -1 for both.
     */
    public static void saveOrderInfoFromMap(Map map) {
        if (map == null) {
            return;
        }
        PrefsStore prefsStore = PrefsStore.initInstance(AppState.getContext());
        String remianUnit = (String) map.get("price_unit");
        String vUnit = (String) map.get("v_unit");
        int remian = -1;
        int vCount = -1;
        try {
            vCount = Integer.parseInt((String) map.get("voucher"));
            remian = Integer.parseInt((String) map.get("remain_sum"));
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        if (!TextUtils.isEmpty(remianUnit)) {
            prefsStore.setRemainPrice(remian, remianUnit);
        }
        if (!TextUtils.isEmpty(vUnit)) {
            prefsStore.setVoucher(vCount, vUnit);
        }

    }

    /**
     * Below API 21, reports the two legacy ABI fields. Otherwise it joins SUPPORTED_ABIS, read by
     * reflection, and trims the trailing ", ". Example: "{arm64-v8a, armeabi-v7a}". An empty array
     * or a failure falls back to the legacy form.
     */
    public static String getCpuAbis() {
        if (android.os.Build.VERSION.SDK_INT < 21) {
            return "{" + Build.CPU_ABI + ", " + Build.CPU_ABI2 + "}";
        }
        try {
            Object abiObj = getStaticField(Build.class, "SUPPORTED_ABIS");
            if (abiObj != null) {
                String[] abis = (String[]) abiObj;
                if (abis.length > 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("{");
                    for (String abi : abis) {
                        builder.append(abi).append(", ");
                    }

                    String content = builder.toString();
                    content = content.substring(0, content.length() - 2);
                    content += "}";
                    return content;
                }
            }
        } catch (Exception e) {
        }
        return "{" + Build.CPU_ABI + ", " + Build.CPU_ABI2 + "}";
    }

    /**
     * getPackageInfo throws when the package is unknown, which skips the assignment.
     * GET_UNINSTALLED_PACKAGES also matches packages whose data was kept.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (Exception e) {
        }
        return installed;
    }

    public static void saveAccountInfo(AccountOperateBeanInfo bean) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.rUnit) && bean.remain > -1) {
            PrefsStore.initInstance(AppState.getContext()).setRemainPrice(bean.remain, bean.rUnit);
        }
        if (!TextUtils.isEmpty(bean.vUnit) && bean.vouchers > -1) {
            PrefsStore.initInstance(AppState.getContext()).setVoucher(bean.vouchers, bean.vUnit);
        }
    }

    /**
     * Screens 720 px wide or narrower get 95; wider ones get 145. Example: width 1080 gives 145.
     */
    public static float getPaddingDp(Context context) {
        int screenWidth = getScreenWidth(context);

        if (screenWidth <= 720) {
            return 95;
        }
        return 145;
    }

    /**
     * 返回 是否打开adb调试
     */
    public static boolean isAdbEnabled() {
        // Reads the ADB_ENABLED key through Settings.Secure with a default of 0. Any positive
        // value counts as enabled.
        int connect = Settings.Secure.getInt(AppState.getContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        return connect > 0;
    }

    public static void saveComicOrderInfo(ComicPayOrderBeanInfo.ComicOrderPageBean bean) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.rUnit) && bean.remain > -1) {
            PrefsStore.initInstance(AppState.getContext()).setRemainPrice(bean.remain, bean.rUnit);
        }
        if (!TextUtils.isEmpty(bean.vUnit) && bean.vouchers > -1) {
            PrefsStore.initInstance(AppState.getContext()).setVoucher(bean.vouchers, bean.vUnit);
        }

    }

    /**
     * Returns "" in restricted mode and below API 26. A stored value equal to the fixed string
     * compared is not accepted. When nothing is cached, the async fetch only writes PrefsStore, so
     * this call returns the current field, usually "", and a later call picks up the stored value.
     */
    public static String getOaid() {
        if (PrefsStore.getInstance().isRestrictedMode()) {
            return "";
        }
        if (Build.VERSION.SDK_INT < 26) {
            return "";
        }
        ALog.info("oaid:调用 获取");
        if (!TextUtils.isEmpty(oaid)) {
            ALog.info("oaid: 内存缓存 " + oaid);
            return oaid;
        }
        String ret = PrefsStore.getInstance().getOaid();
        if (!TextUtils.isEmpty(ret)) {
            if (!TextUtils.equals("00000000-0000-0000-0000-000000000000", ret)) {
                oaid = ret;
                ALog.info("oaid: sp缓存 " + ret);
                return ret;
            }
        }
        try {
            OaidHelper.fetchOaidAsync(
                    AppState.getContext().getApplicationContext(),
                    new OaidHelper.OaidCallback() {
                        @Override
                        public void onOaidResult(@NonNull String oaid) {
                            ALog.info("oaid:调用sdk 获取到:" + oaid);
                            if (isOaidUsable(oaid)) {
                                PrefsStore.getInstance().setOaid(oaid);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            oaid = "";
        }
        return oaid;
    }

    public static boolean isKnownReaderApp() {
        String packageName = getPackageName(AppState.getContext());
        if (!TextUtils.isEmpty(packageName)) {
            for (String item : knownReaderPackages) {
                if (item.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads a public field by name. The class object is passed as the receiver, which is ignored
     * for static fields. Returns null if the field is missing or unreadable.
     */
    public static Object getStaticField(Class<?> clazz, String name) {
        try {
            Field field = clazz.getField(name);
            return field.get(clazz);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return null;
    }

    /**
     * Asks the package manager whether any activity handles a VIEW intent for that URI scheme.
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Rejects empty input and the one fixed string compared. isOaidUsable delegates here, so both
     * checks stay identical.
     */
    public static boolean isValidOaid(String oaid) {
        return !TextUtils.isEmpty(oaid) && !TextUtils.equals("00000000-0000-0000-0000-000000000000", oaid);
    }

    /**
     * Tries global_app_name first, then the manifest label resource of this package. A non-empty
     * result is cached in appLabel.
     */
    public static String getAppLabel(Context context) {
        if (!TextUtils.isEmpty(appLabel)) {
            return appLabel;
        }
        try {
            appLabel = context.getResources().getString(R.string.global_app_name);
            if (!TextUtils.isEmpty(appLabel)) {
                return appLabel;
            }
            PackageInfo packageinfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            int id = packageinfo.applicationInfo.labelRes;
            appLabel = context.getResources().getString(id);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appLabel;
    }

    public static boolean isOaidUsable(String oaid) {
        return isValidOaid(oaid);
    }

    /**
     * Caches only a non-empty name. When hasSimCard is false, it returns the current field, which
     * may be null.
     */
    public static String getSimOperatorName(Context context) {
        try {
            if (!TextUtils.isEmpty(simOperatorName)) {
                return simOperatorName;
            }
            if (hasSimCard(context)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                simOperatorName = telephonyManager.getSimOperatorName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simOperatorName;
    }

    /// 是否广告总开关
    public static boolean isAdEnabled(Context context) {
        return UtilDzpay.getDefault().getSetting(context, 8388608) != 0 && ThirdPartyShareHelper.canShareWx(context);
    }

    /// 是否有广告权限
    public static boolean hasAdPermission(Context context) {
        if (ThirdPartyShareHelper.canShareWx(context)) {
            return true;
        }
        return false;
    }

    /**
     * An empty StyleConfig channel becomes "K201002", the same value getChannel returns when it
     * fails.
     */
    public static String getDefaultAppChannel() {
        String channel = StyleConfig.getDefaultChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = "K201002";
        }
        return channel;
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return null;
    }

    public static String getScreenHeightString(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenHeight = display.getHeight();

        return screenHeight + "";
    }

    /**
     * Returns the string stored under the UMENG_APPKEY meta-data key, or null when there is no
     * meta-data or the lookup throws.
     */
    public static String getUmengAppKey(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                return bundle.getString("UMENG_APPKEY");
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return null;
    }

    public static String getAndroidVersionString() {
        try {
            return "android" + android.os.Build.VERSION.SDK_INT;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Caches the real full-screen height after the first success. Below API 17 or on failure it
     * returns 0 and caches nothing, so later calls try again.
     */
    public static int getCachedScreenHeight(Context context) {
        if (screenHeight != -1) {
            return screenHeight;
        }
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                Display display = windowManager.getDefaultDisplay();
                display.getRealMetrics(realDisplayMetrics);
                int screenRealHeight = realDisplayMetrics.heightPixels;
                screenHeight = screenRealHeight;
                return screenHeight;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /// 当前翻页动画的名称
    public static String getPageTurnModeName() {
        int animStyle = ReaderSettings.getInstance(AppState.getContext()).getAnimStyle();
        switch (animStyle) {
            case 0:
                return "无";
            case 1:
                return "仿真";
            case 5:
                return "滑动";
            case 2:
                return "覆盖";
            default:
                return "";
        }
    }

    /**
     * Hashes the result of getOaid with Md5Util, so it inherits getOaid's restricted-mode and
     * API-level gates. Returns "" when there is no OAID.
     */
    public static String getEncodedOaid() {
        String id = getOaid();
        if (!TextUtils.isEmpty(id)) {
            id = Md5Util.md5(id);
            return id;
        }
        return "";
    }

    public static boolean isAlwaysEnabled() {
        return true;
    }

    /// ActionBar 高度
    public static int getActionBarHeight(Context context) {
        try {
            TypedValue tv = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                int value = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
                return value;
            }
        } catch (Exception e) {
        }
        return getStatusBarHeightReflect(context);
    }

    /**
     * Invokes Build.hasSmartBar() by reflection. If that fails, it falls back to the device name:
     * only "mx2" gives true.
     */
    public static boolean hasSmartBarMethod() {
        try {
            // Invoke Build.hasSmartBar()
            final Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            final Class actionbarClass = Class.forName("android.app.ActionBar");
            Method[] bars = actionbarClass.getMethods();
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Throwable e) {
            String device = Build.DEVICE;
            if ("mx2".equals(device)) {
                return true;
            } else if ("mx".equals(device)) {
                return false;
            } else if ("m9".equals(device)) {
                return false;
            }
            return false;
        }
    }

    public static boolean isAdAllowed(Context context) {
        return ThirdPartyShareHelper.canShareWx(context);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Only acts when needsMeizuLayoutFix is true and the view's params are
     * FrameLayout.LayoutParams. It then sets a bottom margin equal to getActionBarHeight and
     * clears the other three margins to 0.
     */
    public static void adjustLayoutMargin(Context context, RelativeLayout model) {
        if (DeviceInfoUtils2.needsMeizuLayoutFix()) {
            if (model.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) model.getLayoutParams();
                int actionBarHeight = getActionBarHeight(context);
                layoutParams.setMargins(0, 0, 0, actionBarHeight);
                model.setLayoutParams(layoutParams);
            }
        }
    }

    ///判断是否含有SIM卡
    public static boolean hasSimCard(Context context) {
        boolean result = true;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    result = false;
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    result = false;
                    break;
            }
            ALog.debug("try", result ? "有SIM卡" : "无SIM卡");
        } catch (Exception e) {
            return false;
        }
        return result;
    }

    /**
     * Same guarded balance and voucher writes as the other bean save methods.
     */
    public static void saveUserInfo(UserInfoBean bean) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.rUnit) && bean.remain > -1) {
            PrefsStore.initInstance(AppState.getContext()).setRemainPrice(bean.remain, bean.rUnit);
        }
        if (!TextUtils.isEmpty(bean.vUnit) && bean.vouchers > -1) {
            PrefsStore.initInstance(AppState.getContext()).setVoucher(bean.vouchers, bean.vUnit);
        }

    }

    /**
     * The system property is checked after the resource and overrides it when it is "1" or "0". A
     * failure in the property lookup keeps the resource result.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        try {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
            try {
                // qemu.hw.mainkeys 为 1 表示有实体按键，0 表示有虚拟导航栏
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                if ("1".equals(navBarOverride)) {
                    hasNavigationBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNavigationBar = true;
                }
            } catch (Throwable e) {
                ALog.printStackTrace(e);
            }
        } catch (Throwable e) {
            ALog.printStackTrace(e);
        }
        return hasNavigationBar;
    }

    /**
     * Caches the "utd_id" preference in memory. When the preference is empty, the current
     * in-memory value is written back to it.
     */
    public static String getUtdId(Context context) {
        if (PrefsStore.getInstance().isRestrictedMode()) {
            return "";
        }
        if (!TextUtils.isEmpty(utdId)) {
            return utdId;
        }
        String ret = UtilDzpay.getDefault().getPrefString(context, "utd_id");
        if (TextUtils.isEmpty(ret)) {
            UtilDzpay.getDefault().setPrefString(context, "utd_id", utdId);
        } else {
            utdId = ret;
        }
        return utdId != null ? utdId : "";
    }

    /**
     * Falls back to getDefaultAppChannel and saves that value, so later reads return the same
     * channel without asking StyleConfig again. Any exception gives "K201002" and writes nothing.
     */
    public static String getChannel(Context context) {
        try {
            PrefsStore prefsStore = PrefsStore.initInstance(context);
            String channel = prefsStore.readString("dz.app.channel");
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            } else {
                channel = getDefaultAppChannel();
                prefsStore.putString("dz.app.channel", channel);
                return channel;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return "K201002";
        }
    }

    /**
     * Looks up the platform status_bar_height dimension. Returns 0 when the id is not found.
     */
    public static int getStatusBarHeightResource(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Below API 21, a brand match alone is enough. From API 21 on, and for other brands, it relies
     * on isMeizuTabsAtBottom.
     */
    public static boolean needsMeizuLayoutFix() {
        String brand = DeviceInfoUtils2.getBrand();
        if (android.os.Build.VERSION.SDK_INT < 21) {
            if (!TextUtils.isEmpty(brand)) {
                if ("meizu".equals(brand.toLowerCase())) {
                    return true;
                }
            }
        }

        return isMeizuTabsAtBottom();
    }

    /**
     * Writes only when no channel has been flagged as set. The first caller wins, and later calls
     * change nothing.
     */
    public static void saveChannelIfNotSet(Context context, String channel) {
        PrefsStore prefsStore = PrefsStore.initInstance(context);
        if (!prefsStore.isChannelSet()) {
            prefsStore.setChannelFlag(true);
            prefsStore.putString("dz.app.channel", channel == null ? "" : channel);
        }
    }

    /**
     * Runs on TaskRunner because it touches external storage. The marker directory and ifExist
     * pick the label: "reinstall" or "override" when the directory exists, "activation" when it is
     * new and ifExist is true. When it is new and ifExist is false, it only creates the directory.
     */
    public static void uploadInstallInfo(Context context, boolean ifExist) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                String TAG = "upLoadInstallInfo";

                try {
                    File file = new File(Environment.getExternalStorageDirectory().toString() + "/.system/confv9/");
                    // Removes every "com." from the package name. Example: "com.foo.com.bar"
                    // becomes "foo.bar".
                    String channelId = context.getPackageName().replace("com.", "");
                    if (file.exists()) {
                        if (ifExist) {
                            ALog.debug(TAG + ": 卸载安装过了");
                            StatisticsHelper.logErrorWithCode(context, "app_open_" + channelId, "reinstall", 1);
                        } else {
                            ALog.debug(TAG + ": 覆盖安装");
                            StatisticsHelper.logErrorWithCode(context, "app_open_" + channelId, "override", 1);
                        }
                    } else {
                        file.mkdirs();
                        if (ifExist) {
                            ALog.debug(TAG + ": 真新增的");
                            StatisticsHelper.logErrorWithCode(context, "app_open_" + channelId, "activation", 1);
                        }
                    }
                } catch (Exception e) {
                    ALog.error(e.getMessage());
                }
            }
        });
    }

    public static String getEmptyOaid(Context context) {
        return "";
    }
}
