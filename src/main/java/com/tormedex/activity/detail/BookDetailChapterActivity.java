package com.tormedex.activity.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iss.app.IssActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import java.util.ArrayList;

import app.comic.select.ChapterListView;
import app.presenter.BookDetailChapterPresenter;

/**
 * The catalogue a book's detail page opens ("book_detail_Bean"): the chapters the server lists,
 * more as the list reaches its end; choosing one opens it.
 */
public class BookDetailChapterActivity extends IssActivity implements ChapterListView {

    public ListView listView;
    public final ArrayList<BookInfoResBeanInfo.ChapterInfo> chapters = new ArrayList<>();
    public final ArrayList<String> names = new ArrayList<>();
    public ArrayAdapter<String> adapter;
    public BookDetailChapterPresenter presenter;
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
    }

    @Override
    public void initData() {
        BookDetailInfoResBean detail = (BookDetailInfoResBean) getIntent().getSerializableExtra("book_detail_Bean");
        if (detail == null) {
            finish();
            return;
        }
        setTitle(detail.bookName);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        presenter = new BookDetailChapterPresenter(this, detail);
        loading = true;
        presenter.loadMoreChapters("", true, 0, null);
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onChapterClicked(chapters, chapters.get(position));
            }
        });
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                if (!loading && presenter != null && total > 0 && first + visible >= total) {
                    loading = true;
                    presenter.loadMoreChapters(chapters.get(chapters.size() - 1).chapterId, true, 0, null);
                }
            }
        });
    }

    /** A page of chapters: after the list, or before it when loaded backwards; a page with no new chapter ends the loading. */
    @Override
    public void addItem(BookInfoResBeanInfo.ChapterInfoResBeanInfo info, boolean isNext,
                        BookInfoResBeanInfo.BlockBean block) {
        ArrayList<BookInfoResBeanInfo.ChapterInfo> fresh = new ArrayList<>();
        for (BookInfoResBeanInfo.ChapterInfo chapter : info.getChapterInfoList()) {
            boolean known = false;
            for (BookInfoResBeanInfo.ChapterInfo c : chapters) {
                known |= c.chapterId != null && c.chapterId.equals(chapter.chapterId);
            }
            if (!known) {
                fresh.add(chapter);
            }
        }
        for (int i = 0; i < fresh.size(); i++) {
            chapters.add(isNext ? chapters.size() : i, fresh.get(i));
            names.add(isNext ? names.size() : i, fresh.get(i).chapterName);
        }
        adapter.notifyDataSetChanged();
        loading = fresh.isEmpty();
    }

    @Override
    public void intoReaderCatelogInfo(CatelogInfo catelogInfo) {
        ReaderUtils.intoReader(this, catelogInfo, catelogInfo.currentPos);
    }

    @Override
    public void intoReaderComicCatelogInfo(ComicCatalogInfo comicCatalogInfo) {
        ReaderUtils.intoReader(this, comicCatalogInfo, false);
    }

    @Override
    public IssActivity getHostActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.unregisterEventBus();
        }
        super.onDestroy();
    }
}
