package com.tormedex.view.store;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A list laid out left to right, for the store's and pay views' horizontal rows.
 */
public class HorizontallyLayoutManager extends LinearLayoutManager {

    public HorizontallyLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
