/*
 * A playback control strip that shows the shared AudioPlayer's state and turns taps into player or
 * chapter actions. Player callbacks arrive through the AudioListener methods and set the play
 * icon, the loading spin, the bar and the time labels. Play/pause, seek, forward and backward go
 * straight to the AudioPlayer singleton. Previous and next chapters are built by AudioPresenter's
 * static helpers and then loaded through the presenter given to setPresenter. Until a presenter is
 * set, chapter loads are silently skipped. Positions and durations are formatted as seconds.
 */
package com.tormedex.activity.audio;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.ReaderEventReporter;
import app.presenter.AudioPresenter;
import app.widget.ToastUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * A playback control strip. It mirrors AudioPlayer's state, and chapter loading is handed to the
 * presenter.
 */
public class AudioPanel extends ConstraintLayout implements AudioListener, View.OnClickListener {
    /**
     * The bar's resolution, shared by seeking, progress and buffer scaling, so changing it
     * rescales all three together.
     */
    public static final int SEEK_BAR_MAX = 1000;
    /**
     * Null until setPresenter is called; checkAndLoadAudio and onAudioAttach skip the presenter
     * while it is null.
     */
    private AudioPresenter mPresenter;
    private SeekBar seekBar;
    private TextView textView_progressTime;
    private TextView textView_totalTime;
    private ImageView imageView_play;
    /**
     * Built once in initView and stopped by the completion, pause and play callbacks.
     */
    private ObjectAnimator loadingAnimator;
    /**
     * 当前是否处于暂停状态
     */
    private boolean isPause;

    public AudioPanel(Context context) {
        this(context, null);
    }

    public AudioPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs inside the constructor, so every view field and the animator exist before any
        // listener callback can arrive.
        initView(context);
    }

    /**
     * Turns seconds into m:ss without wrapping into hours: 125 gives "2:05", 3725 gives "62:05".
     */
    private String getFormat(int position) {
        final int minute = position / 60;
        final int second = position % 60;
        String secondStr = String.valueOf(second);
        if (second < 10) {
            secondStr = "0" + secondStr;
        }
        return minute + ":" + secondStr;
    }

    private void initView(Context context) {
        // Attaching to this view puts the layout's views under this panel, which is why the
        // findViewById calls below run on the panel itself.
        LayoutInflater.from(context).inflate(R.layout.view_audio_panel, this, true);
        seekBar = findViewById(R.id.seekBar);
        textView_progressTime = findViewById(R.id.textView_progressTime);
        textView_totalTime = findViewById(R.id.textView_totalTime);
        imageView_play = findViewById(R.id.imageView_play);
        findViewById(R.id.imageView_pre).setOnClickListener(this);
        findViewById(R.id.imageView_next).setOnClickListener(this);
        findViewById(R.id.imageView_forwardSeek).setOnClickListener(this);
        findViewById(R.id.imageView_backwardSeek).setOnClickListener(this);
        imageView_play.setOnClickListener(this);

        // The bar runs in thousandths of the duration; seekTo receives the max so the player can
        // scale the position.
        seekBar.setMax(SEEK_BAR_MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the touch is released; onProgressChanged is empty, so
                // dragging sends no seeks.
                int position = seekBar.getProgress();
                AudioPlayer.getInstance().seekTo(position, SEEK_BAR_MAX);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // Spins the play icon as a loading indicator at one turn per 500 ms, repeating until end()
        // is called.
        loadingAnimator = ObjectAnimator.ofFloat(imageView_play, "rotation", 0f, 360f);
        loadingAnimator.setDuration(500);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    /**
     * Every chapter load from this panel goes through here, with true as the presenter's second
     * argument.
     */
    public void checkAndLoadAudio(AudioInfo audioInfo) {
        if (mPresenter != null) {
            mPresenter.playAudio(audioInfo, true);
        }
    }

    @Override
    public boolean isPause() {
        return isPause;
    }

    @Override
    public void onAudioAttach(AudioInfo audioInfo, Runnable postRunnable) {
        // The presenter is told first, then the icon is set to match the player.
        if (mPresenter != null) {
            mPresenter.onAudioAttached(audioInfo);
        }

        // Preparing is checked before playing, so a player that is preparing shows the spinner
        // rather than the pause icon.
        if (AudioPlayer.getInstance().isPreparing()) {
            onAudioPreparing();
        } else if (AudioPlayer.getInstance().isPlaying()) {
            onAudioPlay();
        } else {
            onAudioPause();
        }
        // A duration of 0 takes the clearing branch of onPlayProgress, so the bar and labels stay
        // blank until real progress arrives.
        onPlayProgress(0, 0);
    }


    @Override
    public void onAudioCompletion() {
        imageView_play.setImageResource(R.drawable.track_play);
        // end() moves the rotation to its final 360 degrees, which looks the same as 0, so the
        // icon settles upright.
        loadingAnimator.end();
    }

    @Override
    public void onAudioPause() {
        imageView_play.setImageResource(R.drawable.track_play);
        loadingAnimator.end();
    }

    @Override
    public void onAudioPlay() {
        imageView_play.setImageResource(R.drawable.track_pause);
        // The animator is ended here too, so playback that starts straight from preparing stops
        // the spin.
        loadingAnimator.end();
    }


    @Override
    public void onAudioPreparing() {
        imageView_play.setImageResource(R.drawable.track_preparing);
        // The guard keeps repeated preparing callbacks from restarting the spin at 0 degrees.
        if (!loadingAnimator.isStarted()) {
            ALog.debug("loadingAnimator.start()");
            loadingAnimator.start();
        }
    }

    @Override
    public void onAudioStop() {

    }

    @Override
    public void onBufferProgress(int bufferProgress) {
        // Input is a percentage from 0 to 100; see the scaling below.
        ALog.debug("onBufferProgress:" + bufferProgress);
        // Buffer percent is scaled to the bar, so 45 becomes 450.
        seekBar.setSecondaryProgress((bufferProgress * SEEK_BAR_MAX) / 100);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_play:
                // The current chapter is read from the player itself. When it is null the click
                // only reaches the tracking call at the end.
                AudioInfo audioInfo = AudioPlayer.getInstance().getAudioInfo();
                if (audioInfo == null) {
                    break;
                }
                // Once a chapter has finished, play moves on to the next one rather than
                // replaying; null means this is the last chapter.
                if (AudioPlayer.getInstance().isCompletion()) {
                    audioInfo = AudioPresenter.buildPlayingAudioInfoAlt(getContext());
                    if (audioInfo != null) {
                        checkAndLoadAudio(audioInfo);
                    } else {
                        ToastUtils.showShortGravity("最后一章了");
                    }

                } else if (audioInfo.isAvailable()) {
                    // A loaded chapter just toggles; anything else is reloaded through the
                    // presenter.
                    AudioPlayer.getInstance().toggle();
                } else {
                    // The play event is reported before the load is requested, unlike previous and
                    // next, which report afterwards.
                    ReaderEventReporter.reportAudioPlayer(audioInfo.bookId,audioInfo.chapterId,"audio_play");
                    checkAndLoadAudio(audioInfo);
                }
                break;
            case R.id.imageView_pre:
                // The previous chapter comes from buildPlayingAudioInfo, while next and
                // play-after-completion use buildPlayingAudioInfoAlt. Null here means there is no
                // earlier chapter.
                audioInfo = AudioPresenter.buildPlayingAudioInfo(this.getContext());
                if (audioInfo != null) {
                    checkAndLoadAudio(audioInfo);
                    ReaderEventReporter.reportAudioPlayer(audioInfo.bookId,audioInfo.chapterId,"audio_pre");
                } else {
                    ToastUtils.showShortGravity("第一章了");
                }
                break;
            case R.id.imageView_next:
                audioInfo = AudioPresenter.buildPlayingAudioInfoAlt(this.getContext());
                if (audioInfo != null) {
                    checkAndLoadAudio(audioInfo);
                    ReaderEventReporter.reportAudioPlayer(audioInfo.bookId,audioInfo.chapterId,"audio_next");
                } else {
                    ToastUtils.showShortGravity("最后一章了");
                }
                break;
            case R.id.imageView_forwardSeek:
                // The step size is set inside AudioPlayer; the panel only forwards the tap.
                AudioPlayer.getInstance().forward();
                break;
            case R.id.imageView_backwardSeek:
                AudioPlayer.getInstance().backward();
                break;
            default:
                break;
        }
        // Tracking runs after every branch, including the early break when nothing is loaded.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Tracks the host's lifecycle, not whether audio is paused.
     */
    public void onPause() {
        isPause = true;
    }

    @Override
    public void onPlayProgress(int position, int duration) {
        // A duration of 0 or less counts as unknown: the bar and labels are cleared, and no
        // division takes place.
        if (duration > 0) {
            // Integer scaling to the bar, so 90 of 360 gives 250.
            int progress = (position * SEEK_BAR_MAX) / duration;
            seekBar.setProgress(progress);
            textView_progressTime.setText(getFormat(position));
            textView_totalTime.setText(getFormat(duration));
        } else {
            seekBar.setProgress(0);
            // Secondary progress is reset only here; otherwise only onBufferProgress changes it.
            seekBar.setSecondaryProgress(0);
            textView_progressTime.setText("");
            textView_totalTime.setText("");
        }
    }

    public void onResume() {
        // Pairs with onPause so isPause follows the host's visible state.
        isPause = false;
    }

    public void setPresenter(AudioPresenter presenter) {
        mPresenter = presenter;
    }
}
