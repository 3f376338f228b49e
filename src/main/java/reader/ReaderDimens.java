/*
 * Computes the reader's pixel sizes from fixed dp values for a given screen width and height, then
 * adjusts margins to clear a display notch. Landscape is judged by width > height. Final fields
 * are fixed at construction, while the non-final margins and gaps can still be changed afterwards.
 */
package reader;

import android.content.Context;

import util.DimenUtils;
import util.NotchUtils;

public class ReaderDimens {

    public final int borderWidth;
    public int bottomMargin;
    public final int cornerRadius;
    public final int dividerHeight;
    public final int dotSize;
    public final int fillColor;
    public final int hairline;
    public final int iconSize;
    public int minSize;
    public final int paddingMedium;
    public final int paddingSmall;
    public final int shadowColor;
    public int smallGap;
    public final int textColor;
    public int topMargin;
    public int topOffset;
    public int lineWidth;
    public int sideMargin;

    public boolean isPortrait;

    public ReaderDimens(Context context, int width, int height) {
        paddingSmall = DimenUtils.dip2px(context, 12.0f);
        paddingMedium = DimenUtils.dip2px(context, 13.0f);
        lineWidth = DimenUtils.dip2px(context, 1.5f);
        topOffset = DimenUtils.dip2px(context, 20.0f);
        smallGap = DimenUtils.dip2px(context, 10.0f);
        topMargin = DimenUtils.dip2px(context, 50.0f);
        minSize = DimenUtils.dip2px(context, 50.0f);
        sideMargin = DimenUtils.dip2px(context, 18.0f);
        bottomMargin = DimenUtils.dip2px(context, 18.0f);
        // 刘海屏时按安全区调整边距
        if (NotchUtils.hasNotch(context)) {
            int safeArea = NotchUtils.getNotchHeight(context);
            if (width > height) {
                sideMargin = Math.max(sideMargin, safeArea);
                bottomMargin = Math.max(bottomMargin, safeArea);
            } else {
                // isPortrait is set only here, so a portrait screen without a notch leaves it
                // false.
                isPortrait = true;
                topOffset = safeArea;
                topMargin += safeArea;
                minSize = Math.max(minSize, safeArea);
                // smallGap follows minSize, truncated to an int: a minSize of 150 px gives 50 px.
                smallGap = (int) (minSize / 3.0f);
            }
        }
        dividerHeight = DimenUtils.dip2px(context, 1.0f);
        cornerRadius = DimenUtils.dip2px(context, 20.0f);
        iconSize = DimenUtils.dip2px(context, 9.0f);
        dotSize = DimenUtils.dip2px(context, 5.0f);
        hairline = DimenUtils.dip2px(context, 0.5f);
        borderWidth = DimenUtils.dip2px(context, 1.0f);
        shadowColor = 1342199999;
        fillColor = -15500842;
        textColor = -12668673;
    }
}
