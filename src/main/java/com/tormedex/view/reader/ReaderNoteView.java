/*
 * Shows a book's notes in a ListView backed by a BookNoteAdapter, with a TextView that the adapter
 * receives as its empty state. Both constructors run initView, which inflates the layout and wires
 * up the adapter. deleteNote, addNotes and clearNotes forward straight to that adapter, so they
 * depend on initView having already set it.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormedex.activity.reader.BookNoteAdapter;
import com.tormedex.database.bean.BookNote;

import java.util.List;

public class ReaderNoteView extends FrameLayout {
    public ListView listView;
    public BookNoteAdapter noteAdapter;
    public TextView emptyView;

    public ReaderNoteView(Context context) {
        this(context, null);
    }

    public ReaderNoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void deleteNote(BookNote mBookNote) {
        noteAdapter.deleteItem(mBookNote);
    }

    public void addNotes(List<BookNote> mBookNotes, boolean showTitle) {
        noteAdapter.addItem(mBookNotes, showTitle);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(2131493798, this, true);
        listView = (ListView) findViewById(2131297554);
        emptyView = (TextView) findViewById(2131298480);
        // The adapter is created only after emptyView has been looked up, because it takes that
        // view as a constructor argument.
        noteAdapter = new BookNoteAdapter(getContext(), emptyView);
        listView.setAdapter(noteAdapter);
    }

    public void clearNotes() {
        noteAdapter.clear();
    }
}
