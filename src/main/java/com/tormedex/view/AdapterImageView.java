package com.tormedex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 书封面：按宽高比（默认 3:4）或给定尺寸量出大小，可圆角，右上角画角标（如 VIP、限免），听书在左下角标“听”。
 */
public class AdapterImageView extends ImageView {

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private String mark;
    private int markColor = Color.parseColor("#FF5C10");
    private boolean singBook;
    private int scaleWidth = 3;
    private int scaleHeight = 4;
    private int radius;
    private int imageWidth;
    private int imageHeight;
    private int marginCount;
    private int marginDp;
    private int mode;

    public AdapterImageView(Context context) {
        this(context, null);
    }

    public AdapterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        radius = dp(2);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows text in the top-right corner; "VIP" gets its own colour, an empty text removes the mark.
     */
    public void setMark(String text) {
        setBookMark(text, "VIP".equals(text) ? "#D4A66A" : "#FF5C10");
    }

    /**
     * Shows text in the top-right corner on the given colour ("#RRGGBB"); a colour that does not parse keeps the last one.
     */
    public void setBookMark(String text, String color) {
        mark = text;
        try {
            markColor = Color.parseColor(color);
        } catch (RuntimeException e) {
            // not a colour: keep the previous one
        }
        invalidate();
    }

    public void setSingBook(boolean singBook) {
        this.singBook = singBook;
        invalidate();
    }

    /**
     * Fixed size in dp instead of the width the layout gives.
     */
    public void setImageWidth(int widthDp) {
        imageWidth = widthDp;
        requestLayout();
    }

    public void setImageHeight(int heightDp) {
        imageHeight = heightDp;
        requestLayout();
    }

    /**
     * Width for covers in a row that fills the screen: each of count / 2 covers has a margin of marginDp on both sides.
     */
    public void setMarginSize(int count, int marginDp) {
        this.marginCount = count;
        this.marginDp = marginDp;
        requestLayout();
    }

    /**
     * Height is width * height / width of this ratio.
     */
    public void setAdapterScale(int width, int height) {
        scaleWidth = width;
        scaleHeight = height;
        requestLayout();
    }

    public void setAdapterRadius(int radiusPx) {
        radius = radiusPx;
        invalidate();
    }

    /**
     * Cover size class: from 3 up the covers are small (4 to a row, or a thumbnail) and get a smaller mark.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (imageWidth > 0) {
            width = dp(imageWidth);
        } else if (marginCount > 1) {
            width = (getResources().getDisplayMetrics().widthPixels - marginCount * dp(marginDp)) / (marginCount / 2);
        }
        int height = imageHeight > 0 ? dp(imageHeight) : width * scaleHeight / Math.max(1, scaleWidth);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            clip.reset();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        textPaint.setTextSize(dp(mode >= 3 ? 9 : 11));
        float textHeight = textPaint.getTextSize();
        if (!TextUtils.isEmpty(mark)) {
            float w = textPaint.measureText(mark) + dp(8);
            markPaint.setColor(markColor);
            canvas.drawRect(getWidth() - w, 0, getWidth(), textHeight + dp(4), markPaint);
            canvas.drawText(mark, getWidth() - w / 2, textHeight + dp(1), textPaint);
        }
        if (singBook) {
            markPaint.setColor(Color.parseColor("#99000000"));
            float size = textHeight + dp(6);
            canvas.drawCircle(size / 2 + dp(4), getHeight() - size / 2 - dp(4), size / 2, markPaint);
            canvas.drawText("听", size / 2 + dp(4), getHeight() - size / 2 - dp(4) + textHeight / 3, textPaint);
        }
    }
}
