/*
 * Settings menu panel for the reader. It inflates its own layout and routes taps and brightness
 * drags on its controls to one of two places: the hosting ReaderActivity, which applies the change
 * now, and the shared ReaderSettings instance, which stores it. onMenuStateChanged, also reached
 * through refresh, re-reads ReaderSettings to sync the brightness bar, the selected page
 * animation, the orientation label, the panel widths and the colors. The panel therefore shows the
 * stored settings rather than keeping its own copy. In each option group the chosen view is marked
 * by disabling it and re-enabling its siblings. The view's context must be a ReaderActivity,
 * because getActivity casts getContext.
 */
package com.tormedex.view.reader;

import app.core.DeviceInfoUtils2;
import app.core.ScreenBrightness;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.presenter.ReaderPresenter;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.event.EventBusUtils;
import com.tormedex.reader.model.DzFile;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import util.ColorResolver;
import reader.ThemeColors;

import callback.MenuStateListener;

import reader.ReaderSettings;

import app.widget.ToastUtils;

import app.widget.AudioFloatManager;

import app.analytics.StatisticsManager;

import app.config.AppState;

public class ReaderMenuSetting extends FrameLayout implements View.OnClickListener, MenuStateListener {
    /**
     * Shared settings instance, read on every refresh and written by each handler after the
     * activity has applied the change.
     */
    public ReaderSettings readerConfig;
    public LinearLayout menuPanel;
    public LinearLayout bottomBar;
    public LinearLayout layoutPanelOne;
    public LinearLayout layoutPanelTwo;
    public SeekBar brightnessSeekBar;
    public ImageView brightnessDownIcon;
    public ImageView brightnessUpIcon;
    public ImageView nightModeButton;
    public TextView fontSizeLabel;
    public TextView titleLabel;
    public TextView themeLabel;
    public TextView fontLabel;
    public TextView themeOption5;
    public TextView themeOption6;
    public TextView themeOption7;
    public TextView themeOption8;
    public TextView themeOption1;
    public TextView animationOption1;
    public TextView animationOption2;
    public TextView animationOption5;
    public TextView animationOption0;
    public ImageView lockIcon;
    public ImageView sunIcon;
    public ImageView fontSizeIcon;
    public TextView voiceButton;
    public TextView orientationButton;
    /**
     * Set once in the constructor: screen width when the activity is portrait, screen height
     * otherwise. It is never recomputed after rotation; setLandscapeViewWidth scales it per
     * orientation instead.
     */
    public final int panelWidth;
    /**
     * Labels that updateMenuTextColor recolors together. A label in the layout that is not in this
     * array keeps its previous text color when night mode changes.
     */
    public TextView[] menuTextViews;

    public ReaderMenuSetting(Context context) {
        this(context, null);
    }

    public ReaderMenuSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Settings are fetched before the views and listeners exist. panelWidth is final, so each
        // branch below must assign it exactly once.
        readerConfig = ReaderSettings.getInstance(context);
        initViews(context);
        setupListeners();
        if (getActivity().isPortrait()) {
            //竖屏
            panelWidth = DeviceInfoUtils2.getScreenWidth(getContext());
        } else {
            panelWidth = DeviceInfoUtils2.getScreenHeight(getContext());
        }
    }

    private ReaderActivity getActivity() {
        // Throws ClassCastException if the view was inflated with any context other than a
        // ReaderActivity.
        return (ReaderActivity) getContext();
    }

    @Override
    public void onMenuStateChanged() {
        updateBrightnessUi();
        highlightSelectedAnimation();
        updateOrientationLabel();
        updateLandscapeWidths();
        refreshMenu();
    }

    public void refresh() {
        onMenuStateChanged();
    }

    public final void initViews(Context context) {
        // attachToRoot is true, so the inflated children become children of this FrameLayout and
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(2131493793, this, true);
        menuPanel = findViewById(2131297443);
        layoutPanelOne = findViewById(2131297591);
        layoutPanelTwo = findViewById(2131297661);
        brightnessSeekBar = findViewById(2131298208);
        brightnessDownIcon = findViewById(2131297035);
        brightnessUpIcon = findViewById(2131297036);
        nightModeButton = findViewById(2131297024);
        fontSizeLabel = findViewById(2131298420);
        titleLabel = findViewById(2131298450);
        themeLabel = findViewById(2131298410);
        fontLabel = findViewById(2131298536);
        themeOption5 = findViewById(2131298431);
        themeOption6 = findViewById(2131298432);
        themeOption7 = findViewById(2131298433);
        themeOption8 = findViewById(2131298434);
        themeOption1 = findViewById(2131298435);
        animationOption1 = findViewById(2131298403);
        animationOption2 = findViewById(2131298404);
        animationOption5 = findViewById(2131298407);
        animationOption0 = findViewById(2131298402);
        bottomBar = findViewById(2131297427);
        lockIcon = findViewById(2131299416);
        sunIcon = findViewById(2131299438);
        fontSizeIcon = findViewById(2131299385);
        voiceButton = findViewById(2131297734);
        orientationButton = findViewById(2131297739);

        // Built after every lookup above, so it holds the resolved TextView references.
        menuTextViews = new TextView[]{
                fontSizeLabel,
                titleLabel,
                themeLabel,
                fontLabel,
                themeOption5,
                themeOption6,
                themeOption7,
                themeOption8,
                themeOption1,
                animationOption1,
                animationOption2,
                animationOption5,
                animationOption0,
                voiceButton,
                orientationButton
        };
    }

    public final void setupListeners() {
        themeOption5.setOnClickListener(this);
        themeOption6.setOnClickListener(this);
        themeOption7.setOnClickListener(this);
        themeOption8.setOnClickListener(this);
        themeOption1.setOnClickListener(this);
        animationOption1.setOnClickListener(this);
        animationOption2.setOnClickListener(this);
        animationOption5.setOnClickListener(this);
        animationOption0.setOnClickListener(this);
        orientationButton.setOnClickListener(this);
        // The night mode toggle is only reached by this lookup, and onClick routes its id to
        // toggleNightMode. The next two ids are the voice and orientation buttons found in
        // initViews.
        findViewById(2131297736).setOnClickListener(this);
        findViewById(2131297734).setOnClickListener(this);
        findViewById(2131297739).setOnClickListener(this);

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setBrightness and applySystemBrightness both call setProgress themselves, which
                // also fires this callback with fromUser false. Without this check,
                // applySystemBrightness's progress update would apply a fixed brightness on top of
                // its follow-system call.
                if (fromUser) {
                    setBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // While the user drags, only the window brightness changes. The percent is
                // persisted once, when the drag ends.
                int brightnessPercent = seekBar.getProgress();
                readerConfig.setBrightnessPercent(brightnessPercent);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    public final boolean isAnimationId(int id) {
        // These four ids match the branches of handleAnimationClick.
        return id == 2131298403 || id == 2131298404 || id == 2131298407 || id == 2131298402;
    }

    public final boolean isThemeId(int id) {
        // These five ids match the branches of handleThemeClick.
        return id == 2131298431
                || id == 2131298432
                || id == 2131298433
                || id == 2131298434
                || id == 2131298435;
    }

    public final boolean isLayoutId(int id) {
        // These four ids match the branches of handleLayoutClick.
        return id == 2131297030
                || id == 2131297031
                || id == 2131297032
                || id == 2131297033;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Groups are tested in order: theme, animation, layout, then the single buttons. An id
        // matching none of them is still passed to the analytics tracker below.
        int id = v.getId();
        if (isThemeId(id)) {
            handleThemeClick(v, id);
        } else if (isAnimationId(id)) {
            handleAnimationClick(v, id);
        } else if (isLayoutId(id)) {
            handleLayoutClick(v, id);
        } else if (id == 2131297736) {
            toggleNightMode();
        } else if (id == 2131297734) {
            startAutoRead();
        } else if (id == 2131297739) {
            toggleOrientation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void toggleNightMode() {
        // The button's selected state serves as the current eye-mode value. updateBrightnessUi
        // syncs it from ReaderSettings on each refresh. Message 110017 is posted only after the
        // new value is stored.
        if (nightModeButton.isSelected()) {
            readerConfig.setEyeMode(false);
            nightModeButton.setSelected(false);
        } else {
            readerConfig.setEyeMode(true);
            nightModeButton.setSelected(true);
        }
        EventBusUtils.sendMessage(110017);
    }

    public final void toggleOrientation() {
        ReaderActivity readerActivity = (ReaderActivity) getContext();
        // Portrait requests orientation 0 and anything else requests 1. The label and the stored
        // landscape flag change only when applyScreenOrientation returns true. The menu is hidden
        // and the widths are re-applied either way.
        if (readerActivity.isPortrait()) {
            if (readerActivity.applyScreenOrientation(0)) {
                orientationButton.setText(2131755755);
                readerConfig.setLandscapeMode(true);
            }
        } else if (readerActivity.applyScreenOrientation(1)) {
            orientationButton.setText(2131755754);
            readerConfig.setLandscapeMode(false);
        }
        readerActivity.hideMenuPanel(true);
        updateLandscapeWidths();
    }

    public final void updateOrientationLabel() {
        ReaderActivity readerActivity = (ReaderActivity) getContext();
        if (readerActivity.isPortrait()) {
            //竖屏
            orientationButton.setText(2131755754);
        } else {
            orientationButton.setText(2131755755);
        }
    }

    public final void updateLandscapeWidths() {
        setLandscapeViewWidth(layoutPanelOne);
        setLandscapeViewWidth(layoutPanelTwo);
    }

    private void setLandscapeViewWidth(View view) {
        // Mutates the existing LayoutParams and sets them back. The second call is what makes the
        // view request a new layout.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (getActivity().isPortrait()) {
            params.width = panelWidth;
        } else {
            // Example: panelWidth 1080 gives 1620 in landscape. With panelWidth 1081, 1621.5 is
            // truncated by the int cast to 1621.
            params.width = (int) (panelWidth * 1.5);
        }
        view.setLayoutParams(params);
    }

    public final void startAutoRead() {
        // Auto-read starts with the stored mode and speed. The analytics event below is logged
        // only when the presenter and its current file both exist.
        int mode = readerConfig.getAutoReadIndex();
        int speed = readerConfig.getAutoReadSpeed();
        getActivity().startAutoRead(mode, speed, true);
        ReaderPresenter readerPresenter = getActivity().getPresenter();
        if (readerPresenter == null) {
            return;
        }
        DzFile pcd = readerPresenter.getCurrentFile();
        if (pcd != null) {
            HashMap<String, String> ext_p = new HashMap<>();
            ext_p.put("action_type", "action_auto_read");
            // The "cid" key is filled from the file's author field, and the event is keyed by the
            // file's bookId.
            ext_p.put("cid", pcd.author);
            StatisticsManager.getInstance().logEvent(
                    "ydq",
                    "ydcz",
                    pcd.bookId,
                    ext_p,
                    null);
        }
    }

    public final void handleThemeClick(View v, int id) {
        // Maps theme ids to style numbers 5, 6, 7, 8 and 1. highlightSelectedTheme maps those same
        // numbers back to views, so the two must change together.
        if (id == 2131298431) {
            applyThemeChange(5, v);
        } else if (id == 2131298432) {
            applyThemeChange(6, v);
        } else if (id == 2131298433) {
            applyThemeChange(7, v);
        } else if (id == 2131298434) {
            applyThemeChange(8, v);
        } else if (id == 2131298435) {
            applyThemeChange(1, v);
        }
    }

    public final void applyThemeChange(int theme, View view) {
        selectThemeView(view);
        // The activity applies the style before it is stored. Choosing any theme also turns night
        // mode off, both in settings and in AudioFloatManager, and then recolors the ad view.
        getActivity().applyColorStyle(theme);
        readerConfig.setNightMode(false);
        AudioFloatManager.getInstance().setNightMode(false);
        readerConfig.setColorStyle(theme);
        getActivity().applyAdViewColorStyle();
    }

    public final void selectThemeView(View view) {
        // Disabled means selected here. Disabling the chosen view also stops it from taking
        // another click until a different option is chosen.
        themeOption5.setEnabled(true);
        themeOption6.setEnabled(true);
        themeOption7.setEnabled(true);
        themeOption8.setEnabled(true);
        themeOption1.setEnabled(true);
        view.setEnabled(false);
    }

    public final void applySystemBrightness() {
        //获取系统亮度
        float curBrightnessValue = ScreenBrightness.getSystemBrightness(AppState.getContext());
        // System brightness on a 0–255 scale becomes a 0–100 percent. Example: 128 × 100 / 255 =
        // 50.19, truncated to 50. The clamp keeps values outside the scale inside the seek bar's
        // range.
        int progress = (int) (curBrightnessValue * 100.0F / 255.0F);
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        // Called with fromUser false, so the seek bar listener does not turn this back into a
        // fixed brightness.
        brightnessSeekBar.setProgress(progress);
        //跟随系统亮度
        ScreenBrightness.setBrightnessOrAuto((Activity) getContext(), -1);
    }

    public final void updateBrightnessUi() {
        //亮度的百分比
        brightnessSeekBar.setMax(100);
        boolean brightnessSys = readerConfig.isBrightnessSys();
        boolean eyeMode = readerConfig.isEyeMode();
        nightModeButton.setSelected(eyeMode);
        // When the system-brightness flag is set, the stored percent is ignored. The bar only
        // mirrors the system value and the window follows the system setting.
        if (brightnessSys) {
            applySystemBrightness();
        } else {
            //不是默认平台的亮度
            int progress = readerConfig.getBrightnessPercent();
            setBrightness(progress);
        }
    }

    private void setBrightness(int progress) {
        // Moves the bar and applies the percent to the activity window in one step. The value is
        // not persisted here.
        brightnessSeekBar.setProgress(progress);
        ScreenBrightness.setBrightnessClamped((Activity) getContext(), progress);
    }

    public void hideMenuPanel(Runnable runnable) {
        // Resets the panel to its shown position, so the slide-out always starts from fully
        // visible.
        menuPanel.setTranslationY(0.0F);
        animateMenuOut(runnable);
    }

    public final void animateMenuOut(final Runnable runnable) {
        // Slides the panel down by its own measured height. The runnable is called only from
        // onAnimationEnd, so it must be non-null.
        menuPanel.animate()
                .translationY(menuPanel.getMeasuredHeight())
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

    public final void handleAnimationClick(View v, int id) {
        if (id == 2131298403) {
            applyAnimation(1, v);
        } else if (id == 2131298404) {
            applyAnimation(2, v);
        } else if (id == 2131298407) {
            ReaderActivity readerActivity = getActivity();
            if (readerActivity != null && readerActivity.canShowAd()) {
                ToastUtils.showShortGravity("暂不支持滑动翻页");
                return;
            }
            applyAnimation(5, v);
        } else if (id == 2131298402) {
            applyAnimation(0, v);
        }
    }

    public final void handleLayoutClick(View v, int id) {
        // Maps layout ids to padding styles 0 to 3, in the same order as isLayoutId.
        if (id == 2131297030) {
            handleLayoutStyle(0, v);
        } else if (id == 2131297031) {
            handleLayoutStyle(1, v);
        } else if (id == 2131297032) {
            handleLayoutStyle(2, v);
        } else if (id == 2131297033) {
            handleLayoutStyle(3, v);
        }
    }

    public final void handleLayoutStyle(int paddingStyle, View v) {
        // The activity applies the padding style before it is stored in settings.
        getActivity().applyLayoutStyle(paddingStyle);
        readerConfig.setLayoutStyle(paddingStyle);
    }

    public void refreshMenu() {
        applyMenuLayout(menuPanel);
        updateMenuTextColor();
        updateThemeBackgrounds();
        highlightSelectedTheme();
    }

    public final void applyMenuLayout(View backgroundView) {
        int colorStyle = readerConfig.getColorStyle();
        // Night mode always uses color style 4 for the background, whatever color style is stored.
        backgroundView.setBackgroundColor(ThemeColors.create(getContext(), readerConfig.isNightMode() ? 4 : colorStyle).backgroundColor);
    }

    public final void updateMenuTextColor() {
        int colorResId = getMenuTextColor();
        for (TextView label : menuTextViews) {
            label.setTextColor(colorResId);
        }
    }

    private int getMenuTextColor() {
        // ColorResolver returns a resolved color, which setTextColor takes directly. Night mode
        // picks the first of the two color resources.
        boolean nightMode = readerConfig.isNightMode();
        return ColorResolver.getColor(
                getContext(),
                nightMode ? 2131100792 : 2131100794);
    }

    public final void updateThemeBackgrounds() {
        // Each icon, option and the seek bar's progress drawable has a day and a night variant,
        // chosen from the stored night mode flag.
        boolean nightMode = readerConfig.isNightMode();
        brightnessDownIcon.setBackgroundResource(nightMode ? 2131231901 : 2131231899);
        brightnessUpIcon.setBackgroundResource(nightMode ? 2131231902 : 2131231900);
        nightModeButton.setBackgroundResource(nightMode ? 2131232634 : 2131232633);

        setTextBackground(animationOption1, nightMode);
        setTextBackground(animationOption2, nightMode);
        setTextBackground(animationOption5, nightMode);
        setTextBackground(animationOption0, nightMode);

        setIconBackground(lockIcon, nightMode);
        setIconBackground(sunIcon, nightMode);
        setIconBackground(fontSizeIcon, nightMode);

        brightnessSeekBar.setProgressDrawable(getContext().getResources()
                .getDrawable(nightMode ? 2131232493 : 2131232494));
    }

    public final void setTextBackground(TextView view, boolean nightMode) {
        view.setBackgroundResource(nightMode ? 2131232509 : 2131232508);
    }

    public final void setIconBackground(ImageView view, boolean nightMode) {
        view.setBackgroundResource(nightMode ? 2131100771 : 2131100772);
    }

    public final void highlightSelectedTheme() {
        // A stored style other than 1, 5, 6, 7 or 8 leaves every theme option's enabled state as
        // it was.
        int style = readerConfig.getColorStyle();
        switch (style) {
            case 1:
                selectThemeView(themeOption1);
                break;
            case 5:
                selectThemeView(themeOption5);
                break;
            case 6:
                selectThemeView(themeOption6);
                break;
            case 7:
                selectThemeView(themeOption7);
                break;
            case 8:
                selectThemeView(themeOption8);
                break;
            default:
                break;
        }
    }

    public final void highlightSelectedAnimation() {
        // Styles 0, 1, 2 and 5 match the numbers passed to applyAnimation. Any other stored value
        // leaves the options unchanged.
        int animStyle = readerConfig.getAnimStyle();
        switch (animStyle) {
            case 0:
                selectAnimationView(animationOption0);
                break;
            case 1:
                selectAnimationView(animationOption1);
                break;
            case 2:
                selectAnimationView(animationOption2);
                break;
            case 5:
                selectAnimationView(animationOption5);
                break;
            default:
                break;
        }
    }

    public final void selectAnimationView(View view) {
        // Enables every animation option, then disables only the chosen one, which marks it as
        // selected.
        animationOption1.setEnabled(true);
        animationOption2.setEnabled(true);
        animationOption5.setEnabled(true);
        animationOption0.setEnabled(true);
        view.setEnabled(false);
    }

    public final void applyAnimation(int animStyle, View view) {
        // Highlight, store, then apply, so settings already hold the new style when the activity
        // switches animation.
        selectAnimationView(view);
        readerConfig.setAnimStyle(animStyle);
        getActivity().applyAnim(animStyle);
    }

    public void setBottomBarVisible(boolean hide) {
        // true hides both the bottom bar and the lock icon, and false shows both.
        if (hide) {
            bottomBar.setVisibility(View.GONE);
            lockIcon.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            lockIcon.setVisibility(View.VISIBLE);
        }
    }
}
