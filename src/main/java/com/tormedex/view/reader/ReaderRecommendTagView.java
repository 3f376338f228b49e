/*
 * Text label for a recommendation tag. It sets the tag text and chooses between two fixed
 * background and text colour pairs, depending on whether the tag equals one literal string.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ReaderRecommendTagView extends AppCompatTextView {
    public ReaderRecommendTagView(Context context) {
        this(context, null);
    }

    /**
     * This overloads View.setTag(Object) rather than overriding it, so only calls with a String
     * argument reach this method.
     */
    public void setTag(String mTag) {
        setText(mTag);
        if (TextUtils.equals("限免", mTag)) {
            this.setBackgroundResource(2131232939);
            this.setTextColor(0xffd74f51);
        } else {
            this.setBackgroundResource(2131232940);
            this.setTextColor(0xff333333);
        }
    }

    public ReaderRecommendTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
