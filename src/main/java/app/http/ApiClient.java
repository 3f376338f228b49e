/*
 * Runs blocking HTTP calls through one OkHttp client owned by a lazily built singleton. Callers
 * get the instance from getInstance, then post form fields, JSON bodies or a GET, and receive the
 * response body as a string. postCall, reached directly or through callWithMap, rewrites URLs
 * ending in portal.do to a per-call path carrying JSON; otherwise it posts json and call as form
 * fields. When the static gzipEnabled flag is set, request text goes through encodeParam and
 * responses through decodeBody. Every request method except postForm reads the server date header
 * and passes the server-minus-local clock difference to ActivityPayTask.setTimeOffset.
 */
package app.http;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.debug.HttpDebugLog;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.ActivityPayTask;
import util.AlipayWapTask;
import app.util.EventMapConverter;

/**
 * 同步处理http请求的封装
 */
public class ApiClient {
    /**
     * Volatile so the unsynchronized first null check in getInstance sees a fully published
     * client.
     */
    public static volatile ApiClient instance;
    public static String logTag = "NovaRequest.ok";
    /**
     * Assigned only inside getInstance, so requests go through the singleton.
     */
    public OkHttpClient httpClient = null;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    ApiClient client = new ApiClient();
                    // Connect, read and write are each capped at 10 seconds.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS);
                    // A custom resolver replaces OkHttp's default DNS only while DnsLookup.enabled
                    // is true at first build; later changes to the flag have no effect.
                    if (DnsLookup.enabled) {
                        builder.dns(DnsLookup.getDns());
                    }
                    client.httpClient = builder.build();
                    // Published only once its client is built: another thread may read it at once.
                    instance = client;
                }
            }
        }
        return instance;
    }

    /**
     * Null values are skipped; every other value is cast to LinkedHashMap and serialized to JSON
     * as its form field.
     */
    public String postForm(String url, LinkedHashMap<String, Object> args, Object tag) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        StringBuffer logParams = new StringBuffer();
        if (args != null && args.size() > 0) {
            for (String key : args.keySet()) {
                Object value = args.get(key);
                if (value == null) {
                    continue;
                }
                String strVal = EventMapConverter.toJson((LinkedHashMap<String, Object>) value);
                form.add(key, strVal);
                logParams.append(key + "=" + strVal).append("&");
            }
        }

        // Trims the trailing '&' for the debug log: fields a and b build "a=...&b=...&", logged as
        // url?a=...&b=...; with no fields nothing is logged.
        int lastIndex = logParams.toString().lastIndexOf("&");
        if (lastIndex != -1 && lastIndex > 0) {
            String paramsStr = logParams.toString().substring(0, logParams.toString().lastIndexOf("&"));
            if (ALog.isDebug())
                ALog.debug(logTag, url + "?" + paramsStr);
        }

        Request.Builder builder = new Request.Builder();
        if (tag != null) {
            builder.tag(tag);
        }
        Request request = builder.url(url).post(form.build()).build();
        byte[] bytes = httpClient.newCall(request).execute().body().bytes();
        return new String(bytes);
    }

    /**
     * Plain GET whose only side effect besides the body is the clock-offset update; isGzip only
     * appears in the log.
     */
    public String requestAndSyncTime(String url, boolean isGzip, Object tag) throws Exception {
        Request.Builder builder = new Request.Builder();
        if (tag != null) {
            builder.tag(tag);
        }
        if (ALog.isDebug())
            ALog.debug(logTag, "isGzip：" + isGzip + " " + url);
        Request request = builder.url(url).build();
        Response response = httpClient.newCall(request).execute();
        String dateStr = response.header("date");
        if (!TextUtils.isEmpty(dateStr)) {
            long localTime = System.currentTimeMillis();
            // Date.parse gives epoch milliseconds, so a server clock 1500 ms ahead of the device
            // yields an offset of +1500.
            long serverTime = Date.parse(dateStr);
            ActivityPayTask.setTimeOffset(serverTime - localTime);
        }
        byte[] bytes = response.body().bytes();
        return new String(bytes);
    }

    /**
     * Serializes the map to JSON and delegates to postCall with the same flags.
     */
    public String callWithMap(String url, String call, HashMap<String, Object> map, boolean isGzip, Object tag) throws Exception {
        String json = EventMapConverter.toJson(map);
        return postCall(url, call, json, isGzip, tag);
    }

    public String decodeBody(byte[] bytes) throws Exception {
        String src = new String(bytes, "UTF-8");
        String res = AlipayWapTask.decode(src);
        return res;
    }

    /**
     * The isGzip argument only reaches the debug log; encoding is decided by the static
     * gzipEnabled flag via isGzipEnabled.
     */
    public String postCall(String url, String call, String json, boolean isGzip, Object tag) throws Exception {
        String requestId = null;

        if (ALog.isDebug()) {
            ALog.debug(logTag, "isGzip：" + isGzip + " " + url + "?call=" + call + "&json=" + json);
            // requestId stays null outside debug mode, where neither request nor response is
            // recorded.
            requestId = UUID.randomUUID().toString();
            HttpDebugLog.logRequest(url + "?call=" + call, requestId, json);
        }
        String urlBasic = url;
        // Rewrites the endpoint so the call name becomes part of the path: ".../api/portal.do"
        // with call "getBook" becomes ".../api/portal/call/getBook.do".
        if (urlBasic.endsWith("portal.do")) {
            int pos = urlBasic.lastIndexOf(".");
            if (pos > 0) {
                urlBasic = urlBasic.substring(0, pos) + "/call/" + call + ".do";
                if (ALog.isDebug())
                    ALog.debug("okHttpRequest", "urlBasic = " + urlBasic);
                RequestBody body = null;
                // The same flag value chooses both encoding the request and decoding the response,
                // so the two stay paired.
                boolean mIsGzip = isGzipEnabled();
                if (mIsGzip) {
                    json= encodeParam(json);
                }
                body = RequestBody.create(JSON_MEDIA_TYPE, json);
                Request.Builder builder = new Request.Builder();
                if (tag != null) {
                    builder.tag(tag);
                }
                Request request = builder.url(urlBasic).post(body).build();
                Response response = httpClient.newCall(request).execute();
                String dateStr = response.header("date");
                if (!TextUtils.isEmpty(dateStr)) {
                    long localTime = System.currentTimeMillis();
                    long serverTime = Date.parse(dateStr);
                    ActivityPayTask.setTimeOffset(serverTime - localTime);
                }


                byte[] bytes = response.body().bytes();
                String resp = mIsGzip ? decodeBody(bytes) : new String(bytes, "UTF-8");

                if (ALog.isDebug()) {
                    HttpDebugLog.logResponse(urlBasic + "?call=" + call, requestId, resp);
                }
                return resp;
            }
            return null;
        }

        // Any other URL is posted unchanged with json and call as form fields, and no response is
        // passed to HttpDebugLog.
        FormBody.Builder form = new FormBody.Builder();
        boolean mIsGzip = isGzipEnabled();
        if (mIsGzip) {
            json= encodeParam(json);
        }
        form.add("json", json);
        form.add("call", call);
        Request.Builder builder = new Request.Builder();
        if (tag != null) {
            builder.tag(tag);
        }
        Request request = builder.url(url).post(form.build()).build();
        Response response = httpClient.newCall(request).execute();
        String dateStr = response.header("date");
        if (!TextUtils.isEmpty(dateStr)) {
            long localTime = System.currentTimeMillis();
            long serverTime = Date.parse(dateStr);
            ActivityPayTask.setTimeOffset(serverTime - localTime);
        }

        byte[] bytes = response.body().bytes();
        String resp = mIsGzip ? decodeBody(bytes) : new String(bytes, "UTF-8");
        return resp;
    }

    public final boolean isGzipEnabled() {
        // A null flag counts as disabled.
        return (gzipEnabled != null && gzipEnabled);
    }

    /**
     * Encoded text is prefixed with START_MSG before sending.
     */
    public String encodeParam(String json) throws Exception {
        String msgSrc = AlipayWapTask.encode(json);
        return START_MSG + msgSrc;
    }

    private static final String START_MSG = "start_";
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Public and mutable; read on each postCall, so changing it affects subsequent requests.
     */
    public static Boolean gzipEnabled = Boolean.TRUE;
}
