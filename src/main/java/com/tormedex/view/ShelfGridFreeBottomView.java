/*
 * Draws a horizontally centred icon with a caption under it, sized at a 3:4 width-to-height ratio
 * from whatever width its parent gives. The caption comes from the XML attribute when set;
 * otherwise getFreeTxt picks a fixed label for style10 and style14, the shelf-more title from
 * Interface9000BeanInfo, or a default label. The constructors read attributes before init, so XML
 * text wins. init measures the caption and loads the icon once, and onDraw only positions them,
 * drawing nothing under style 13.
 */
package com.tormedex.view;

import app.core.ImageLoader3;
import app.core.StyleConfig;
import app.core.ThemeStyles;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.ShelfMoreActionInfo;
import com.melroro.R;

public class ShelfGridFreeBottomView extends View {

    public int textWidth;
    public int textBaseline;
    public String freeText;
    public RectF iconRect;
    public Paint paint;
    public int iconSize;
    public Bitmap iconBitmap;
    public TextPaint textPaint;
    public int boxHeight;
    public float aspectRatio;


    /**
     * 取到 text
     */
    private String getFreeTxt() {

        String title;
        // style10 and style14 always show the fixed label; other styles use the shelf-more title
        // when that info exists, and a null or empty title falls back to the default label below.
        if (TextUtils.equals(StyleConfig.getStyle(), "style10") || ThemeStyles.isStyle14()) {
            title = "精选专区";
        } else {
            ShelfMoreActionInfo shelfMoreActionInfo = Interface9000BeanInfo.shelfMoreActionInfo;
            if (shelfMoreActionInfo != null) {
                title = shelfMoreActionInfo.title;
            } else {
                title = "免费专区";
            }
        }


        if (!TextUtils.isEmpty(title)) {
            return title;
        } else {
            return "免费专区";
        }
    }

    public ShelfGridFreeBottomView(Context context) {
        super(context);
        init();
    }

    public ShelfGridFreeBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init();
    }


    public ShelfGridFreeBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        init();
    }


    public final void init() {
        // Text read from XML by the constructor wins; only missing or empty text is replaced by
        // getFreeTxt.
        if (TextUtils.isEmpty(freeText)) {
            freeText = getFreeTxt();
        }
        // Width over height: a 300 px wide view is measured 400 px tall.
        aspectRatio = 3f / 4f;
        boxHeight = DensityUtils.dpToPx(getContext(), 52);
        // The caption baseline is offset from the icon top, placing it below the 28dp icon inside
        // the 52dp box.
        textBaseline = DensityUtils.dpToPx(getContext(), 47);
        iconSize = DensityUtils.dpToPx(getContext(), 28);


        iconRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor(ThemeStyles.isStyle1() ? "#FFD7D7D7" : "#AABBCC"));
        textPaint.setTextSize(DensityUtils.dpToPx(getContext(), 13));
        // Measured once; onDraw reuses it to centre the caption.
        textWidth = (int) textPaint.measureText(freeText);
        iconBitmap = ImageLoader3.getBitmap(ThemeStyles.isStyle1() ? R.mipmap.shelfmore_free_icon_style1 : R.mipmap.shelfmore_free_icon, true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Under style 13 nothing is drawn, though the view still takes its measured space.
        if (ThemeStyles.isStyle13()) {
            return;
        }
        // The 52dp box holding icon and caption is centred vertically, and the icon horizontally.
        // At 3 px per dp in a 300 x 400 view: left = (300 - 84) / 2 = 108, top = (400 - 156) / 2 =
        // 122.
        iconRect.left = (getMeasuredWidth() - iconSize) / 2;
        iconRect.top = (getMeasuredHeight() - boxHeight) / 2;
        iconRect.right = iconRect.left + iconSize;
        iconRect.bottom = iconRect.top + iconSize;
        canvas.drawBitmap(iconBitmap, null, iconRect, paint);
        // The caption is centred on the cached width, with its baseline 47dp below the icon top.
        canvas.drawText(freeText, (getMeasuredWidth() - textWidth) / 2, iconRect.top + textBaseline,
                textPaint);


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores its spec and follows the width, e.g. 300 / 0.75 = 400.
        int height = (int) ((float) width / aspectRatio);

        setMeasuredDimension(width, height);

    }

    public final void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ShelfGridFreeBottomView,
                0, 0);
        // Index 0 is the styleable's first attribute; if it is unset this gives null, and init
        // falls back to getFreeTxt.
        freeText = attributes.getString(0);
        attributes.recycle();
    }
}
