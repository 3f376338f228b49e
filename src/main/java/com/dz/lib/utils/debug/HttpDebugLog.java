/*
 * Packs HTTP request and response details into JSON and forwards them through
 * DebugConsole.sendDebugLog with AppContext2's Application, so they are recorded only while debug
 * logging is enabled.
 */
package com.dz.lib.utils.debug;

import org.json.JSONObject;

import com.dz.lib.utils.AppContext2;

public class HttpDebugLog {
    /**
     * Both methods write the same url and requestId fields, put the body under "post" or
     * "response", and swallow any JSON error.
     */
    public static void logRequest(String url,String requestId,String request){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("requestId", requestId);
            jsonObject.put("post", request);
            sendLog("http.request", jsonObject.toString());
        }catch (Exception ignore){

        }
    }

    public static void logResponse(String url,String requestId,String response){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("requestId", requestId);
            jsonObject.put("response", response);
            sendLog("http.response", jsonObject.toString());
        }catch (Exception ignore){

        }
    }

    public static void sendLog(String tag, String log) {
        DebugConsole.sendDebugLog(AppContext2.getApplication(), tag, log);
    }
}
