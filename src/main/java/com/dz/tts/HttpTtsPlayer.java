package com.dz.tts;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import l7.MH_2;
import l7.RV;
import l7.av;
import l7.cV_2;
import l7.m_2;
import l7.o4_2;
import l7.q_2;
import l7.sn_2;

import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpTtsPlayer extends AbstractTtsPlayer {

    private q_2 currentCall;
    private RV httpClient;

    public HttpTtsPlayer(Context context, TtsConfig config) {
        super(context, config, "dz-tts-jd");
        RV.w builder = new RV.w();
        builder.kn(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
        builder.T(8, TimeUnit.SECONDS);
        builder.GC(8, TimeUnit.SECONDS);
        builder.Fq(8, TimeUnit.SECONDS);
        builder.Yc(false);
        builder.mfxszq(new RetryInterceptor(this));
        httpClient = builder.R();
    }

    @Override
    public void synthesize(SynthesisTask task) {
        long now = System.currentTimeMillis();
        // The sign is the MD5 of the secret followed by the millisecond timestamp. For example,
        // secret "s" at 1000 hashes "s1000". The same now value is sent as timestamp.
        String sign = Md5Util.md5(config.secret + now);
        cV_2.mfxszq builder = cV_2.pS(config.url).Fq();
        builder.mfxszq("appkey", config.appKey);
        builder.mfxszq("timestamp", "" + now);
        builder.mfxszq("sign", sign);
        cV_2 url = builder.w();

        JSONObject property = new JSONObject();
        try {
            // For example "Android&<board>&<sdk level>".
            property.put("platform", "Android&" + Build.BOARD + "&" + Build.VERSION.SDK_INT);
            property.put("version", "1.0.0");
            JSONObject parameters = new JSONObject();
            parameters.put("tt", 0);
            parameters.put("aue", 3);
            parameters.put("tim", config.timbre);
            parameters.put("vol", "4.0");
            // From config.speed, for example "5" sends "1.0".
            parameters.put("sp", config.getSpeed());
            parameters.put("sr", "16000");
            property.put("parameters", parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        sn_2 body = sn_2.create(av.r("text/plain"), task.text);
        o4_2.mfxszq request = new o4_2.mfxszq();
        request.Yc(url.toString());
        request.mfxszq("Service-Type", "synthesis");
        // Unique per request: the utteranceId, then "||", then a random UUID.
        request.mfxszq("Request-Id", task.buildRequestId());
        request.mfxszq("Sequence-Id", "-1");
        request.mfxszq("Protocol", "1");
        request.mfxszq("Net-State", "1");
        request.mfxszq("Applicator", "1");
        request.mfxszq("Property", property.toString());
        request.y(body);
        o4_2 build = request.w();

        // Kept so stop() can cancel the request in flight.
        currentCall = httpClient.RM(build);
        currentCall.B(new m_2() {
            @Override
            public void onFailure(q_2 call, IOException e) {
                // A transport failure reports 4003. onSynthesisResult then puts the text back for
                // retry.
                onSynthesisResult(4003, ThrowableUtil.stackTraceToString(e), e.getClass().getName(), null);
            }

            @Override
            public void onResponse(q_2 call, MH_2 response) throws IOException {
                handleResponse(response);
            }
        });

    }

    /**
     * Error codes used here: 4003 for no or non-success HTTP response, 4000 for body read error,
     * 4004 for bad JSON, 4008 for no result, 4009 for no audio, 4007 for bad Base64, 4006 for
     * write error, 4005 for no cache file. 3000 means success.
     */
    private void handleResponse(MH_2 response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null pendingTask means stop() ran after the request was sent, so the response
                // is ignored.
                SynthesisTask task = pendingTask;
                if (task == null) {
                    return;
                }
                String fileName = task.getFileName();
                if (response == null || !response.MH()) {
                    String errorMsg = response == null ? "null response" : "response error code:" + response.m();
                    if (response != null) {
                        response.close();
                    }
                    onSynthesisResult(4003, errorMsg, errorMsg, null);
                } else {
                    try {
                        TtsResponse ttsResponse = TtsResponse.parse(response.R().string());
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
                            // The service's own code is passed through as the error code.
                            onSynthesisResult(Integer.valueOf(ttsResponse.code), ttsResponse.message, ttsResponse.message, null);
                        }
                    } catch (JSONException e) {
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
        q_2 call = currentCall;
        if (call != null) {
            call.cancel();
        }
    }
}
