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

    public PersonTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshLoginState() {
        refresh();
    }
}
