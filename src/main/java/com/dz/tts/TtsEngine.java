/*
 * Operations a speech player offers: queue text, set the two-float level, pause, resume, stop, set
 * the listener and clear cached audio.
 */
package com.dz.tts;

public interface TtsEngine {

    void addText(String text, String utteranceId);

    void setSpeedAndPitch(float v1, float v2);

    void pause();

    void stop();

    void resume();

    void setListener(TtsListener listener);

    void clearCache();

}
