/*
 * Keeps reader preferences in a private SharedPreferences file behind a lazily created singleton.
 * Typed getters supply defaults, and several setters quietly ignore values outside their allowed
 * range. Every write goes through one shared editor and is applied at once. The auto-read interval
 * and delay are plain static fields held only in memory, and the voice-time table turns a stored
 * index into a value.
 */
package reader;

import android.content.Context;
import android.content.SharedPreferences;

public class ReaderSettings {
    public final SharedPreferences preferences;
    /**
     * A single editor is reused for every write; each put is followed by apply.
     */
    public final SharedPreferences.Editor editor;
    public static volatile ReaderSettings instance;
    /**
     * Looked up by the index that setVoiceTime stores (0 to 4).
     */
    public static final int[] voiceTimeOptions = {0, 900000, 1800000, 3600000, 5400000};

    /**
     * These static values are not saved to preferences, so they return to 10 and 60 when the
     * process restarts.
     */
    public static int autoReadInterval = 10;
    public static int autoReadDelay = 60;

    public static boolean isIndexOutOfRange(int index, int[] array) {
        return index < 0 || index >= array.length;
    }

    public static int getAutoReadInterval() {
        return autoReadInterval;
    }

    public static int getAutoReadDelay() {
        return autoReadDelay;
    }

    public static void setAutoReadParams(int interval, int delay) {
        autoReadInterval = interval;
        autoReadDelay = delay;
    }

    public ReaderSettings(Context context) {
        this.preferences = context.getSharedPreferences("dz-reader", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    /**
     * An out-of-range index falls back to the first entry, 0.
     */
    public static int getVoiceTimeOption(int index) {
        if (isIndexOutOfRange(index, voiceTimeOptions)) {
            return voiceTimeOptions[0];
        }
        return voiceTimeOptions[index];
    }

    /**
     * Stores the application context, so the singleton does not hold whichever context first
     * called it. The volatile field and the second check stop two instances from being created.
     */
    public static ReaderSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (ReaderSettings.class) {
                if (instance == null) {
                    instance = new ReaderSettings(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * With no saved style, this falls back to the saved default style, which itself defaults to 0.
     */
    public int getColorStyle() {
        return getInt("reader_color_style", getDefaultColorStyle());
    }


    public void setColorStyle(int style) {
        putInt("reader_color_style", style);
    }


    public boolean isEyeMode() {
        return getBoolean("READER_EYE_MODE", false);
    }

    public void setEyeMode(boolean enabled) {
        putBoolean("READER_EYE_MODE", enabled);
    }


    public boolean isBrightnessSys() {
        return getBoolean("reader_brightness_sys", true);
    }

    public void setBrightnessSys(boolean value) {
        putBoolean("reader_brightness_sys", value);
    }


    public int getBrightnessPercent() {
        return getInt("reader_brightness_percent", 80);
    }

    public void setBrightnessPercent(int percent) {
        putInt("reader_brightness_percent", percent);
    }


    public int getVoiceSpeed() {
        return getInt("reader_voice_speed", 60);
    }

    public void setVoiceSpeed(int speed) {
        putInt("reader_voice_speed", speed);
    }


    public int getAutoReadSpeed() {
        return getInt("auto_read_speed", 5);
    }


    /**
     * Only speeds 1 to 10 are saved; other values are dropped without notice.
     */
    public void setAutoReadSpeed(int speed) {
        if (speed >= 1 && speed <= 10) {
            putInt("auto_read_speed", speed);
        }
    }


    public int getAutoReadIndex() {
        return getInt("auto_read_index", 3);
    }

    public void setAutoReadIndex(int index) {
        // Only 3 or 4 are accepted.
        if (index == 3 || index == 4) {
            putInt("auto_read_index", index);
        }
    }


    public int getLayoutStyle() {
        return getInt("reader_layout_style", 2);
    }


    public void setLayoutStyle(int style) {
        // Accepts 0 to 3, the styles PageTextStyle knows.
        if (style >= 0 && style <= 3) {
            putInt("reader_layout_style", style);
        }
    }


    public int getAnimStyle() {
        return getInt("reader_anim_style_1", 2);
    }


    public void setAnimStyle(int style) {
        // Accepts 0 to 6; other values leave the stored style unchanged.
        if (style >= 0 && style <= 6) {
            putInt("reader_anim_style_1", style);
        }
    }


    public int getVoiceTime() {
        return getInt("reader_voice_time", 0);
    }


    public void setVoiceTime(int index) {
        // Accepts exactly the indices of voiceTimeOptions.
        if (index >= 0 && index <= 4) {
            putInt("reader_voice_time", index);
        }
    }


    public boolean isLandscapeMode() {
        return getBoolean("reader_landscape_mode", false);
    }

    public void setLandscapeMode(boolean enabled) {
        putBoolean("reader_landscape_mode", enabled);
    }


    /**
     * The first call picks a size from the system font scale and saves it, so later scale changes
     * are ignored. For example, scale 1.15 is above 1.01 but not above 1.151, so it gives 21.
     */
    public int getDefaultFontSize(Context context) {
        int size = getInt("reader_font_size_default", -1);
        if (size != -1) {
            return size;
        }
        float scale = context.getResources().getConfiguration().fontScale;
        if (scale > 1.300001f) {
            size = 27;
        } else if (scale > 1.151f) {
            size = 24;
        } else if (scale > 1.01f) {
            size = 21;
        } else if (scale > 0.851f) {
            size = 18;
        } else {
            size = 15;
        }
        setFontSizeDefault(size);
        return size;
    }

    public void setFontSizeDefault(int size) {
        putInt("reader_font_size_default", size);
    }

    public int getDefaultColorStyle() {
        return getInt("reader_color_style_default", 0);
    }

    public void setColorStyleDefault(int style) {
        putInt("reader_color_style_default", style);
    }

    public int getFontNewSize(Context context) {
        // Computing the fallback may save a default font size as a side effect.
        return getInt("reader_font_new_size", getDefaultFontSize(context));
    }

    public void setFontNewSize(int size) {
        // Clamps the size to 11 through 52; for example, 60 is saved as 52.
        if (size > 52) {
            size = 52;
        } else if (size < 11) {
            size = 11;
        }
        putInt("reader_font_new_size", size);
    }


    public boolean isNightMode() {
        return getBoolean("reader_night_mode", false);
    }


    public void setNightMode(boolean enabled) {
        putBoolean("reader_night_mode", enabled);
    }

    public void setFontSizeStyle(int style) {
        putInt("reader_font_size_style", style);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * apply writes to disk asynchronously, but later reads through preferences already see the new
     * value.
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }
}
