package com.dz.tts;

/**
 * A TTS engine could not start, for example because it got no access token.
 */
public class TtsInitException extends RuntimeException {

    public TtsInitException(String message) {
        super(message);
    }
}
