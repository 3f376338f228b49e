/*
 * Renders a page-curl animation for a reader view. Touch input goes through update (directly or
 * via onMove), which clamps the point, picks the curl corner on the first touch of a gesture and
 * stores the result in posX/posY. draw then calls updatePaths to rebuild the fold geometry from
 * that point and paints the front page, the page beneath, the shadows and the mirrored back face,
 * each clipped to one of those paths. The direction state (curlDirection, reversed, atEdge,
 * startX/startY, cornerX/cornerY) is set by onTouchDown and read by every later step. So update
 * must run before draw, and reset must run before the next gesture so the corner is chosen again.
 */
package app.reader3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import book.BookInfo2;

public class PageCurlRenderer {

    /**
     * Black shadow colours whose alpha is out of 255 (230, 80 and 100); each gradient in draw
     * fades from one of these to fully transparent 0.
     */
    public static final int strongShadowColor = Color.argb(230, 0, 0, 0);
    public static final int mediumShadowColor = Color.argb(80, 0, 0, 0);
    public static final int lightShadowColor  = Color.argb(100, 0, 0, 0);

    /**
     * Two-element {x, y} points, recomputed on every updatePaths call from the touch point and the
     * start corner. Some are freshly allocated there and others are whatever Line.intersect
     * returns.
     */
    public float[] curlPoint     = new float[2];
    public float[] bottomCorner  = new float[2];
    public float[] topAnchor     = new float[2];
    public float[] curveStartA   = new float[2];
    public float[] curveStartB   = new float[2];
    public float[] curveEndA     = new float[2];
    public float[] curveEndB     = new float[2];
    public float[] controlA      = new float[2];
    public float[] controlB      = new float[2];
    public float[] controlC      = new float[2];
    public float[] controlD      = new float[2];
    public float[] endPointA     = new float[2];
    public float[] endPointB     = new float[2];
    public float[] gradientStartA = new float[2];
    public float[] gradientEnd    = new float[2];
    public float[] gradientEndB   = new float[2];
    public float[] gradientEndC   = new float[2];

    /**
     * Clip regions rebuilt by updatePaths for each frame and consumed by draw; each is reset
     * before being redrawn so shapes from earlier frames do not accumulate.
     */
    public Path backPath;
    public Path secondPagePath;
    public Path pageBasePath;
    public Path firstPagePath;
    public Path frontShadowPath;
    public Path backShadowPath;
    public Paint paint;
    public BookInfo2 view;

    public float startX = 0;
    public float startY = 0;
    public float cornerX = 0;
    public float cornerY = 0;
    public Line topLine = null;
    public Line diagonalLine = null;
    public Line upperSegment = null;
    public Line lowerSegment = null;
    public Line curveLine1 = null;
    public Line curveLine2 = null;
    public Line foldLine = null;
    public Line foldLineB = null;
    public Line foldCurve = null;
    public Line foldCurveB = null;
    /**
     * Lines used by the clamp methods; each is built lazily on the first call from the view size
     * at that moment and then reused, and reset() does not clear them.
     */
    public Line rightCurveCache = null;
    public Line rightCurveTop = null;
    public Line leftCurveCache = null;
    public Line leftCurveBottom = null;
    public Line edgeCurveA = null;
    public Line edgeCurveB = null;
    public Line bottomCurve = null;
    public Line bottomCurveB = null;

    public float curlAngle;

    public float posX, posY;

    /**
     * True until onTouchDown runs, so only the first update of a gesture chooses the curl corner;
     * reset() sets it back.
     */
    public boolean firstTouch = true;
    /**
     * Set when the touch landed in a half that maps to directions 2 or 3; the direction is then
     * folded to 0 or 1, and draw swaps which bitmap is front and back.
     */
    public boolean reversed;
    /**
     * Corner code 0 to 3 chosen in determineDirection, or -1 before a gesture; it selects the
     * branches in updatePaths, drawBackPage, computeCurlAngle and the clamp methods.
     */
    public int curlDirection = -1;
    /**
     * When true, update pins y to 10 pixels from the top or bottom edge, giving a flat horizontal
     * drag instead of a corner lift.
     */
    public boolean atEdge = false;

    public Matrix transformMatrix = new Matrix();
    public Paint bitmapPaint      = new Paint();

    public PageCurlRenderer(BookInfo2 v) {
        view = v;
        initPaths();
    }

    public final void initPaths() {
        paint = new Paint();
        Paint shadowPaint = new Paint();
        shadowPaint.setAlpha(40);
        backPath = new Path();
        secondPagePath = new Path();
        pageBasePath = new Path();
        firstPagePath = new Path();
        frontShadowPath = new Path();
        backShadowPath = new Path();
    }

    /**
     * Keeps the drag point no higher than a floor near the bottom edge, in three x bands. For x
     * between -width and 0 the floor comes from edgeCurveA, from 0 to two thirds of width it is a
     * flat height - width/2, and beyond that it comes from rightCurveCache. With width 1080 and
     * height 1920, the flat floor is 1920 - 540 = 1380 for x from 0 to 720. Only y is raised; x is
     * returned unchanged by the caller.
     */
    public final float clampRightCurve(float x, float y) {
        float epsilon = -getViewWidth();
        if (rightCurveCache == null)
            rightCurveCache = new Line(getViewWidth() - getViewWidth() / 3f,
                    getViewHeight() - 1f * (getViewWidth() / 2f), getViewWidth(), getViewHeight());
        if (edgeCurveA == null)
            edgeCurveA = new Line(0, getViewHeight() - 1f * (getViewWidth() / 2f), epsilon, getViewHeight());
        if (x < 0 && x > epsilon) {
            float cap = edgeCurveA.yAt(x);
            if (y < cap) y = cap;
        } else if (x < getViewWidth() - getViewWidth() / 3f) {
            if (y < (getViewHeight() - 1f * (getViewWidth() / 2f)))
                y = (getViewHeight() - 1f * (getViewWidth() / 2f));
        } else {
            float cap = rightCurveCache.yAt(x);
            if (y < cap) y = cap;
        }
        return y;
    }

    /**
     * Mirror of clampRightCurve for a top-edge curl: y is lowered to at most a ceiling, which is
     * width/2 in the flat middle band (540 for a width of 1080) and comes from edgeCurveB or
     * rightCurveTop in the outer bands.
     */
    public final float clampLeftCurve(float x, float y) {
        float epsilon = -getViewWidth();
        if (rightCurveTop == null)
            rightCurveTop = new Line(getViewWidth() - getViewWidth() / 3f,
                    1f * (getViewWidth() / 2f), getViewWidth(), 0);
        if (edgeCurveB == null)
            edgeCurveB = new Line(0, 1f * (getViewWidth() / 2f), epsilon, 0);
        if (x < 0 && x > epsilon) {
            float floor = edgeCurveB.yAt(x);
            if (y > floor) y = floor;
        } else if (x < getViewWidth() - getViewWidth() / 3f) {
            if (y > (1f * (getViewWidth() / 2f)))
                y = (1f * (getViewWidth() / 2f));
        } else {
            float floor = rightCurveTop.yAt(x);
            if (y > floor) y = floor;
        }
        return y;
    }

    /**
     * Same bottom-edge floor as clampRightCurve, but with bands shifted right: leftCurveCache for
     * x below width/3, a flat height - width/2 up to x = width, and bottomCurve out to twice the
     * width.
     */
    public final float clampLowerCurve(float x, float y) {
        float mid = getViewWidth();
        float far = getViewWidth() * 2f;
        if (leftCurveCache == null)
            leftCurveCache = new Line(getViewWidth() / 3f,
                    getViewHeight() - 1f * (getViewWidth() / 2f), 0, getViewHeight());
        if (bottomCurve == null)
            bottomCurve = new Line(mid, getViewHeight() - 1f * (getViewWidth() / 2f), far, getViewHeight());
        if (x < getViewWidth() / 3f) {
            float cap = leftCurveCache.yAt(x);
            if (y < cap) y = cap;
        } else if (x < mid) {
            if (y < (getViewHeight() - 1f * (getViewWidth() / 2f)))
                y = (getViewHeight() - 1f * (getViewWidth() / 2f));
        } else {
            float cap = bottomCurve.yAt(x);
            if (y < cap) y = cap;
        }
        return y;
    }

    /**
     * Top-edge counterpart of clampLowerCurve: caps y from above with leftCurveBottom below
     * width/3, with a flat width/2 up to x = width, and with bottomCurveB beyond.
     */
    public final float clampUpperCurve(float x, float y) {
        float mid = getViewWidth();
        float far = getViewWidth() * 2f;
        if (leftCurveBottom == null)
            leftCurveBottom = new Line(getViewWidth() / 3f, 1f * (getViewWidth() / 2f), 0, 0);
        if (bottomCurveB == null)
            bottomCurveB = new Line(mid, 1f * (getViewWidth() / 2f), far, 0);
        if (x < getViewWidth() / 3f) {
            float cap = leftCurveBottom.yAt(x);
            if (y > cap) y = cap;
        } else if (x < mid) {
            if (y > (1f * (getViewWidth() / 2f)))
                y = (1f * (getViewWidth() / 2f));
        } else {
            float cap = bottomCurveB.yAt(x);
            if (y > cap) y = cap;
        }
        return y;
    }

    /**
     * Draws one frame from the stored posX/posY. It rebuilds the paths first, then paints layers
     * in order, each inside save/clipPath/restore so no clip leaks into the next layer. Any
     * exception during drawing is logged and the frame is left partly drawn rather than thrown to
     * the caller.
     */
    public void draw(final Canvas canvas,
                     final Bitmap currentPage,
                     final Bitmap nextPage) {
        try {
            // When reversed, the current page becomes the one whose back face is drawn in the
            // curl, so the same geometry animates a flip in the opposite sense.
            Bitmap front = reversed ? currentPage : nextPage;
            Bitmap back  = reversed ? nextPage : currentPage;

            // Nothing is drawn without a front bitmap; a null back bitmap only skips the
            // under-page and its shadows and fills the curl face with white.
            if (front != null) {
                float px = posX;
                float py = posY;

                updatePaths(px, py);

                // layer 1: base page
                canvas.save();
                canvas.clipPath(pageBasePath);
                // A null Paint draws the bitmap unmodified and fully opaque.
                canvas.drawBitmap(front, 0, 0, null);
                canvas.restore();

                // layer 2: first curl shadow
                canvas.save();
                canvas.clipPath(firstPagePath);
                Shader s1 = new LinearGradient(gradientStartA[0], gradientStartA[1],
                        bottomCorner[0], bottomCorner[1],
                        strongShadowColor, 0, Shader.TileMode.CLAMP);
                paint.setShader(s1);
                // drawPaint covers the whole canvas, but the clip restricts it to firstPagePath,
                // so the gradient only shades that region.
                canvas.drawPaint(paint);
                canvas.restore();

                // layer 3: second page under the curl
                if (back != null) {
                    canvas.save();
                    canvas.clipPath(secondPagePath);
                    canvas.drawBitmap(back, 0, 0, null);
                    canvas.restore();

                    // layer 4: front shadow
                    canvas.save();
                    canvas.clipPath(frontShadowPath);
                    Shader s2 = new LinearGradient(px, py,
                            gradientEndB[0], gradientEndB[1],
                            mediumShadowColor, 0, Shader.TileMode.CLAMP);
                    paint.setShader(s2);
                    canvas.drawPaint(paint);
                    canvas.restore();

                    // layer 5: back shadow
                    canvas.save();
                    canvas.clipPath(backShadowPath);
                    Shader s3 = new LinearGradient(px, py,
                            gradientEndC[0], gradientEndC[1],
                            mediumShadowColor, 0, Shader.TileMode.CLAMP);
                    paint.setShader(s3);
                    canvas.drawPaint(paint);
                    canvas.restore();
                }

                // layer 6: flipped back face
                canvas.save();
                canvas.clipPath(backPath);
                if (back != null) {
                    // The curl face is first flooded with the colour sampled from pixel (10, 3) of
                    // the back bitmap, so areas the mirrored bitmap does not cover still match the
                    // page background.
                    canvas.drawColor(back.getPixel(10, 3));
                    drawBackPage(canvas, back, px, py, curlAngle);
                } else {
                    canvas.drawColor(Color.WHITE);
                }

                // layer 7: tint over flipped face
                Shader s4 = new LinearGradient(curveStartA[0], curveStartA[1],
                        gradientStartA[0], gradientStartA[1],
                        lightShadowColor, 0, Shader.TileMode.CLAMP);
                paint.setShader(s4);
                canvas.drawPaint(paint);
                canvas.restore();
            }
        } catch (Exception e) {
            com.dz.lib.utils.ALog.printStackTrace(e);
        }
    }

    /**
     * Builds the back-face transform as three post-operations applied in order: mirror about the
     * bitmap centre (horizontal for directions 0 and 1, vertical for 2 and 3), then rotate by the
     * curl angle, then translate to the touch point. Reordering them would move the pivots. The
     * bitmap is drawn at alpha 51 of 255, about 20 percent, over the fill colour laid down in
     * draw.
     */
    public final void drawBackPage(Canvas canvas, Bitmap input, float x, float y, float angle) {
        transformMatrix.reset();

        if (curlDirection == 1 || curlDirection == 0)
            transformMatrix.postScale(-1, 1, input.getWidth() / 2f, input.getHeight() / 2f);
        else if (curlDirection == 2 || curlDirection == 3)
            transformMatrix.postScale(1, -1, input.getWidth() / 2f, input.getHeight() / 2f);

        if (curlDirection == 1 || curlDirection == 2)
            transformMatrix.postRotate(angle - 90, 0, 0);
        else if (curlDirection == 0)
            transformMatrix.postRotate(angle, 0, input.getHeight());
        else if (curlDirection == 3)
            transformMatrix.postRotate(angle, 0, input.getHeight());

        if (curlDirection == 0)
            transformMatrix.postTranslate(x, (-input.getHeight()) + y);
        else if (curlDirection == 1 || curlDirection == 2)
            transformMatrix.postTranslate(x, y);
        else if (curlDirection == 3)
            transformMatrix.postTranslate(x, (-input.getHeight()) + y);

        bitmapPaint.setAlpha(51);
        canvas.drawBitmap(input, transformMatrix, bitmapPaint);
    }

    /**
     * Recomputes all fold geometry for touch point (x, y), using startX/startY as the lifted
     * corner. curlPoint is the midpoint between the touch and that corner. With direction 0, start
     * (1080, 1920) and touch (600, 1200), it is (840, 1560). For directions 1 to 3 the shorter
     * formulas give the same midpoint because the matching start coordinate is 0. The results feed
     * the paths that draw clips to.
     */
    public final void updatePaths(float x, float y) {
        if (curlDirection == 0)
            curlPoint = new float[] { x + (startX - x) / 2f, y + (startY - y) / 2f };
        else if (curlDirection == 1)
            curlPoint = new float[] { x + (startX - x) / 2f, y / 2f };
        else if (curlDirection == 2)
            curlPoint = new float[] { x / 2f, y + (startY - y) / 2f };
        else if (curlDirection == 3)
            curlPoint = new float[] { x / 2f, y / 2f };

        // topLine runs from the touch to the start corner, and diagonalLine is built from it at
        // curlPoint; bottomCorner and topAnchor are where diagonalLine meets the row y = startY
        // and the column x = startX.
        topLine = new Line(x, y, startX, startY);
        diagonalLine = topLine.perpendicular(curlPoint[0], curlPoint[1]);
        bottomCorner = new float[] { diagonalLine.xAt(startY), startY };
        topAnchor = new float[] { startX, diagonalLine.yAt(startX) };

        // Curve spacing is a third of the curlPoint-to-corner distance. For example, a distance of
        // 300 gives curveLine1 at 100, curveLine2 at 200 and the fold offsets at about 33.3; the
        // boolean picks the side, which depends on the direction.
        double offset = Line.distance(curlPoint[0], curlPoint[1], startX, startY) / 3.0;
        foldLine = new Line(x, y, bottomCorner[0], bottomCorner[1]);
        foldLineB = new Line(x, y, topAnchor[0], topAnchor[1]);

        if (curlDirection == 0 || curlDirection == 2) {
            curveLine1 = diagonalLine.offsetParallel(offset, false);
            curveLine2 = diagonalLine.offsetParallel(offset * 2.0, false);
            foldCurveB = foldLineB.offsetParallel(offset / 3.0, false);
        } else if (curlDirection == 1 || curlDirection == 3) {
            curveLine1 = diagonalLine.offsetParallel(offset, true);
            curveLine2 = diagonalLine.offsetParallel(offset * 2.0, true);
            foldCurveB = foldLineB.offsetParallel(offset / 3.0, true);
        }
        // The side of foldCurve follows the sign of foldLine.slope, with the test flipped between
        // directions 0/1 and 2/3.
        if (curlDirection == 0 || curlDirection == 1)
            foldCurve = foldLine.offsetParallel(offset / 3.0, foldLine.slope > 0);
        else if (curlDirection == 2 || curlDirection == 3)
            foldCurve = foldLine.offsetParallel(offset / 3.0, foldLine.slope < 0);

        upperSegment = new Line(topLine.slope, bottomCorner[0], bottomCorner[1]);
        lowerSegment = new Line(topLine.slope, topAnchor[0], topAnchor[1]);

        curlAngle = computeCurlAngle(x, y, bottomCorner[0], bottomCorner[1]);

        curveStartA = Line.intersect(upperSegment, curveLine1);
        curveStartB = Line.intersect(lowerSegment, curveLine1);
        curveEndA = new float[] { curveLine2.xAt(startY), startY };
        curveEndB = new float[] { startX, curveLine2.yAt(startX) };
        controlA = new float[] { curveLine1.xAt(startY), startY };
        controlB = new float[] { startX, curveLine1.yAt(startX) };

        controlC = Line.intersect(foldLine, curveLine1);
        controlD = Line.intersect(foldLineB, curveLine1);
        endPointA = Line.intersect(foldLine, curveLine2);
        endPointB = Line.intersect(foldLineB, curveLine2);
        gradientStartA = Line.intersect(upperSegment, curveLine2);
        gradientEndB = Line.intersect(foldLineB, foldCurve);
        gradientEndC = Line.intersect(foldLine, foldCurveB);
        gradientEnd  = Line.intersect(foldCurve, foldCurveB);

        // All six paths are cleared before rebuilding, because Path appends and would otherwise
        // keep every previous frame's outline.
        secondPagePath.reset();
        pageBasePath.reset();
        firstPagePath.reset();
        backPath.reset();
        frontShadowPath.reset();
        backShadowPath.reset();

        // secondPagePath
        secondPagePath.moveTo(cornerX, cornerY);
        secondPagePath.lineTo(cornerX, startY);
        secondPagePath.lineTo(curveEndA[0], curveEndA[1]);
        secondPagePath.quadTo(controlA[0], controlA[1], curveStartA[0], curveStartA[1]);
        secondPagePath.quadTo(controlC[0], controlC[1], endPointA[0], endPointA[1]);
        secondPagePath.lineTo(x, y);
        secondPagePath.lineTo(endPointB[0], endPointB[1]);
        secondPagePath.quadTo(controlD[0], controlD[1], curveStartB[0], curveStartB[1]);
        secondPagePath.quadTo(controlB[0], controlB[1], curveEndB[0], curveEndB[1]);
        secondPagePath.lineTo(startX, cornerY);
        secondPagePath.close();

        // pageBasePath
        pageBasePath.moveTo(startX, startY);
        pageBasePath.lineTo(cornerX, startY);
        pageBasePath.lineTo(curveEndA[0], curveEndA[1]);
        pageBasePath.quadTo(controlA[0], controlA[1], curveStartA[0], curveStartA[1]);
        pageBasePath.lineTo(curveStartB[0], curveStartB[1]);
        pageBasePath.quadTo(controlB[0], controlB[1], curveEndB[0], curveEndB[1]);
        pageBasePath.lineTo(startX, cornerY);
        pageBasePath.close();

        // firstPage  (first page area over which the first curl shadow gradient renders)
        firstPagePath.moveTo(bottomCorner[0], bottomCorner[1]);
        firstPagePath.lineTo(cornerX, startY);
        firstPagePath.lineTo(curveEndA[0], curveEndA[1]);
        firstPagePath.quadTo(controlA[0], controlA[1], curveStartA[0], curveStartA[1]);
        firstPagePath.lineTo(curveStartB[0], curveStartB[1]);
        firstPagePath.quadTo(controlB[0], controlB[1], curveEndB[0], curveEndB[1]);
        firstPagePath.lineTo(startX, cornerY);
        firstPagePath.lineTo(topAnchor[0], topAnchor[1]);
        firstPagePath.close();

        // backPage  (flipped face of the curl)
        backPath.moveTo(x, y);
        backPath.lineTo(endPointA[0], endPointA[1]);
        backPath.quadTo(controlC[0], controlC[1], curveStartA[0], curveStartA[1]);
        backPath.lineTo(curveStartB[0], curveStartB[1]);
        backPath.quadTo(controlD[0], controlD[1], endPointB[0], endPointB[1]);
        backPath.close();

        // frontShadowPath
        frontShadowPath.moveTo(gradientEnd[0], gradientEnd[1]);
        frontShadowPath.lineTo(x, y);
        frontShadowPath.lineTo(endPointA[0], endPointA[1]);
        frontShadowPath.quadTo(controlC[0], controlC[1], curveStartA[0], curveStartA[1]);
        frontShadowPath.quadTo(controlA[0], controlA[1], curveEndA[0], curveEndA[1]);
        frontShadowPath.close();

        // backShadowPath
        backShadowPath.moveTo(gradientEnd[0], gradientEnd[1]);
        backShadowPath.lineTo(x, y);
        backShadowPath.lineTo(endPointB[0], endPointB[1]);
        backShadowPath.quadTo(controlD[0], controlD[1], curveStartB[0], curveStartB[1]);
        backShadowPath.quadTo(controlB[0], controlB[1], curveEndB[0], curveEndB[1]);
        backShadowPath.close();
    }

    /**
     * Converts the direction from the touch point (x, y) to (ax, ay) into degrees with atan2(dx,
     * dy) and offsets it by 90 or 180 depending on the corner. For example, dx = dy = 100 gives
     * atan2 = 45 degrees, so direction 0 returns 45 and direction 1 returns 135. An unset
     * direction gives 0.
     */
    public final float computeCurlAngle(float x, float y, float ax, float ay) {
        switch (curlDirection) {
            case 0: return (float) (90 - Math.atan2(ax - x, ay - y) * 180 / Math.PI);
            case 1: return (float) (180 - Math.atan2(ax - x, ay - y) * 180 / Math.PI);
            case 2: return (float) (180 - Math.atan2(ax - x, ay - y) * 180 / Math.PI);
            case 3: return (float) (90 - Math.atan2(ax - x, ay - y) * 180 / Math.PI);
            default: return 0;
        }
    }

    /**
     * Starts a gesture by choosing the corner and its geometry. After determineDirection sets 0 to
     * 3, codes 2 and 3 set reversed and atEdge and are reduced by 2, so the stored direction is 0
     * or 1. Direction 0 lifts the bottom-right corner (startX = width, startY = height) with the
     * opposite corner at (0, 0); direction 1 lifts the top-right one. A touch in the middle third
     * of the height also sets atEdge.
     */
    public final void onTouchDown(float x, float y, float height) {
        reversed = false;
        atEdge = false;
        curlDirection = -1;
        determineDirection(x, y, height);

        if (curlDirection == 2 || curlDirection == 3) {
            reversed = true;
            atEdge = true;
            curlDirection -= 2;
        }

        if (curlDirection == 0) {
            startX = getViewWidth();
            startY = getViewHeight();
            cornerX = 0;
            cornerY = 0;
        } else if (curlDirection == 1) {
            startX = getViewWidth();
            startY = 0;
            cornerX = 0;
            cornerY = getViewHeight();
        } else if (curlDirection == 2) {
            startX = 0;
            startY = getViewHeight();
            cornerX = getViewWidth();
            cornerY = 0;
        } else if (curlDirection == 3) {
            startX = 0;
            startY = 0;
            cornerX = getViewWidth();
            cornerY = getViewHeight();
        }
        if (y > getViewHeight() / 3f && y < (getViewHeight() / 3f) * 2f)
            atEdge = true;
        firstTouch = false;
    }

    /**
     * The top half of the view gives 3 or 1 and the bottom half gives 2 or 0. A negative height
     * (onMove passes -1) splits on the horizontal middle; otherwise x is compared with height. For
     * example, with width 1080, a touch at (300, 400) in the top half with height -1 gives 3.
     */
    public final void determineDirection(float x, float y, float height) {
        if (y < getViewHeight() / 2f) {
            if (height < 0) {
                if (x < getViewWidth() / 2f) curlDirection = 3;
                else curlDirection = 1;
            } else {
                if (height < x) curlDirection = 3;
                else curlDirection = 1;
            }
        } else {
            if (height < 0) {
                if (x < getViewWidth() / 2f) curlDirection = 2;
                else curlDirection = 0;
            } else {
                if (height < x) curlDirection = 2;
                else curlDirection = 0;
            }
        }
    }

    /**
     * Applies the same 30 percent pull toward the left as update does when reversed. For example,
     * with width 1080 and x = 900, x becomes 900 - 180 * 0.3 = 846. Moves smaller than one pixel
     * on both axes are ignored to avoid redundant updates.
     */
    public void onMove(float x, float y) {
        if (reversed)
            x = x - (getViewWidth() - x) * 0.3f;
        if (Math.abs(x - posX) >= 1 || Math.abs(y - posY) >= 1)
            update(x, y, -1, -1, false);
    }

    /**
     * Only the gesture flags are cleared; the next update then re-runs onTouchDown and picks a
     * fresh corner.
     */
    public void reset() {
        curlDirection = -1;
        reversed = false;
        firstTouch = true;
    }

    public void release() {}

    /**
     * Order matters here: the point is clamped to the view range, then the first touch of a
     * gesture fixes the corner, then y is limited by the curve clamp for that corner, and finally
     * atEdge may override y. The result is stored in posX/posY for draw. The p4 argument is not
     * read.
     */
    public void update(float x, float y, float height, float p4, boolean end) {
        y = clampY(y);
        x = clampX(x);

        if (firstTouch && !end) {
            onTouchDown(x, y, height);
            if (reversed)
                x = x - (getViewWidth() - x) * 0.3f;
        }

        if (curlDirection == 1) y = clampLeftCurve(x, y);
        else if (curlDirection == 0) y = clampRightCurve(x, y);
        else if (curlDirection == 2) y = clampLowerCurve(x, y);
        else if (curlDirection == 3) y = clampUpperCurve(x, y);

        if (atEdge) {
            if (curlDirection == 0 || curlDirection == 2)
                y = getViewHeight() - 10;
            else if (curlDirection == 1 || curlDirection == 3)
                y = 10;
        }

        posX = x;
        posY = y;
    }

    /**
     * Keeps y strictly inside the view, from 1 to height - 1. For example, with height 1920, y =
     * 2000 becomes 1919 and y = -5 becomes 1.
     */
    public final float clampY(float y) {
        if (y >= getViewHeight()) y = getViewHeight() - 1;
        else if (y <= 0) y = 1;
        return y;
    }

    /**
     * Lets x range from one view width to the left to two widths to the right, nudging it off
     * exactly 0 and exactly width. For example, with width 1080, x = -1500 becomes -1079.
     */
    public final float clampX(float x) {
        if (x == 0) x = 1;
        else if (x == getViewWidth()) x = getViewWidth() - 1;
        else if (x <= -getViewWidth()) x = -getViewWidth() + 1;
        else if (x >= getViewWidth() * 2f) x = getViewWidth() * 2f - 1;
        return x;
    }

    /**
     * Undoes the fold applied in onTouchDown, so a reversed curl reports its original code (0
     * becomes 2 and 1 becomes 3).
     */
    public int getCurlState() {
        if (reversed) {
            if (curlDirection == 0) return 2;
            else if (curlDirection == 1) return 3;
            else return curlDirection;
        }
        return curlDirection;
    }

    /**
     * Sizes are read from the view on every call, so the geometry follows the view's current
     * dimensions except in the lazily cached clamp lines.
     */
    public int getViewWidth()  { return view.getViewWidth(); }
    public int getViewHeight() { return view.getViewHeight(); }
}
