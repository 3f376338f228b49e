/*
 * Speech-synthesis engine that sends text to a remote text-to-audio HTTP service and saves the
 * returned MP3 as a file. The constructor builds an OkHttp client with an 8-second timeout per
 * phase and a RetryInterceptor. It then makes sure an access token, stored in config.volume,
 * exists, or throws. synthesize cleans and URL-encodes the task text, posts it asynchronously and
 * keeps the Call for stop. The response goes through handleResponse onto the base player's
 * handler, where each outcome for a pending task ends in one onSynthesisResult call with a result
 * code. Transport failures are reported directly from OkHttp's callback thread.
 */
package com.dz.tts;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.Protocol;

public class BaiduTtsEngine extends AbstractTtsPlayer {

    /**
     * Shared by synthesize and fetchAccessToken, so token requests also pass through the retry
     * interceptor.
     */
    public OkHttpClient httpClient;
    /**
     * Most recent enqueued call, overwritten by each synthesize; stop cancels it.
     */
    public Call currentCall;


    /**
     * Static bridge used by the anonymous Callback to reach handleResponse.
     */
    public static void dispatchResponse(BaiduTtsEngine engine, Response response) {
        engine.handleResponse(response);
    }

    public final void handleResponse(final Response response) {
        // 通过 handler 处理请求返回
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read when the runnable executes on the handler, so a response that arrives while
                // no task is pending is dropped.
                SynthesisTask runningTask = pendingTask;
                if (runningTask == null) {// 没有待处理的任务
                    return;
                }
                // A missing or non-2xx response uses code 4003, the same code onFailure uses for
                // transport errors; the body of a non-2xx response is never read, so the response
                // is closed here.
                if(response==null||!response.isSuccessful()){
                    String errMsg = response==null?"null response":("response error code:"+response.code());
                    TtsLog.logError(errMsg);
                    onSynthesisResult(4003,errMsg, errMsg, null);
                    if(response!=null) response.close();
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    if (body == null) {
                        TtsLog.logError("synthesize error bd no body");
                        onSynthesisResult(4010,
                                "synthesize error bd no body", "synthesize error bd no body", null);
                        return;
                    }

                    // The branch is chosen by an exact Content-Type match: a header such as
                    // "audio/mp3;charset=utf-8" equals neither value and falls into the 4011
                    // branch.
                    String contentType = response.header("Content-Type");
                    if (TextUtils.equals(contentType, "application/json")) {
                        int code = 0;
                        String res = "bd error res:";
                        // string() reads and closes the body. An empty error body keeps code 0 and
                        // the default message; otherwise the service's errNo becomes the result
                        // code.
                        String s12 = body.string();
                        if(!TextUtils.isEmpty(s12)){
                            Gson gson = new Gson();
                            ErrorResponse errorResponse = gson.fromJson(s12, ErrorResponse.class);
                            code = errorResponse.errNo;
                            res = "bd error res:"+s12;
                        }
                        String errMsg = "body:["+ res+"],txt:["+ runningTask.text+"]";
                        TtsLog.logError("bd tts synthesize error:"+errMsg);
                        onSynthesisResult(code, errMsg, res, null);
                    }else if(TextUtils.equals(contentType, "audio/mp3")){
                        // contentLength is -1 when the length is unknown, which passes the zero
                        // check; an empty byte array still reports 4009.
                        long contentLength = body.contentLength();
                        byte[] bytes = body.bytes();
                        if(contentLength==0||bytes==null||bytes.length==0){
                            TtsLog.logError("audio/mp3 empty");
                            onSynthesisResult(4009, "synthesize no audio",
                                    "synthesize no audio", null);
                            return;
                        }

                        // saveAudio writes the bytes under the task's file name; a null file
                        // reports 4005 instead of the success code 3000.
                        File file = saveAudio(runningTask.getFileName(), bytes);
                        if(file!=null){
                            onSynthesisResult(3000, "synthesize success",
                                    "synthesize success", file);
                        }else {
                            TtsLog.logError("bd tts synthesize error file null");
                            onSynthesisResult(4005, "synthesize file null",
                                    "synthesize file null", null);
                        }
                    }else {
                        // A body of an unexpected type is closed unread; a missing header leaves
                        // the message without a type.
                        body.close();
                        String res = "bd error content type:";
                        if(!TextUtils.isEmpty(contentType)){
                            res = "bd error content type:"+contentType;
                        }
                        String errMsg = "content type:["+res+"],txt:["+ runningTask.text+"]";
                        TtsLog.logError("bd tts synthesize error:"+errMsg);
                        onSynthesisResult(4011, errMsg,
                                res, null);
                    }
                } catch (IOException e) {
                    // Any read failure, including one from string() or bytes(), reports 4000 with
                    // the full stack trace as the message.
                    e.printStackTrace();
                    TtsLog.logError("bd tts synthesize error IOException");
                    onSynthesisResult(4000, ThrowableUtil.stackTraceToString(e),
                            "synthesize io error", null);
                }
            }
        });
    }

    /**
     * 合成文本预处理
     * 目前主要有以下几点：
     * 文本中多个空格合并成一个，换行数也只保留1个，
     * tab制表符去除
     * 文本空行去除
     * 文本两边空格去除
     * @param task 待合成任务
     * @return 待合成文本
     */
    public final String preprocessText(SynthesisTask task){
        String s = task.text;
        TtsLog.logInfo("处理合成文本a: ["+s+"]");
        try {
            s = s.replaceAll("\\u3000{2,}", ""); //多个全角的空格替换成空字符串，即去除
            // Runs of half-width spaces shrink to one: "a   b" becomes "a b".
            s = s.replaceAll("\\u0020{2,}", " ");//把多个半角空格合并成一个半角空格
            s = s.replaceAll("\t", "");//去除tab制表符
            s = s.replaceAll("\\u00a0", "");//去除 &nbsp;
            s = s.replaceAll("\\u2003", "");//去除 em 空格
            s = s.replaceAll("\\u2002", "");//去除 en 空格
            // Each lone carriage return becomes a newline, which also turns every CRLF pair into
            // two newlines that the collapse below merges into one.
            s = s.replace("\r", "\n");//把mac的换行替换成换行
            s = s.replace("\r\n", "\n");//把window的换行替换成换行

            s = s.replaceAll("\n{2,}", "\n");// 多个换行换成1个
            s = s.trim(); // 去除首尾的空格，换行等
            TtsLog.logInfo("处理合成文本b: ["+s+"]");

            // Empty text is returned as is, so synthesize can report 3011 without sending a
            // request; non-empty text is percent-encoded as UTF-8 before FormBody applies its own
            // form encoding.
            if(!TextUtils.isEmpty(s)){
                s = URLEncoder.encode(s,"UTF-8");
            }


        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the cleaned but unencoded text is returned.
            e.printStackTrace();

        }
        return s;
    }

    public BaiduTtsEngine(Context context, TtsConfig config) {
        super(context, config,"dz-tts-bd");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Prefers HTTP/2 and falls back to HTTP/1.1.
        builder.protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
        builder.writeTimeout(8, TimeUnit.SECONDS);
        builder.connectTimeout(8, TimeUnit.SECONDS);
        builder.readTimeout(8, TimeUnit.SECONDS);
        SSLSocketFactory sslSocketFactory = TlsSettings.createSslSocketFactory();
        builder.sslSocketFactory(sslSocketFactory);
        // OkHttp's own silent retry is off, so every retry goes through RetryInterceptor, which
        // delays it and reports it to the listener.
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(new RetryInterceptor(this));

        // The client has to exist before fetchAccessToken, which uses it.
        httpClient = builder.build();

        // config.volume carries the access token here; a fetched token is written back into the
        // shared config, so later engines built from the same config skip the fetch.
        String token = config.volume;
        if(TextUtils.isEmpty(token)) {
            TtsLog.logError("bdtts token is empty,run get token");
            // Blocking network call on the constructing thread, including any retry delays.
            token = fetchAccessToken();
            config.volume = token;
        }

        if(TextUtils.isEmpty(token)){
            TtsLog.logError("bdtts get token error");
            // Construction fails when no token could be obtained, whether the fetch failed or
            // returned null.
            throw new TtsInitException("bdtts get token error");
        }
    }

    @Override
    public void synthesize(SynthesisTask task) {
        String txt = preprocessText(task);
        if(TextUtils.isEmpty(txt)){//内容为空不调用接口
            onSynthesisResult(3011,"synthesize empty",
                    "synthesize empty", null);
            return;
        }
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("lan","zh");
        formBody.add("ctp","1");
        // tok sends the token kept in config.volume; per and spd take config.pitch and
        // config.speed as given.
        formBody.add("tok",config.volume);
        formBody.add("cuid",task.buildRequestId());
        formBody.add("tex",txt);
        formBody.add("per",config.pitch);
        formBody.add("spd",config.speed);
        formBody.add("aue","3");

        FormBody requestBody = formBody.build();

        Request.Builder builder = new Request.Builder();
        builder.url("http://tsn.baidu.com/text2audio");
        builder.post(requestBody);
        Request request = builder.build();

        Call call = httpClient.newCall(request);

        // Kept so stop can cancel the request in flight.
        currentCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Runs on OkHttp's callback thread rather than the handler, with the stack trace
                // as the message and the exception class as the detail.
                onSynthesisResult(4003, ThrowableUtil.stackTraceToString(e),
                        e.getClass().getName(), null);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dispatchResponse(BaiduTtsEngine.this,response);
            }
        });
    }


    /**
     * 获取百度的 access token
     * @return String
     */
    public final String fetchAccessToken(){
        // Client-credentials token request: appKey and secret go in the query string of a GET.
        HttpUrl.Builder builder = HttpUrl.get("https://aip.baidubce.com/oauth/2.0/token").newBuilder();

        builder.addQueryParameter("grant_type","client_credentials");
        builder.addQueryParameter("client_id",config.appKey);
        builder.addQueryParameter("client_secret",config.secret);

        HttpUrl url = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url.toString());
        Request request = requestBuilder.build();

        Call call = httpClient.newCall(request);
        try {
            Response response = call.execute();
            if(response.isSuccessful()){
                ResponseBody body = response.body();
                if(body!=null){
                    // string() also closes the response; a body without an access token field
                    // yields null, which the constructor treats as empty.
                    String s12 = body.string();
                    Gson gson = new Gson();
                    AccessTokenResponse accessTokenResponse = gson.fromJson(s12, AccessTokenResponse.class);
                    return accessTokenResponse.accessToken;
                }
            }
            // Reached for a non-2xx response or a missing body; every failure path returns an
            // empty string.
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public void stop() {
        super.stop();
        // Copied to a local so a synthesize that replaces the field cannot change it between the
        // null check and cancel.
        Call currentCall = this.currentCall;
        if(currentCall!=null){
            currentCall.cancel();
        }
    }
}
