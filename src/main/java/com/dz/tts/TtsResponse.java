/*
 * Parses a synthesis reply into its code, msg and optional result object; isSuccess treats only
 * the code string 10000 as success. Missing fields come back as empty strings or 0 through the opt
 * getters, and result stays null when the reply has no result object, a case handleResponse
 * reports with its own code.
 */
package com.dz.tts;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsResponse {

    public String code;
    public String message;
    public SynthesisResult2 result;


    public boolean isSuccess() {
        return "10000".equals(code);
    }

    public static TtsResponse parse(String jsonString) throws JSONException {
        JSONObject rootObject = new JSONObject(jsonString);
        TtsResponse response = new TtsResponse();
        response.code = rootObject.optString("code");
        response.message = rootObject.optString("msg");
        JSONObject resultObject = rootObject.optJSONObject("result");
        if (resultObject != null) {
            SynthesisResult2 result = new SynthesisResult2();
            result.status = resultObject.optInt("status");
            result.message = resultObject.optString("message");
            resultObject.optString("request_id");
            resultObject.optInt("index");
            result.audio = resultObject.optString("audio");
            response.result = result;
        }
        return response;
    }

}
