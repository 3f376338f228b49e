package com.tormedex.activity.comic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.iss.app.IssActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;

import java.util.ArrayList;
import java.util.Collections;

import app.core.BookDbHelper;
import app.http.TaskRunner;

/**
 * The comic reader: the pictures of the chapter callers pass, one under the other at the screen's
 * width, from the page last read. Leaving keeps that page and makes the chapter the book's current
 * one.
 */
public class ComicActivity extends IssActivity {

    public ListView listView;
    public ComicCatalogInfo catalog;

    public static void launch(Activity activity, BookInfo book, ComicCatalogInfo catalog, String from) {
        Intent intent = new Intent(activity, ComicActivity.class);
        intent.putExtra("bookId", catalog.bookId);
        intent.putExtra("catalogId", catalog.catalogId);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setDividerHeight(0);
        setContentView(listView);
    }

    @Override
    public void initData() {
        catalog = BookDbHelper.findComicCatalog(this, getIntent().getStringExtra("bookId"),
                getIntent().getStringExtra("catalogId"));
        if (catalog == null) {
            finish();
            return;
        }
        setTitle(catalog.catalogName);
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ComicCatalogPic> pics = BookDbHelper.getComicCatalogPics(ComicActivity.this, catalog);
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listView.setAdapter(new PicAdapter(pics));
                        listView.setSelection(Math.max(0, Math.min(catalog.currentPage, pics.size() - 1)));
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (catalog == null) {
            return;
        }
        final ComicCatalogInfo read = new ComicCatalogInfo(catalog.bookId, catalog.catalogId);
        read.currentPage = listView.getFirstVisiblePosition();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BookDbHelper.insertComicCatalogs(ComicActivity.this, Collections.singletonList(read));
                BookInfo book = new BookInfo();
                book.bookid = read.bookId;
                book.currentCatelogId = read.catalogId;
                BookDbHelper.updateBook(ComicActivity.this, book);
            }
        });
    }

    public class PicAdapter extends ArrayAdapter<ComicCatalogPic> {

        public PicAdapter(ArrayList<ComicCatalogPic> pics) {
            super(ComicActivity.this, 0, pics);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            Glide.with(ComicActivity.this).load(getItem(position).picUrl).into(image);
            return image;
        }
    }
}
