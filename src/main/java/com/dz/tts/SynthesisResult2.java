/*
 * Holds the result object of a reply: its status, message and Base64 audio text.
 */
package com.dz.tts;

public class SynthesisResult2 {

    public int status;
    public String message;
    public String audio;
}
