/*
 * Gson target for the access_token field of a JSON response.
 */
package com.dz.tts;

import com.google.gson.annotations.SerializedName;

public class AccessTokenResponse {
    @SerializedName("access_token")
    public String accessToken;
}
