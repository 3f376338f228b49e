package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The personal page's header for page style "1": the account header of PersonTopViewNew, which
 * the fragment shows in its place for the other page styles.
 */
public class PersonTopView extends PersonTopViewNew {

    public PersonTopView(Context context) {
        this(context, null);
    }

    /** Hidden until the page picks it (page style "1"), so it never shows beside the new header. */
    public PersonTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void refreshLoginState() {
        refresh();
    }
}
