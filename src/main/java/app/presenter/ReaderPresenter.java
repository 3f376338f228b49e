package app.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.dz.tts.DefaultTtsListener;
import com.dz.tts.TtsConfig;
import com.dz.tts.TtsManager;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.PluginSpeechModel;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.reader.model.DzFile;
import com.tormedex.service.HwttsNotificationUtils;

import java.util.ArrayList;
import java.util.Arrays;

import app.core.BookDbHelper;
import app.core.PrefsStore;
import app.http.TaskRunner;
import app.reader.ApiUrls;
import app.reader.BookApi;
import loader.AppContext2;
import loader.LoadResult;
import reader.PageContent;
import reader.ReaderSettings;
import reader.control.PageController;

/**
 * What the reader's menus ask of the reading screen: the chapter shown, leaving, downloading the
 * rest of the book and speech. Speech goes through the app's own client (TtsManager: the text to
 * the speech address, the audio back, played in turn), a section of the page at a time.
 */
public class ReaderPresenter {

    public final ReaderActivity activity;

    public ReaderPresenter(ReaderActivity activity) {
        this.activity = activity;
        activity.menuPanel.setTtsSupport(TtsManager.getInstance().isAvailable());
    }

    public ReaderActivity getActivity() {
        return activity;
    }

    public DzFile getCurrentFile() {
        return activity.readerLayout.getDocument();
    }

    public String getBookId() {
        DzFile file = getCurrentFile();
        return file == null ? null : file.bookId;
    }

    public String getChapterId() {
        DzFile file = getCurrentFile();
        return file == null ? null : file.chapterId;
    }

    public long getOffset() {
        DzFile file = getCurrentFile();
        return file == null ? 0 : file.updateTime;
    }

    public int getPageIndex() {
        PageController chapter = activity.readerLayout.readerController.getCurrentChapter();
        return chapter == null ? 0 : chapter.currentIndex;
    }

    public BookInfo getBookInfo() {
        String bookId = getBookId();
        return bookId == null ? null : BookDbHelper.findBookInfo(activity, bookId);
    }

    /** Only comments, no download, for books that are not the store's (bookfrom 2, local files). */
    public boolean isCommentOnly() {
        BookInfo book = getBookInfo();
        return book != null && book.bookfrom == 2;
    }

    /** "More" opens the book's detail page. */
    public void onMoreItemSelected() {
        activity.hideMenuPanel(true);
        String bookId = getBookId();
        if (bookId != null) {
            BookDetailActivity.launch(activity, bookId);
        }
    }

    public void finishReading(boolean saveProgress) {
        if (saveProgress) {
            activity.saveProgress();
        }
        activity.finish();
    }

    /** Fetches the chapters from the given one to the end that are not on the device yet, stopping at the first that can't be had. */
    public void downloadBook(final String bookId, final String chapterId) {
        Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BookInfo book = BookDbHelper.findBookInfo(activity, bookId);
                CatelogInfo chapter = BookDbHelper.findCatalog(activity, bookId, chapterId);
                boolean done = true;
                while (book != null && chapter != null) {
                    if (!chapter.isAvailable(book.isSing())) {
                        LoadResult result = AppContext2.getInstance().loadBook(activity, bookId, chapter.catelogid, false);
                        if (result == null || !result.isSuccess()) {
                            done = false;
                            break;
                        }
                    }
                    chapter = BookDbHelper.getNextChapter(activity, chapter);
                }
                final boolean finished = done;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, finished ? "下载完成" : "下载中断", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /** Request code of the voice store opened from the voice menu's voice row. */
    public static final int REQUEST_VOICE = 2;

    /** The speech engine's settings: the voice in use, the speed from the voice menu, the speech address. */
    public TtsConfig ttsConfig;
    /** The text the engine speaks now (a sentence or so of the reader's); null when not speaking. */
    public PageContent speakingSection;
    public PluginSpeechModel speechModel;
    /** Ends speech when the voice-time menu's time is up; null when no time is set. */
    public Runnable speechTimer;

    /** The main menu's 听书 (0) or the voice menu's start (1): speaks on from the page shown, a sentence at a time. */
    public void startSpeech(int from) {
        activity.hideMenuPanel(true);
        TtsManager tts = TtsManager.getInstance();
        tts.setListener(new SpeechListener());
        if (tts.init(activity, buildTtsConfig()) != TtsManager.STATE_INITED) {
            Toast.makeText(activity, "听书不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        PageContent section = activity.readerLayout.getTtsSection();
        if (section == null) {
            tts.release();
            return;
        }
        DzFile file = getCurrentFile();
        HwttsNotificationUtils.getInstance().startTtsService(activity, file.name, file.title, 0);
        setSpeechTimer(ReaderSettings.getInstance(activity).getVoiceTime());
        speakSection(section);
    }

    public final TtsConfig buildTtsConfig() {
        TtsConfig config = new TtsConfig(activity.getPackageName(), "");
        config.url = ApiUrls.prefixBaseUrl("/tts");
        config.timbre = PrefsStore.getInstance().getJdTtsSpeechModel();
        config.speed = "" + ReaderSettings.getInstance(activity).getVoiceSpeed() / 10;
        ttsConfig = config;
        loadSpeechModel(config.timbre);
        return config;
    }

    /** Shows the section in the reader (turning the page to it) and hands its text to the engine; none left turns the page as a user's turn at the end does (a priced chapter not bought opens its order page) and ends speech. */
    public final void speakSection(PageContent section) {
        activity.readerLayout.setCurrentTtsSection(section);
        if (activity.readerLayout.getCurrentTtsSection() == null) {
            activity.readerLayout.getReaderListener().onBookEnd();
            stopSpeech();
            return;
        }
        speakingSection = activity.readerLayout.getCurrentTtsSection();
        activity.readerLayout.syncToTts(1);
        HwttsNotificationUtils.getInstance().sendStatusBroadcast(activity, getCurrentFile().name, getCurrentFile().title, 0);
        TtsManager.getInstance().speak(speakingSection.getText(), speakingSection.getKey());
    }

    /** Holds the sentence playing (true) or plays it on (false). */
    public void pauseSpeech(boolean pause) {
        if (!isSpeaking()) {
            return;
        }
        if (pause) {
            TtsManager.getInstance().pauseEngine();
        } else {
            TtsManager.getInstance().resume();
        }
    }

    public boolean isSpeaking() {
        return speakingSection != null;
    }

    public void stopSpeech() {
        activity.hideMenuPanel(true);
        if (speechTimer != null) {
            activity.readerLayout.removeCallbacks(speechTimer);
            speechTimer = null;
        }
        if (speakingSection == null) {
            return;
        }
        speakingSection = null;
        TtsManager.getInstance().release();
        TtsManager.getInstance().setListener(null);
        activity.readerLayout.resetTtsState();
        HwttsNotificationUtils.getInstance().stopTtsService(activity);
    }

    /** The voice menu's speed (0-10): the engine reads it from the config for each sentence it fetches next. */
    public void setSpeechSpeed(String speed) {
        if (ttsConfig != null) {
            ttsConfig.speed = speed;
        }
    }

    /** The voice-time menu's option (ReaderSettings.voiceTimeOptions): speech ends that long from now; 0 keeps it going. */
    public void setSpeechTimer(int option) {
        if (speechTimer != null) {
            activity.readerLayout.removeCallbacks(speechTimer);
            speechTimer = null;
        }
        int delay = ReaderSettings.getVoiceTimeOption(option);
        if (delay > 0) {
            speechTimer = new Runnable() {
                @Override
                public void run() {
                    speechTimer = null;
                    stopSpeech();
                }
            };
            activity.readerLayout.postDelayed(speechTimer, delay);
        }
    }

    public PluginSpeechModel getSpeechModel() {
        return speechModel;
    }

    /** The voice chosen in the voice store becomes the one in use; speech going on goes on in it. */
    public void onVoiceChosen(String voiceId) {
        PrefsStore.getInstance().setJdTtsSpeechModel(voiceId);
        if (isSpeaking()) {
            PageContent section = speakingSection;
            TtsManager.getInstance().init(activity, buildTtsConfig());
            speakSection(section);
        } else {
            loadSpeechModel(voiceId);
        }
    }

    /** Looks the voice up in the store's list (the first one when none is chosen) for the voice menu's name. */
    public final void loadSpeechModel(final String voiceId) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                PluginSpeechModel first = null;
                PluginSpeechModel chosen = null;
                try {
                    AudioPartListInfo list = BookApi.getDefault().getAudioPartList();
                    for (ArrayList<PluginSpeechModel> group : Arrays.asList(list.common, list.quality)) {
                        for (int i = 0; group != null && i < group.size(); i++) {
                            first = first == null ? group.get(i) : first;
                            chosen = TextUtils.equals(voiceId, group.get(i).id) ? group.get(i) : chosen;
                        }
                    }
                } catch (Exception e) {
                    // no list: the voice menu names no voice
                }
                final PluginSpeechModel model = chosen != null ? chosen : first;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        speechModel = model;
                        if (activity.menuPanel.voiceMenu != null) {
                            activity.menuPanel.voiceMenu.updateSpeechInfo();
                        }
                    }
                });
            }
        });
    }

    /** The engine's news, from its own thread or the player's: a sentence played moves on to the next. */
    public class SpeechListener extends DefaultTtsListener {
        @Override
        public void onPlayFinish(final String utteranceId) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PageContent section = speakingSection;
                    if (section != null && TextUtils.equals(utteranceId, section.getKey())) {
                        speakSection(activity.readerLayout.toSection(section));
                    }
                }
            });
        }

        @Override
        public void onError(String utteranceId, int code, String shortMsg, String detailMsg) {
            super.onError(utteranceId, code, shortMsg, detailMsg);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "听书出错了", Toast.LENGTH_SHORT).show();
                    stopSpeech();
                }
            });
        }
    }
}
