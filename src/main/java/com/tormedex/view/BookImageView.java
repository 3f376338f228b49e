package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Book cover in the shelf, rank and reader-recommendation rows.
 */
public class BookImageView extends AdapterImageView {

    public BookImageView(Context context) {
        super(context);
    }

    public BookImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
