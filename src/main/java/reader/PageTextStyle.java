/*
 * Derives text sizes and spacing for a page from the user's font size and a layout style from 0 to
 * 3. init must run before any size query; create does this. getMetrics combines the size for a
 * line type with its line spacing and paragraph spacing. applyTextStyle sets a Paint's size and
 * bold state, and a CssRule percentage overrides the size for the type.
 */
package reader;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;

import util.DimenUtils;

import render.CssRule;

public class PageTextStyle {
    /**
     * Chooses the factors in init; any value other than 0, 1 or 2 gets the case 3 values.
     */
    public int styleType;
    public int baseTextSize;
    public float paragraphFactor;
    public int paragraphSpace;
    public int lineSpace;
    public float lineHeightFactor;
    public float indentFactor;
    public int titleTextSize;
    public int smallTextSize;
    public int captionTextSize;
    public int fontSize;

    public PageTextStyle(int styleType)
    {
        this.styleType = styleType;
    }

    public static PageTextStyle create(Context context, int fontSize, int styleType)
    {
        PageTextStyle style = new PageTextStyle(styleType);
        style.init(context, fontSize);
        return style;
    }


    /**
     * For example, font size 18 with style 2 gives "18-2".
     */
    public String getKey() {
        return fontSize + "-" + styleType;
    }

    public void init(Context context, int fontSize) {
        this.fontSize = fontSize;
        // Title, small and caption sizes are fixed sp values that do not follow fontSize.
        titleTextSize = DimenUtils.spToPx(context, 18.0f);
        smallTextSize = DimenUtils.spToPx(context, 13.0f);
        captionTextSize = DimenUtils.spToPx(context, 11.0f);
        baseTextSize = DensityUtils.dpToPx(context, fontSize);
        // Both values round half up; a base of 50 px gives lineSpace 55 and paragraphSpace 1.
        lineSpace = (int) (baseTextSize * (1.1f) + 0.5f);
        paragraphSpace = (int)(baseTextSize * 0.01f + 0.5f);

        switch (styleType) {
            case 0:
                paragraphFactor = 0.4f;
                lineHeightFactor = 0.8f;
                indentFactor = 0f;
                break;
            case 1:
                paragraphFactor = 0.5f;
                lineHeightFactor = 0.9f;
                indentFactor = 2f;
                break;
            case 2:
                paragraphFactor = 0.6f;
                lineHeightFactor = 1f;
                indentFactor = 2f;
                break;
            case 3:
            default:
                paragraphFactor = 0.8f;
                lineHeightFactor = 1.2f;
                indentFactor = 2f;
                break;
        }
    }

    /**
     * The width of one CJK ideograph is used as the unit of indentation.
     */
    public float measureCharWidth(Paint paint) {
        char[] chars = {'中'};
        return paint.measureText(chars, 0, 1);
    }

    /**
     * Types 1 to 7 scale the base size (type 2 doubles it). Types 11 to 15 use the fixed sizes,
     * and any other type uses the base size.
     */
    public float getTextSizeForType(byte type) {
        switch (type) {
            case 1:
                return baseTextSize * 1.1f;
            case 2:
                return baseTextSize * 2f;
            case 3:
                return baseTextSize * 1.5f;
            case 4:
                return baseTextSize * 1.17f;
            case 5:
                return baseTextSize * 1.12f;
            case 6:
                return baseTextSize * 0.83f;
            case 7:
                return baseTextSize * 0.75f;
            case 11:
                return titleTextSize;
            case 12:
                return smallTextSize;
            case 13:
                return captionTextSize;
            case 14:
                return smallTextSize;
            case 15:
                return smallTextSize;
            default:
                return baseTextSize;
        }
    }

    public void applyTextStyle(Paint paint, byte type, CssRule cssRule) {
        float textSize;
        // cssRule.fontSize is a percentage of the base size unless it is -1; for example, 150 with
        // a base of 40 gives 60.
        if (cssRule != null && cssRule.fontSize != -1) {
            textSize = (baseTextSize * cssRule.fontSize) / 100f;
        } else {
            textSize = getTextSizeForType(type);
        }
        paint.setTextSize(textSize);
        // Types 0, 13 and 14 are drawn regular and every other type is faux-bold.
        if (type != 0 && type != 14 && type != 13) {
            paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
    }

    /**
     * Most types use lineHeightFactor times the size; style 2 (factor 1) with size 40 gives 40.
     * Type 10 uses three title sizes, and type 11 at size 40 gives 48.
     */
    public int getLineSpacingFor(float textSize, byte type) {
        int lineSpacing = (int) (lineHeightFactor * textSize + 0.5f);
        return switch (type) {
            case 10 -> (int) (titleTextSize * 3.0f);
            case 11 -> (int) (textSize * 1.2f);
            case 12 -> (int) (textSize * 0.8f);
            case 13 -> (int) (textSize * 0.2f);
            case 14 -> (int) (textSize * 0.5f);
            default -> lineSpacing;
        };
    }

    /**
     * Types 10 and 11 get no paragraph space, type 13 gets a tenth of the caption size, and type
     * 15 gets 1.5 times its size.
     */
    public int getSpacing(float textSize, byte type) {
        int spacing = (int) (paragraphFactor * textSize + 0.5f);
        return switch (type) {
            case 10, 11 -> 0;
            case 13 -> (int) (captionTextSize * 0.1f);
            case 15 -> (int) (textSize * 1.5f);
            default -> spacing;
        };
    }

    /**
     * Returns line spacing at index 0 and paragraph spacing at index 1, both for the type's
     * default size.
     */
    public int[] getMetrics(byte type) {
        int[] metrics = new int[2];
        float textSize = getTextSizeForType(type);
        int lineSpacing = getLineSpacingFor(textSize, type);
        int spacing = getSpacing(textSize, type);
        metrics[0] = lineSpacing;
        metrics[1] = spacing;
        return metrics;
    }

    /**
     * Style 0 has an indent factor of 0, so lines start at the left edge; the other styles indent
     * by two character widths.
     */
    public float getIndentX(Paint paint, RectF rectF) {
        return rectF.left + measureCharWidth(paint) * indentFactor;
    }
}
