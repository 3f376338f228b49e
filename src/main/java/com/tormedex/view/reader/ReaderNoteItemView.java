/*
 * Renders one entry in the catalog's note list: the chapter name, the quoted text and an optional
 * note, with the note box hidden when there is none. `bind` stores the `BookNote` so that click
 * and long-click can pass it to the hosting `ReaderCatelogActivity`, which must be this view's
 * context.
 */
package com.tormedex.view.reader;

import util.DimenUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.database.bean.BookNote;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReaderNoteItemView extends LinearLayout {

    public BookNote note;

    public TextView chapterNameView;

    public TextView showTextView;

    public TextView noteTextView;

    public LinearLayout noteContainer;

    public ReaderNoteItemView(Context context) {
        this(context, null);
    }

    public ReaderNoteItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        setOrientation(VERTICAL);
        int padding = DimenUtils.dip2px(context, 15);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.item_refresh_note, this, true);
        chapterNameView = this.findViewById(R.id.text_catelog_gallery);
        showTextView = findViewById(R.id.text_note_show);
        noteTextView = findViewById(R.id.text_note);
        noteContainer = findViewById(R.id.llayout_note_tip);

        // `AbsListView.LayoutParams` is set because the row lives in a list-type adapter view, and
        // the height wraps the note text.
        this.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        setListeners();
    }

    public final void setListeners() {
        this.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((ReaderCatelogActivity) getContext()).onBookNoteItemClick(note);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Returning true consumes the long press, so the plain click handler does not also fire
        // for it.
        this.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ((ReaderCatelogActivity) getContext()).onBookNoteItemLongClick(note);
                return true;
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param note 笔记
     */
    public void bind(BookNote note) {
        // The stored note is what both listeners pass on; before the first `bind` they would pass
        // null.
        this.note = note;
        chapterNameView.setText(note.chapterName);
        showTextView.setText(note.showText);
        // `isEmpty` treats null and "" alike, so in both cases the note box is removed from the
        // layout.
        if (TextUtils.isEmpty(note.noteText)) {
            noteContainer.setVisibility(View.GONE);
        } else {
            noteContainer.setVisibility(VISIBLE);
            noteTextView.setText(note.noteText);
        }
    }

}
