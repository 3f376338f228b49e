/*
 * A RecyclerView that gives itself a new SRecyclerViewAdapter in each of its three constructors,
 * so it holds that adapter from construction on, whether it is built in code or inflated from a
 * layout.
 */
package com.tormedex.view.common.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SRecyclerView extends RecyclerView {
    public SRecyclerView(@NonNull Context context) {
        super(context);

        initAdapter();
    }

    /**
     * A later setAdapter call on this view replaces the adapter set here.
     */
    private void initAdapter() {
        setAdapter(new SRecyclerViewAdapter(getContext()));
    }


    public SRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initAdapter();
    }

    public SRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAdapter();
    }
}
