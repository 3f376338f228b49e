/*
 * A bottom menu for auto reading, with a speed seek bar, step buttons, the two modes 3 and 4, and
 * an exit button. Speed is stored in ReaderSettings as 1 to 10, while the bar's progress runs from
 * 0 to 9, so every read subtracts one and every write adds one. A change to speed or mode saves
 * the value and restarts auto reading on ReaderActivity with the current mode and speed. Clicks
 * that reach the menu's root view hide the panel. animateIn and dismiss slide the inner layout the
 * same way the other reader menus do.
 */
package com.tormedex.view.reader;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormedex.activity.reader.ReaderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import callback.MenuStateListener;

import reader.ReaderSettings;

/**
 * ReaderMenuAutoRead
 *
 */
public class ReaderMenuAutoRead extends FrameLayout implements View.OnClickListener, MenuStateListener {

    public LinearLayout menuLayout;
    public SeekBar speedSeekBar;
    public TextView modeThreeButton;
    public TextView modeFourButton;

    /**
     * Settings singleton; it is assigned at the end of initView, after the seek bar listener that
     * uses it is registered.
     */
    public ReaderSettings readConfig;

    /**
     * ReaderMenuAutoRead
     *
     * @param context context
     */
    public ReaderMenuAutoRead(@NonNull Context context) {
        this(context, null);
    }

    /**
     * ReaderMenuAutoRead
     *
     * @param context context
     * @param attrs   attrs
     */

    public ReaderMenuAutoRead(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Assumes the host is ReaderActivity; any other context throws ClassCastException.
     */
    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    /**
     * stopAutoRead
     */
    public final void stopAutoRead() {
        getActivity().finishAutoRead();
    }

    /**
     * setModeSelected
     *
     * @param buttonView buttonView
     */
    public final void setModeSelected(View buttonView) {
        // Both buttons are re-enabled before the chosen one is disabled, so the disabled button
        // marks the active mode.
        modeThreeButton.setEnabled(true);
        modeFourButton.setEnabled(true);
        buttonView.setEnabled(false);
    }

    /**
     * changeMode
     *
     * @param mode   mode
     * @param button button
     */
    public final void changeMode(int mode, View button) {
        setModeSelected(button);
        // The mode is saved, then the saved speed is read back, so the restart uses the current
        // speed; this path passes true as the third argument, while the seek bar path passes
        // false.
        readConfig.setAutoReadIndex(mode);
        int speed = readConfig.getAutoReadSpeed();
        getActivity().startAutoRead(mode, speed, true);
    }

    /**
     * dismiss
     *
     * @param runnable runnable
     */
    public void dismiss(Runnable runnable) {
        // Starts the slide-out from the fully shown position, even if a slide-in was still
        // running.
        menuLayout.setTranslationY(0);
        slideOutThen(runnable);
    }

    /**
     * onClick
     *
     * @param v v
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.textview_speed_reduce) {
            // The step buttons keep progress within 0 to 9, so pressing plus at 9 gives min(9, 10)
            // = 9 and nothing changes. When the value does change, setProgress fires the seek bar
            // listener, which saves the speed and restarts auto reading.
            int currentValue = Math.max(0, speedSeekBar.getProgress() - 1);
            speedSeekBar.setProgress(currentValue);
        } else if (vId == R.id.textview_speed_add) {
            int currentValue = Math.min(9, speedSeekBar.getProgress() + 1);
            speedSeekBar.setProgress(currentValue);
        } else if (vId == R.id.linearlayout_exit) {
            // Exit only asks the activity to finish auto reading; hiding the menu is left to the
            // activity.
            stopAutoRead();
        } else if (vId == R.id.textView_mode3) {
            changeMode(3, v);
        } else if (vId == R.id.textView_mode4) {
            changeMode(4, v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * syncState
     */
    @Override
    public void onMenuStateChanged() {
        int progress = readConfig.getAutoReadSpeed();
        // A stored speed of 4 becomes progress 3. If this differs from the current progress, the
        // seek bar listener fires and restarts auto reading with the stored mode, so opening the
        // menu can restart it.
        speedSeekBar.setProgress(progress - 1);

        int mode = readConfig.getAutoReadIndex();
        // Only modes 3 and 4 have buttons; any other stored value leaves the button states
        // unchanged.
        switch (mode) {
            case 3:
                setModeSelected(modeThreeButton);
                break;
            case 4:
                setModeSelected(modeFourButton);
                break;
            default:
                break;
        }
    }

    /**
     * animateIn
     */
    public void animateIn() {
        //先将它移到自身高度的位置。
        menuLayout.setTranslationY(menuLayout.getMeasuredHeight());
        //然后缓缓的弹回
        menuLayout.animate().translationY(0).setListener(null);
        // Re-syncing on each slide-in keeps the bar and the mode buttons in line with the saved
        // settings.
        onMenuStateChanged();
    }

    /**
     * initView
     *
     * @param context context
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_read_menu_auto, this, true);
        menuLayout = findViewById(R.id.linearlayout_menu);
        speedSeekBar = findViewById(R.id.seekBar_speed);
        // A maximum of 9 gives ten positions, one for each stored speed from 1 to 10.
        speedSeekBar.setMax(9);
        modeFourButton = findViewById(R.id.textView_mode4);
        modeThreeButton = findViewById(R.id.textView_mode3);

        View speedReduceButton = findViewById(R.id.textview_speed_reduce);
        View speedAddButton = findViewById(R.id.textview_speed_add);
        View exitButton = findViewById(R.id.linearlayout_exit);

        speedReduceButton.setOnClickListener(this);
        speedAddButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        modeThreeButton.setOnClickListener(this);
        modeFourButton.setOnClickListener(this);

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 becomes speed 1 and progress 9 becomes speed 10. fromUser is not
                // checked, so programmatic setProgress calls also save the speed and restart auto
                // reading.
                progress = progress + 1;
                readConfig.setAutoReadSpeed(progress);
                int mode = readConfig.getAutoReadIndex();
                getActivity().startAutoRead(mode, progress, false);
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release of a drag is tracked, not every progress step.
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });


        readConfig = ReaderSettings.getInstance(context);
        // Clicks that land on this root view rather than on a clickable child close the panel.
        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                getActivity().hideMenuPanel(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * slideOutThen
     *
     * @param endAction endAction
     */
    public final void slideOutThen(final Runnable endAction) {
        // As in the animation menu, the listener stays on the animator until animateIn replaces it
        // with null, which keeps endAction from running again after a later slide-in.
        menuLayout.animate().translationY(menuLayout.getMeasuredHeight()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                endAction.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
