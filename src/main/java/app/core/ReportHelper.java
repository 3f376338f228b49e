/*
 * Keeps one static currentJson that describes the current tracking context: the build methods and
 * setupGhInfo replace it, trackPage rebuilds it from a per-page cache entry, and currentKey and
 * getGhType read it. buildJson and keyFromJson only work on their arguments and leave the shared
 * state alone.
 */
package app.core;

import android.text.TextUtils;

import app.maintype.BaseFragment2;
import app.maintype.MainShelfFragment;
import com.dz.lib.utils.ALog;
import com.iss.app.IssActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {
    /**
     * Maps a page key, a simple class name, to its cached JSON. While it is null, hasCache is
     * false and trackPage does nothing.
     */
    private static HashMap<String, JSONObject> cache;
    public static JSONObject currentJson;


    /**
     * Uses the runtime simple class name as the page key, so a MainShelfFragment instance becomes
     * "MainShelfFragment", which also resets currentJson in hasCache.
     */
    public static void trackObject(Object fragment) {
        if (fragment != null) {
            String simpleName = fragment.getClass().getSimpleName();
            trackPage(simpleName, null, fragment);
        }
    }

    /**
     * Builds a fresh object that keeps only gh_type from the cached entry, then adds extraParams,
     * then the caller's fields. putIfAbsent never overwrites, so the earlier sources win; for
     * example, a "gh_pn" in extraParams keeps its value instead of the class name. If an exception
     * is thrown, currentJson stays set to the cached entry.
     */
    public static void trackPage(String pageKey, HashMap<String, String> extraParams, Object caller) {
        if (!hasCache(pageKey)) return;

        try {
            currentJson = cache.get(pageKey);
            if (currentJson == null) return;

            JSONObject newJson = new JSONObject();
            newJson.put("gh_type", currentJson.optString("gh_type"));

            if (extraParams != null && extraParams.size() > 0) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    putIfAbsent(newJson, entry.getKey(), entry.getValue());
                }
            }

            // Activities supply all five fields and BaseFragment2 only pi and ps. Any other caller
            // gets empty strings, which are still written unless extraParams already set those
            // keys.
            if (caller != null) {
                String webId = "";
                String webInfo = "";
                String webType = "";
                String pi = "";
                String ps = "";
                if (caller instanceof IssActivity) {
                    pi = ((IssActivity) caller).getPI();
                    ps = ((IssActivity) caller).getPS();
                    webId = ((IssActivity) caller).getWebId();
                    webInfo = ((IssActivity) caller).getWebInfo();
                    webType = ((IssActivity) caller).getWebType();
                } else if (caller instanceof BaseFragment2) {
                    pi = ((BaseFragment2) caller).getPI();
                    ps = ((BaseFragment2) caller).getPS();
                }

                putIfAbsent(newJson, "webid", webId);
                putIfAbsent(newJson, "webinfo", webInfo);
                putIfAbsent(newJson, "webtype", webType);

                putIfAbsent(newJson, "gh_pi", pi);
                putIfAbsent(newJson, "gh_ps", ps);
                // The date is formatted to the hour with the pattern yyyyMMddHH, so calls within
                // the same hour give the same value.
                putIfAbsent(newJson, "gh_dt", TimeUtils.formatDate("yyyyMMddHH"));
                putIfAbsent(newJson, "gh_pn", caller.getClass().getSimpleName());
            }

            currentJson = newJson;
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }


    /**
     * Does nothing for an empty key or a null object, and never replaces an existing key. The
     * first value written for a key is the one that stays.
     */
    public static void putIfAbsent(JSONObject json, String key, String value) {
        if (TextUtils.isEmpty(key)) return;

        if (json == null) return;

        if (!json.has(key)) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins origin, channel_name and column_name with underscores, using "" for any missing field.
     * For example, origin "home", no channel_name and column_name "hot" give "home__hot"; with no
     * currentJson the result is "".
     */
    public static String currentKey() {
        String key = "";
        if (currentJson != null) {
            key = currentJson.optString("origin", "") + "_" + currentJson.optString("channel_name", "") + "_" + currentJson.optString("column_name", "");
        }
        return key;
    }

    /**
     * Besides answering the question, this clears currentJson whenever the key is
     * MainShelfFragment's simple name. It returns false for a null cache or an empty key.
     */
    public static boolean hasCache(String key) {
        if (MainShelfFragment.class.getSimpleName().equals(key)) {
            currentJson = null;
        }
        return cache != null && !TextUtils.isEmpty(key) && cache.containsKey(key);
    }

    /**
     * Only acts when the current context has a non-empty gh_type. It then replaces currentJson
     * with that gh_type plus the map entries, dropping every other field.
     */
    public static void setupGhInfo(HashMap<String, String> map) {
        if (map == null) return;

        String ghType = getGhType();
        if (TextUtils.isEmpty(ghType)) return;
        JSONObject json = new JSONObject();
        try {
            json.put("gh_type", ghType);
            if (map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    putIfAbsent(json, entry.getKey(), entry.getValue());
                }
            }
            currentJson = json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like buildEvent, but also writes set_id and group_id, and writes web_id only when fromWebId
     * is non-empty. currentJson is assigned even if a put threw, so it can hold only part of the
     * fields.
     */
    public static void buildPageEvent(String pageName, String moduleId, String moduleName, String modulePos, String typeId, String typeName, String typePos, String sourceId, String sourceTitle, String sourceLocation, String sourceType, String currTime, String tabId, String tabTitle, String fromWebId) {
        JSONObject json = new JSONObject();
        try {
            json.put("origin", pageName);
            json.put("channel_id", moduleId);
            json.put("channel_name", moduleName);
            json.put("channel_pos", modulePos);
            json.put("column_id", typeId);
            json.put("column_name", typeName);
            json.put("column_pos", typePos);
            json.put("content_id", sourceId);
            json.put("content_name", sourceTitle);
            json.put("content_pos", sourceLocation);
            json.put("content_type", sourceType);
            json.put("trigger_time", currTime);
            json.put("set_id", tabId);
            json.put("group_id", tabTitle);
            if (!TextUtils.isEmpty(fromWebId)) {
                json.put("web_id", fromWebId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        currentJson = json;
    }

    public static String getGhType() {
        if (currentJson != null) {
            try {
                // optString returns "" when gh_type is absent, so missing and empty look the same
                // to callers.
                return currentJson.optString("gh_type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static void buildEvent(String pageName, String moduleId, String moduleName, String modulePos, String typeId, String typeName, String typePos, String sourceId, String sourceTitle, String sourceLocation, String sourceType, String currTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("origin", pageName);
            json.put("channel_id", moduleId);
            json.put("channel_name", moduleName);
            json.put("channel_pos", modulePos);
            json.put("column_id", typeId);
            json.put("column_name", typeName);
            json.put("column_pos", typePos);
            json.put("content_id", sourceId);
            json.put("content_name", sourceTitle);
            json.put("content_pos", sourceLocation);
            json.put("content_type", sourceType);
            json.put("trigger_time", currTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        currentJson = json;
    }


    /**
     * Builds the same key format as currentKey, but from a JSON string. An empty string or text
     * that does not parse returns "".
     */
    public static String keyFromJson(String json) {
        if (TextUtils.isEmpty(json)) return "";
        try {
            JSONObject obj = new JSONObject(json);
            return obj.optString("origin", "") + "_" + obj.optString("channel_name", "") + "_" + obj.optString("column_name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the object without storing it in currentJson. trigger_time comes from
     * TimeUtils.getCurrentTime instead of a parameter.
     */
    public static JSONObject buildJson(String pageName, String moduleId, String moduleName, String modulePos,
                                       String typeId, String typeName, String typePos, String sourceId,
                                       String sourceTitle, String sourceLocation, String sourceType) {
        JSONObject json = new JSONObject();
        try {
            json.put("origin", pageName);
            json.put("channel_id", moduleId);
            json.put("channel_name", moduleName);
            json.put("channel_pos", modulePos);
            json.put("column_id", typeId);
            json.put("column_name", typeName);
            json.put("column_pos", typePos);
            json.put("content_id", sourceId);
            json.put("content_name", sourceTitle);
            json.put("content_pos", sourceLocation);
            json.put("content_type", sourceType);
            json.put("trigger_time", TimeUtils.getCurrentTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
