package com.tormedex.activity.comic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iss.app.IssActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.view.comic.ComicDownloadBottomView;

import java.util.ArrayList;
import java.util.List;

import app.comic.select.ComicCatalogView;
import app.core.BookDbHelper;
import app.presenter.ComicDownloadController;
import app.ui.adapter.ComicDownloadAdapter;
import io.reactivex.disposables.Disposable;

/** A comic's episodes to download: each row is marked by a tap, the bar below selects all and downloads the marked ones. */
public class ComicDownLoadActivity extends IssActivity implements ComicCatalogView {

    public RecyclerView listView;
    public ComicDownloadBottomView bottomView;
    public ComicDownloadAdapter adapter;
    public ComicDownloadController controller;
    public ArrayList<ComicCatalogInfo> catalogs = new ArrayList<>();

    public static void launch(Activity activity, String bookId, String from) {
        activity.startActivity(new Intent(activity, ComicDownLoadActivity.class).putExtra("bookId", bookId).putExtra("from", from));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new RecyclerView(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        bottomView = new ComicDownloadBottomView(this);
        root.addView(bottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    public void initData() {
        BookInfo book = BookDbHelper.findBookInfo(this, getBookId());
        if (book == null) {
            finish();
            return;
        }
        setTitle(book.bookname);
        adapter = new ComicDownloadAdapter(this, this);
        listView.setAdapter(adapter);
        controller = new ComicDownloadController(this, book, catalogs, adapter);
        bottomView.setComicDownLoadUI(this, controller);
        catalogs.addAll(BookDbHelper.getComicCatalogs(this, book.bookid));
        setContentViewData(new ArrayList<ComicTagBean>(), catalogs);
    }

    @Override
    public void addAndDisposeOldByKey(String key, Disposable disposable) {
        controller.disposables.addDisposable(key, disposable);
    }

    @Override
    public void setContentViewData(List<ComicTagBean> tags, ArrayList<ComicCatalogInfo> list) {
        adapter.addItems(list);
        bottomView.refreshCatalogs(list);
    }

    @Override
    public void selectAll() {
        adapter.selectAll();
    }

    @Override
    public void qxSelectAll() {
        adapter.cancelSelection();
    }

    @Override
    public void setTextViewNum(int selectedNum) {
        bottomView.setTextViewNum(selectedNum);
    }

    @Override
    public String getBookId() {
        return getIntent().getStringExtra("bookId");
    }

    @Override
    public String getOrderFrom() {
        return getIntent().getStringExtra("from");
    }

    @Override
    public List<ComicCatalogInfo> getAllList() {
        return catalogs;
    }

    @Override
    public void buyRefreshBottomView() {
        bottomView.refreshCatalogs(catalogs);
    }

    @Override
    public void itemRefreshBottomView() {
        bottomView.refreshCatalogs(catalogs);
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.disposables.disposeAll();
        }
        super.onDestroy();
    }
}
