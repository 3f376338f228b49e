package com.tormedex.activity.audio;

/**
 * What AudioPlayer tells the views that show it, on the main thread. Progress and duration are in
 * seconds, buffering in percent.
 */
public interface AudioListener {
    /** Whether the view's screen is paused (its host's lifecycle, not playback). */
    boolean isPause();

    /** A chapter was handed to the player; postRunnable, when given, runs once it plays. */
    void onAudioAttach(AudioInfo audioInfo, Runnable postRunnable);

    void onAudioPreparing();

    void onAudioPlay();

    void onAudioPause();

    void onAudioStop();

    void onAudioCompletion();

    void onBufferProgress(int bufferProgress);

    void onPlayProgress(int position, int duration);
}
