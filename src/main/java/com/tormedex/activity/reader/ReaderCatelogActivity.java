package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iss.app.IssActivity;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;

import app.core.BookDbHelper;
import app.http.TaskRunner;

/**
 * The reader's catalogue: the book's chapters, the one being read in view. Choosing one hands its
 * ids back to the reader ("bookId", "chapterId"), which opens it.
 */
public class ReaderCatelogActivity extends IssActivity {

    public ListView listView;
    public final ArrayList<CatelogInfo> chapters = new ArrayList<>();

    public static void launch(Activity activity, String bookId, String chapterId, int requestCode) {
        Intent intent = new Intent(activity, ReaderCatelogActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
    }

    @Override
    public void initData() {
        final String bookId = getIntent().getStringExtra("bookId");
        final String chapterId = getIntent().getStringExtra("chapterId");
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<CatelogInfo> list = BookDbHelper.findCatalogList(ReaderCatelogActivity.this, bookId);
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        bindChapters(list, chapterId);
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
    }

    public void onChapterItemClick(CatelogInfo chapter) {
        Intent data = new Intent();
        data.putExtra("bookId", chapter.bookid);
        data.putExtra("chapterId", chapter.catelogid);
        setResult(RESULT_OK, data);
        finish();
    }
}
