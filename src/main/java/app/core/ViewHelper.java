/*
 * Provides two view utilities. The first reports, on every layout pass, whether a view is shown on
 * screen and larger than 10px in both directions, through VisibilityListener. The second colors
 * every regex match of a keyword in a TextView's current text.
 */
package app.core;

import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewHelper {


    public static void observeVisibility(View view, final VisibilityListener l) {
        if (view == null || l == null) return;
        // The listener is never removed, so onShow or onHide fires on every global layout of the
        // tree and can repeat the same call many times.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                boolean visibleRect = view.getGlobalVisibleRect(r);
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                // Off-screen views and views of 10px or less count as hidden
                if (view.isShown() && visibleRect && width > 10 && height > 10) {
                    l.onShow();
                } else {
                    l.onHide();
                }
            }

        });
    }

    public static void highlightMatches(TextView textView, String keyword, int color) {
        try {
            if (TextUtils.isEmpty(keyword) || textView == null) return;
            SpannableString spannableString = new SpannableString(textView.getText());
            // The keyword is compiled as a regular expression, so characters such as . or ( act as
            // syntax. An invalid pattern throws, and the empty catch leaves the text unchanged.
            // For example, keyword "an" in "banana" colors the ranges 1-3 and 3-5.
            Pattern pattern = Pattern.compile(keyword);
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                int begin = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(color), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        } catch (Exception e) {
        }

    }

    public interface VisibilityListener {
        void onShow();

        void onHide();
    }

}
