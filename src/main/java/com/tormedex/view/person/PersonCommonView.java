package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dz.lib.utils.DensityUtils;

/**
 * A menu row of the personal page: PersonCommon4View's title, icon and content text, with a text
 * content and an image at the right end (a switch, an arrow or a red dot).
 */
public class PersonCommonView extends PersonCommon4View {

    public ImageView rightImageView;

    public PersonCommonView(Context context) {
        this(context, null);
    }

    public PersonCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightImageView = new ImageView(context);
        rightImageView.setId(View.generateViewId());
        rightImageView.setVisibility(GONE);
        addView(rightImageView, rightParams(false));
    }

    public final LayoutParams rightParams(boolean small) {
        int size = small ? DensityUtils.dpToPx(context, 8) : LayoutParams.WRAP_CONTENT;
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        params.rightMargin = DensityUtils.dpToPx(context, 15);
        return params;
    }

    public void setTextViewContent(String content) {
        contentView.setText(content);
    }

    public void setRightImg(int resId) {
        showRightIcon(resId, false);
    }

    /**
     * Shows resId at the right end; a dot is drawn small (8dp), anything else at its own size.
     */
    public void showRightIcon(int resId, boolean isDot) {
        rightImageView.setImageResource(resId);
        rightImageView.setLayoutParams(rightParams(isDot));
        rightImageView.setVisibility(VISIBLE);
    }

    public void clearRightIcon() {
        rightImageView.setImageDrawable(null);
        rightImageView.setVisibility(GONE);
    }
}
