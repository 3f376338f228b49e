/*
 * One text and its utteranceId waiting for synthesis.
 */
package com.dz.tts;

import java.util.UUID;

public class SynthesisTask {
    public String text;
    public String utteranceId;

    public SynthesisTask(String text, String utteranceId) {
        this.text = text;
        this.utteranceId = utteranceId;
    }

    /**
     * The same id always maps to the same file: a1 gives a1.mp3.
     */
    public String getFileName() {
        return utteranceId + ".mp3";
    }

    /**
     * Unique per call: id a1 gives a1|| followed by a fresh random UUID.
     */
    public String buildRequestId() {
        return utteranceId + "||" + UUID.randomUUID();
    }
}
