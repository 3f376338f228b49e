/*
 * A font and layout settings panel for the reader menu. It inflates its own layout, then sends
 * taps on the size, color and layout controls to handlers. Each handler writes the choice to the
 * shared ReaderSettings singleton and asks the hosting ReaderActivity to apply it. The panel
 * colors itself by checking night mode on every repaint. onMenuStateChanged, also reached through
 * refresh, pulls the saved size, layout and theme back into the views. The host context must be a
 * ReaderActivity.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget.AudioFloatManager;

import util.ColorResolver;
import reader.ThemeColors;

import callback.MenuStateListener;

import reader.DensityUtils;
import reader.ReaderSettings;

public class ReaderMenuFont extends FrameLayout implements View.OnClickListener, MenuStateListener {

    /**
     * Shared settings store read and written by every handler. It is assigned only at the end of
     * initView, so no method that reads it can run before construction finishes.
     */
    public ReaderSettings fontConfig;

    public LinearLayout fontPanel;
    public TextView fontSizeText;
    public ImageView layoutIcon1;
    public ImageView layoutIcon2;
    public ImageView layoutIcon3;
    public ImageView layoutIcon4;
    public ImageView menuBackground;
    public TextView fontSizePlus;
    public TextView fontSizeMinus;
    public TextView fontLabel;
    public TextView fontLabelAlt;

    /**
     * The color option last chosen in this panel. It is kept so that choosing another color can
     * re-enable the previous one. It is null until the first color choice.
     */
    private View selectedColorView;

    public ReaderMenuFont(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here, so both paths inflate the layout and load the
     * settings before anything else touches the fields.
     */
    public ReaderMenuFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The cast throws ClassCastException if the panel is inflated under any context that is not a
     * ReaderActivity.
     */
    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    /**
     * Turns the stored size into the label text by passing it through DensityUtils.triple and
     * concatenating it with an empty string.
     */
    private String getFontSizeStr() {
        int size = fontConfig.getFontNewSize(getContext());
        return DensityUtils.triple(getContext(), size) + "";
    }

    /**
     * Update font-related icons based on night mode
     */
    public final void updateFontIcons() {
        boolean isNight = fontConfig.isNightMode();
        setIconImage(layoutIcon1, isNight, R.drawable.menu_font_pattern_1_night_selector, R.drawable.menu_font_pattern_1_selector);
        setIconImage(layoutIcon2, isNight, R.drawable.menu_font_pattern_2_night_selector, R.drawable.menu_font_pattern_2_selector);
        setIconImage(layoutIcon3, isNight, R.drawable.menu_font_pattern_3_night_selector, R.drawable.menu_font_pattern_3_selector);
        setIconImage(layoutIcon4, isNight, R.drawable.menu_font_pattern_4_night_selector, R.drawable.menu_font_pattern_4_selector);

        // The background flips together with the icons, so one night-mode check keeps both in
        // step.
        menuBackground.setBackgroundResource(isNight ? R.color.color_white_CCCCCC : R.color.color_history_bg);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Dispatches on the view id in a fixed order: size, then color, then layout. An id that
        // matches none of the groups changes nothing.
        int id = view.getId();
        if (isFontSizeId(id)) {
            handleFontSizeClick(id);
        } else if (isColorId(id)) {
            handleColorClick(view, id);
        } else if (isLayoutId(id)) {
            handleLayoutClick(view, id);
        }

        // Runs after the handler for every click, including clicks on ids that no group matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void applyAlpha(View view) {
        int color = fontConfig.getColorStyle();
        // Night mode overrides the stored color style. With night on, style 4 is used even if the
        // saved style is 0, for example. With night off, a saved style of 2 gives the background
        // of style 2.
        view.setBackgroundColor(ThemeColors.create(getContext(), fontConfig.isNightMode() ? 4 : color).backgroundColor);
    }

    public void applyTheme() {
        applyAlpha(fontPanel);
        applyThemeColors();
        updateFontIcons();
    }

    public final boolean isFontSizeId(int id) {
        return id == R.id.font_size_minus || id == R.id.font_size_plus;
    }

    public final boolean isColorId(int id) {
        return id == R.id.color_patter_1 || id == R.id.color_patter_2 || id == R.id.color_patter_3 || id == R.id.color_patter_4;
    }

    public final boolean isLayoutId(int id) {
        return id == R.id.font_layout_1 || id == R.id.font_layout_2 || id == R.id.font_layout_3 || id == R.id.font_layout_4;
    }

    /**
     * The label is rewritten only after the setting changes, so it shows the new value and not the
     * one before the tap.
     */
    public final void handleFontSizeClick(int id) {
        if (id == R.id.font_size_minus) {
            decreaseFontSize();
            fontSizeText.setText(getFontSizeStr());
        } else if (id == R.id.font_size_plus) {
            increaseFontSize();
            fontSizeText.setText(getFontSizeStr());
        }
    }

    public final void handleColorClick(View view, int id) {
        if (id == R.id.color_patter_1) {
            applyColorStyleSelection(0, view);
        } else if (id == R.id.color_patter_2) {
            applyColorStyleSelection(1, view);
        } else if (id == R.id.color_patter_3) {
            applyColorStyleSelection(2, view);
        } else if (id == R.id.color_patter_4) {
            applyColorStyleSelection(3, view);
        }
    }

    public final void handleLayoutClick(View view, int id) {
        if (id == R.id.font_layout_1) {
            applyLayoutOption(0, view);
        } else if (id == R.id.font_layout_2) {
            applyLayoutOption(1, view);
        } else if (id == R.id.font_layout_3) {
            applyLayoutOption(2, view);
        } else if (id == R.id.font_layout_4) {
            applyLayoutOption(3, view);
        }
    }

    /**
     * Steps one unit up from the stored size and passes 0 as the size style. A tap on plus at size
     * 20, for example, saves 21 with style 0.
     */
    public final void increaseFontSize() {
        int size = fontConfig.getFontNewSize(getContext());
        setFontSize(size + 1, 0);
    }

    public final void decreaseFontSize() {
        int size = fontConfig.getFontNewSize(getContext());
        setFontSize(size - 1, 0);
    }

    /**
     * Kept as a public alias so callers can resync the panel without going through the listener
     * interface.
     */
    public void refresh() {
        onMenuStateChanged();
    }

    public final void initView(Context context) {
        // Attaches the inflated views directly to this FrameLayout, so the findViewById calls
        // below search this panel's own children.
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_font, this, true);

        fontPanel = findViewById(R.id.ll_font_container);

        fontSizeText = findViewById(R.id.fontText);
        fontSizeMinus = findViewById(R.id.font_size_minus);
        fontSizePlus = findViewById(R.id.font_size_plus);
        fontLabel = findViewById(R.id.font_title);
        fontLabelAlt = findViewById(R.id.font_title_label);
        menuBackground = findViewById(R.id.menu_bg);

        layoutIcon1 = findViewById(R.id.font_layout_1);
        layoutIcon2 = findViewById(R.id.font_layout_2);
        layoutIcon3 = findViewById(R.id.font_layout_3);
        layoutIcon4 = findViewById(R.id.font_layout_4);

        // Only the size and layout buttons get this panel as their listener here.
        fontSizeMinus.setOnClickListener(this);
        fontSizePlus.setOnClickListener(this);
        layoutIcon1.setOnClickListener(this);
        layoutIcon2.setOnClickListener(this);
        layoutIcon3.setOnClickListener(this);
        layoutIcon4.setOnClickListener(this);

        this.fontConfig = ReaderSettings.getInstance(context);
    }

    /**
     * Re-enables the previously chosen color view before disabling the new one, so at most one
     * color view chosen here stays disabled.
     */
    public final void applyColorStyleSelection(int colorStyle, View selectedView) {
        if (selectedColorView != null) {
            selectedColorView.setEnabled(true);
        }
        selectedColorView = selectedView;
        disableView(selectedView);
        getActivity().applyColorStyle(colorStyle);
        // Picking a day color style also turns night mode off, both in the settings and in
        // AudioFloatManager, so the two stay in agreement.
        fontConfig.setNightMode(false);
        AudioFloatManager.getInstance().setNightMode(false);
        fontConfig.setColorStyle(colorStyle);
        getActivity().applyAdViewColorStyle();
    }

    public final void disableView(View view) {
        view.setEnabled(false);
    }

    /**
     * Both values are saved before the activity is asked to apply them, so the activity reads the
     * new values.
     */
    public final void setFontSize(int fontSize, int singleLineCount) {
        fontConfig.setFontNewSize(fontSize);
        fontConfig.setFontSizeStyle(singleLineCount);
        ((ReaderActivity) getContext()).applyFontSize();
    }

    @Override
    public void onMenuStateChanged() {
        fontSizeText.setText(getFontSizeStr());
        updateSelectedLayout();
        applyTheme();
    }

    public final void updateSelectedLayout() {
        // Maps the saved style 0–3 to the matching icon. Any other value leaves the buttons'
        // enabled states as they were.
        switch (fontConfig.getLayoutStyle()) {
            case 0:
                setSelectedButton(layoutIcon1);
                break;
            case 1:
                setSelectedButton(layoutIcon2);
                break;
            case 2:
                setSelectedButton(layoutIcon3);
                break;
            case 3:
                setSelectedButton(layoutIcon4);
                break;
            default:
                break;
        }
    }

    public final void applyLayoutOption(int layoutStyle, View selectedView) {
        // The button is marked before the activity applies the style. The style is saved
        // afterwards.
        setSelectedButton(selectedView);
        getActivity().applyLayoutStyle(layoutStyle);
        fontConfig.setLayoutStyle(layoutStyle);
    }

    /**
     * A disabled button marks the current choice, and because Android sends no clicks to a
     * disabled view, tapping the current layout again does nothing. Re-enabling all four buttons
     * first makes sure only one stays disabled.
     */
    public final void setSelectedButton(View selectedView) {
        layoutIcon1.setEnabled(true);
        layoutIcon2.setEnabled(true);
        layoutIcon3.setEnabled(true);
        layoutIcon4.setEnabled(true);
        selectedView.setEnabled(false);
    }

    /**
     * Apply theme colors to text views
     */
    public final void applyThemeColors() {
        boolean isNight = fontConfig.isNightMode();
        applyMainTextColor(fontLabel, isNight);
        applyMainTextColor(fontLabelAlt, isNight);
        applySecondaryTextColor(fontSizePlus, isNight);
        applySecondaryTextColor(fontSizeMinus, isNight);

        fontSizeText.setTextColor(ColorResolver.getColor(getContext(), isNight ? 2131100773 : 2131100774));
        fontSizeMinus.setBackgroundResource(isNight ? R.drawable.read_menu_bg_setting_night : R.drawable.read_menu_bg_setting);
        fontSizePlus.setBackgroundResource(isNight ? 2131232931 : 2131232932);
        fontSizeText.setBackgroundColor(isNight ? ColorResolver.getColor(getContext(), R.color.color_eeeeee) : ColorResolver.getColor(getContext(), R.color.color_f6fbf7));
    }

    public final void applyMainTextColor(TextView textView, boolean isNight) {
        textView.setTextColor(isNight ? ColorResolver.getColor(getContext(), R.color.color_650000) : ColorResolver.getColor(getContext(), R.color.color_212121));
    }

    public final void applySecondaryTextColor(TextView textView, boolean isNight) {
        textView.setTextColor(isNight ? ColorResolver.getColor(getContext(), R.color.night_menu_text) : ColorResolver.getColor(getContext(), R.color.normal_menu_text));
    }

    /**
     * Swaps both the icon and its stroke background, so each icon matches the current day or night
     * theme.
     */
    public final void setIconImage(ImageView iconView, boolean isNightMode, int nightIconResId, int dayIconResId) {
        iconView.setImageResource(isNightMode ? nightIconResId : dayIconResId);
        iconView.setBackgroundResource(isNightMode ? R.drawable.shape_bg_stroke_white_4444 : R.drawable.shape_bg_stroke_4444);
    }
}
