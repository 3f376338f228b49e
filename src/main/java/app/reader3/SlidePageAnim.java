package app.reader3;

import book.BookInfo2;

/** Mode 6: both pages slide side by side, the new one pushing the old one out. */
public class SlidePageAnim extends ScrollPageAnim {

    public SlidePageAnim(BookInfo2 view) {
        super(view);
        mode = 6;
        slide = true;
    }
}
