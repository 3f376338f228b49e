/*
 * Renders one purchasable goods option in a rights center list and reports taps on it. bindData,
 * called directly or through onBindRecyclerViewItem, stores the GoodsItem and runs setViewData.
 * setViewData fills the deadline and price texts, then the discount badge, bottom padding,
 * background and checked-state frame. Each color is chosen from the item's rights type by the
 * color helpers, with a fallback for unrecognized types. A tap on an unchecked item is forwarded
 * to the GoodsItemListener; the component never changes its own checked state, which only updates
 * when new data is bound.
 */
package com.tormedex.functions.rights.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.DimenUtils;
import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.common.base.component.UiFrameComponent;
import com.dz.module.ui.utils.DrawableUtils;
import com.dz.module.ui.view.custom.ViewListener;
import com.dz.module.ui.view.custom.ViewListenerOwner;
import com.dz.module.ui.view.recycler.DzRecyclerViewItem;
import com.tormedex.functions.rights.model.GoodsItem;

import app.binding.RightsCenterGoodsItemCompBinding;

/**
 * 商品选项
 *
 */
public class GoodsItemComp extends UiFrameComponent<RightsCenterGoodsItemCompBinding, GoodsItem> implements DzRecyclerViewItem<GoodsItem>, ViewListenerOwner<GoodsItemComp.GoodsItemListener> {


    public GoodsItemComp(@NonNull Context context) {
        super(context);
    }

    public GoodsItemComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsItemComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadView() {
        setUiContentView(R.layout.rights_center_goods_item_comp);
    }

    @Override
    public void initView() {
        // Only the item frame is clickable, and onClick compares against this same view.
        registerOnClickView(mContentViewBinding.itemWidget);
    }

    @Override
    public void initData() {

    }

    @Override
    public void receiveMessage(AppMessage appMessage) {

    }

    /**
     * Taps on an already-checked item are ignored, so onSelect fires only when the choice would
     * change. getData() must already hold a bound item when the tap arrives.
     */
    @Override
    public void onClick(View v) {
        if (v == mContentViewBinding.itemWidget) {
            GoodsItem itemData = getData();
            if (itemData.isChecked()) {
                return;
            }
            ((GoodsItemListener) getViewListenerProxy()).onSelect(itemData);
        }
    }

    /**
     * Draws the item frame from type and state. A checked item gets a tinted fill, the type's
     * accent border and a 1.5dp stroke instead of 1dp; every frame has 8dp corners. For example,
     * an unchecked "sqk" item gets a #FFFFFFFF fill and a #FFE9E9E9 border.
     */
    private void setChecked(boolean checked) {
        GoodsItem itemData = getData();
        String rightsType = itemData.getRightsType();
        String bgColor = getBgColor(rightsType, checked);
        String borderColor = getBorderColor(rightsType, checked);
        int bgColorInt = Color.parseColor(bgColor);
        int borderColorInt = Color.parseColor(borderColor);
        int borderWidth = DimenUtils.dip2px(getContext(), checked ? 1.5f : 1f);
        int radius = DimenUtils.dip2px(getContext(), 8);
        mContentViewBinding.itemWidget.setShapeBg(bgColorInt, borderColorInt, borderWidth, radius, radius, radius, radius);
    }

    /**
     * Gives the component a light grey fill. Only the last item passes 12dp as the final two
     * radius arguments; every other item passes zeros throughout.
     */
    private void setBg(boolean last) {
        int radius = DimenUtils.dip2px(getContext(), 12);
        if (last) {
            int bgColorInt = getResources().getColor(R.color.color_E8E8E8);
            setShapeBg(bgColorInt, 0, 0, 0, 0, radius, radius);
        } else {
            int bgColorInt = getResources().getColor(R.color.color_E8E8E8);
            setShapeBg(bgColorInt, 0, 0, 0, 0, 0, 0);
        }
    }

    /**
     * For known types, a checked item gets a light tint and an unchecked one white. Unknown or
     * null types are white in both states.
     */
    public final String getBgColor(String typeName, boolean checked) {
        if (TextUtils.equals(typeName, "svip")) {
            return checked ? "#FFFFFAEF" : "#FFFFFFFF";
        } else if (TextUtils.equals(typeName, "vip")) {
            return checked ? "#FFFFFAEF" : "#FFFFFFFF";
        } else if (TextUtils.equals(typeName, "sqk")) {
            return checked ? "#FFFFF2EA" : "#FFFFFFFF";
        } else if (TextUtils.equals(typeName, "mgk")) {
            return checked ? "#FFFFF9EF" : "#FFFFFFFF";
        } else {
            return "#FFFFFFFF";
        }
    }

    /**
     * Unchecked borders are the same grey for every type; only the checked border depends on the
     * type.
     */
    public final String getBorderColor(String typeName, boolean checked) {
        if (TextUtils.equals(typeName, "svip")) {
            return checked ? "#FFDF9E2D" : "#FFE9E9E9";
        } else if (TextUtils.equals(typeName, "vip")) {
            return checked ? "#FFDF9E2D" : "#FFE9E9E9";
        } else if (TextUtils.equals(typeName, "sqk")) {
            return checked ? "#FFF18A60" : "#FFE9E9E9";
        } else if (TextUtils.equals(typeName, "mgk")) {
            return checked ? "#FFFB761F" : "#FFE9E9E9";
        } else {
            return "#FFE9E9E9";
        }
    }

    /**
     * Returns a parsed int instead of a hex string because it is applied straight to the price,
     * unit and original-cost texts. Unknown types share the svip/vip color.
     */
    public final int getPriceColor(String typeName) {
        int result = 0;
        if (TextUtils.equals(typeName, "svip")) {
            result = Color.parseColor("#FFDF9E2D");
        } else if (TextUtils.equals(typeName, "vip")) {
            result = Color.parseColor("#FFDF9E2D");
        } else if (TextUtils.equals(typeName, "sqk")) {
            result = Color.parseColor("#FFE47043");
        } else if (TextUtils.equals(typeName, "mgk")) {
            result = Color.parseColor("#FFFB761F");
        } else {
            result = Color.parseColor("#FFDF9E2D");
        }
        return result;
    }

    public final String getTipsStartColor(String typeName) {
        if (TextUtils.equals(typeName, "svip")) {
            return "#FFD8931C";
        } else if (TextUtils.equals(typeName, "vip")) {
            return "#FFD8931C";
        } else if (TextUtils.equals(typeName, "sqk")) {
            return "#FFD35F30";
        } else if (TextUtils.equals(typeName, "mgk")) {
            return "#FFFB761F";
        } else {
            return "#FFD8931C";
        }
    }

    /**
     * Forms the discount badge gradient together with getTipsStartColor; vip differs from svip
     * only in this end color.
     */
    public final String getTipsEndColor(String typeName) {
        if (TextUtils.equals(typeName, "svip")) {
            return "#FFF1B03E";
        } else if (TextUtils.equals(typeName, "vip")) {
            return "#FFF6D499";
        } else if (TextUtils.equals(typeName, "sqk")) {
            return "#FFE58D58";
        } else if (TextUtils.equals(typeName, "mgk")) {
            return "#FFFF5639";
        } else {
            return "#FFF6D499";
        }
    }

    /**
     * Text color for the discount badge, chosen to sit on the gradient from setTipsBg. Unknown
     * types fall back to the vip color.
     */
    public final String getDiscountTextColor(String typeName) {
        if (TextUtils.equals(typeName, "svip")) {
            return "#FFFFFAEF";
        } else if (TextUtils.equals(typeName, "vip")) {
            return "#FF333333";
        } else if (TextUtils.equals(typeName, "sqk")) {
            return "#FFFFF2EA";
        } else if (TextUtils.equals(typeName, "mgk")) {
            return "#FFFFFFFF";
        } else {
            return "#FF333333";
        }
    }

    /**
     * Builds a left-to-right gradient for the discount badge. setCornerRadii takes x/y pairs for
     * top-left, top-right, bottom-right and bottom-left, so top-left and bottom-right get 8dp and
     * the other two corners get 2dp.
     */
    private void setTipsBg(String typeName) {
        GradientDrawable drawable = DrawableUtils.ShapeBuilder().build();
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        String startColor = getTipsStartColor(typeName);
        String endColor = getTipsEndColor(typeName);
        int smallRadius = DimenUtils.dip2px(getContext(), 2);
        int radius = DimenUtils.dip2px(getContext(), 8);
        drawable.setCornerRadii(new float[]{
                radius, radius,
                smallRadius, smallRadius,
                radius, radius,
                smallRadius, smallRadius
        });
        drawable.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        mContentViewBinding.tvDiscount.setBackgroundDrawable(drawable);
    }

    private void setViewData(GoodsItem itemData) {
        mContentViewBinding.tvDeadline.setText(itemData.getDeadline());

        mContentViewBinding.tvPriceDes.setText(itemData.getPrice_des());
        // Removes every "元" before display, so "18元" shows as "18" in tvPrice, and tvPriceUnit
        // gets the same color. A null or empty price is set unchanged.
        String priceCost = itemData.getPrice();
        if (!TextUtils.isEmpty(priceCost)) {
            if (priceCost.contains("元")) {
                priceCost = priceCost.replace("元", "");
            }
        }
        int priceColor = getPriceColor(itemData.getRightsType());

        mContentViewBinding.tvPrice.setText(priceCost);
        mContentViewBinding.tvPrice.setTextColor(priceColor);
        mContentViewBinding.tvPriceUnit.setTextColor(priceColor);

        String originalCost = itemData.getOriginalCost();
        // An empty original cost hides the view. Otherwise the text is struck through by OR-ing
        // STRIKE_THRU_TEXT_FLAG into the existing paint flags, which keeps the other flags.
        if (TextUtils.isEmpty(originalCost)) {
            mContentViewBinding.tvOriginalCost.setVisibility(View.GONE);
        } else {
            mContentViewBinding.tvOriginalCost.setVisibility(View.VISIBLE);
            mContentViewBinding.tvOriginalCost.setText(originalCost);
            mContentViewBinding.tvOriginalCost.setTextColor(priceColor);
            mContentViewBinding.tvOriginalCost.setPaintFlags(mContentViewBinding.tvOriginalCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The steps from here re-derive padding, background and frame from isLastGoodsItem and
        // isChecked on every bind, so a reused view drops the previous item's state.
        updateDiscount();
        boolean last = itemData.isLastGoodsItem();
        setBottomPadding(last);
        setBg(last);
        setChecked(itemData.isChecked());
    }

    /**
     * Keeps the current left, top and right padding and sets only the bottom: 10dp for the last
     * item, 4dp otherwise.
     */
    private void setBottomPadding(boolean last) {
        int leftPadding = mContentViewBinding.contentLayout.getPaddingLeft();
        int rightPadding = mContentViewBinding.contentLayout.getPaddingRight();
        int topPadding = mContentViewBinding.contentLayout.getPaddingTop();
        int bottomPadding = DimenUtils.dip2px(getContext(), last ? 10 : 4);
        mContentViewBinding.contentLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    /**
     * Reads the item through getData() rather than a parameter, so it only reflects an item
     * already stored by bindData. An empty discount hides the badge.
     */
    public final void updateDiscount() {
        String discount = getData().getDiscount();
        String typeName = getData().getRightsType();

        if (TextUtils.isEmpty(discount)) {
            mContentViewBinding.tvDiscount.setVisibility(View.GONE);
        } else {
            mContentViewBinding.tvDiscount.setVisibility(View.VISIBLE);
            mContentViewBinding.tvDiscount.setText(discount);
            String textColor = getDiscountTextColor(typeName);
            mContentViewBinding.tvDiscount.setTextColor(Color.parseColor(textColor));
            setTipsBg(typeName);
        }
    }

    /**
     * setChecked and updateDiscount read the item through getData() rather than this argument, so
     * the base bindData runs before setViewData.
     */
    @Override
    public void bindData(GoodsItem data) {
        super.bindData(data);
        setViewData(data);
    }

    @Override
    public void onBindRecyclerViewItem(GoodsItem data, int itemPosition) {
        bindData(data);
    }

    /**
     * Receives the tapped item when the user picks an option that is not already checked; the
     * listener's owner decides how the selection changes and rebinds the items.
     */
    public interface GoodsItemListener extends ViewListener {

        void onSelect(GoodsItem itemData);
    }
}
