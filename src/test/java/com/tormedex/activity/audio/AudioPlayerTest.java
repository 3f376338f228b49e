package com.tormedex.activity.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    @Test
    public void playsTheChapterTogglesAndTheSleepTimerPausesIt() {
        AudioInfo info = new AudioInfo();
        info.bookId = "11000001";
        info.chapterId = "1";
        info.path = "http://127.0.0.1/a.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(info.path), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        final List<String> events = new ArrayList<>();
        AudioPlayer player = AudioPlayer.getInstance();
        player.init(RuntimeEnvironment.getApplication());
        player.addAudioListener(new AudioListener() {
            public boolean isPause() {
                return false;
            }

            public void onAudioAttach(AudioInfo audioInfo, Runnable postRunnable) {
                events.add("attach " + audioInfo.chapterId);
            }

            public void onAudioPreparing() {
            }

            public void onAudioPlay() {
                events.add("play");
            }

            public void onAudioPause() {
                events.add("pause");
            }

            public void onAudioStop() {
            }

            public void onAudioCompletion() {
            }

            public void onBufferProgress(int bufferProgress) {
            }

            public void onPlayProgress(int position, int duration) {
            }
        });

        player.play(info, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        player.toggle();
        assertTrue(player.isPausing());
        player.toggle();
        assertTrue(player.isPlaying());

        player.setAudioTime(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertTrue(player.isPausing());
        assertEquals(0, player.getAudioTimeIndex());
        assertEquals("[attach 1, play, pause, play, pause]", events.toString());
        player.reset(null);
    }
}
