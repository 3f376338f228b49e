/*
 * Declares setters for background and text colors, but calling either one throws a
 * NullPointerException.
 */
package app.core;

public class ThemeStub {
    public void setBackgroundColor(int color) {
        throw null;
    }

    public void setTextColor(int color) {
        throw null;
    }
}
