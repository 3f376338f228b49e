package com.tormedex.activity.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.tormedex.bean.BookInfoResBeanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapter blocks of ChapterBlockDialog, one row each (the block's last chapter id), the chosen one checked.
 */
public class BookDetailChapterSelectorAdapter extends BaseAdapter {

    public final Context context;
    public final List<BookInfoResBeanInfo.BlockBean> blocks = new ArrayList<>();
    public int checked = -1;

    public BookDetailChapterSelectorAdapter(Context context) {
        this.context = context;
    }

    public void resetData(List<BookInfoResBeanInfo.BlockBean> list) {
        blocks.clear();
        if (list != null) {
            blocks.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setChecked(int position) {
        checked = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public BookInfoResBeanInfo.BlockBean getItem(int position) {
        return blocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_single_choice, null);
        row.setText(getItem(position).endId);
        row.setChecked(position == checked);
        return row;
    }
}
