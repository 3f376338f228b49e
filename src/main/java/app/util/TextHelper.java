package app.util;

import android.text.TextUtils;

/**
 * Text for places that show one plain paragraph (a share's description): the lines and runs of
 * spaces of a text become single spaces.
 */
public class TextHelper {

    public static String formatText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replaceAll("[\\s\\u3000]+", " ").trim();
    }
}
