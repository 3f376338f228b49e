package app.analytics;

import com.dz.lib.utils.ALog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own event log. Each event becomes one JSON record carrying the current page and the
 * launch mode. The log server is not part of this build: records go to the debug log (ALog).
 */
public class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();
    /** Names of the positional fields of a content event, in call order. */
    private static final String[] FIELDS = {"origin", "action", "channel_id", "channel_name", "channel_pos",
            "column_id", "column_name", "column_pos", "content_id", "content_name", "content_pos",
            "content_type", "trace_id", "set_id", "group_id", "web_id"};

    /** Names of the pages events come from, by channel id. */
    private static final Map<String, String> CHANNEL_NAMES = new HashMap<>();

    static {
        CHANNEL_NAMES.put("sj", "书架");
        CHANNEL_NAMES.put("sc", "书城");
        CHANNEL_NAMES.put("wd", "个人中心");
        CHANNEL_NAMES.put("ydq", "阅读器");
        CHANNEL_NAMES.put("sjxq", "书籍详情");
        CHANNEL_NAMES.put("ssym", "搜索页面");
        CHANNEL_NAMES.put("ssjgym", "搜索结果页面");
        CHANNEL_NAMES.put("cz", "充值列表");
        CHANNEL_NAMES.put("wdysj", "云书架");
        CHANNEL_NAMES.put("mycoupon", "我的优惠券");
    }

    private String pageName = "";
    private int launchMode;

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    /** A new id that ties the events of one flow (a recharge, an order) together. */
    public static String createTrackId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The page name of a channel id ("sj" gives "书架"), or null for one not known. */
    public static String getChannelName(String channelId) {
        return CHANNEL_NAMES.get(channelId);
    }

    public String getPageName() {
        return pageName;
    }

    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    /** A page shown: page is its name or the Activity/Fragment itself; it becomes the current page. */
    public void logPageView(Object page, Map<String, ?> params, String trackId) {
        pageName = page == null ? "" : page instanceof String ? (String) page : page.getClass().getSimpleName();
        send("pv", pageName, null, params, trackId);
    }

    public void logEvent(String module, Map<String, ?> params, String trackId) {
        send(module, null, null, params, trackId);
    }

    public void logEvent(String module, String zone, String adid, Map<String, ?> params, String trackId) {
        send(module, zone, adid, params, trackId);
    }

    /** An ad event: position is the ad slot or result code, type the ad kind. */
    public void logAdEvent(String module, String zone, String adid, String position, String type) {
        JSONObject json = new JSONObject();
        put(json, "position", position);
        put(json, "type", type);
        send(module, zone, adid, null, null, json);
    }

    public void logEvent(String module, String zone, String adid, String position, String type, String extra,
                         Object data) {
        JSONObject json = new JSONObject();
        put(json, "position", position);
        put(json, "type", type);
        put(json, "extra", extra);
        put(json, "data", data == null ? null : String.valueOf(data));
        send(module, zone, adid, null, null, json);
    }

    /** A content event: the fields named in FIELDS, in that order (13, 15 or 16 of them). */
    public void logEvent(String... fields) {
        logFields(fields, null);
    }

    public void logEvent(String origin, String action, String channelId, String channelName, String channelPos,
                         String columnId, String columnName, String columnPos, String contentId,
                         String contentName, String contentPos, String contentType, String traceId,
                         Map<String, ?> extras) {
        logFields(new String[]{origin, action, channelId, channelName, channelPos, columnId, columnName,
                columnPos, contentId, contentName, contentPos, contentType, traceId}, extras);
    }

    private void logFields(String[] fields, Map<String, ?> extras) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < fields.length && i < FIELDS.length; i++) {
            put(json, FIELDS[i], fields[i]);
        }
        send(fields.length > 0 ? fields[0] : null, fields.length > 1 ? fields[1] : null, null, extras, null, json);
    }

    private void send(String module, String zone, String adid, Map<String, ?> params, String trackId) {
        send(module, zone, adid, params, trackId, new JSONObject());
    }

    private void send(String module, String zone, String adid, Map<String, ?> params, String trackId,
                      JSONObject json) {
        put(json, "module", module);
        put(json, "zone", zone);
        put(json, "adid", adid);
        put(json, "trackId", trackId);
        put(json, "page", pageName);
        put(json, "launchMode", launchMode);
        put(json, "time", System.currentTimeMillis());
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                put(json, entry.getKey(), entry.getValue());
            }
        }
        ALog.debug("StatisticsManager", json);
    }

    private static void put(JSONObject json, String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            ALog.printStackTrace(e);
        }
    }
}
