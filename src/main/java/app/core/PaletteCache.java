/*
 * Caches colours taken from bitmaps with the AndroidX Palette library. extractPalette turns a
 * bitmap into a six-slot array of swatch colours, stores it under a key built from the id, and
 * appends one chosen colour to an ordered list. colorAt and getColor read that list by position
 * and fall back to defaultColor. getPalette reads stored arrays back by key. getInstance lazily
 * creates one shared object; the ready flag, swatch count and selected value are plain fields that
 * callers set and read.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaletteCache {

    public boolean ready = false;

    public int defaultColor;

    public int swatchCount = 3;

    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed object.
     */
    public volatile static PaletteCache instance = null;

    /**
     * Maps a buildKey result to a six-slot colour array; putPalette keeps the first array stored
     * for each key.
     */
    public HashMap<String, int[]> palettes = new HashMap<>();

    /**
     * Gets one entry per extractPalette call, in call order, so position n holds the colour from
     * the n-th extraction.
     */
    public List<Integer> colors = new ArrayList<>();

    public int selectedColor;


    public PaletteCache(Context context) {
        defaultColor = Color.parseColor("#475793");

    }

    public static PaletteCache getInstance(Context context) {


        // The outer check skips the lock once an instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (PaletteCache.class) {
                if (instance == null) {
                    instance = new PaletteCache(context);
                }
            }
        }

        return instance;
    }

    /**
     * With two stored colours, colorAt(1) returns the second and colorAt(5) returns defaultColor;
     * a negative index reaches colors.get and throws IndexOutOfBoundsException.
     */
    public int colorAt(int i) {
        return i < colors.size() ? colors.get(i) : defaultColor;
    }


    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setSwatchCount(int swatchCount) {
        this.swatchCount = swatchCount;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getSwatchCount() {
        return swatchCount;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Stores whatever value is passed; getSelectedColor returns it unchanged.
     */
    public void setSelectedColor(int position) {
        selectedColor = position;
    }

    /**
     * Plain string concatenation: buildKey("a", 0, 0) gives "a00", the key extractPalette stores
     * under.
     */
    public String buildKey(String id, int width, int height) {
        return id + width + height;
    }

    public void putPalette(String id, int[] palette) {
        // If the key is present, the new array is dropped and the earlier one stays.
        if (!this.palettes.containsKey(id)) {
            this.palettes.put(id, palette);
        }
    }

    public int getColor(int pos) {
        return pos < colors.size() ? colors.get(pos) : defaultColor;
    }

    public int[] getPalette(String key) {
        return palettes.get(key);
    }


    // Stores six swatch colours (muted, vibrant, dark muted, dark vibrant, light muted, light vibrant)
    // and records the dark muted colour, or the muted one as fallback.
    public boolean extractPalette(String id, Bitmap imgBitmap) {
        // generate() computes every swatch before returning; any of the six getters below may
        // return null.
        Palette extractotr = Palette.from(imgBitmap).generate();
        final int[] palette = new int[6];

        Palette.Swatch mutedSwatch = extractotr.getMutedSwatch();
        Palette.Swatch vibrantSwatch = extractotr.getVibrantSwatch();
        Palette.Swatch darkMuted = extractotr.getDarkMutedSwatch();
        Palette.Swatch darkVibrant = extractotr.getDarkVibrantSwatch();
        Palette.Swatch lightMuted = extractotr.getLightMutedSwatch();
        Palette.Swatch lightVibrant = extractotr.getLightVibrantSwatch();

        // Each absent swatch is replaced by defaultColor, so all six slots always hold a colour.
        if (lightMuted != null) {
            palette[4] = lightMuted.getRgb();
        } else {
            palette[4] = defaultColor;
        }

        if (lightVibrant != null) {
            palette[5] = lightVibrant.getRgb();
        } else {
            palette[5] = defaultColor;
        }


        if (darkMuted != null) {
            palette[2] = darkMuted.getRgb();
        } else {
            palette[2] = defaultColor;
        }

        if (darkVibrant != null) {
            palette[3] = darkVibrant.getRgb();
        } else {
            palette[3] = defaultColor;
        }

        if (mutedSwatch != null) {
            palette[0] = mutedSwatch.getRgb();
        } else {
            palette[0] = defaultColor;
        }

        if (vibrantSwatch != null) {
            palette[1] = vibrantSwatch.getRgb();
        } else {
            palette[1] = defaultColor;
        }

        int color;
        // When dark muted is missing, slot 0 is used, which is itself defaultColor if the muted
        // swatch was also missing.
        if (darkMuted != null) {
            color = palette[2];
        } else {
            color = palette[0];
        }

        // Appended even when putPalette keeps an older array for the same id, so the list can hold
        // more entries than the map.
        colors.add(color);
        putPalette(buildKey(id, 0, 0), palette);

        return true;
    }
}
