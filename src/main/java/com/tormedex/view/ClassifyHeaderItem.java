/*
 * A single tag chip that shows a tag name and its checked state. In column mode it also sizes
 * itself to a share of the screen width. The column-mode constructor sets columnCount and
 * columnMode before initView, so the layout step in initView sees them.
 */
package com.tormedex.view;

import app.core.DeviceInfoUtils2;
import app.core.ViewUtils2;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dz.lib.utils.DensityUtils;

import util.ColorResolver;

import model.ParamItem;

public class ClassifyHeaderItem extends FrameLayout {

    public TextView tagText;
    public FrameLayout contentLayout;

    public int horizontalPadding;
    public int verticalPadding;
    public int columnCount;
    public boolean columnMode = false; // 列布局模式

    public ClassifyHeaderItem(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Both fields are assigned before initView, because initView calls applyColumnLayout only when
     * columnMode is already true.
     */
    public ClassifyHeaderItem(@NonNull Context context, int columnCount) {
        super(context);
        this.columnCount = columnCount;
        this.columnMode = true;
        initView();
    }

    /**
     * Checked shows a leading icon with 4 dp padding. Unchecked clears it and picks a color by
     * mode. In column mode the style is applied at the end, overriding setRegular.
     */
    public void bindTag(ParamItem item) {
        tagText.setText(item.getTagName());
        if (item.isChecked()) {
            tagText.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 4));
            tagText.setCompoundDrawablesWithIntrinsicBounds(ColorResolver.getDrawable(getContext(), 2131232767), null, null, null);
            tagText.setTextColor(ColorResolver.getColor(getContext(), 2131099962));
            ViewUtils2.applyTextStyle(tagText);
        } else {
            tagText.setCompoundDrawablePadding(0);
            tagText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tagText.setTextColor(ColorResolver.getColor(getContext(), columnMode ? 2131100128 : 2131099745));
            ViewUtils2.setRegular(tagText);
        }

        if (columnMode) {
            ViewUtils2.applyTextStyle(tagText);
        }
    }

    public final void applyColumnLayout() {
        if (columnMode) {  // 列布局模式
            if (columnCount <= 4) {
                LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                // Splits the screen width minus both side paddings evenly. For example, 1080 px at
                // density 3 gives (1080 - 96) / 4 = 246 px per chip. More than four columns switch
                // to padding instead.
                params.width = (DeviceInfoUtils2.getScreenWidth(getContext()) - horizontalPadding * 2) / columnCount;
                contentLayout.setLayoutParams(params);
            } else {
                tagText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            }
        }
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(2131493318, this);
        tagText = findViewById(2131299047);
        contentLayout = findViewById(2131296841);

        // verticalPadding is 8 dp and horizontalPadding is twice that. applyColumnLayout below
        // relies on both.
        horizontalPadding = (verticalPadding = DensityUtils.dpToPx(getContext(), 8)) * 2;

        if (columnMode) {
            applyColumnLayout();
        }
    }

}
