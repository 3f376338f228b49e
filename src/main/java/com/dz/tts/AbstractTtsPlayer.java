/*
 * Queues text for speech, hands each piece to the subclass's synthesize method one at a time, and
 * plays the returned audio files in order with one MediaPlayer. addText puts work on textQueue,
 * synthesizeNext moves one task into pendingTask, and the subclass answers through
 * onSynthesisResult, which adds a result to playQueue. playNext then moves one result into
 * currentItem and plays it, and the completion listener or skipItem frees currentItem and restarts
 * both stages. Queue and slot changes run as posted steps on one HandlerThread, while state is
 * volatile because pause, resume and the completion listener change it outside that thread.
 */
package com.dz.tts;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Two-stage pipeline. Text waits in textQueue and is synthesized one task at a time (pendingTask).
 * Results wait in playQueue and are played one item at a time (currentItem). Queue changes are
 * posted to the handler thread.
 */
public abstract class AbstractTtsPlayer implements TtsEngine {

    /**
     * Task handed to synthesize and not yet answered. While it is non-null synthesizeNext starts
     * nothing, so at most one synthesis is in flight; onSynthesisResult and stop set it back to
     * null, and HttpTtsPlayer reads it when a response arrives.
     */
    protected SynthesisTask pendingTask;

    // 监听回调
    private TtsListener listener;

    // 待处理（待合成）任务
    private LinkedList<SynthesisTask> textQueue = new LinkedList<>();
    // 已合成的结果
    private LinkedList<SynthesisResult> playQueue = new LinkedList<>();
    // 当前播放项
    private SynthesisResult currentItem;

    /**
     * tts_cache under the app's files directory; audio files are created here by name and
     * clearCache deletes the whole tree.
     */
    private File cacheDir;
    private MediaPlayer player;
    // Last volume set through setSpeedAndPitch, applied again to every item played.
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    protected TtsConfig config;

    protected HandlerThread thread;
    protected Handler handler;

    /**
     * Playback states; only P_PAUSED stops playNext from taking a new item.
     */
    public static final int P_IDLE = 0;
    public static final int P_PLAYING = 1;
    public static final int P_PAUSED = 2;

    private volatile int state = P_IDLE;

    /**
     * Each player gets its own queue thread, named by the subclass, and a single MediaPlayer
     * reused for every item; the partial wake lock keeps the CPU running while audio plays.
     */
    public AbstractTtsPlayer(Context context, TtsConfig config, String name) {
        cacheDir = new File(context.getFilesDir(), "tts_cache");
        this.config = config;
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());

        player = new MediaPlayer();
        player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The slot is cleared before playNext runs, since playNext returns at once while
                // currentItem is set; synthesizeNext is called too because a shorter playQueue may
                // have released the limit that holds synthesis back.
                SynthesisResult item = currentItem;
                currentItem = null;
                if (item != null) {
                    item.deleteAudioFile();
                    if (listener != null) {
                        listener.onPlayFinish(item.utteranceId);
                    }
                }
                state = P_IDLE;
                playNext();
                synthesizeNext();
            }
        });
    }

    /**
     * Depth-first delete: children go first because File.delete fails on a non-empty directory; a
     * path that is not a directory gives listFiles null and goes straight to delete.
     */
    private void deleteRecursive(File file) {
        if (!file.isFile()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        file.delete();
    }

    public TtsListener getListener() {
        return listener;
    }

    /**
     * Posted so the check and poll of currentItem cannot interleave with other queue steps. It
     * does nothing while an item is current, while paused, or when playQueue is empty.
     */
    private void playNext() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentItem != null) {
                    return;
                }
                if (state == P_PAUSED) {
                    return;
                }
                currentItem = playQueue.poll();
                if (currentItem == null) {
                    return;
                }


                TtsLog.logDebug("\u5f00\u59cb\u64ad\u653e\uff1a" + currentItem.utteranceId + ",\u5269\u4f59\u7f13\u5b58(" + playQueue.size() + ")");
                playItem(currentItem);
            }
        });

    }

    /**
     * The two values are used as left and right volume and stored so playItem can apply them again
     * after each reset. Example: duck passes 0.2f, 0.2f and every later item plays at that level
     * until 1f, 1f is passed.
     */
    @Override
    public void setSpeedAndPitch(float v1, float v2) {
        leftVolume = v1;
        rightVolume = v2;
        player.setVolume(v1, v2);
    }

    /**
     * Three outcomes: a result with an audio file is played, and any failure to open, prepare or
     * start it becomes a skip; a result without a file for which isEmpty() is true is skipped; any
     * other result is reported to the listener with its stored code, after which stop() drops all
     * queued work.
     */
    private void playItem(SynthesisResult item) {
        if (item.audioFile != null) {
            try {
                FileInputStream fis = new FileInputStream(item.audioFile);
                try {
                    player.reset();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The platform lets the descriptor be closed once setDataSource returns, so
                    // the stream is not held open during playback.
                    player.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                // Applies the last volume set, so a duck lasts until the volume is restored.
                player.setVolume(leftVolume, rightVolume);
                // prepare is synchronous and blocks the handler thread until the file is ready;
                // state becomes P_PLAYING only after start succeeds.
                player.prepare();
                player.start();
                state = P_PLAYING;
                if (listener != null) {
                    listener.onPlayStart(item.utteranceId);
                }
            } catch (Exception e) {
                skipItem(item);
            }
        } else if (item.isEmpty()) {
            skipItem(item);
        } else {
            TtsLog.logError("\u64ad\u653e\u5230\u9519\u8bef\u6bb5\uff0c\u56de\u8c03\u9519\u8bef\uff1a" + item.errorCode);
            if (listener != null) {
                listener.onError(item.utteranceId, item.errorCode, item.errorMessage, item.errorDetail);
            }
            stop();
        }
    }

    /**
     * Single-array form of writeChunks; returns null when no file could be created.
     */
    protected File saveAudio(String fileName, byte[] bytes) throws IOException {
        List<byte[]> bytesList = new ArrayList<>();
        bytesList.add(bytes);
        return writeChunks(fileName, bytesList);
    }

    /**
     * A null or empty list returns null without touching the disk. Otherwise the chunks are
     * written in list order into a fresh cache file, and the stream is closed even when a write
     * throws, the IOException then going to the caller.
     */
    protected File writeChunks(String fileName, List<byte[]> bytes) throws IOException {
        if (bytes == null || bytes.isEmpty()) {
            return null;
        }
        File cacheFile = createCacheFile(fileName);
        if (cacheFile != null) {
            FileOutputStream fos = new FileOutputStream(cacheFile);
            try {
                for (byte[] bys : bytes) {
                    fos.write(bys);
                }
                fos.flush();
            } finally {
                fos.close();
            }
        }
        return cacheFile;
    }

    /**
     * An existing file with the same name is deleted and created again, so a repeated utteranceId
     * overwrites its earlier audio; null comes back for a null name or when any disk step fails.
     */
    protected File createCacheFile(String name) throws IOException {
        if (name == null) {
            return null;
        }
        File file = new File(cacheDir, name);
        if (!file.getParentFile().exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        if (file.exists()) {
            if (!file.delete()) {
                return null;
            }
        }
        if (!file.createNewFile()) {
            return null;
        }
        return file;
    }

    /**
     * 添加文字到合成队列
     *
     * @param text        要合成的文字内容
     * @param utteranceId 要合成的文字id
     */
    @Override
    public void addText(final String text, final String utteranceId) {
        // Posted so textQueue is only touched on the handler thread; the new task may start
        // synthesis at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                textQueue.offer(new SynthesisTask(text, utteranceId));
                synthesizeNext();
            }
        });
    }

    /**
     * 跳过当前项，直接播放下一项
     *
     * @param item
     */
    private void skipItem(SynthesisResult item) {
        // Runs from playItem on the handler. The listener still gets a start and a finish for the
        // skipped id, so the utterance is seen to complete as if it had played.
        TtsLog.logDebug("\u8df3\u8fc7\u670d\u52a1\u5668\u4e0d\u80fd\u5904\u7406\u7684\u6587\u5b57\u6bb5");
        currentItem = null;
        item.deleteAudioFile();
        if (listener != null) {
            listener.onPlayStart(item.utteranceId);
            listener.onPlayFinish(item.utteranceId);
        }
        // 主动播放下一个
        playNext();
        // 主动合成下一段文字
        synthesizeNext();
    }

    /**
     * Back-pressure: no task starts while one is pending or while playQueue holds more than 10
     * results; with 11 waiting it returns until playback drains the queue to 10. It is called
     * again after each completion, skip and result, which restarts it.
     */
    private void synthesizeNext() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pendingTask != null) {
                    return;
                }
                if (playQueue.size() > 10) {
                    return;
                }

                pendingTask = textQueue.poll();
                if (pendingTask == null) {
                    return;
                }

                TtsLog.logDebug("\u5f00\u59cb\u5408\u6210:" + pendingTask.text);
                synthesize(pendingTask);
            }
        });

    }

    /**
     * P_PLAYING is set first so playNext is no longer blocked, then the player is started to
     * continue a paused item; any exception from start is swallowed.
     */
    @Override
    public void resume() {
        try {
            if (state != P_PLAYING) {
                state = P_PLAYING;
                playNext();
                player.start();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called on the handler thread with pendingTask. The subclass must answer each task with one
     * onSynthesisResult, since only that and stop clear pendingTask and let the next task start.
     */
    public abstract void synthesize(SynthesisTask task);

    /**
     * A result that arrives after stop finds pendingTask null and is dropped. A new result
     * replaces the last queued one when both share an utteranceId: if text A fails and its error
     * result is still last, the later success for A takes its place.
     */
    protected void onSynthesisResult(final int code, final String shortMsg, final String errorDetail, final File audioFile) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SynthesisTask task = pendingTask;
                pendingTask = null;
                if (task == null) {
                    return;
                }
                SynthesisResult result = new SynthesisResult(task.utteranceId, task.text, code, shortMsg, errorDetail, audioFile);
                SynthesisResult last = null;
                if (!playQueue.isEmpty()) {
                    last = playQueue.getLast();
                }
                // 相邻的同 id 结果只保留最新一个
                if (last != null && TextUtils.equals(result.utteranceId, last.utteranceId)) {
                    playQueue.removeLast();
                }
                playQueue.offer(result);
                // Either way the result stays in playQueue for playItem to handle; on failure the
                // task also goes to the tail of textQueue, behind any texts queued after it, to be
                // synthesized again.
                if (result.isPlayable()) {
                    TtsLog.logInfo("\u5408\u6210\u53ef\u7528\uff0c\u7ed3\u679c\u52a0\u5165\u64ad\u653e\u961f\u5217(" + playQueue.size() + ")");
                    if (listener != null) {
                        listener.onSynthesizeSuccess(task.utteranceId);
                        if (result.isEmpty()) {
                            listener.onSynthesizeEmpty(task.utteranceId, task.text, code, errorDetail);
                        }
                    }
                } else {
                    TtsLog.logInfo("\u5408\u6210\u5931\u8d25\uff0c\u7ed3\u679c\u52a0\u5165\u64ad\u653e\u961f\u5217(" + playQueue.size() + ")");
                    // 文字重新放回待合成队列
                    textQueue.offer(task);
                    if (listener != null) {
                        listener.onSynthesizeError(task.utteranceId, task.text, code, errorDetail);
                    }
                }
                synthesizeNext();
                playNext();
            }
        });

    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        // Only pauses a running player and marks the state; the item stays in currentItem, so
        // playNext stays blocked and resume's start continues the same item.
        try {
            if (state != P_PAUSED) {
                if (player.isPlaying()) {
                    player.pause();
                }
                state = P_PAUSED;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置监听回调
     *
     * @param listener 监听器
     */
    @Override
    public void setListener(TtsListener listener) {
        this.listener = listener;
    }

    @Override
    public void stop() {
        // The player stops on the caller's thread; the queues are cleared on the handler. It
        // deletes the current audio file and every queued one.
        player.stop();
        // Clearing pendingTask here means any result still coming for the task in flight is
        // dropped by onSynthesisResult; state is left unchanged.
        handler.post(new Runnable() {
            @Override
            public void run() {
                pendingTask = null;
                textQueue.clear();
                SynthesisResult item = currentItem;
                if (item != null) {
                    item.deleteAudioFile();
                    currentItem = null;
                }
                // Drained one by one so each result's audio file is deleted, not only dropped from
                // the list.
                while (true) {
                    SynthesisResult poll = playQueue.poll();
                    if (poll != null) {
                        poll.deleteAudioFile();
                    } else {
                        break;
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, not the handler, and removes the tts_cache directory itself
     * along with every file under it.
     */
    @Override
    public void clearCache() {
        deleteRecursive(cacheDir);
    }
}
