package app.reader3;

import book.BookInfo2;

/** No animation: a tap or a drag changes the page at once, as TapPageAnim does. */
public class NonePageAnim extends TapPageAnim {

    public NonePageAnim(BookInfo2 view) {
        super(view);
    }
}
