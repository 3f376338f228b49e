package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.tormedex.database.bean.BookMark;
import com.tormedex.database.bean.BookNote;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.view.reader.ReaderMarkItemView;

import java.util.ArrayList;

import app.core.BookDbHelper;
import app.http.TaskRunner;

/**
 * The reader's catalogue: the book's chapters, the one being read in view. Choosing one hands its
 * ids back to the reader ("bookId", "chapterId"), which opens it. The bookmarks tab lists the book's bookmarks:
 * a tap hands back the mark's chapter and place ("startPos"), a long press deletes the mark.
 */
public class ReaderCatelogActivity extends IssActivity {

    public ListView listView;
    public ListView markListView;
    public TextView catalogTab;
    public TextView markTab;
    public final ArrayList<CatelogInfo> chapters = new ArrayList<>();
    public final ArrayList<BookMark> marks = new ArrayList<>();
    public final BaseAdapter markAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return marks.size();
        }

        @Override
        public Object getItem(int position) {
            return marks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            ReaderMarkItemView item = convertView instanceof ReaderMarkItemView ? (ReaderMarkItemView) convertView : new ReaderMarkItemView(ReaderCatelogActivity.this);
            item.setData(marks.get(position));
            return item;
        }
    };

    public static void launch(Activity activity, String bookId, String chapterId, int requestCode) {
        Intent intent = new Intent(activity, ReaderCatelogActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        catalogTab = new TextView(this);
        catalogTab.setText("目录");
        markTab = new TextView(this);
        markTab.setText("书签");
        for (TextView tab : new TextView[]{catalogTab, markTab}) {
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setPadding(0, 30, 0, 30);
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabs);
        listView = new ListView(this);
        markListView = new ListView(this);
        markListView.setAdapter(markAdapter);
        markListView.setVisibility(View.GONE);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(markListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void initData() {
        final String bookId = getIntent().getStringExtra("bookId");
        final String chapterId = getIntent().getStringExtra("chapterId");
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<CatelogInfo> list = BookDbHelper.findCatalogList(ReaderCatelogActivity.this, bookId);
                final ArrayList<BookMark> bookMarks = BookDbHelper.findBookmarks(ReaderCatelogActivity.this, bookId);
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        bindChapters(list, chapterId);
                        marks.addAll(bookMarks);
                        markAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public void bindChapters(ArrayList<CatelogInfo> list, String chapterId) {
        chapters.clear();
        ArrayList<String> names = new ArrayList<>();
        int current = 0;
        for (int i = 0; list != null && i < list.size(); i++) {
            chapters.add(list.get(i));
            names.add(list.get(i).catelogname);
            if (TextUtils.equals(list.get(i).catelogid, chapterId)) {
                current = i;
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, names));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(current, true);
        listView.setSelection(current);
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onChapterItemClick(chapters.get(position));
            }
        });
        catalogTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setVisibility(View.VISIBLE);
                markListView.setVisibility(View.GONE);
            }
        });
        markTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setVisibility(View.GONE);
                markListView.setVisibility(View.VISIBLE);
            }
        });
    }

    /** Hands back the chapter whose file holds the mark, and the mark's place in it. */
    public void onBookMarkItemClick(BookMark bookMark) {
        for (CatelogInfo chapter : chapters) {
            if (bookMark != null && TextUtils.equals(chapter.path, bookMark.path)) {
                Intent data = new Intent();
                data.putExtra("bookId", chapter.bookid);
                data.putExtra("chapterId", chapter.catelogid);
                data.putExtra("startPos", bookMark.startPos);
                setResult(RESULT_OK, data);
                finish();
                return;
            }
        }
    }

    public void onBookMarkItemLongClick(BookMark bookMark) {
        BookDbHelper.removeBookmark(this, bookMark);
        marks.remove(bookMark);
        markAdapter.notifyDataSetChanged();
    }

    /** The reader stores no notes, so no note row is listed and these are never called. */
    public void onBookNoteItemClick(BookNote note) {
    }

    public void onBookNoteItemLongClick(BookNote note) {
    }

    public void onChapterItemClick(CatelogInfo chapter) {
        Intent data = new Intent();
        data.putExtra("bookId", chapter.bookid);
        data.putExtra("chapterId", chapter.catelogid);
        setResult(RESULT_OK, data);
        finish();
    }
}
