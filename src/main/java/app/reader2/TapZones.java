package app.reader2;

import android.graphics.RectF;

public class TapZones {

    /** The left zone. */
    public RectF leftZone;

    /** The right zone. */
    public RectF rightZone;

    /** The center zone. */
    public RectF centerZone;

    /**
     * Instantiates a new tap zones.
     */
    public TapZones() {
        // All zones are empty until layoutZones runs, so no tap matches before then.
        leftZone = new RectF();
        rightZone = new RectF();
        centerZone = new RectF();
    }

    /**
     * Checks if is in left zone.
     *
     * @param x the x
     * @param y the y
     * @return true, if is in left zone
     */
    public boolean isInLeftZone(float x, float y) {

        return leftZone.contains(x, y);
    }

    /**
     * Checks if is in center zone.
     *
     * @param x the x
     * @param y the y
     * @return true, if is in center zone
     */
    public boolean isInCenterZone(float x, float y) {

        return centerZone.contains(x, y);
    }

    /**
     * Layout zones.
     *
     * @param width  the width
     * @param height the height
     */
    public void layoutZones(int width, int height) {

        //Left zone
        leftZone.left = 0;
        leftZone.right = width / 3;
        leftZone.top = 0;
        leftZone.bottom = height;

        // Center zone
        centerZone.left = width / 3;
        centerZone.right = (width * 2) / 3;
        centerZone.top = 0;
        centerZone.bottom = height;

        //Right zone
        rightZone.left = (width * 2) / 3;
        rightZone.right = width;
        rightZone.top = 0;
        rightZone.bottom = height;
    }

    /**
     * Checks if is in right zone.
     *
     * @param x the x
     * @param y the y
     * @return true, if is in right zone
     */
    public boolean isInRightZone(float x, float y) {

        return rightZone.contains(x, y);
    }
}
