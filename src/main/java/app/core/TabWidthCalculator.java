package app.core;

import android.widget.TextView;

import java.util.List;

/**
 * The side padding of a tab strip: tabs that fit the screen are centred, tabs that don't start at
 * the small margin and scroll.
 */
public class TabWidthCalculator {

    /**
     * texts are measured with tab's paint, gap apart; width is the screen and reserved the room
     * taken beside the strip.
     */
    public static int calculateTabPadding(List<String> texts, TextView tab, int gap, int minPadding, int width, int reserved) {
        float total = 0;
        for (int i = 0; i < texts.size(); i++) {
            total += tab.getPaint().measureText(texts.get(i) == null ? "" : texts.get(i));
            if (i > 0) {
                total += gap;
            }
        }
        int free = width - reserved - (int) total;
        return free > 2 * minPadding ? free / 2 : minPadding;
    }
}
