package util;

import app.core.StyleConfig;
import app.core.ThemeStyles;

/**
 * The shelf top's layout groups (ShelfTopViewLayout) and the shelf styles that use each.
 */
public class ShelfStyles {

    /** List rows under the top: style9. */
    public static boolean isListStyle() {
        return ThemeStyles.isStyle9();
    }

    /** Plain list without the marquee: style12. */
    public static boolean isSimpleListStyle() {
        return ThemeStyles.isStyle12();
    }

    /** Edge to edge, no corners or margins: style13 (the default shelf). */
    public static boolean isFlatStyle() {
        return ThemeStyles.isStyle13();
    }

    /** A rounded card: style15. */
    public static boolean isCardStyle() {
        return ThemeStyles.isStyle15();
    }

    /** A slim bar without the marquee: style19. */
    public static boolean isSlimStyle() {
        return ThemeStyles.isStyle19();
    }

    /** Full width, taller image: style6. */
    public static boolean isFullWidthStyle() {
        return ThemeStyles.isStyle6();
    }

    /** The banner carousel with the sign card: style1. */
    public static boolean isBannerStyle() {
        return ThemeStyles.isStyle1();
    }

    /** The channel header with the sign card: style18. */
    public static boolean isChannelStyle() {
        return "style18".equals(StyleConfig.getStyle());
    }

    /** The server's new sign card (style 2 image, style 3 button) is on. */
    public static boolean isSignCardStyle() {
        return ThemeStyles.isNewTopSignStyle();
    }
}
