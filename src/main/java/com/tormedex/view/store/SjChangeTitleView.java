/*
 * A section header showing a whitespace-stripped title with a style-dependent leading icon. It
 * also shows a text-and-arrow pair that is visible only for sections with more than six items. The
 * title colour is chosen once at construction from the presenter's page source, and the header's
 * height is forced to 48dp. Taps on the whole header go to the listener given to setClickListener.
 */
package com.tormedex.view.store;

import app.core.StyleConfig;
import app.core.ViewUtils2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SjChangeTitleView extends RelativeLayout {
    //上下文
    public Context context;
    //presenter
    public StoreTempletPresenter templetPresenter;
    public TextView titleText;
    public TextView changeText;
    public ImageView arrowIcon;

    /**
     * The presenter must be non-null and assigned before initViews, which reads its page source.
     */
    public SjChangeTitleView(Context context, StoreTempletPresenter templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        this.context = context;
        initViews();
        initListeners();
        initData();
    }


    public final void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.sj_chang_title_view, this);
        titleText = rootView.findViewById(R.id.tv_title);
        ViewUtils2.applyTextStyle(titleText);

        String pageSource = templetPresenter.getPageSource();
        // Page source "10" selects color_8f5430; any other value, including empty, selects
        // color_333333.
        if (!TextUtils.isEmpty(pageSource) && "10".equals(pageSource)) {
            titleText.setTextColor(context.getResources().getColor(R.color.color_8f5430));
        } else {
            titleText.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        // Found on this view because the layout was inflated into it.
        changeText = findViewById(R.id.tv_change);
        arrowIcon = findViewById(R.id.img_arrow);
    }

    public final void initListeners() {
    }

    public final void initData() {
    }

    /**
     * templetInfo must be non-null; its title and items are read directly.
     */
    public void bindData(TempletInfo templetInfo) {
        titleText.setText(removeWhitespace(templetInfo.title));
        // style8 uses a transparent left drawable, style7 leaves the current left drawable
        // untouched, and every other style shows the logo. Bounds are set because
        // setCompoundDrawables draws a drawable at its own bounds, which would otherwise be empty.
        if (TextUtils.equals(StyleConfig.getStyle(), "style8")) {
            Drawable transparentDrawable = context.getResources().getDrawable(R.drawable.transparent_drawable);
            transparentDrawable.setBounds(0, 0, transparentDrawable.getMinimumWidth(), transparentDrawable.getMinimumHeight());
            titleText.setCompoundDrawables(transparentDrawable, null, null, null);
        } else if (!TextUtils.equals(StyleConfig.getStyle(), "style7")) {
            Drawable logoDrawable = context.getResources().getDrawable(R.drawable.logo_svg_drawables_selected);
            logoDrawable.setBounds(0, 0, logoDrawable.getMinimumWidth(), logoDrawable.getMinimumHeight());
            titleText.setCompoundDrawables(logoDrawable, null, null, null);
        }
        // Visibility changes only when it differs. Example: 6 items hide the pair and 7 show it.
        // When isContainItems is false, the current visibility stays as it is.
        if (templetInfo.isContainItems()) {
            if (templetInfo.items.size() <= 6) {
                if (changeText.getVisibility() == VISIBLE) {
                    setChangeViewVisible(GONE);
                }
            } else {
                if (changeText.getVisibility() != VISIBLE) {
                    setChangeViewVisible(VISIBLE);
                }
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 48dp exactly, whatever the parent allows and whatever the content needs;
        // the width spec passes through unchanged.
        int destHeight = DensityUtils.dpToPx(context, 48);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(destHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public String removeWhitespace(String text) {
        if (null == text) {
            return "";
        }

        // Removes every whitespace character. Example: "Hot  Books\n" becomes "HotBooks".
        // Zero-length matches of \s* are replaced with nothing and leave the text unchanged.
        Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
        Matcher matcher = pattern.matcher(text);
        return matcher.replaceAll("");
    }

    /**
     * Keeps the arrow and text in step; bindData checks only the text's visibility.
     */
    public void setChangeViewVisible(int visibility) {
        arrowIcon.setVisibility(visibility);
        changeText.setVisibility(visibility);
    }

    public void setClickListener(OnClickListener onClickListener) {
        // The listener is attached to the whole header, not just the text or arrow.
        setOnClickListener(onClickListener);
    }

}
