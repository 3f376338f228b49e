/*
 * Builds a grid cell with an icon, a title, a count badge and a tip. Its width is the screen width
 * minus 30dp, divided by showCount, and its height is 89dp. initAttributes sets padding and a
 * background, inflates one of three layouts chosen by the style config and theme, binds the same
 * child IDs from whichever layout was inflated, and then reads the icon, column count and title
 * from XML. showCount can later be changed by setShowCount, which only takes effect the next time
 * the view is measured.
 */
package com.tormedex.view.person;

import app.core.DeviceInfoUtils2;
import app.core.ImageLoader2;
import app.core.StyleConfig;
import app.core.ThemeStyles;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.melroro.R;

public class PersonCommon5View extends RelativeLayout {

    public ImageView iconView;
    public TextView titleView;
    public TextView tipView;
    public TextView countView;
    public Context context;
    /**
     * Number of cells per row, used as the divisor in onMeasure. It must be nonzero, or measuring
     * throws ArithmeticException.
     */
    public int showCount = 3;


    public PersonCommon5View(Context context) {
        this(context, null);
    }

    public PersonCommon5View(Context context, AttributeSet attrs) {
        // initAttributes must come first, because it inflates the layout and assigns the child
        // fields.
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
        initListeners();
        initData();


    }

    public final void initListeners() {

    }

    public final void initData() {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度按每行显示个数均分
        int widthSize = MeasureSpec.makeMeasureSpec((DeviceInfoUtils2.getScreenWidth(context) - DensityUtils.dpToPx(context, 30)) / showCount, MeasureSpec.EXACTLY);
        int heightSize = DensityUtils.dpToPx(context, 89);
        heightSize = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthSize, heightSize);
    }

    public void setCouponTipVisible(boolean isVisible) {
        // Under style3 or style10, showing the tip also calls applyTopPadding. Hiding the tip does
        // not undo that padding.
        boolean isPin = ThemeStyles.isStyle3() || ThemeStyles.isStyle10();
        if (tipView != null) {
            tipView.setVisibility(isVisible ? VISIBLE : View.INVISIBLE);
        }
        if (isVisible && isPin) {
            applyTopPadding();
        }
    }

    public void setDotVisiable(int count) {
        // Any positive count shows the badge, but the text is only written under the style5
        // config; other styles keep the badge's existing text. Under style5 the value is capped
        // without a plus sign, so 120 shows "99".
        if (count > 0) {
            countView.setVisibility(View.VISIBLE);
            if (TextUtils.equals("style5", StyleConfig.getStyle())) {
                if (count > 99) {
                    countView.setText("" + 99);
                } else {
                    countView.setText("" + count);
                }
            }
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    public void setImage(Drawable drawable) {
        if (iconView != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    public void setImageUrl(String url) {
        ImageLoader2.getInstance().loadUrlDefault(getContext(), iconView, url);
    }


    public final void initAttributes(AttributeSet attrs) {

        int paddingValue = DensityUtils.dpToPx(context, 16);
        // The top and bottom padding are both 16dp, except that the bottom padding is 0 under
        // style20.
        int bottom = paddingValue;
        if (ThemeStyles.isStyle20()) {
            bottom = 0;
        }
        setPadding(0, paddingValue, 0, bottom);
        setBackgroundResource(R.drawable.item_background_white);
        View view;
        // The style5 config is checked before the style20 theme, so style5's layout wins if both
        // apply. The two-argument inflate attaches the children to this view.
        if (TextUtils.equals("style5", StyleConfig.getStyle())) {
            view = LayoutInflater.from(context).inflate(R.layout.view_person_common5, this);
        } else if (ThemeStyles.isStyle20()) {
            view = LayoutInflater.from(context).inflate(R.layout.view_person_style20_common5, this);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_person_common7, this);
        }
        iconView = view.findViewById(R.id.iv_person_common4_icon);
        titleView = view.findViewById(R.id.tv_person_common4_title);
        countView = view.findViewById(R.id.text_view_dot);
        tipView = view.findViewById(R.id.tv_bg_counpond);

        if (attrs != null) {

            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PersonCommon5View, 0, 0);

            if (a != null) {
                //图标样式
                Drawable icDrawable = a.getDrawable(R.styleable.PersonCommon5View_pc5_icon_id);
                // The column count is read before the first measure, with a default of 3.
                showCount = a.getInt(R.styleable.PersonCommon5View_pc5_showCount, 3);
                if (icDrawable != null) {
                    iconView.setImageDrawable(icDrawable);
                }


                String topTitle = a.getString(R.styleable.PersonCommon5View_pc5_title);
                setTitle(topTitle);
                a.recycle();

            }
        }
    }

    /**
     * Sets the view's top padding to 0 and its bottom padding to 16dp, and moves the 16dp gap onto
     * the icon as a top margin. This replaces the padding set in initAttributes, including the 0
     * bottom padding under style20.
     */
    public final void applyTopPadding() {
        int top = DensityUtils.dpToPx(context, 16);
        setPadding(0, 0, 0, top);
        LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        params.topMargin = top;
        iconView.setLayoutParams(params);
    }

    /**
     * When the icon is GONE, sets a 15dp left margin on the title and zeroes its other margins.
     */
    public void setTitle(String title) {

        if (titleView != null) {
            titleView.setText(title);
        }
        // 无图标时标题左侧留出边距
        if (iconView.getVisibility() == GONE) {
            LayoutParams params = (LayoutParams) titleView.getLayoutParams();
            params.setMargins(DensityUtils.dpToPx(context, 15), 0, 0, 0);
            titleView.setLayoutParams(params);
        }

    }

    /**
     * Does not request a new layout; the new count is used the next time onMeasure runs.
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
