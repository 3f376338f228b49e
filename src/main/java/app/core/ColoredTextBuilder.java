package app.core;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

/**
 * Text built from pieces, some in their own colour.
 */
public class ColoredTextBuilder extends SpannableStringBuilder {

    public ColoredTextBuilder() {
    }

    public ColoredTextBuilder(CharSequence text) {
        super(text);
    }

    public ColoredTextBuilder appendColored(CharSequence text, int color) {
        append(text, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Appends text in its own size, in sp. */
    public ColoredTextBuilder append(CharSequence text, int sizeSp) {
        append(text, new AbsoluteSizeSpan(sizeSp, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Appends text struck through, as an original price beside a discount. */
    public ColoredTextBuilder appendStyled(CharSequence text) {
        append(text, new StrikethroughSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
