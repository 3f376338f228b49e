/*
 * Gson target for the err_no number of an error response.
 */
package com.dz.tts;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("err_no")
    public int errNo;
}
