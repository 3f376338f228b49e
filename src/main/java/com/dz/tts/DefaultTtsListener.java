/*
 * Listener that ignores the play and success callbacks and logs each error, synthesis error, empty
 * synthesis and retry callback through TtsLog, so failures stay visible when no other listener is
 * set. TtsManager falls back to it when its listener is cleared.
 */
package com.dz.tts;

public class DefaultTtsListener implements TtsListener {
    @Override
    public void onPlayStart(String utteranceId) {

    }

    @Override
    public void onSynthesizeSuccess(String utteranceId) {

    }

    @Override
    public void onPlayFinish(String utteranceId) {

    }

    @Override
    public void onError(String utteranceId, int code, String shortMsg, String detailMsg) {
        TtsLog.logError("TTS --- onError:" + shortMsg);
    }

    @Override
    public void onSynthesizeError(String utteranceId, String text, int code, String shortMsg) {
        TtsLog.logError(" TTS --- onSynthesizeError:" + text + ",code:" + code + ",shortMsg:" + shortMsg);
    }

    @Override
    public void onSynthesizeEmpty(String utteranceId, String text, int code, String shortMsg) {
        TtsLog.logError(" TTS --- onSynthesizeEmpty:" + text + ",code:" + code + ",shortMsg:" + shortMsg);
    }

    /**
     * The second argument is logged under the label waitTime.
     */
    @Override
    public void onSynthesizeRetry(int code, int count, String shortMsg) {
        TtsLog.logError(" TTS --- onSynthesizeRetry:" + code + ",waitTime:" + count + ",shortMsg:" + shortMsg);
    }
}
