/*
 * Synthesizes each task by POSTing its text to the configured URL with OkHttp and turns the JSON
 * reply into a cached audio file. synthesize builds a signed URL and headers and enqueues the
 * call; a response is passed to handleResponse, which moves to the handler thread, decodes the
 * Base64 audio, saves it under the task's file name and reports one onSynthesisResult code per
 * outcome. Network failures go straight to onSynthesisResult from the OkHttp thread, which itself
 * posts to the handler. stop cancels the call in flight after the parent has posted its queue
 * clearing.
 */
package com.dz.tts;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpTtsPlayer extends AbstractTtsPlayer {

    /**
     * Last enqueued call, kept so stop can cancel it; with one synthesis in flight at a time it is
     * the active request.
     */
    private Call currentCall;
    private OkHttpClient httpClient;

    /**
     * Connect, read and write each time out after 8 seconds, and OkHttp's own connection retry is
     * off, leaving retries to the added interceptor, which is given this player.
     */
    public HttpTtsPlayer(Context context, TtsConfig config) {
        super(context, config, "dz-tts-jd");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
        builder.writeTimeout(8, TimeUnit.SECONDS);
        builder.connectTimeout(8, TimeUnit.SECONDS);
        builder.readTimeout(8, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(new RetryInterceptor(this));
        httpClient = builder.build();
    }

    @Override
    public void synthesize(SynthesisTask task) {
        long now = System.currentTimeMillis();
        // The sign is the MD5 hex of the secret followed by the millisecond time, e.g. secret s at
        // time 123 signs the string s123; the same time is sent as the timestamp parameter.
        String sign = Md5Util.md5(config.secret + now);
        HttpUrl.Builder builder = HttpUrl.get(config.url).newBuilder();
        builder.addQueryParameter("appkey", config.appKey);
        builder.addQueryParameter("timestamp", "" + now);
        builder.addQueryParameter("sign", sign);
        HttpUrl url = builder.build();

        // The Property header JSON holds a platform string from the board name and SDK level plus
        // fixed synthesis parameters; only tim and sp come from config, sp through
        // TtsConfig.getSpeed.
        JSONObject property = new JSONObject();
        try {
            property.put("platform", "Android&" + Build.BOARD + "&" + Build.VERSION.SDK_INT);
            property.put("version", "1.0.0");
            JSONObject parameters = new JSONObject();
            parameters.put("tt", 0);
            parameters.put("aue", 3);
            parameters.put("tim", config.timbre);
            parameters.put("vol", "4.0");
            parameters.put("sp", config.getSpeed());
            parameters.put("sr", "16000");
            property.put("parameters", parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The raw text is the body; Request-Id joins the utteranceId with a fresh UUID, so every
        // attempt gets a distinct id.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), task.text);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url.toString());
        requestBuilder.addHeader("Service-Type", "synthesis");
        requestBuilder.addHeader("Request-Id", task.buildRequestId());
        requestBuilder.addHeader("Sequence-Id", "-1");
        requestBuilder.addHeader("Protocol", "1");
        requestBuilder.addHeader("Net-State", "1");
        requestBuilder.addHeader("Applicator", "1");
        requestBuilder.addHeader("Property", property.toString());
        requestBuilder.post(body);
        Request request = requestBuilder.build();

        currentCall = httpClient.newCall(request);
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures, including cancellation by stop, report 4003 with the stack trace as
                // the short message and the exception class name as the detail.
                onSynthesisResult(4003, ThrowableUtil.stackTraceToString(e), e.getClass().getName(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(response);
            }
        });

    }

    /**
     * Posted so pendingTask is read in order with stop's posted clearing; if stop ran first the
     * task is gone and the response is dropped.
     */
    private void handleResponse(Response response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SynthesisTask task = pendingTask;
                if (task == null) {
                    return;
                }
                String fileName = task.getFileName();
                // A null or non-2xx response reports 4003 like a network failure, and is closed
                // because its body is not read.
                if (response == null || !response.isSuccessful()) {
                    String errorMsg = response == null ? "null response" : "response error code:" + response.code();
                    if (response != null) {
                        response.close();
                    }
                    onSynthesisResult(4003, errorMsg, errorMsg, null);
                } else {
                    try {
                        // string() reads and closes the body. Each layer of the reply has its own
                        // code: an outer code other than 10000 is passed on as a number, no result
                        // gives 4008, a non-zero result status is passed on, empty audio gives
                        // 4009, no file created gives 4005, and a saved file gives 3000.
                        TtsResponse ttsResponse = TtsResponse.parse(response.body().string());
                        if (ttsResponse.isSuccess()) {
                            if (ttsResponse.result == null) {
                                onSynthesisResult(4008, "synthesize no result", "synthesize no result", null);
                            } else {
                                if (ttsResponse.result.status != 0) {
                                    onSynthesisResult(ttsResponse.result.status, ttsResponse.result.message, ttsResponse.result.message, null);
                                } else {
                                    if (TextUtils.isEmpty(ttsResponse.result.audio)) {
                                        onSynthesisResult(4009, "synthesize no audio", "synthesize no audio", null);
                                    } else {
                                        try {
                                            // Base64.decode throws IllegalArgumentException on
                                            // malformed input, reported as 4007; a failed write is
                                            // reported as 4006.
                                            byte[] decode = Base64.decode(ttsResponse.result.audio, Base64.DEFAULT);
                                            File audioFile = saveAudio(fileName, decode);
                                            if (audioFile == null) {
                                                onSynthesisResult(4005, "synthesize file null", "synthesize file null", null);
                                            } else {
                                                onSynthesisResult(3000, "synthesize success", "synthesize success", audioFile);
                                            }
                                        } catch (IllegalArgumentException e) {
                                            // base64 解码出错
                                            onSynthesisResult(4007, ThrowableUtil.stackTraceToString(e), "synthesize base64 error", null);
                                        } catch (IOException e) {
                                            // io 出错
                                            onSynthesisResult(4006, ThrowableUtil.stackTraceToString(e), "synthesize write io error", null);
                                        }
                                    }
                                }
                            }
                        } else {
                            onSynthesisResult(Integer.valueOf(ttsResponse.code), ttsResponse.message, ttsResponse.message, null);
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON reports 4004, and a failed body read
                        // reports 4000.
                        e.printStackTrace();
                        onSynthesisResult(4004, ThrowableUtil.stackTraceToString(e), "synthesize json error", null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onSynthesisResult(4000, ThrowableUtil.stackTraceToString(e), "synthesize io error", null);
                    }
                }
            }
        });
    }

    @Override
    public void stop() {
        // super.stop() posts the clearing of pendingTask before the cancel, so the cancelled call's
        // failure callback, posted after it, is dropped.
        super.stop();
        Call call = currentCall;
        if (call != null) {
            call.cancel();
        }
    }
}
