/*
 * Draws text with an outline by pairing this view with a second TextView built from the same
 * attributes. The second view's paint fills and strokes in the outline colour. onMeasure copies
 * the current text into the second view and fixes this view's width to the text plus padding plus
 * stroke width. onLayout gives the second view the same bounds, and onDraw paints it first, so the
 * normal text lands on top of its thicker strokes. The stroke setters change the second view's
 * colour or paint and request a redraw.
 */
package com.dz.module.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melroro.R;
import com.dz.module.ui.widget.DzTextView;

/**
 * 描边 TextView
 */
public class StrokeTextView extends DzTextView {

    /**
     * This view is never added to a hierarchy; it is only measured, laid out and drawn from here.
     */
    private TextView borderText = null;
    private TextPaint borderPaint;
    /**
     * 边框色
     **/
    private int mStrokeColor;
    /**
     * 边框宽度
     **/
    private float mStrokeWidth;

    public StrokeTextView(@NonNull Context context) {
        this(context, null);
    }

    public StrokeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        borderText = new TextView(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // The fallback 0xFFFFFF has no alpha byte, so without the attribute the outline is fully
        // transparent.
        mStrokeColor = typedArray.getColor(R.styleable.StrokeTextView_strokeColor, 0xFFFFFF);
        mStrokeWidth = typedArray.getDimension(R.styleable.StrokeTextView_strokeWidth, 0.0f);
        typedArray.recycle();

        doInit();
    }

    public void doInit() {
        // This is the second view's own paint, so the stroke style set here changes only how the
        // outline copy draws, not this view's text.
        borderPaint = borderText.getPaint();
        borderPaint.setStrokeWidth(mStrokeWidth);// 描边宽度
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);// 描边种类
        borderPaint.setAntiAlias(true);// 抗锯齿
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderText.setTextColor(mStrokeColor);
        // Gravity is copied once here; a later setGravity on this view is not mirrored.
        borderText.setGravity(getGravity());// 对齐方式
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters: drawing the outline copy after super would cover the normal text.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = borderText.getText();
        // Keeps the copy's text in step with this view's before measuring, and the redraw request
        // makes the outline follow a text change.
        if (text == null || !text.equals(getText())) {
            borderText.setText(getText());
            postInvalidate();
        }

        // 得到描边后宽度
        int width = (int) (borderPaint.measureText(borderText.getText().toString()) + getPaddingLeft() + getPaddingRight() + mStrokeWidth);
        // EXACTLY overrides any width from the layout params. Example: text 100 px wide, padding
        // of 8 on each side and a stroke of 4 give 120 px.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    /**
     * 设置边框色
     */
    public void setStrokeColor(int colorA) {
        this.mStrokeColor = colorA;
        borderText.setTextColor(mStrokeColor);
        postInvalidate();
    }

    /**
     * 设置边框宽度
     */
    public void setStrokeWidth(float widthA) {
        // No relayout is requested, so the measured width keeps the old stroke until the next
        // measure pass.
        this.mStrokeWidth = widthA;
        borderPaint.setStrokeWidth(mStrokeWidth);// 描边宽度
        postInvalidate();
    }


}
