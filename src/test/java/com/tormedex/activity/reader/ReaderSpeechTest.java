package com.tormedex.activity.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.reader.model.DzFile;
import com.tormedex.recharge.order.SingleOrderActivity;
import com.tormedex.service.DzTtsPlayUtilService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.core.BookDbHelper;
import loader.AppContext2;
import loader.LoadResult;
import server.StandInServer;

/** 听书 in the reader: the page's text goes to the speech address, its audio plays, and speech reads on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
public class ReaderSpeechTest {
    @Rule
    public final StandInServer standIn = new StandInServer();
    private final List<Object> played = new ArrayList<>();
    private int audioMs = 100;

    @Test
    public void readsThePageAloudAndOnIntoTheNextChapterUntilStoppedOrTimedOut() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(audioMs, 0);
        });
        Context context = RuntimeEnvironment.getApplication();
        LoadResult result = AppContext2.getInstance().loadBook(context, "11000001", true);
        BookInfo book = BookDbHelper.findBookInfo(context, "11000001");
        DzFile doc = ReaderUtils.generateDoc(context, book, result.catelogInfo);
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class,
                new Intent(context, ReaderActivity.class).putExtra("docInfo", doc)).setup().get();
        await(() -> reader.readerLayout.readerController.nextChapter != null);

        reader.readerLayout.readerListener.onMenuAreaClick();
        reader.menuPanel.mainMenu.voiceButton.performClick();
        assertTrue(reader.presenter.isSpeaking());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DzTtsPlayUtilService.class.getName(), service.getComponent().getClassName());
        assertEquals("雨巷书店", service.getStringExtra("title"));
        // Each sentence's audio comes from the stand-in and plays; when it ends the reader goes on.
        await(() -> "2".equals(reader.presenter.getChapterId()));
        assertTrue(played.size() >= 2);
        // The notification names the chapter read.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("第二章 第三排", sent.get(sent.size() - 1).getStringExtra("content"));

        audioMs = 3600000;
        reader.readerLayout.readerListener.onMenuAreaClick();
        assertEquals(View.VISIBLE, reader.menuPanel.voiceMenu.getVisibility());
        await(() -> "晓晓（温柔女声）".equals(reader.menuPanel.voiceMenu.speechNameLabel.getText().toString()));
        reader.menuPanel.voiceMenu.applySpeed(90);
        assertEquals("1.4", reader.presenter.ttsConfig.getSpeed());
        reader.menuPanel.voiceMenu.speechNameLabel.performClick();
        Intent store = shadowOf(reader).getNextStartedActivity();
        assertEquals(AudioPartActivity.class.getName(), store.getComponent().getClassName());
        shadowOf(reader).receiveResult(store, Activity.RESULT_OK, new Intent().putExtra(AudioPartActivity.TTS_RESULT_TAG, "tts2"));
        assertEquals("tts2", reader.presenter.ttsConfig.timbre);
        await(() -> "云扬（沉稳男声）".equals(reader.menuPanel.voiceMenu.speechNameLabel.getText().toString()));

        reader.menuPanel.voiceMenu.findViewById(R.id.time_panel).performClick();
        reader.menuPanel.voiceTimeMenu.option1.performClick();
        assertTrue(reader.presenter.isSpeaking());
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        assertFalse(reader.presenter.isSpeaking());

        reader.readerLayout.readerListener.onMenuAreaClick();
        reader.menuPanel.mainMenu.voiceButton.performClick();
        assertTrue(reader.presenter.isSpeaking());
        reader.readerLayout.readerListener.onMenuAreaClick();
        reader.menuPanel.voiceMenu.findViewById(R.id.voice_stop).performClick();
        assertFalse(reader.presenter.isSpeaking());
        assertEquals(DzTtsPlayUtilService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        // Read on to the end of chapter 2: chapter 3 has a price and is not bought, so its order page opens and speech ends.
        audioMs = 100;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
            // the stops above are told; the one checked below is this reading's own
        }
        reader.readerLayout.readerListener.onMenuAreaClick();
        reader.menuPanel.mainMenu.voiceButton.performClick();
        assertTrue(reader.presenter.isSpeaking());
        await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent order = shadowOf(reader).getNextStartedActivity();
        assertEquals(SingleOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("3", ((Map<?, ?>) order.getSerializableExtra("params")).get("chapterId"));
        assertFalse(reader.presenter.isSpeaking());
        assertEquals(DzTtsPlayUtilService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.call());
    }
}
