package com.tormedex.activity.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dz.lib.utils.ALog;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;

import app.config.AppState;
import app.core.BookDbHelper;

/**
 * The audio book player: one MediaPlayer for the chapter in hand (an AudioInfo), its listeners
 * (the player screen's panel, the floating cover), the playing notification, a sleep timer and
 * the speed. States are AudioLog's: idle, preparing, playing, paused, ended.
 */
public class AudioPlayer {
    private static final int SEEK_STEP_MS = 15000;
    /** Minutes of the sleep timer choices; index 0 is off. */
    private static final int[] TIMER_MINUTES = {0, 15, 30, 60, 90};
    private static volatile AudioPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<AudioListener> listeners = new ArrayList<>();
    private Context context = AppState.getContext();
    private MediaPlayer mediaPlayer;
    private AudioInfo audioInfo;
    private int playState = AudioLog.STATE_IDLE;
    private float playSpeed = 1f;
    private int audioTimeIndex;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                int position = mediaPlayer.getCurrentPosition() / 1000;
                int duration = mediaPlayer.getDuration() / 1000;
                for (AudioListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayProgress(position, duration);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            audioTimeIndex = 0;
            pause();
        }
    };

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addAudioListener(AudioListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAudioListener(AudioListener listener) {
        listeners.remove(listener);
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isIdle() {
        return playState == AudioLog.STATE_IDLE;
    }

    public boolean isPreparing() {
        return playState == AudioLog.STATE_PREPARING;
    }

    public boolean isPlaying() {
        return playState == AudioLog.STATE_PLAYING;
    }

    public boolean isPausing() {
        return playState == AudioLog.STATE_PAUSE;
    }

    public boolean isCompletion() {
        return playState == AudioLog.STATE_END;
    }

    /**
     * Hands the chapter to the listeners and plays it: from its start when it is new
     * (switchToNewAudio) or nothing is loaded, else the chapter loaded goes on as it is.
     */
    public void play(AudioInfo info, boolean switchToNewAudio) {
        if (info == null) {
            return;
        }
        boolean open = switchToNewAudio || mediaPlayer == null;
        if (open) {
            release();
        }
        audioInfo = info;
        for (AudioListener listener : new ArrayList<>(listeners)) {
            listener.onAudioAttach(info, null);
        }
        if (open) {
            open(info);
        }
    }

    private void open(final AudioInfo info) {
        AudioNotificationUtils.getInstance().startAudioService(context, info);
        setState(AudioLog.STATE_PREPARING);
        mediaPlayer = new MediaPlayer();
        final MediaPlayer player = mediaPlayer;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (info.position > 0 && info.position < mp.getDuration()) {
                    mp.seekTo(info.position);
                }
                start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                info.position = 0;
                savePosition();
                setState(AudioLog.STATE_END);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                for (AudioListener listener : new ArrayList<>(listeners)) {
                    listener.onBufferProgress(percent);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ALog.error("AudioPlayer", "error " + what + "/" + extra + " playing " + info.path);
                stopPlayer();
                return true;
            }
        });
        try {
            player.setDataSource(info.path);
            player.prepareAsync();
        } catch (Exception e) {
            ALog.printStackTrace(e);
            stopPlayer();
        }
    }

    /** Plays on: a paused chapter from where it stopped, a chapter held but not loaded from its saved place. */
    public void startPlayer() {
        if (isPausing()) {
            start();
        } else if (mediaPlayer == null && audioInfo != null) {
            open(audioInfo);
        }
    }

    private void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && playSpeed != 1f) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playSpeed));
        }
        mediaPlayer.start();
        setState(AudioLog.STATE_PLAYING);
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            audioInfo.position = mediaPlayer.getCurrentPosition();
            savePosition();
            setState(AudioLog.STATE_PAUSE);
        }
    }

    public void toggle() {
        if (isPlaying()) {
            pause();
        } else {
            startPlayer();
        }
    }

    /** Ends playback and lets the chapter go from the player and the notification; the chapter stays in hand. */
    public void stopPlayer() {
        pause();
        release();
        setState(AudioLog.STATE_IDLE);
        AudioNotificationUtils.getInstance().stopAudioService(context);
        for (AudioListener listener : new ArrayList<>(listeners)) {
            listener.onAudioStop();
        }
    }

    /** Stops and holds the chapter given (null: none) without playing it. */
    public void reset(AudioInfo info) {
        if (mediaPlayer != null || info == null) {
            stopPlayer();
        }
        audioInfo = info;
    }

    /** Moves to progress out of max of the chapter's length. */
    public void seekTo(int progress, int max) {
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * progress / max));
        }
    }

    public void forward() {
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(Math.min(mediaPlayer.getCurrentPosition() + SEEK_STEP_MS, mediaPlayer.getDuration()));
        }
    }

    public void backward() {
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(Math.max(mediaPlayer.getCurrentPosition() - SEEK_STEP_MS, 0));
        }
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    /** Takes effect at once while playing, else when play starts. */
    public void setPlaySpeed(float speed) {
        playSpeed = speed;
        if (isPlaying() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    public int getAudioTimeIndex() {
        return audioTimeIndex;
    }

    /** Sets the sleep timer to choice index (0 off, then 15, 30, 60 and 90 minutes): playback pauses when it runs out. */
    public void setAudioTime(int index) {
        handler.removeCallbacks(timerTask);
        audioTimeIndex = index;
        if (index > 0 && index < TIMER_MINUTES.length) {
            handler.postDelayed(timerTask, TIMER_MINUTES[index] * 60000L);
        }
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Keeps the place (ms) in the chapter's row, so the chapter reopens there. */
    private void savePosition() {
        CatelogInfo chapter = new CatelogInfo(audioInfo.bookId, audioInfo.chapterId);
        chapter.currentPos = audioInfo.position;
        BookDbHelper.updateCatalog(context, chapter);
    }

    private void setState(int state) {
        playState = state;
        if (audioInfo != null) {
            AudioLog.userAudioProgress(state, audioInfo.bookId, audioInfo.chapterId, audioInfo.position);
            AudioNotificationUtils.getInstance().updateAudioService(context, audioInfo, isPlaying() ? 1 : 0);
        }
        for (AudioListener listener : new ArrayList<>(listeners)) {
            if (state == AudioLog.STATE_PREPARING) {
                listener.onAudioPreparing();
            } else if (state == AudioLog.STATE_PLAYING) {
                listener.onAudioPlay();
            } else if (state == AudioLog.STATE_PAUSE) {
                listener.onAudioPause();
            } else if (state == AudioLog.STATE_END) {
                listener.onAudioCompletion();
            }
        }
    }
}
