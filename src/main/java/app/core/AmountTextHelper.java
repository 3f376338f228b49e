package app.core;

import android.widget.TextView;

public class AmountTextHelper {

    /** Sets text from server data; a missing value shows as empty. */
    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }
}
