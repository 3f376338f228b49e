/*
 * Settings for the HTTP synthesizer: key, secret, endpoint URL, voice and speed as strings, and a
 * status where 0 counts as ok.
 */
package com.dz.tts;

public class TtsConfig {

    // 音色
    public String timbre;
    public String appKey;
    public String secret;

    public int status;

    public String url;
    public String volume;
    public String speed;

    public String pitch;

    public TtsConfig(String appKey, String secret) {
        this.appKey = appKey;
        this.secret = secret;
    }

    /**
     * Maps an integer speed string to a rate: 5 gives (5+5)/10 = 1.0, 15 gives 2.0, 0 gives 0.5;
     * null or non-numeric input gives 1.0.
     */
    public String getSpeed() {
        try {
            return (Integer.valueOf(speed) + 5f) / 10f + "";
        } catch (NumberFormatException e) {

        }

        return "1.0";
    }


    public boolean isOk() {
        return status == 0;
    }
}
