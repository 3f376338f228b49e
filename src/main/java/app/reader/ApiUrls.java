/*
 * Builds the app's server URLs from one current host, which getCurrentHost picks by priority:
 * primary host, then resolved fallback host, then time-limited test host, then the API host.
 * Mutable static fields hold this state for all callers, and each call checks expiry against the
 * wall clock. getBaseUrl adds an https or http scheme per host, and the path getters append fixed
 * paths to it. Any change to a host field therefore affects every URL built after it.
 */
package app.reader;

import app.core.PrefsStore;
import app.http.DnsLookup;
import util.TextFormatUtils;

import android.content.Context;
import android.text.TextUtils;

import com.dz.ad.AdManagerImpl;
import com.dz.lib.utils.ALog;

import java.util.Arrays;
import java.util.List;

/**
 * 通用链接类
 */

public class ApiUrls {

    public static String apiHost = "api.books.example";

    public static String testHost = "203.0.113.10:3080";

    /**
     * Fallback host filled by switchToTpHost from a DNS lookup. It is used only within two hours
     * of tpTimestamp.
     */
    public static String tpHost;
    public static String primaryHost = "apibak.books.example";
    public static long testOutTime = 0L;
    public static boolean testEnabled = true;
    public static long tpTimestamp = 0L;
    /**
     * Epoch milliseconds. At its initial 0, isPrimaryValid is false, so primaryHost is skipped
     * until this holds a recent time.
     */
    public static long lastPrimaryCheck = 0L;

    public static final String[] HOSTS = {"api.books.example", "apibak.books.example"};

    public static void loadTestSettings(Context context) {
        testEnabled = PrefsStore.initInstance(context).getBoolean("url.test.sw", false);
        testOutTime = PrefsStore.initInstance(context).getLong("url.test.outtime", 0L);
        testHost = PrefsStore.initInstance(context).getString("url.test.action", "203.0.113.10:3080");
    }

    public static void setTestMode(Context context, String value, boolean enabled) {
        testEnabled = enabled;
        PrefsStore.initInstance(context).putBoolean("url.test.sw", testEnabled);
        if (enabled) {
            // Test mode lasts five hours: 5 * 60 * 60 * 1000 = 18,000,000 ms from now.
            testOutTime = System.currentTimeMillis() + 5 * 60 * 60 * 1000L;
            PrefsStore.initInstance(context).putLong("url.test.outtime", testOutTime);
            // An empty value keeps the previously stored test host. Disabling only clears the flag
            // and leaves the stored expiry and host in place.
            if (!TextUtils.isEmpty(value)) {
                PrefsStore.initInstance(context).putString("url.test.action", value);
                testHost = value;
            }
        }
    }

    /**
     * Seconds left in test mode, negative once expired and -1 when disabled. Right after enabling
     * it is about 18000, and getCurrentHost uses the test host only while this is above 0.
     */
    public static Long getTestRemaining() {
        if (testEnabled) {
            return (testOutTime - System.currentTimeMillis()) / 1000L;
        }
        return -1L;
    }

    public static String getBaseUrl() {
        String host = getCurrentHost();
        String protocol = isHttpsHost(host) ? "https://" : "http://";
        return protocol + host;
    }

    public static String getPortalUrl() {
        return getBaseUrl() + "/asg/portal.do";
    }

    public static String getPortalUrlFor(String host) {
        String protocol = isHttpsHost(host) ? "https://" : "http://";
        return protocol + host + "/asg/portal.do";
    }

    public static String getHttpPortalUrl(String host) {
        return "http://" + host + "/asg/portal.do";
    }

    public static String getProtocol(String host) {
        return isHttpsHost(host) ? "https://" : "http://";
    }

    /**
     * Picks the configured domain only when it is enabled, not blocked and non-empty; otherwise it
     * uses the default one. The ad flag is "1" when an ad is available at position 19, "0" when
     * ads are supported at all, and "-1" otherwise.
     */
    public static String getAdConfigUrl() {
        PrefsStore prefs = PrefsStore.getInstance();
        String defaultDomain = prefs.getDefaultDomain();
        String configuredDomain = prefs.getAdHostKey();

        String targetDomain;
        if (prefs.isConfiguredDomainEnabled() && !prefs.isConfiguredDomainBlocked() && !TextUtils.isEmpty(configuredDomain)) {
            targetDomain = configuredDomain;
        } else {
            targetDomain = defaultDomain;
        }

        String supportParam = AdManagerImpl.getInstance().isAdAvailableByPosition(19) ? "1"
                : (AdManagerImpl.getInstance().isSupportAd() ? "0" : "-1");

        String configUrl = TextFormatUtils.replaceParam(targetDomain, "is_support_ad_video", supportParam);
        return getBaseUrl() + configUrl;
    }

    public static String getSignRuleUrl() {
        return getBaseUrl() + "/php/sign/rule";
    }

    public static String getGrowthUrl() {
        return getBaseUrl() + "/php/growth";
    }

    public static String getDailyRedEnvelopeUrl() {
        return getBaseUrl() + "/clientvue/daily_red_envelopes";
    }

    /**
     * Returns an empty string when no server path is stored. A path containing "http" anywhere is
     * taken as a full URL, and any other path is appended to the base URL.
     */
    public static String getServerUrl() {
        String serverPath = PrefsStore.getInstance().getServerPath();
        if (!TextUtils.isEmpty(serverPath)) {
            boolean hasProtocol = serverPath.contains("http") || serverPath.contains("https");
            return hasProtocol ? serverPath : getBaseUrl() + serverPath;
        }
        return "";
    }

    public static String getFeedbackUrl() {
        return getBaseUrl() + "/clientpage/feedBack.html";
    }

    public static String getNoticeIndexUrl() {
        return getBaseUrl() + "/php/user/noticeindex";
    }

    public static String getReadTimeUrl() {
        return getBaseUrl() + "/php/user/readtime";
    }

    public static String getVipExplainUrl() {
        return getBaseUrl() + "/php/vip/vip_explain";
    }

    public static String getDetailUrl() {
        return getBaseUrl() + "/clientpage/videoRewardDetail.html";
    }

    public static String getVoucherUrl() {
        return getBaseUrl() + "/clientvue/voucher";
    }

    public static String getHostUrl() {
        return getBaseUrl();
    }

    public static String prefixBaseUrl(String path) {
        return getBaseUrl() + path;
    }

    public static String withBaseUrlIfRelative(String url) {
        return (url.startsWith("http://") || url.startsWith("https://")) ? url : getBaseUrl() + url;
    }

    public static String getCallbackTestUrl() {
        return "http://203.0.113.20/app/test/callbacktest.html";
    }

    public static String getCommentListUrl() {
        return getBaseUrl() + "/asg/portal/comment/list.do";
    }

    /**
     * Order matters: a valid primaryHost wins even while tpHost or test mode is active. apiHost is
     * used only when all three are unavailable.
     */
    public static String getCurrentHost() {
        if (!TextUtils.isEmpty(primaryHost) && isPrimaryValid()) {
            return primaryHost;
        }
        if (!TextUtils.isEmpty(tpHost) && isTpValid()) {
            return tpHost;
        }
        if (getTestRemaining() > 0L) {
            return testHost;
        }
        return apiHost;
    }

    /**
     * Strips a port, so "host:8080" gives "host". A trailing colon, as in "host:", leaves the
     * string unchanged because the check needs at least one character after it.
     */
    public static String getHostName() {
        String host = getCurrentHost();
        int index = host.indexOf(":");
        if (index >= 0 && index < host.length() - 1) {
            return host.substring(0, index);
        } else {
            return host;
        }
    }

    public static void setApiHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            ApiUrls.apiHost =  host;
        }

    }

    /**
     * Like setApiHost, but also stores the host under "available_ip_v1" when context is non-null.
     * loadTestSettings does not read that key.
     */
    public static void setApiHostPersist(Context context, String host) {
        if (!TextUtils.isEmpty(host)) {
            ApiUrls.apiHost =  host;
            if (context != null) {
                PrefsStore.initInstance(context).putString("available_ip_v1", host);
            }
        }

    }

    /**
     * Debug builds always get http. Otherwise only the two listed hosts use https, so the test
     * host and a resolved tpHost get http.
     */
    public static boolean isHttpsHost(String host) {
        if (ALog.isDebug()) {
            return false;
        }
        List<String> httpsHosts = Arrays.asList("api.books.example", "apibak.books.example");
        return httpsHosts.contains(host);
    }

    /**
     * Reuses a cached tpHost, or else resolves the current host through DnsLookup and caches a
     * non-empty result. On success it stamps tpTimestamp, so getCurrentHost picks tpHost for two
     * hours unless primaryHost is valid. It returns false and changes nothing when no address is
     * found.
     */
    public static boolean switchToTpHost() {
        ALog.debug("netException", "changeToTp");
        String targetHost = tpHost;
        if (TextUtils.isEmpty(targetHost)) {
            String currentHost = ApiUrls.getCurrentHost();
            targetHost = DnsLookup.getInstance().resolve(currentHost);
            if (!TextUtils.isEmpty(targetHost)) {
                tpHost = targetHost;
            }
        }

        boolean switched = false;
        if (!TextUtils.isEmpty(targetHost)) {
            tpTimestamp = System.currentTimeMillis();
            switched = true;
        }

        return switched;
    }

    public static boolean isPrimaryValid() {
        return System.currentTimeMillis() - lastPrimaryCheck < 7200000L;
    }

    public static boolean isTpValid() {
        return System.currentTimeMillis() - tpTimestamp < 7200000L;
    }
}
