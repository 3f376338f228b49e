/*
 * Speech timer submenu. Each of five options maps to an index from 0 to 4, which is stored as the
 * voice time in ReaderSettings and passed to the presenter's speech timer. The chosen option is
 * marked by disabling it. After a choice, or a tap on the background, the menu state goes back to
 * STATE_VOICE. onMenuStateChanged re-highlights the option from the stored value, and
 * showPanelAndRefresh slides the panel in and calls it.
 */
package com.tormedex.view.reader;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.presenter.ReaderPresenter;

import com.tormedex.activity.reader.ReaderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import callback.MenuStateListener;

import reader.ReaderSettings;

public class ReaderMenuVoiceTime extends FrameLayout implements View.OnClickListener, MenuStateListener {

    public ReaderSettings readerConfig;

    public LinearLayout timePanel;

    public TextView option1;

    public TextView option2;

    public TextView option3;

    public TextView option4;

    public TextView option0;

    public ReaderMenuVoiceTime(@NonNull Context context) {
        this(context, null);
    }

    public ReaderMenuVoiceTime(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    public void showPanel(Runnable runnable) {
        // Resets the panel to its shown position, then runs the same slide-down as hidePanel,
        // calling the runnable at the end.
        timePanel.setTranslationY(0.0F);
        hidePanel(runnable);
    }

    public final void hidePanel(final Runnable runnable) {
        // Slides the panel down by its measured height from wherever it currently is. The runnable
        // is called only from onAnimationEnd and must be non-null.
        timePanel
                .animate()
                .translationY(timePanel.getMeasuredHeight())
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
        LayoutInflater.from(context).inflate(2131493795, this, true);
        timePanel = findViewById(2131297458);
        option1 = findViewById(2131298520);
        option2 = findViewById(2131298522);
        option3 = findViewById(2131298523);
        option4 = findViewById(2131298525);
        option0 = findViewById(2131298519);
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);
        option4.setOnClickListener(this);
        option0.setOnClickListener(this);
        // A tap on the panel's own background resets the menu state to STATE_VOICE before hiding
        // the menu, just as choosing an option does.
        this.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                setTimeMenuState();
                getActivity().hideMenuPanel(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        readerConfig = ReaderSettings.getInstance(context);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Maps the five option ids to timer indexes 0 to 4. The same indexes are matched back to
        // views in onMenuStateChanged.
        if (id == 2131298519) {
            selectTimeOption(0, v);
        } else if (id == 2131298520) {
            selectTimeOption(1, v);
        } else if (id == 2131298522) {
            selectTimeOption(2, v);
        } else if (id == 2131298523) {
            selectTimeOption(3, v);
        } else if (id == 2131298525) {
            selectTimeOption(4, v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void selectTimeOption(int option, View v) {
        // Highlight, store, then reset the menu state. The stored timer value is kept even when no
        // presenter exists to apply it.
        updateTimeOptions(v);
        readerConfig.setVoiceTime(option);
        setTimeMenuState();
        ReaderPresenter readerPresenter = getActivity().getPresenter();
        if (readerPresenter != null) {
            readerPresenter.setSpeechTimer(option);
        }
    }

    public final void setTimeMenuState() {
        getActivity().setMenuState(ReaderNewPanel.STATE_VOICE);
    }

    @Override
    public void onMenuStateChanged() {
        // A stored value outside 0–4 leaves all options' enabled states as they were.
        int time = readerConfig.getVoiceTime();
        switch (time) {
            case 0:
                updateTimeOptions(option0);
                break;
            case 1:
                updateTimeOptions(option1);
                break;
            case 2:
                updateTimeOptions(option2);
                break;
            case 3:
                updateTimeOptions(option3);
                break;
            case 4:
                updateTimeOptions(option4);
                break;
            default:
                break;
        }
    }

    public void showPanelAndRefresh() {
        // Starts one measured height below and animates up to zero. Clearing the listener stops a
        // runnable left by hidePanel from running at the end of this show.
        timePanel.setTranslationY(timePanel.getMeasuredHeight());
        timePanel.animate().translationY(0.0F).setListener(null);
        onMenuStateChanged();
    }

    public final void updateTimeOptions(View active) {
        // Enables every option, then disables only the active one, which marks it as selected.
        option1.setEnabled(true);
        option2.setEnabled(true);
        option3.setEnabled(true);
        option4.setEnabled(true);
        option0.setEnabled(true);
        active.setEnabled(false);
    }

}
