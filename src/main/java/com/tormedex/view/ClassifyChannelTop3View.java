/*
 * Lays out three book slots in a row, with the first slot wider, and binds up to three books into
 * them. ParamHolder is stored and handed to each slot when it is bound.
 */
package com.tormedex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tormedex.bean.classify.ClassifyBook;

import java.util.List;

import model.ParamHolder;

public class ClassifyChannelTop3View extends LinearLayout {
    public ClassifyTop3ItemView firstItem, secondItem, thirdItem;
    public ParamHolder listener;

    public ClassifyChannelTop3View(Context context, ParamHolder listener) {
        super(context);
        initChildViews();
        this.listener = listener;
    }

    public final void initChildViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(2131493597, this);

        firstItem = findViewById(2131296685);
        secondItem = findViewById(2131296686);
        thirdItem = findViewById(2131296687);

        // Weights of 1.236, 1 and 1 sum to 3.236. The first slot therefore gets about 38% of the
        // spare width and the others about 31% each.
        LayoutParams params1 = (LayoutParams) firstItem.getLayoutParams();
        params1.weight = 1.236f;
        firstItem.setLayoutParams(params1);
        LayoutParams params2 = (LayoutParams) secondItem.getLayoutParams();
        params2.weight = 1f;
        secondItem.setLayoutParams(params2);
        LayoutParams params3 = (LayoutParams) thirdItem.getLayoutParams();
        params3.weight = 1f;
        thirdItem.setLayoutParams(params3);

    }

    /**
     * Each bound slot is made visible. Slots that are not bound keep whatever visibility they
     * already had.
     */
    public void bindBooks(List<ClassifyBook> books) {
        if (books.size() >= 1) {
            ClassifyBook book = books.get(0);
            firstItem.bind(book, 0, listener);
            firstItem.setVisibility(VISIBLE);
        }

        if (books.size() >= 2) {
            ClassifyBook book = books.get(1);
            secondItem.bind(book, 1, listener);
            secondItem.setVisibility(VISIBLE);
        }

        if (books.size() == 3) {
            ClassifyBook book = books.get(2);
            thirdItem.bind(book, 2, listener);
            thirdItem.setVisibility(VISIBLE);
        }
    }
}
