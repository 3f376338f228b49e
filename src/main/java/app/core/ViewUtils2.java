package app.core;

import android.widget.TextView;

/**
 * The medium-bold weight the app gives titles, prices and selected labels.
 */
public class ViewUtils2 {

    public static void applyTextStyle(TextView textView) {
        setFakeBold(textView, true);
    }

    public static void setRegular(TextView textView) {
        setFakeBold(textView, false);
    }

    private static void setFakeBold(TextView textView, boolean bold) {
        if (textView != null) {
            textView.getPaint().setFakeBoldText(bold);
            textView.invalidate();
        }
    }
}
