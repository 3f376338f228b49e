package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The contact row of the personal page: PersonCommon6View's title with the contact number as its
 * content.
 */
public class PersonCommon2View extends PersonCommon6View {

    public PersonCommon2View(Context context) {
        this(context, null);
    }

    public PersonCommon2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
