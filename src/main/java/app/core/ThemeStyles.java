/*
 * Answers questions about the style name that StyleConfig returns: whether it is one given style,
 * whether it belongs to a fixed group of styles, and which background color a view should get.
 * Each method calls StyleConfig.getStyle anew, so its result follows whatever that call returns at
 * the time. isNewTopSignStyle also depends on AppState.topSignBean.
 */
package app.core;

import android.content.Context;
import android.view.View;

import app.config.AppState;

public class ThemeStyles {

    /**
     * Group B is style6, style7, style9 and style13. Any other name returns false, including
     * style1.
     */
    public static boolean isStyleGroupB() {
        String style = StyleConfig.getStyle();
        switch (style) {
            case "style6":
            case "style7":
            case "style9":
            case "style13":
                return true;
            default:
                return false;
        }
    }

    /**
     * Group A is style1, style3 and style18. isStyle1Or18 makes the same test without style3.
     */
    public static boolean isStyleGroupA() {
        String style = StyleConfig.getStyle();
        switch (style) {
            case "style1":
            case "style3":
            case "style18":
                return true;
            default:
                return false;
        }
    }

    public static boolean isStyle1() {
        return StyleConfig.getStyle().equals("style1");
    }

    public static boolean isStyle2() {
        return StyleConfig.getStyle().equals("style2");
    }

    public static boolean isStyle3() {
        return StyleConfig.getStyle().equals("style3");
    }

    public static boolean isStyle4() {
        return StyleConfig.getStyle().equals("style4");
    }

    public static boolean isStyle5() {
        return StyleConfig.getStyle().equals("style5");
    }

    public static boolean isStyle6() {
        return StyleConfig.getStyle().equals("style6");
    }

    public static boolean isStyle7() {
            return StyleConfig.getStyle().equals("style7");
    }

    public static boolean isStyle8() {
        return StyleConfig.getStyle().equals("style8");
    }

    public static boolean isStyle9() {
        return StyleConfig.getStyle().equals("style9");
    }

    public static boolean isStyle10() {
        return StyleConfig.getStyle().equals("style10");
    }

    public static boolean isStyle11() {
        return StyleConfig.getStyle().equals("style11");
    }

    public static boolean isStyle12() {
        return StyleConfig.getStyle().equals("style12");
    }

    public static boolean isStyle13() {
        return StyleConfig.getStyle().equals("style13");
    }

    public static boolean isStyle14() {
        return StyleConfig.getStyle().equals("style14");
    }

    public static boolean isStyle15() {
        return StyleConfig.getStyle().equals("style15");
    }

    public static boolean isStyle1Or18() {
        String style = StyleConfig.getStyle();
        switch (style) {
            case "style1":
            case "style18":
                return true;
            default:
                return false;
        }
    }

    public static boolean isStyle16() {
        return StyleConfig.getStyle().equals("style16");
    }

    public static boolean isStyle18() {
        return StyleConfig.getStyle().equals("style18");
    }

    public static boolean isStyle19() {
        return StyleConfig.getStyle().equals("style19");
    }

    /**
     * The accepted styles are style1 and style5 through style20. style2, style3, style4 and any
     * unlisted name return false.
     */
    public static boolean isKnownStyle() {
        String style = StyleConfig.getStyle();
        switch (style) {
            case "style1":
            case "style5":
            case "style6":
            case "style7":
            case "style8":
            case "style9":
            case "style10":
            case "style11":
            case "style12":
            case "style13":
            case "style14":
            case "style15":
            case "style16":
            case "style17":
            case "style18":
            case "style19":
            case "style20":
                return true;
            default:
                return false;
        }

    }

    /**
     * Only style9 gets a black background. style2 and style3 use their own color resources, and
     * every other name uses the shared white resource, whether it is listed or not. For example,
     * style7 falls to the default branch and gets common_bg_white_ffffff.
     */
    public static void applyStyleBackground(Context context, View view) {
        switch (StyleConfig.getStyle()) {
            case "style1":
                view.setBackgroundColor(context.getResources().getColor(R.color.common_bg_white_ffffff));
                break;
            case "style2":
                view.setBackgroundColor(context.getResources().getColor(R.color.style2_common_bg_white_ffffff));
                break;
            case "style3":
                view.setBackgroundColor(context.getResources().getColor(R.color.style3_common_bg_white_ffffff));
                break;
            case "style4":
                view.setBackgroundColor(context.getResources().getColor(R.color.common_bg_white_ffffff));
                break;
            case "style5":
                view.setBackgroundColor(context.getResources().getColor(R.color.common_bg_white_ffffff));
                break;
            case "style6":
                view.setBackgroundColor(context.getResources().getColor(R.color.common_bg_white_ffffff));
                break;
            case "style9":
                view.setBackgroundColor(context.getResources().getColor(R.color.common_bg_black_000000));
                break;
            default:
                view.setBackgroundColor(context.getResources().getColor(R.color.common_bg_white_ffffff));
                break;
        }
    }

    /**
     * The light styles are style1, 2, 4, 6, 7, 10, 13, 15 and 19. style3, style18 and style9
     * return false; applyStyleBackground paints style9 black.
     */
    public static boolean isLightStyle() {
        String style = StyleConfig.getStyle();
        switch (style) {
            case "style1":
            case "style2":
            case "style4":
            case "style6":
            case "style7":
            case "style10":
            case "style13":
            case "style15":
            case "style19":
                return true;
            default:
                return false;
        }
    }

    public static boolean isNewTopSignStyle() {
        // This is true only for style1 or style18 with a non-null topSignBean whose style field is
        // above 1. For example, style18 with topSignBean.style 2 gives true, and with style 1 it
        // gives false.
        if (ThemeStyles.isStyle1Or18()&& AppState.topSignBean != null && AppState.topSignBean.style > 1) {
            return true;
        }
        return false;
    }

    public static boolean isStyle20() {
        return StyleConfig.getStyle().equals("style20");
    }
}
