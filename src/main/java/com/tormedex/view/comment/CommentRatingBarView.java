package com.tormedex.view.comment;

import android.content.Context;
import android.util.AttributeSet;

import com.dz.module.ui.view.RatingBarView;

/**
 * The star rating shown with a book's comments.
 */
public class CommentRatingBarView extends RatingBarView {

    public CommentRatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
