/*
 * Provides a static wrapper around WebView.getSettings plus a singleton that holds debug logging,
 * per-method call counting and an optional in-memory value cache. The static entry point reaches
 * the private helpers through INSTANCE, so all state sits in static fields shared by the whole
 * process. Every diagnostic goes through logW, which prints only while openDebugLog is true. The
 * cache readers answer only while isUseCache is set, and setUseCache toggles that flag.
 */
package com.dz.platform.hook;

import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

@Keep
public final class DzHookMethodUtil {

    /**
     * Read only by logCallStack, which prints it alongside the call count.
     */
    private static boolean isOpenPass = true;
    public static final DzHookMethodUtil INSTANCE = new DzHookMethodUtil();

    /** 是否启用缓存 */
    private static boolean isUseCache = false;
    /** 缓存 */
    private static HashMap<String, Object> anyCache = new HashMap<>();

    /** 是否启用日志，打印被hook的方法调用日志 */
    private static boolean openDebugLog = false;

    private static final String TAG = "dzHook";
    /**
     * Maps a method name to how many times logCallStack has seen it; exposed through getCountMap.
     */
    private static final HashMap<String, Integer> countMap = new HashMap<>();
    private static final String logLine = "################################################################################################";

    private DzHookMethodUtil() {

    }

    /**
     * 获取列表缓存
     * @param key key
     * @param <T> 列表元素类型，使用者注意类型
     * @return 返回对应列表
     */
    private <T> List<T> getListCache(String key) {
        // With caching off this returns null without touching the map, so callers must treat null
        // as a miss.
        if(!isUseCache)return null;
        Object value = anyCache.get(key);
        try {
            // A value under the key that is not a List counts as a miss; the element type is not
            // checked, so a wrong T only surfaces when elements are read.
            if (value != null && value instanceof List) {
                return (List<T>) value;
            }
        } catch (Exception e) {
            logW("获取缓存：getListCache: key=" + key + ",e=" + e.getMessage());
        }
        logW("获取缓存：getListCache key=" + key + ",return null");
        return null;
    }


    /**
     * 获取缓存
     * @param key key
     * @param <T> 泛型化，方便类型转换，使用者注意类型
     * @return 返回对应泛型
     */
    private <T> T getCache(String key) {
        if(!isUseCache)return null;
        // Unchecked cast: a stored value of another type fails with ClassCastException at the
        // caller's use site, outside this try.
        T t = (T) anyCache.get(key);
        try {
            if (t != null) {
                logW("获取缓存：getCache: key=" + key + ",value=" + t);
                return t;
            }
        } catch (Exception e) {
            logW("获取缓存：getListCache: key=" + key + ",e=" + e.getMessage());
        }
        logW("获取缓存：getCache key=" + key + ",return null");
        return null;
    }

    /**
     * 存入缓存
     * @param key key
     * @param value 缓存的值，泛型
     * @param <T> 泛型化，方便类型转换，使用者注意类型
     * @return 返回对应泛型
     */
    private <T> T  putCache(String key ,T value) {
        logW("存入缓存： key=" + key + " --> value="+value);
        // Null values are not stored, but the value is still returned, so the call can wrap an
        // expression; storing happens even while isUseCache is false.
        if (value != null) {
            anyCache.put(key, value);
        }
        return value;
    }

    /**
     * 获取方法调用计数
     * @return HashMap<String, Integer>
     */
    public final HashMap<String, Integer> getCountMap() {
        // Returns the live map, not a copy, so callers see later counts.
        return countMap;
    }

    /**
     * ***************************************** getSettings ***************************************
     */
    public static final WebSettings getSettings(WebView webView) {
        // Throws if webView is null, as a Kotlin non-null parameter check.
        Intrinsics.checkNotNullParameter(webView, "webView");
        INSTANCE.logW("hook webView getSettings： webView=" + webView.getClass().getName());
        // On API 18 and lower, strips three JavaScript interface names before handing out the
        // settings; any Throwable from the removal is ignored so the settings are still returned.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable e) {
            }
        }

        WebSettings webSettings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(webSettings, "webView.settings");
        return webSettings;
    }


    /**
     * ***************************************** 日志以及计数**********************************************
     */
    private final void logCallStack(String methodName) {
        Integer integer;
        if (countMap.containsKey(methodName)) {
            // Increments the stored count, e.g. a second call with the same name turns 1 into 2; a
            // stored null stays null.
            countMap.put(methodName, (integer = countMap.get(methodName)) != null ? Integer.valueOf(integer.intValue() + 1) : null);
        } else {
            countMap.put(methodName, Integer.valueOf(1));
        }

        // new Throwable() captures the current call stack so the log shows who invoked the
        // monitored method.
        logW(" \n" + logLine + "\n监控方法 ==>：" + methodName + " \n调用次数：第" + countMap.get(methodName)
                + "次\n是否可以实际调用：" + isOpenPass + ",\n是否使用缓存：" + isUseCache + "\n调用方法堆栈---> " + Log.getStackTraceString(new Throwable()));
    }

    public final boolean isUseCache() {
        return isUseCache;
    }

    public final void setUseCache(boolean userCache) {
        isUseCache = userCache;
    }

    private final void logW(String info) {
        // Every diagnostic in this class passes here and is dropped unless openDebugLog is true.
        if (openDebugLog) Log.d(TAG, info);
    }
}
