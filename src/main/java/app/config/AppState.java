package app.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.core.FileUtils;
import app.core.SdCardUtils;
import app.core.StatisticsHelper;
import app.core.StyleConfig;
import debug.DebugSwitch;
import app.reader.ApiUrls;

import com.dz.lib.bridge.service.ApiFactory;
import com.dz.lib.gold.api.GoldApi;
import com.dz.lib.utils.ALog;
import com.dz.tts.TtsLog;
import com.tormedex.bean.LaunchActionBean;
import com.tormedex.bean.ShelfRcbBooks;
import com.tormedex.bean.ShelfTopSignBean;
import com.tormedex.bean.UserRuleBean;
import com.dzrecharge.utils.PayLog;

import java.io.File;

import org.json.JSONObject;

import reader.ReaderSettings;
import app.http.TaskRunner;

public class AppState {

    public static volatile Context context;
    public static volatile boolean testing;

    public static String bookName;
    public static boolean loaded;
    public static ShelfRcbBooks rcbBooks;
    public static boolean initialized;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void setTesting(boolean test) {
        testing = test;
    }

    public static File getGlideCacheDir(Context context) {
        return context.getDir("glide_cache", 0);
    }

    public static String getDefaultTitle(Context context) {
        return context.getResources().getString(2131755104);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDevDataPresent() {
        if (SdCardUtils.isSdCardAvailable()) {
            String basePath = FileUtils.getStoragePath() + "dz";
            File dzDir = new File(basePath);
            return dzDir.exists();
        }
        return false;
    }

    public static UserRuleBean userRule;
    public static ShelfTopSignBean topSignBean;
    public static String giftName;
    public static boolean bookReady;

    public static String queryKey;
    public static String token;
    public static int dayCount;
    public static String channel = "";
    public static String taskTitle = "任务领好礼";
    public static String stateText;
    public static String versionName;
    public static boolean readerReady;
    public static String defaultCode = "0";

    public static String defaultId = "-1";
    public static int pageIndex;
    public static String signTitle = "今日签到";
    public static String resetChannel = "";
    public static String signText = "";
    public static String bookGridId = "";
    public static int retryCount;
    public static int sectionIndex;
    public static boolean rightsEnabled;
    public static String bonusCode = "";
    public static String buildSign;

    public static boolean hasAuth;
    public static int level = 1;
    public static String launchBookId = "";
    public static String defaultWait = "15";
    public static String titleText = "";

    public static int dialogCount;
    public static LaunchActionBean launchAction;
    public static boolean shelfVisible;

    public static int pendingCount;
    public static String pendingTip;

    public static int configVersion = 1;
    public static String oaidCache;
    public static String mobileNo;
    public static String sessionKey;
    public static String userName;
    public static String oaid;
    public static String queryParams;

    public static boolean firstLaunch = true;
    public static boolean devDataReady;
    public static long lastCheckTime;

    public static boolean isGoldEnabled;
    public static boolean isFuliEnabled;
    public static boolean isTaskEnabled;
    public static boolean isSignEnabled;
    public static boolean isSearchEnabled;

    public static boolean teenagerModeOpen;
    public static boolean stepEnabled;
    public static String stepConfig;
    public static String currentBookId = "";
    public static String deepLinkUri;
    public static boolean h5Flag;
    public static String acCode;
    public static int launchMode;
    public static String launchSource;
    public static String shortcutPackage;
    public static int genderConfig;
    public static int shelfSexGuide;
    public static int oldUserSex;
    public static String mode = "";
    public static String sourceTag = "";
    public static int channelPosition;
    public static String channelSource = "";
    public static boolean useFixedLayout;

    public static String appKey;
    public static String secretAppKey;
    public static String expectedAppKey = "";
    public static String noBadgeAppKey = "";
    public static String virtualMode;
    public static String virtualModeLabel;

    public static String pageStyle;
    public static String vipTitle;
    public static String vipSubTitle;
    public static String vipActTitle;
    public static String vipLabel;
    public static String vipToastText;
    public static String coinLabel;
    public static String sectionLabel;
    public static String serviceUrl;
    public static String restrictedTip;
    public static String accountErrorHint;
    public static boolean commentDisabled;

    public static String signTipType;
    public static String signToast;
    public static String signCueWord;
    public static String signBadgeType;

    public static boolean hasPendingBook;
    public static String pendingBookId;
    public static LaunchActionBean pendingLaunchAction;
    public static boolean pendingVideoStream;
    public static String pendingActivateId;
    public static String pendingPhone;
    public static boolean videoLaunchEnabled;
    public static int installServiceDelay;
    public static boolean installServiceDisabled;
    public static boolean pushDisabled;
    public static boolean newInstallEnabled;
    public static boolean newInstallStarted;
    public static String ocpcBookId;
    public static String ocpcChapterId;
    public static boolean openedFromOcpc;
    public static long lastTeenModeTime;
    public static int expireCheckCount;
    public static boolean qingTingWarnEnabled = true;

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void initEnvironment() {
        TaskRunner.execute(new Runnable() {
            public void run() {
                String basePath = FileUtils.getStoragePath() + "dz";
                File dataDir = new File(basePath);
                if (!StyleConfig.getEnvironment().equals("dz_test")) {
                    StatisticsHelper.setStatEnabled(false);
                    ALog.setDebugMode(false);
                    PayLog.setLogEnabled(false);
                    DebugSwitch.setEnabled(false);
                    TtsLog.configure(true, 6);
                    GoldApi goldApi = ApiFactory.getApiImpl(GoldApi.class);
                    if (goldApi != null) {
                        goldApi.setDebug(false);
                    }
                } else {
                    loadHostConfig(dataDir);
                    StatisticsHelper.setStatEnabled(true);
                    ALog.setDebugMode(true);
                    PayLog.setLogEnabled(true);
                    DebugSwitch.setEnabled(true);
                    TtsLog.configure(true, 3);
                    GoldApi goldApi = ApiFactory.getApiImpl(GoldApi.class);
                    if (goldApi != null) {
                        goldApi.setDebug(true);
                    }
                }
            }
        });
    }

    public static void loadHostConfig(File dir) {
        applyHostFile(dir);
    }

    public static void applyHostFile(final File dir) {
        TaskRunner.execute(new Runnable() {
            public void run() {
                if (dir != null && dir.exists()) {
                    try {
                        String content = FileUtils.readText(dir.getAbsolutePath() + File.separator + "host.txt");
                        if (!TextUtils.isEmpty(content)) {
                            ApiUrls.setTestMode(AppState.getContext(), content.trim(), true);
                            Log.d("tag_wz", "testUrlSet-->" + content);
                        }
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }
                }
            }
        });
    }

    public static boolean isEyeMode() {
        return ReaderSettings.getInstance(context).isEyeMode();
    }

    public static boolean isTesting() {
        return testing;
    }

    public static String testDevicePath() {
        try {
            return FileUtils.getStoragePath() + "dz" + File.separator + "dzTestDevice.txt";
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasTestDeviceFile() {
        if (SdCardUtils.isSdCardAvailable()) {
            return new File(testDevicePath()).exists();
        }
        return false;
    }

    public static String getTestImei() {
        try {
            if (!hasTestDeviceFile()) return "";
            String content = FileUtils.readText(testDevicePath());
            JSONObject obj = new JSONObject(content);
            return obj.optString("imei");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return "";
    }

    public static String getTestImsi() {
        try {
            if (!hasTestDeviceFile()) return "";
            String content = FileUtils.readText(testDevicePath());
            JSONObject obj = new JSONObject(content);
            return obj.optString("imsi");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return "";
    }
}
