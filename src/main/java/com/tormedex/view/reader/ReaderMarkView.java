/*
 * A bookmark panel made of a ListView and an empty-state text. initView runs from the constructor:
 * it inflates the layout, builds a BookMarkAdapter and attaches it to the list. clearMarks,
 * removeMark and addMarks each hand their work straight to that adapter, so all of them depend on
 * initView having created it.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormedex.activity.reader.BookMarkAdapter;
import com.tormedex.database.bean.BookMark;

import java.util.List;

/**
 * ReaderMarkView
 *
 */
public class ReaderMarkView extends FrameLayout {

    public ListView listView;
    public TextView emptyView;
    public BookMarkAdapter adapter;

    /**
     * ReaderMarkView
     *
     * @param context context
     */
    public ReaderMarkView(Context context) {
        this(context, null);
    }

    /**
     * ReaderMarkView
     *
     * @param context context
     * @param attrs   attrs
     */

    public ReaderMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * clear bookMark  marks
     */
    public void clearMarks() {
        adapter.clear();
    }

    /**
     * delete bookMark   marks
     */
    public void removeMark(BookMark bookMarkbookMark) {
        adapter.deleteItem(bookMarkbookMark);
    }


    /**
     * addMarks
     *
     * @param bookMarks  bookMarks
     * @param needScroll scroll
     */
    public void addMarks(List<BookMark> bookMarks, boolean needScroll) {
        // needScroll is passed to the adapter unchanged; this view does no scrolling of its own.
        adapter.addItem(bookMarks, needScroll);
    }

    /**
     * initView
     *
     * @param context context
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_read_mark, this, true);
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.textView_empty_mark);
        // emptyView is handed to the adapter, and nothing in this class changes its visibility
        // afterwards.
        adapter = new BookMarkAdapter(getContext(), emptyView);
        listView.setAdapter(adapter);
    }
}
