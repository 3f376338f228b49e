/*
 * Shows a page image and turns confirmed single taps into menu, previous-page or next-page calls
 * on a ReaderClickListener, chosen by which TapZones area the tap lands in. A GestureDetector, fed
 * from the view's own OnTouchListener, recognises the taps, and onSizeChanged passes each new view
 * size to the zones. setOverlayText stores a string that onDraw paints centered over a translucent
 * fill covering the canvas; an empty or null string shows the plain image.
 */
package com.tormedex.view.comic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;


import app.reader2.ReaderClickListener;
import app.reader2.TapZones;


/**
 * Picture view that turns single taps into reader actions by screen zone, and can dim the page with
 * a centered line of text on top. (A plain ImageView: the zoomable picture view it extended is not
 * served; its taps come from a GestureDetector.)
 */
public class ActionImageView extends ImageView {

    public TapZones tapZoneHelper;

    public ReaderClickListener actionListener;
    public Paint overlayBackgroundPaint;
    public Paint overlayTextPaint;
    public String overlayText = "";

    public ActionImageView(Context context) {
        this(context, null);
    }

    public ActionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        tapZoneHelper = new TapZones();

        overlayBackgroundPaint = new Paint();
        overlayBackgroundPaint.setColor(0x3E000000);
        overlayBackgroundPaint.setStyle(Paint.Style.FILL);

        overlayTextPaint = new Paint();
        overlayTextPaint.setAntiAlias(true);
        overlayTextPaint.setColor(0xFFFFFFFF);
        overlayTextPaint.setTextAlign(Paint.Align.LEFT);
        overlayTextPaint.setTextSize(50);

        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event makes onTouch consume it, so the view keeps
                // receiving the rest of the gesture and the detector can report the tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                float x = e.getX();
                float y = e.getY();
                // A tap is reported only after the double-tap timeout passes without a second tap.
                // With no listener the tap is left unhandled; a tap that hits no zone is still
                // consumed.
                if (actionListener == null) {
                    return false;
                }
                // The center is tested first, so a point lying in both the center and a side zone
                // opens the menu.
                if (tapZoneHelper.isInCenterZone(x, y)) {
                    actionListener.onMenuAreaClick();
                } else if (tapZoneHelper.isInLeftZone(x, y)) {
                    actionListener.onTurnPreClick();
                } else if (tapZoneHelper.isInRightZone(x, y)) {
                    actionListener.onTurnNextClick();
                }
                return true;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // TextUtils.isEmpty treats null like an empty string, so both skip the overlay.
        if (!TextUtils.isEmpty(overlayText)) {
            Rect rect = new Rect();
            canvas.getClipBounds(rect); // visible area of the canvas
            int canvasWidth = rect.width();
            int canvasHeight = rect.height();
            float x = 0;
            float y = 0;
            float width = canvasWidth;
            float height = canvasHeight;
            canvas.drawRect(x, y, width, height, overlayBackgroundPaint);

            float textWidth = overlayTextPaint.measureText(overlayText, 0, overlayText.length());
            float textHeight = overlayTextPaint.descent() - overlayTextPaint.ascent();

            // Ascent is negative, so subtracting it moves the baseline down from the top of the
            // centered text box. With a 1000 px tall canvas, ascent -46 and descent 12, the box is
            // 58 tall, its top is at 471 and the baseline at 517.
            float textOffsetY = ((height - textHeight) / 2) - overlayTextPaint.ascent();
            float textOffsetX = (width - textWidth) / 2;
            canvas.drawText(overlayText, textOffsetX, textOffsetY, overlayTextPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        tapZoneHelper.layoutZones(w, h);
    }

    public void setOverlayText(String overlayText) {
        this.overlayText = overlayText;
        // postInvalidate lets this be called from a background thread; the redraw still runs on
        // the UI thread.
        postInvalidate();
    }

    public void setActionListener(ReaderClickListener actionListener) {
        this.actionListener = actionListener;
    }
}
