package com.tormedex.activity.audio;

import static com.tormedex.activity.detail.BookDetailActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tormedex.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.recharge.order.SingleOrderActivity;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.BookDbHelper;
import loader.AppContext2;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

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

    /**
     * The player at 第二集 (as the detail's catalogue opens it): 下一集 to the priced 第三集, not bought,
     * opens its order page and plays nothing; once bought it plays 第三集 from the address the server then gives.
     */
    @Test
    public void nextToAPricedEpisodeGoesThroughItsOrderAndPlaysItOnceBought() throws Exception {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3600000, 0);
        });
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.getInstance().loadBook(app, "11000007", "2", false);
        BookInfo book = BookDbHelper.findBookInfo(app, "11000007");
        book.currentCatelogId = "2";
        AudioActivity player = Robolectric.buildActivity(AudioActivity.class,
                new Intent(app, AudioActivity.class).putExtra("book", book)).setup().get();
        idleUntil(() -> played.size() == 1);
        String audio = "http://" + standIn.server.answers.host + "/audio/11000007/";
        assertEquals(DataSource.toDataSource(audio + "2"), played.get(0));

        player.findViewById(R.id.imageView_next).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, played.size());
        assertEquals(120, standIn.server.answers.user.getInt("remain"));

        Robolectric.buildActivity(SingleOrderActivity.class, order).setup().get().findViewById(R.id.tv_order_buy).performClick();
        idleUntil(() -> played.size() == 2);
        assertEquals(DataSource.toDataSource(audio + "3"), played.get(1));
        assertEquals("3", AudioPlayer.getInstance().getAudioInfo().chapterId);
        assertEquals(100, standIn.server.answers.user.getInt("remain"));
        AudioPlayer.getInstance().reset(null);
    }
}
