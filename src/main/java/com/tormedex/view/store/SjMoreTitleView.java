/*
 * Renders a fixed-height store section header with a title, an optional action label and arrow,
 * and a second title inside a status area, and forwards taps to the presenter. The presenter must
 * be assigned before initView runs, because initView asks it for the page source to decide which
 * title area is visible; that choice is made once, at construction. bindData fills both titles
 * with the same text, adds a style-dependent icon to the main title, and shows or hides the action
 * label and arrow together.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SjMoreTitleView extends RelativeLayout {

    /**
     * Only updated when a click passes the 500 ms check, so the first tap always goes through.
     */
    public long lastClickTime = 0;
    public Context context;
    public TextView titleText;
    public TextView actionText;
    public StoreTempletPresenter presenter;
    public TextView bottomTitleText;
    public LinearLayout statusLayout;
    public ImageView arrowImage;
    public TempletInfo templetInfo;

    public SjMoreTitleView(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        initView();
        setupExtras();
        initClickListener();
    }

    public String removeWhitespace(String str) {
        if (str != null) {
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(str);
            return matcher.replaceAll("");
        }
        return "";
    }

    public void bindData(TempletInfo templetInfoTemp, int index, int subIndex) {
        templetInfo = templetInfoTemp;
        titleText.setText(removeWhitespace(templetInfoTemp.title));
        bottomTitleText.setText(removeWhitespace(templetInfoTemp.title));
        // Compares the current style name; only "style8" and "style7" get an icon, and for any
        // other style the title's existing compound drawables are left as they were.
        if (TextUtils.equals(StyleConfig.getStyle(), "style8")) {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.store_live_icon);
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
            // icon would have zero size and not show; the bounds use its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            titleText.setCompoundDrawables(drawable, null, null, null);
        } else if (TextUtils.equals(StyleConfig.getStyle(), "style7")) {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.store_live_icon_new_year);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            titleText.setCompoundDrawables(drawable, null, null, null);
        }

        // Arrow and label are shown or hidden together; an empty action.title keeps the label's
        // previous text.
        if (templetInfoTemp.action != null) {
            arrowImage.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(templetInfoTemp.action.title)) {
                actionText.setText(templetInfoTemp.action.title);
            }
            actionText.setVisibility(VISIBLE);
        } else {
            arrowImage.setVisibility(GONE);
            actionText.setVisibility(GONE);
        }
    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Clicks within 500 ms of the last accepted one are ignored, but trackViewOnClick
                // still records them.
                if (currentTime - lastClickTime > 500) {
                    if (templetInfo != null) {
                        presenter.handleAction(templetInfo.action, templetInfo.title, "");
                    }
                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void initView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_custom_title, this);
        titleText = view.findViewById(R.id.textview_name);
        ViewUtils2.applyTextStyle(titleText);

        arrowImage = view.findViewById(R.id.imageview_arrow);
        actionText = view.findViewById(R.id.textview_more);
        statusLayout = view.findViewById(R.id.layout_state);
        bottomTitleText = view.findViewById(R.id.sj_text_name);
        ViewUtils2.applyTextStyle(bottomTitleText);

        String pageSource = presenter.getPageSource();
        // Page source "10" shows the status layout and hides the main title; any other value,
        // including null or empty, does the reverse.
        if (!TextUtils.isEmpty(pageSource) && "10".equals(pageSource)) {
            titleText.setVisibility(GONE);
            statusLayout.setVisibility(VISIBLE);
        } else {
            statusLayout.setVisibility(GONE);
            titleText.setVisibility(VISIBLE);
        }

    }

    public final void setupExtras() {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the height the parent offers and always measures exactly 48 dp tall, so the
        // WRAP_CONTENT height set in initView has no effect on the final size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 48), MeasureSpec.EXACTLY));
    }

}
