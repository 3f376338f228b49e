/*
 * A bottom menu for screen brightness, with an eye-mode switch, a follow-system switch, a seek bar
 * from 0 to 100 with minus and plus steps of 5, and a percent label. Manual values go through
 * setBrightness, which moves the bar, applies the value to the activity window through
 * ScreenBrightness and updates the label. Follow-system mode reads the system level, shows it as a
 * percent and passes -1 to the window instead. Any manual change first unchecks the follow-system
 * switch. Each slide-in calls onMenuStateChanged, which reloads both switches and the brightness
 * from ReaderSettings.
 */
package com.tormedex.view.reader;

import app.core.ScreenBrightness;
import app.config.AppState;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormedex.event.EventBusUtils;
import com.tormedex.view.DzSwitchButton;
import com.tormedex.view.SwitchButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import callback.MenuStateListener;

import reader.ReaderSettings;

/**
 * ReaderMenuBrightness
 *
 */
public class ReaderMenuBrightness extends FrameLayout implements View.OnClickListener, MenuStateListener {

    public LinearLayout menuLayout;
    /**
     * The switch bound to the eye-mode toggle; its listener saves eye mode and posts an event.
     */
    public DzSwitchButton toggleSwitch;

    public TextView percentText;

    /**
     * Settings singleton holding the follow-system flag, eye mode and the manual brightness
     * percent.
     */
    public ReaderSettings settings;

    public DzSwitchButton autoBrightnessSwitch;
    public SeekBar brightnessSeekBar;

    /**
     * ReaderMenuBrightness
     *
     * @param context context
     */
    public ReaderMenuBrightness(Context context) {
        this(context, null);
    }

    /**
     * ReaderMenuBrightness
     *
     * @param context  context
     * @param attrsSet attrsSet
     */
    public ReaderMenuBrightness(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        initView(context);
    }

    /**
     * animateIn
     */
    public void animateIn() {
        //先将它移到自身高度的位置。
        menuLayout.setTranslationY(menuLayout.getMeasuredHeight());
        //然后缓缓的弹回
        menuLayout.animate().translationY(0).setListener(null);
        onMenuStateChanged();
    }

    /**
     * initView
     *
     * @param context context
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_read_menu_brightness, this, true);
        settings = ReaderSettings.getInstance(context);

        menuLayout = findViewById(R.id.linearlayout_menu);
        toggleSwitch = findViewById(R.id.toggle_eye_mode);
        autoBrightnessSwitch = findViewById(R.id.toggle_system_brightness);
        brightnessSeekBar = findViewById(R.id.brightness_seek_bar);
        percentText = findViewById(R.id.textView_percent);
        View minusImageView = findViewById(R.id.imageView_minus);
        View plusImageView = findViewById(R.id.imageView_plus);

        minusImageView.setOnClickListener(this);
        plusImageView.setOnClickListener(this);
        findViewById(R.id.linearlayout_auto).setOnClickListener(this);
        autoBrightnessSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The flag is saved first. Checked hands brightness to the system; unchecked
                // applies the saved manual percent again.
                settings.setBrightnessSys(isChecked);
                if (isChecked) {
                    applyAutoBrightness();
                } else {
                    int brightness = settings.getBrightnessPercent();
                    setBrightness(brightness);
                }

            }
        });
        toggleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                settings.setEyeMode(isChecked);
                // Eye mode is only saved and announced through EventBusUtils here; this view
                // changes nothing else on screen for it.
                EventBusUtils.sendMessage(110017);
            }
        });
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar turns follow-system off, so the dragged value is the one that
                // takes effect.
                autoBrightnessSwitch.setChecked(false);
            }

            @SensorsDataInstrumented
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = seekBar.getProgress();
                // The value is saved only on release; during the drag onProgressChanged applies
                // each value live without saving it.
                settings.setBrightnessPercent(value);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check stops the bar's own programmatic setProgress calls, from
                // setBrightness and applyAutoBrightness, from applying brightness a second time.
                if (fromUser) {
                    setBrightness(progress);
                }
            }
        });
    }

    /**
     * syncState
     */
    @Override
    public void onMenuStateChanged() {
        // The maximum is reset to 100 on each sync, so bar progress always equals the brightness
        // percent.
        brightnessSeekBar.setMax(100);
        boolean sysBrightness = settings.isBrightnessSys();
        autoBrightnessSwitch.setChecked(sysBrightness);

        boolean eyeMode = settings.isEyeMode();
        toggleSwitch.setChecked(eyeMode);
        // Follow-system takes priority; the saved manual percent is only applied when it is off.
        if (sysBrightness) {
            applyAutoBrightness();
        } else {
            int brightness = settings.getBrightnessPercent();
            setBrightness(brightness);
        }
    }

    /**
     * onClick
     *
     * @param v v
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.imageView_minus) {
            // Minus reads the saved percent and steps down by 5, stopping at 0 (3 becomes -2, then
            // 0). It applies the value before saving it.
            int percent = ReaderSettings.getInstance(getContext()).getBrightnessPercent();
            autoBrightnessSwitch.setChecked(false);

            percent = percent - 5;
            percent = percent >= 0 ? percent : 0;
            setBrightness(percent);
            ReaderSettings.getInstance(getContext()).setBrightnessPercent(percent);
        } else if (clickId == R.id.imageView_plus) {
            int percent = ReaderSettings.getInstance(getContext()).getBrightnessPercent();
            autoBrightnessSwitch.setChecked(false);
            percent = percent + 5;
            // Plus steps up by 5 and caps at 100, so 98 becomes 103 and then 100.
            percent = percent > 100 ? 100 : percent;
            setBrightness(percent);
            ReaderSettings.getInstance(getContext()).setBrightnessPercent(percent);
        } else if (clickId == R.id.linearlayout_auto) {
            // Tapping anywhere on the row toggles the switch, and the switch's listener does the
            // rest.
            autoBrightnessSwitch.toggle();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * setBrightness
     *
     * @param brightness brightness
     */
    private void setBrightness(int brightness) {
        brightnessSeekBar.setProgress(brightness);
        // The bar, the window brightness and the label all take the same value; the context is
        // cast to Activity, so this view needs an activity host.
        ScreenBrightness.setBrightnessClamped((Activity) getContext(), brightness);
        percentText.setText(brightness + "%");
    }

    /**
     * applyAutoBrightness
     */
    public final void applyAutoBrightness() {
        // The system level is read on the 0 to 255 scale and scaled to a percent, so 128 gives 128
        // × 100 / 255 ≈ 50.2, truncated to 50; the result is then bounded to 0 to 100.
        int brightness = (int) (ScreenBrightness.getSystemBrightness(AppState.getContext()) * 100.0F / 255.0F); // 0~255
        if (brightness > 100) {
            brightness = 100;
        } else if (brightness < 0) {
            brightness = 0;
        }
        // The bar and label show the system level; the bar's listener skips it because the change
        // is not from the user.
        brightnessSeekBar.setProgress(brightness);
        percentText.setText(brightness + "%");

        // -1 is passed instead of the computed percent, so the percent shown is for display only.
        ScreenBrightness.setBrightnessOrAuto((Activity) getContext(), -1);

    }

    /**
     * dismiss
     *
     * @param endAction endAction
     */
    public void slideOutThen(final Runnable endAction) {
        // Unlike the other menus, this method resets the translation itself, so it needs no
        // separate dismiss step.
        menuLayout.setTranslationY(0);
        menuLayout.animate().translationY(menuLayout.getMeasuredHeight()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // endAction runs once the slide-out finishes; animateIn clears this listener so a
                // later slide-in does not run it again.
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
