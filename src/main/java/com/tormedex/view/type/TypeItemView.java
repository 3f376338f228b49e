/*
 * Renders one category row in a list: bind fills the title, the count text, an optional colored
 * mark and one or three cover images, and logs an action "1" event. A click logs an action "2"
 * event and opens the category detail screen. The layout file, text styling, row height and
 * background all come from the active ThemeStyles style; style 18 uses its own layout with three
 * image slots. The constructor inflates and styles the views first, so bind runs on a finished
 * view, and onClick reuses the bean, channel and referrer values that bind stored.
 */
package com.tormedex.view.type;

import app.core.ImageLoader2;
import app.core.ThemeStyles;
import app.core.TimeUtils;
import app.core.ViewUtils2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import util.TextFormatUtils;

import app.analytics.StatisticsManager;

import app.widget.ToastUtils;

public class TypeItemView extends RelativeLayout implements View.OnClickListener {

    public Context context;
    /**
     * Set by bind and read again by onClick, so the click logs and launches the same category that
     * was displayed.
     */
    public MainTypeBean.CategoryDetailItemBean categoryBean;
    public TextView titleView;
    public TextView countView;
    public CircleTextView markView;
    public AdapterImageView firstImage;
    public AdapterImageView secondImage;
    public AdapterImageView thirdImage;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact row height from the theme, 69 dp for styles 11 and 18 and 54 dp for
        // style 7, whatever height the parent offers; the width spec is passed through unchanged.
        int height = 0;
        if (ThemeStyles.isStyle11() || ThemeStyles.isStyle18()) {
            height = DensityUtils.dpToPx(context, 69);
        } else if (ThemeStyles.isStyle7()) {
            height = DensityUtils.dpToPx(context, 54);
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public String channelId;
    public String refPage = "";
    public String refSource = "";
    public int position;
    /**
     * Time of the last accepted click in milliseconds; onClick drops taps that arrive within 500
     * ms of it.
     */
    public long lastClickTime = 0;

    public TypeItemView(Context context) {
        this(context, null);
    }

    /**
     * Inflation has to come before bindClickListener and any bind, because every later step uses
     * the views found in initView.
     */
    public TypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListener();
    }

    public final void initData() {
    }

    public final void initView() {

        View view;
        // Style 18 inflates a different layout, which must still hold all six ids looked up below
        // for the fields to be found.
        if (ThemeStyles.isStyle18()) {
            view = LayoutInflater.from(context).inflate(2131493349, this);
        } else {
            view = LayoutInflater.from(context).inflate(2131493347, this);
        }
        titleView = view.findViewById(2131299091);
        countView = view.findViewById(2131298937);
        markView = view.findViewById(2131298446);
        firstImage = view.findViewById(2131297001);
        secondImage = view.findViewById(2131297055);
        thirdImage = view.findViewById(2131297053);
        adjustStyle();
    }

    /**
     * Sets padding of 6 dp on the left, top and bottom and none on the right, then the theme's
     * title size, colors and first-image size; style 18 changes only the background and keeps the
     * layout's own text styling.
     */
    public final void adjustStyle() {
        int padding = DensityUtils.dpToPx(context, 6);
        this.setPadding(padding, padding, 0, padding);

        ViewUtils2.applyTextStyle(titleView);
        if (ThemeStyles.isStyle11()) {
            this.setBackgroundResource(2131233082);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleView.setTextColor(context.getResources().getColor(2131099753));
            countView.setTextColor(context.getResources().getColor(2131100078));

            firstImage.setImageWidth(43);
            firstImage.setImageHeight(57);
        } else if (ThemeStyles.isStyle7()) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            titleView.setTextColor(context.getResources().getColor(2131099736));
            countView.setTextColor(context.getResources().getColor(2131100073));

            firstImage.setImageWidth(30);
            firstImage.setImageHeight(41);
            this.setBackgroundResource(2131233083);
        } else if (ThemeStyles.isStyle18()) {
            this.setBackgroundResource(2131233082);
        }
    }

    /**
     * Type 1 marks an operational slot and sends the topic labels; any other type sends the
     * first-level category labels. For example, position 3 with type 0 is logged under "fl" as
     * item 2. Action "1" comes from each bind and "2" from each accepted click.
     */
    public final void trackCategory(int position, int type, String categoryId, String categoryName, String action) {
        String temp = "fl";
        String categoryTemp = "一级分类";
        if (1 == type) {
            temp = "topic";
            categoryTemp = "分类运营位";
        }
        // the reported item order is zero-based
        StatisticsManager.getInstance().logEvent(
                "flyj",
                action,
                channelId,
                refPage,
                refSource,
                temp,
                categoryTemp,
                "0",
                categoryId,
                categoryName,
                (position - 1) + "",
                "7",
                TimeUtils.getCurrentTime());
    }

    public final void bindClickListener() {
        this.setOnClickListener(this);
    }

    public void bind(int position, MainTypeBean.CategoryDetailItemBean data, String channelId, String refPage, String refSource) {
        this.channelId = channelId;
        this.refPage = refPage;
        this.refSource = refSource;
        this.position = position;
        this.categoryBean = data;
        titleView.setText(data.title);
        countView.setText(String.format(context.getResources().getString(2131755955), data.count));
        // A non-empty message shows the mark. Color.parseColor throws on a malformed color string,
        // and that case falls back to red, as an empty color does.
        if (!TextUtils.isEmpty(data.mark_msg)) {
            markView.setText(data.mark_msg);
            markView.setVisibility(View.VISIBLE);
            try {
                if (!TextUtils.isEmpty(data.mark_color)) {
                    markView.setColor(Color.parseColor(data.mark_color));
                } else {
                    markView.setColor(Color.RED);
                }
            } catch (Exception e) {
                markView.setColor(Color.RED);
            }
        } else {
            markView.setVisibility(View.GONE);
        }
        trackCategory(position, data.getBeanType(), data.cid, data.title, "1");
        if (ThemeStyles.isStyle18()) {
            // img_url_new is read as a comma-separated list, and at most its first three entries
            // are used, with empty entries skipped; for "a,,c" the first and third slots load and
            // the second is not touched.
            String[] urls = data.img_url_new.split(",");
            if (urls.length > 0 && !TextUtils.isEmpty(urls[0])) {
                ImageLoader2.getInstance().loadImageFromContext(context, firstImage, urls[0]);
            }
            if (urls.length > 1 && !TextUtils.isEmpty(urls[1])) {
                ImageLoader2.getInstance().loadImageFromContext(context, secondImage, urls[1]);
            }
            if (urls.length > 2 && !TextUtils.isEmpty(urls[2])) {
                ImageLoader2.getInstance().loadImageFromContext(context, thirdImage, urls[2]);
            }
        } else {
            ImageLoader2.getInstance().loadImageFromContext(context, firstImage, data.imgUrl);
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // lastClickTime is updated before validation, so a click that is rejected below also
        // starts a new 500 ms window.
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime > 500) {
            lastClickTime = nowTime;
            // A category without an id or a title shows a toast instead of opening the detail
            // screen, and no click event is logged for it.
            if (TextFormatUtils.isAnyEmpty(categoryBean.cid, categoryBean.title)) {
                ToastUtils.showLongRes(2131755521);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A missing channel id becomes an empty string, so both the click event and the launch
            // receive a non-null value.
            if (TextUtils.isEmpty(channelId)) {
                channelId = "";
            }

            trackCategory(position, categoryBean.getBeanType(), categoryBean.cid, categoryBean.title, "2");

            MainTypeDetailActivity.launch(context, categoryBean.title, categoryBean.cid, channelId);
        }

        // The SensorsData click hook runs on every path, including debounced clicks and the early
        // return above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
