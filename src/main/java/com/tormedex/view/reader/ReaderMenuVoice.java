/*
 * Voice-reading menu panel. It slides in and out, shows the stored speech speed and the
 * presenter's current voice, and forwards taps to one of several places: the presenter to start or
 * stop speech, the activity to open the timer submenu or hide the menu, or the voice store. A
 * speed drag is persisted when it ends and passed to the presenter as the progress divided by ten,
 * sent as a string. A tap on the panel's own background hides the menu through the activity.
 */
package com.tormedex.view.reader;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.presenter.ReaderPresenter;

import com.tormedex.activity.reader.AudioPartActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.PluginSpeechModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.ReaderSettings;

public class ReaderMenuVoice extends FrameLayout implements View.OnClickListener {

    /**
     * Assigned at the end of initViews. The listeners read it only on user events, which come
     * after construction.
     */
    public ReaderSettings readerConfig;
    public LinearLayout voicePanel;
    public SeekBar voiceSpeedSeekBar;
    public TextView speechNameLabel;

    public ReaderMenuVoice(Context context) {
        this(context, null);
    }

    public ReaderMenuVoice(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    public void showPanel() {
        // Starts the panel one measured height below its resting place and animates it up to zero.
        // Clearing the listener stops a runnable left over from hidePanel from firing when this
        // show animation ends.
        voicePanel.setTranslationY(voicePanel.getMeasuredHeight());
        voicePanel.animate().translationY(0.0F).setListener(null);
        updateSpeechInfo();
    }

    public void hidePanel(final Runnable runnable) {
        // The slide-down starts from the shown position. The runnable is called only from
        // onAnimationEnd, so it must be non-null.
        voicePanel.setTranslationY(0.0F);
        voicePanel
                .animate()
                .translationY(voicePanel.getMeasuredHeight())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        runnable.run();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(2131493794, this, true);
        voicePanel = findViewById(2131297457);
        voiceSpeedSeekBar = findViewById(2131298211);
        speechNameLabel = findViewById(2131298534);
        // The first two ids are routed to showVoiceSettings and startSpeech by onClick. The third
        // stops speech.
        findViewById(2131297458).setOnClickListener(this);
        findViewById(2131297413).setOnClickListener(this);
        findViewById(2131298535).setOnClickListener(this);
        speechNameLabel.setOnClickListener(this);
        voiceSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                applySpeed(progress);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // Covers taps on this FrameLayout itself, outside the child views that consume their own
        // clicks, and hides the whole menu.
        this.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                getActivity().hideMenuPanel(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        readerConfig = ReaderSettings.getInstance(context);
    }

    public final void applySpeed(int progress) {
        // The raw 0–100 progress is stored. Only the presenter gets the coarser value.
        readerConfig.setVoiceSpeed(progress);
        // Integer division: progress 0–9 gives 0, 55 gives 5, and 100 gives 10. The value is sent
        // as its decimal string.
        int currentSpeedPlatform = progress / 10;
        //设置语速
        ReaderPresenter readerPresenter = getActivity().getPresenter();
        if (readerPresenter != null) {
            readerPresenter.setSpeechSpeed("" + currentSpeedPlatform);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == 2131297413) {
            startSpeech();
        } else if (id == 2131297458) {
            showVoiceSettings();
        } else if (id == 2131298535) {
            stopSpeech();
        } else if (id == 2131298534) {
            // The voice row opens the voice store; the voice chosen there comes back to the reader.
            AudioPartActivity.launch(getActivity(), ReaderPresenter.REQUEST_VOICE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void startSpeech() {
        ReaderPresenter readerPresenter = getActivity().getPresenter();
        if (readerPresenter != null) {
            readerPresenter.startSpeech(1);
        }
    }

    public final void stopSpeech() {
        ReaderPresenter readerPresenter = getActivity().getPresenter();
        if (readerPresenter != null) {
            readerPresenter.stopSpeech();
        }
    }

    public final void showVoiceSettings() {
        ReaderActivity readerActivity = getActivity();
        // Switches the menu state to the timer submenu, then asks the activity to show the menu
        // with that state.
        readerActivity.setMenuState(ReaderNewPanel.STATE_VOICE_TIME);
        readerActivity.showMenuPanel();
    }

    public void updateSpeechInfo() {
        int speed = readerConfig.getVoiceSpeed();
        // The max is set before the progress, so a stored speed up to 100 is not clamped against
        // an older max.
        voiceSpeedSeekBar.setMax(100);
        voiceSpeedSeekBar.setProgress(speed);
        ReaderPresenter readerPresenter = getActivity().getPresenter();
        if (readerPresenter == null) {
            // With no presenter, the voice label keeps its previous text. With a presenter but no
            // model, the label is cleared.
            return;
        }
        PluginSpeechModel model = readerPresenter.getSpeechModel();
        if (model == null) {
            speechNameLabel.setText("");
            return;
        }
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(model.name);
        // The description is appended in full-width parentheses only when non-empty. Example: name
        // "A" and desc "B" give "A（B）". An empty desc gives just "A".
        if (!TextUtils.isEmpty(model.desc)) {
            nameBuilder.append("（");
            nameBuilder.append(model.desc);
            nameBuilder.append("）");
        }
        speechNameLabel.setText(nameBuilder.toString());
    }

}
