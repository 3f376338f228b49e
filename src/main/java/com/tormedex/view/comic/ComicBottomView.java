/*
 * Draws a battery icon whose fill follows the battery level, followed by one line of text with the
 * clock and, when a chapter name is set, the chapter and page numbers. While attached to a window
 * it listens for the minute tick and battery broadcasts and redraws on each. onMeasure sizes the
 * view exactly to the icon plus the current text, so setPageInfo asks for a new layout as well as
 * a redraw. One Paint serves for the outline, the fills and the text, and onDraw switches its
 * style as it goes.
 */
package com.tormedex.view.comic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.text.SimpleDateFormat;

/**
 * 阅读器电池和时间view
 */
public class ComicBottomView extends View {
    public int batteryHeight;
    public int batteryWidth;
    public int textWidth;
    public Paint textPaint;
    /**
     * 24-hour hours and minutes, formatted from the current time on every measure and draw.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * The icon shows full until the first battery broadcast arrives.
     */
    public int batteryLevel = 100;
    public String chapterName;
    public int currentPage;
    public int totalPages;

    public ComicBottomView(Context context) {
        this(context, null);
    }

    public BroadcastReceiver timeBatteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                postInvalidate();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // A missing level extra falls back to 100; onDraw treats the value as a
                // percentage.
                batteryLevel = intent.getIntExtra("level", 100);
                postInvalidate();
            }
        }
    };

    public ComicBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // textPaint and the battery size, which onMeasure and onDraw both use.
        initPaint();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String timeStr = getDrawString();
        textWidth = (int) (textPaint.measureText(timeStr) + 0.5f);
        // The incoming specs are ignored: width is the icon, a 5 px cap, a 20 px gap, the text and
        // the padding. With a 59 px battery, 200 px of text and no padding, that is 284.
        int width = batteryWidth + 5 + 20 + textWidth + getPaddingLeft() + getPaddingRight();
        int height = batteryHeight + getPaddingTop() + getPaddingBottom();
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // battery outline
        Rect rect = new Rect();
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = rect.left + batteryWidth;
        rect.bottom = rect.top + batteryHeight;
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(2);
        canvas.drawRect(rect, textPaint);
        // battery cap
        rect.left = getPaddingLeft() + batteryWidth;
        // The cap covers the middle half of the icon's height.
        rect.top = (int) (getPaddingTop() + batteryHeight * (1 / 4f));
        rect.right = rect.left + 5;
        rect.bottom = (int) (getPaddingTop() + batteryHeight * (3 / 4f));
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, textPaint);

        // battery level
        float power = (batteryWidth - 2 - 1) * batteryLevel / 100f;

        rect.left = getPaddingLeft() + 1 + 1;
        rect.top = getPaddingTop() + 1 + 1;
        rect.right = (int) (getPaddingLeft() + power);
        rect.bottom = getPaddingTop() + batteryHeight - 1 - 1;
        canvas.drawRect(rect, textPaint);

        // Starts at the same x offset that onMeasure reserved; subtracting the negative ascent
        // puts the top of the text at the top padding.
        canvas.drawText(getDrawString(), getPaddingLeft() + batteryWidth + 5 + 20, getPaddingTop() - textPaint.ascent(),
                textPaint);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timeBatteryReceiver != null && getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // Paired with the unregister in onDetachedFromWindow, so the receiver is registered
            // only while the view is attached.
            getContext().registerReceiver(timeBatteryReceiver, filter);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timeBatteryReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(timeBatteryReceiver);
        }
    }

    public final void initPaint() {
        textPaint = new Paint();
        textPaint.setTextSize(28);
        textPaint.setColor(0xffcacaca);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The battery height is the text's line height and its width 1.8 times that, so the icon
        // scales with the 28 px text size.
        batteryHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
        batteryWidth = (int) (batteryHeight * 1.8f);
    }

    public void setPageInfo(String chapterName, int currentPage, int totalPages) {
        this.chapterName = chapterName;
        this.currentPage = currentPage;
        this.totalPages = totalPages;
        // The text width, and with it the measured width, changes with the page info.
        requestLayout();
        postInvalidate();
    }

    public String getDrawString() {
        StringBuilder timeStr = new StringBuilder(timeFormat.format(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(chapterName)) {
            timeStr.append("   ").append(chapterName).append("(").append(currentPage).append("/").append(totalPages)
                    .append(")");
        }
        return timeStr.toString();
    }
}
