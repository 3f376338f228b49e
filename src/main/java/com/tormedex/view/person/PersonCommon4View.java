/*
 * Builds a fixed-height row for the personal-center menu with an icon, a title, a right-side
 * count, a dot, a divider and a coupon area. The constructor first calls initAttributes, which
 * inflates the layout into this view, binds every child field and then applies the XML attributes.
 * initListeners and initData do nothing. The public setters change the text or visibility of the
 * bound children afterwards, and several of them use those fields without null checks, so they
 * depend on the constructor having inflated the layout.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.ActivityCallbacks;

import com.dz.lib.utils.DensityUtils;
import com.melroro.R;

public class PersonCommon4View extends RelativeLayout {

    /**
     * Count text written by setTextViewContent or by the pc_front_text attribute, and set to GONE
     * when there is nothing to show.
     */
    public TextView contentView;
    public TextView titleView;
    public ImageView iconView;
    public Context context;
    public View dividerView;
    public TextView couponTipView;
    public TextView dotView;
    public LinearLayout couponLayout;
    public TextView couponText;


    public PersonCommon4View(Context context) {
        this(context, null);
    }

    public PersonCommon4View(Context context, AttributeSet attrs) {
        // initAttributes has to run before anything else, because it inflates the layout and
        // assigns the child fields that every setter reads.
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
        // Only the width spec is passed through. The height is always exactly 54dp converted to
        // pixels, whatever the parent asks for; if dpToPx maps 1dp to 3px, the row is 162px tall.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 54), MeasureSpec.EXACTLY));
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden dot gives up its space in the layout.
     */
    public void setDotVisiable(boolean isVisible) {
        if (isVisible) {
            dotView.setVisibility(View.VISIBLE);
        } else {
            dotView.setVisibility(View.GONE);
        }
    }

    public void setTextViewContent(int content) {
        // A value of zero or less hides the count. Values from 1 to 99 are shown as they are, and
        // larger ones are capped: 42 shows "42", 150 shows "99+" and -3 hides the view.
        if (content <= 0) {
            contentView.setVisibility(GONE);
        } else {
            if (content > 99) {
                contentView.setText("99+");
            } else {
                contentView.setText("" + content);
            }
            contentView.setVisibility(VISIBLE);
        }
    }

    public void setTextViewContentColor(int color) {
        if (contentView != null) {
            contentView.setTextColor(color);
        }
    }

    public void setCouponTipVisible(boolean isVisible) {
        if (couponTipView != null) {
            // INVISIBLE keeps the tip's space, so the views next to it do not move when it is
            // toggled.
            couponTipView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setCouponNumber(int couponNumber) {
        // Only exactly zero hides the coupon area. A negative number is shown as its text, so -2
        // displays "-2".
        if (couponNumber == 0) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            couponText.setText(String.valueOf(couponNumber));
        }
    }

    public void setTextViewContentShowStatus(int status) {
        // The value goes straight to setVisibility, so callers must pass View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        contentView.setVisibility(status);
    }


    /**
     * Inflates the layout and, when attrs is non-null, applies the styled attributes. With the
     * one-argument constructor attrs is null, so icon, divider, count and title keep whatever the
     * layout defines.
     */
    public final void initAttributes(AttributeSet attrs) {


        setBackgroundResource(R.drawable.item_background_white);
        // Passing true for attachToRoot adds the children to this view and returns this view, so
        // the findViewById calls below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_common4, this, true);
        iconView = view.findViewById(R.id.iv_person_common4_icon);
        contentView = view.findViewById(R.id.tv_person_common4_content);
        titleView = view.findViewById(R.id.tv_person_common4_title);
        dotView = view.findViewById(R.id.text_view_dot);
        dividerView = view.findViewById(R.id.divider_view);
        couponLayout = view.findViewById(R.id.layout_coupon);
        couponText = view.findViewById(R.id.tv_coupon);
        couponTipView = view.findViewById(R.id.tv_bg_counpond);


        if (attrs != null) {

            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PersonCommonView, 0, 0);

            if (a != null) {
                //图标样式
                Drawable icDrawable = a.getDrawable(R.styleable.PersonCommonView_pc_icon_id);
                if (icDrawable != null) {
                    iconView.setImageDrawable(icDrawable);
                }

                // The divider stays visible unless the attribute is explicitly false.
                boolean isLineVisibility = a.getBoolean(R.styleable.PersonCommonView_pc_line_visibility, true);
                if (isLineVisibility) {
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                }

                boolean isIconVisibility = a.getBoolean(R.styleable.PersonCommonView_pc_icon_visibility, true);
                if (isIconVisibility) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }

                // A missing or empty front text hides the count instead of showing an empty badge.
                String frontText = a.getString(R.styleable.PersonCommonView_pc_front_text);
                if (!TextUtils.isEmpty(frontText)) {
                    contentView.setText(frontText);
                    contentView.setVisibility(VISIBLE);
                } else {
                    contentView.setVisibility(View.GONE);
                }

                int textColor = a.getColor(R.styleable.PersonCommonView_pc_text_color,
                        getContext().getResources().getColor(R.color.color_222222));
                titleView.setTextColor(textColor);

                // The size is read as a plain integer and applied in dp, with 13 as the default; a
                // value of 16 gives a 16dp title.
                int textSize = a.getInteger(R.styleable.PersonCommonView_pc_text_size, 13);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

                // setTitle runs after the icon visibility has been applied, because it checks that
                // visibility to decide whether to add a left margin.
                String topTitle = a.getString(R.styleable.PersonCommonView_pc_title);
                setTitle(topTitle);
                // The TypedArray is recycled only after its last read.
                a.recycle();

            }
        }
    }

    /**
     * Every call where the icon is GONE sets the title's left margin to 15dp. setMargins also sets
     * the top, right and bottom margins to zero.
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

    public void setPresenter(ActivityCallbacks presenter) {

    }

}
