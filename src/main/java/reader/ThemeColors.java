/*
 * Resolves a reader theme number into background and text colors from resources, falls back to
 * fixed colors if lookup throws, and derives half-transparent variants of the text color. create
 * builds an instance and loads its colors at once. After a direct constructor call, loadColors
 * must run before the color fields hold anything but zero. applyPaint then uses the loaded text
 * color to set up a Paint for a given item type.
 */
package reader;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.ColorRes;

import com.dz.reader.R;

/**
 * 主题颜色
 */
public class ThemeColors {

    public int theme;

    public int backgroundColor;
    public int textColor;
    public int solidColor;
    public int solidTextColor;

    public ThemeColors(int theme) {
        this.theme = theme;
    }

    public static ThemeColors create(Context c, int theme) {
        ThemeColors colors = new ThemeColors(theme);
        colors.loadColors(c);
        return colors;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static final int getColorCompat(Context context, @ColorRes int res) {
        // Context.getColor exists from API 23; older versions go through the deprecated
        // Resources.getColor, which applies no theme.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getColor(res) : context.getResources().getColor(res);
    }

    public void applyPaint(Paint paint, byte type) {
        paint.setColor(textColor);
        // setAlpha runs after setColor, so it overrides the text color's own alpha: 180 for types
        // 12, 13 and 15, and fully opaque for every other type.
        switch (type) {
            case 12:
            case 13:
            case 15:
                paint.setAlpha(180);
                break;
            default:
                paint.setAlpha(255);
                break;
        }
    }

    public void loadColors(Context context) {
        try {
            // Themes 0 to 8 map to matching resource pairs, and any other number uses theme 0's
            // colors.
            switch (theme) {
                case 0:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg0);
                    textColor = getColorCompat(context, R.color.reader_color_text0);
                    break;
                case 1:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg1);
                    textColor = getColorCompat(context, R.color.reader_color_text1);
                    break;
                case 2:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg2);
                    textColor = getColorCompat(context, R.color.reader_color_text2);
                    break;
                case 3:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg3);
                    textColor = getColorCompat(context, R.color.reader_color_text3);
                    break;
                case 4:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg4);
                    textColor = getColorCompat(context, R.color.reader_color_text4);
                    break;
                case 5:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg5);
                    textColor = getColorCompat(context, R.color.reader_color_text5);
                    break;
                case 6:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg6);
                    textColor = getColorCompat(context, R.color.reader_color_text6);
                    break;
                case 7:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg7);
                    textColor = getColorCompat(context, R.color.reader_color_text7);
                    break;
                case 8:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg8);
                    textColor = getColorCompat(context, R.color.reader_color_text8);
                    break;
                default:
                    backgroundColor = getColorCompat(context, R.color.reader_color_bg0);
                    textColor = getColorCompat(context, R.color.reader_color_text0);
                    break;
            }
        } catch (Exception e) {
            backgroundColor = -3348273;
            textColor = -13750738;
        }
        // Keeps the RGB of textColor and sets alpha to 0x80, since Integer.MIN_VALUE is
        // 0x80000000, so 0xFF333333 becomes 0x80333333. solidTextColor gets the same value.
        solidColor = textColor & 0xffffff | Integer.MIN_VALUE;
        solidTextColor = textColor & 0xffffff | Integer.MIN_VALUE;
    }

    // 主题id
    public String getThemeId() {
        return String.valueOf(theme);
    }

}
