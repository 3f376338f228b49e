package com.tormedex.view.type;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.view.ClassifyChannelTop3View;

import java.util.ArrayList;
import java.util.List;

import app.presenter.MainTypeDetailView;
import model.ParamHolder;

/**
 * The category detail's head: the answer's filter rows (a tap on a sort goes to onDetailItemClick, on a status to
 * onDetailItemSelected, the chosen ones marked) and the list's first three books, ranked above the rows that
 * ClassifySingleBookView numbers from 4.
 */
public class MainTypeDetailTopView extends LinearLayout {
    public final LinearLayout sortRow;
    public final LinearLayout tagRow;
    public final MainTypeDetailView view;
    public final ParamHolder statInfo;
    public ClassifyChannelTop3View top3View;

    public MainTypeDetailTopView(Context context, MainTypeDetailView view, ParamHolder statInfo) {
        super(context);
        setOrientation(VERTICAL);
        this.view = view;
        this.statInfo = statInfo;
        sortRow = new LinearLayout(context);
        tagRow = new LinearLayout(context);
        addView(sortRow);
        addView(tagRow);
    }

    public void bindFilters(MainTypeDetailBean bean, String sort, String tag) {
        bindRow(sortRow, bean.sortList, sort, true);
        bindRow(tagRow, bean.tagList, tag, false);
    }

    private void bindRow(LinearLayout row, ArrayList<MainTypeDetailBean.ItemBean> items, String chosen, final boolean isSort) {
        row.removeAllViews();
        for (int i = 0; items != null && i < items.size(); i++) {
            final int position = i;
            final MainTypeDetailBean.ItemBean item = items.get(i);
            TextView text = new TextView(getContext());
            text.setText(item.title);
            text.setPadding(24, 16, 24, 16);
            text.setTextColor(TextUtils.equals(item.id, chosen) ? Color.parseColor("#FF6633") : Color.parseColor("#666666"));
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSort) {
                        view.onDetailItemClick(position, item);
                    } else {
                        view.onDetailItemSelected(position, item);
                    }
                }
            });
            row.addView(text);
        }
    }

    public void bindTop3(List<ClassifyBook> books) {
        if (top3View != null) {
            removeView(top3View);
        }
        top3View = new ClassifyChannelTop3View(getContext(), statInfo);
        addView(top3View);
        top3View.bindBooks(books);
    }
}
