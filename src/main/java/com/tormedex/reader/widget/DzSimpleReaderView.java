/*
 * Renders a static page preview into an offscreen bitmap and installs a shrunken, optionally
 * blurred copy as the view's background. init reads text size, layout and color theme from
 * ReaderSettings once. onSizeChanged derives margins, allocates the bitmap and posts
 * renderBackground. renderBackground paints background, header and content in that order, then
 * scales, blurs and marks the result drawn, so later calls do nothing until setText or
 * setBlurEnable clear the flag. A translucent dark layer is drawn over everything in
 * onDrawForeground.
 */
package com.tormedex.reader.widget;

import util.ActivityPayTaskAlt;
import util.DimenUtils;
import reader.CharItem;

import reader.PageTextStyle;
import reader.ReaderDimens;
import reader.ReaderSettings;
import reader.ThemeColors;

import reader.control.PageDrawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dz.reader.R;

/**
 * 简单阅读器视图：绘制背景（主题色/背景图 + 高斯模糊）、页眉以及章节内容。
 */
public class DzSimpleReaderView extends View {

    public Paint bodyPaint;
    public Paint titlePaint;
    public Paint headerPaint;
    public RectF contentRect;
    public ReaderSettings settings;
    public ReaderDimens dimens;
    public PageTextStyle textStyle;
    public ThemeColors themeColors;
    public boolean blurEnabled = true;

    /**
     * Set once a background bitmap has been installed; onSizeChanged, setText and setBlurEnable
     * clear it so renderBackground repaints.
     */
    public boolean drawn;
    public RenderScript renderScript;
    /**
     * Full view-sized ARGB_8888 target; it is replaced on every size change.
     */
    public Bitmap canvasBitmap;
    /**
     * Decoded lazily from resources on the first theme-1 draw and then reused.
     */
    public Bitmap backgroundBitmap;

    public String title;
    public String content;
    public String chapterName;
    public int viewWidth;
    public int viewHeight;
    /**
     * Filled by measureCharWidths with the bodyPaint width of each char code from 0 to 127 at the
     * base text size.
     */
    public float[] charWidths = new float[128];

    public DzSimpleReaderView(Context context) {
        this(context, null);
    }

    public DzSimpleReaderView(Context context, AttributeSet arr) {
        super(context, arr);
        init(context);
    }

    public final void init(Context context) {
        // Uses the application context so the RenderScript instance does not hold on to an
        // Activity.
        renderScript = RenderScript.create(context.getApplicationContext());

        bodyPaint = new Paint();
        bodyPaint.setAntiAlias(true);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setFakeBoldText(true);

        headerPaint = new Paint();
        headerPaint.setAntiAlias(true);

        Paint notePaint = new Paint();
        notePaint.setAntiAlias(true);
        contentRect = new RectF();

        settings = ReaderSettings.getInstance(context);
        int textSize = settings.getFontNewSize(context);
        int layoutStyle = settings.getLayoutStyle();
        textStyle = PageTextStyle.create(context, textSize, layoutStyle);
        int colorStyle = settings.getColorStyle();
        themeColors = ThemeColors.create(context, colorStyle);

        bodyPaint.setTextSize(textStyle.baseTextSize);
        bodyPaint.getFontMetrics();

        titlePaint.setTextSize(textStyle.lineSpace);
        titlePaint.getFontMetrics();

        // Header text is a fixed 12sp, independent of the reader's font size setting.
        int headerTextSize = DimenUtils.spToPx(context, 12.0f);
        headerPaint.setTextSize(headerTextSize);

        // Runs after bodyPaint gets its base size, so the cached widths match body text.
        measureCharWidths();
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // Black at alpha 0x33 (about 20%) darkens the whole view, blurred background included.
        int gray = Color.argb(0x33, 0, 0, 0);
        canvas.drawColor(gray);
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // A repeated size is skipped, so the bitmap is not reallocated on a layout pass that keeps
        // the same size.
        if (viewWidth == w && viewHeight == h) {
            return;
        }
        viewWidth = w;
        viewHeight = h;
        dimens = new ReaderDimens(getContext(), viewWidth, viewHeight);
        contentRect.left = dimens.sideMargin;
        contentRect.top = dimens.topMargin;
        contentRect.right = viewWidth - dimens.bottomMargin;
        contentRect.bottom = viewHeight - dimens.minSize;
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawn = false;
        // Rendering is deferred to the message queue instead of running inside the size callback.
        post(new Runnable() {
            @Override
            public void run() {
                renderBackground();
            }
        });
    }

    public final void renderBackground() {
        if (drawn) {
            return;
        }
        Bitmap bitmap = null;
        // The preview is shrunk toward a quarter of the view height, for example 480 for a
        // 1920-tall view, so the blur runs on far fewer pixels.
        float maxHeight = viewHeight / 4.0f;
        if (canvasBitmap != null) {
            Canvas canvas = new Canvas(canvasBitmap);
            drawBackground(canvas);
            drawHeader(canvas);
            drawContent(canvas);

            bitmap = ActivityPayTaskAlt.scaleBitmap(canvasBitmap, (int) maxHeight);
            if (blurEnabled) {
                blurBitmap(bitmap, 15f);
            }
            setBackground(new BitmapDrawable(getResources(), bitmap));
            drawn = true;
        }
        // Invalidates even when canvasBitmap is still null and nothing was installed.
        postInvalidate();
    }

    // ===== 绘制 =====

    public final void drawBackground(Canvas canvas) {
        if (themeColors == null) {
            return;
        }
        // Theme 1 stretches the resource image over the whole view; other themes fill with the
        // theme's background color.
        if (themeColors.theme == 1) {
            if (backgroundBitmap == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(
                        getContext().getResources(), R.drawable.reader_bg_1);
                backgroundBitmap = bitmap;
            }
            Rect rect = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
            Rect rect1 = new Rect(0, 0, viewWidth, viewHeight);
            canvas.drawBitmap(backgroundBitmap, rect, rect1, null);
        } else {
            canvas.drawColor(themeColors.backgroundColor);
        }
    }

    public final void drawHeader(Canvas canvas) {
        if (themeColors == null || dimens == null) {
            return;
        }
        headerPaint.setColor(themeColors.solidTextColor);
        // 左侧：标题；右侧：章节名
        String left = TextUtils.isEmpty(title) ? " " : title;
        String right = !TextUtils.isEmpty(chapterName) ? chapterName : " ";
        float maxHeaderWidth = contentRect.width() * 0.9f;
        float halfWidth = maxHeaderWidth / 2f;
        // The right side gets at most half of 90% of the content width, and the left side gets
        // what the right does not use. For a 1000 px content width, if the right text measures
        // 300, the left side may take 600.
        right = ellipsize(right, halfWidth);
        float have = headerPaint.measureText(right);
        left = ellipsize(left, maxHeaderWidth - have);
        float y = dimens.topOffset;
        if (dimens.isPortrait) {
            // The ascent is negative, so subtracting it moves the baseline down and topOffset
            // becomes the top of the text in portrait.
            y -= headerPaint.getFontMetrics().ascent;
        }
        headerPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(left, dimens.sideMargin, y, headerPaint);
        headerPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(right, contentRect.right, y, headerPaint);
    }

    /**
     * Lays text out one char at a time, with position carrying x and y (the line top) between
     * calls. Each line gets the style's before offset [0] and after offset [1]. Leading whitespace
     * is skipped until the first visible char, and every char advances by its width plus
     * paragraphSpace.
     */
    public final void drawTextLine(Canvas canvas, float[] position, String text, byte lineType) {


        int[] isMargin = PageDrawer.getInstance().getStyleOffsets(lineType);
        if (!TextUtils.isEmpty(text)) {

            position[0] = contentRect.left;
            position[1] = position[1] + isMargin[0];
            textStyle.applyTextStyle(bodyPaint, lineType, null);
            themeColors.applyPaint(bodyPaint, lineType);

            Paint.FontMetrics fontMetrics = bodyPaint.getFontMetrics();
            float contentHeight = fontMetrics.descent - fontMetrics.ascent;

            boolean lineStarted = false;
            for (int j = 0; j < text.length(); j++) {
                char charAt = text.charAt(j);
                if (lineStarted || !CharItem.isWhitespace(charAt)) {
                    float measureText = bodyPaint.measureText(new char[]{charAt}, 0, 1);
                    // Wraps when the next char would pass contentRect.right: x returns to the left
                    // edge and y moves down by the font height plus the after offset.
                    if (position[0] + measureText > contentRect.right) {
                        position[0] = contentRect.left;
                        position[1] = position[1] + contentHeight + isMargin[1];
                    }
                    // The y value is the line top, so subtracting the negative ascent puts the
                    // baseline one ascent lower.
                    canvas.drawText(new char[]{charAt}, 0, 1, position[0], position[1] - fontMetrics.ascent, bodyPaint);
                    position[0] = position[0] + measureText + textStyle.paragraphSpace;
                    lineStarted = true;
                }
            }

            // After the last char, y moves down one more line so the next call starts below this
            // text.
            position[1] = position[1] + contentHeight + isMargin[1];
        }
        // Title divider
        if (lineType == 1) {
            position[0] = contentRect.left;
            canvas.drawRect(position[0], position[1], contentRect.right, position[1] + dimens.dividerHeight, titlePaint);
            position[1] = position[1] + dimens.dividerHeight;
        }
    }

    public final void drawContent(Canvas canvas) {
        // With no content nothing is drawn, not even the title.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        float[] position = new float[2];
        position[0] = contentRect.left;
        position[1] = contentRect.top;
        // The title is drawn as type 1 and the content continues as type 0 from where the title
        // and its divider left the position.
        drawTextLine(canvas, position, title, (byte) 1);
        drawTextLine(canvas, position, content, (byte) 0);
    }

    public final void measureCharWidths() {
        for (int i = 0; i < charWidths.length; i++) {
            charWidths[i] = bodyPaint.measureText(new char[]{(char) i}, 0, 1);
        }
        bodyPaint.measureText(new char[]{'中'}, 0, 1);
    }

    public void setBlurEnable(boolean enable) {
        this.blurEnabled = enable;
        // The flag is cleared before rendering so the new blur setting takes effect at once
        // instead of being skipped.
        this.drawn = false;
        renderBackground();
    }

    public void setText(String title, String chapterName, String content) {
        this.title = title;
        this.chapterName = chapterName;
        this.content = content;
        // Rendering runs synchronously here; before the first size change canvasBitmap is null,
        // and only an invalidate happens.
        this.drawn = false;
        renderBackground();
    }

    public boolean blurBitmap(Bitmap bitmap, float radius) {
        // Below API 17 the bitmap is left untouched and false is returned. renderBackground
        // ignores the result, so the unblurred image is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Allocation inAllocation = Allocation.createFromBitmap(renderScript, bitmap);
            Allocation outAllocation = Allocation.createTyped(renderScript, inAllocation.getType());
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript,
                    Element.U8_4(renderScript));
            scriptIntrinsicBlur.setRadius(radius);
            scriptIntrinsicBlur.setInput(inAllocation);
            scriptIntrinsicBlur.forEach(outAllocation);
            // The blur writes back into the input bitmap, so the caller's bitmap is changed in
            // place.
            outAllocation.copyTo(bitmap);
            return true;
        }
        return false;
    }

    /**
     * Drops one char at a time from the end until the text plus "..." fits. For example, with a
     * width of 100 and "..." measuring 15, trimming stops once the text measures 85 or less. Null
     * returns null.
     */
    public final String ellipsize(String input, float width) {
        if (input == null) {
            return null;
        }

        try {
            if (headerPaint.measureText(input) > width) {
                String ellipsisStericks = "...";
                float maxWidth = headerPaint.measureText(ellipsisStericks);
                int length = input.length();
                // If even "..." alone is wider than the limit, the string shrinks to empty, the
                // next substring throws, and the catch returns the empty string without an
                // ellipsis.
                do {
                    input = input.substring(0, length - 1);
                    length = input.length();
                } while (headerPaint.measureText(input) + maxWidth > width);
                input += ellipsisStericks;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return input;
    }
}
