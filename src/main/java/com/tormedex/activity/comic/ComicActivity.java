package com.tormedex.activity.comic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iss.app.IssActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;
import com.tormedex.recharge.order.ComicOrderPageActivity;
import com.tormedex.view.comic.ActionRecyclerView;
import com.tormedex.view.comic.ComicLoadingView;
import com.tormedex.view.comic.ComicMenuPanel;

import java.util.ArrayList;
import java.util.Collections;

import app.core.BookDbHelper;
import app.http.TaskRunner;
import app.reader2.ReaderClickListener;
import app.widget.ToastUtils;
import loader.AppContext2;
import loader.LoadResult;

/**
 * The comic reader: the pictures of the episode callers pass, one under the other at the screen's
 * width (or side by side, a page at a time), from the page last read; a tap in the middle opens its
 * menu, at the sides turns a screen; a priced episode not bought opens its order. Leaving keeps that
 * page and makes the episode the book's current one; another episode opens in a new reader in place
 * of this one.
 */
public class ComicActivity extends IssActivity implements ComicContract.Presenter, ReaderClickListener {

    public ActionRecyclerView listView;
    public LinearLayoutManager layoutManager;
    public final PagerSnapHelper pageSnap = new PagerSnapHelper();
    public ComicLoadingView loadingView;
    public ComicMenuPanel menuPanel;
    public BookInfo book;
    public ComicCatalogInfo catalog;
    public final ArrayList<ComicCatalogPic> pics = new ArrayList<>();

    public static void launch(Context context, BookInfo book, ComicCatalogInfo catalog, String from) {
        Intent intent = new Intent(context, ComicActivity.class);
        intent.putExtra("bookId", catalog.bookId);
        intent.putExtra("catalogId", catalog.catalogId);
        intent.putExtra("from", from);
        context.startActivity(intent);
        if (context instanceof ComicActivity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        listView = new ActionRecyclerView(this);
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setActionListener(this);
        root.addView(listView, -1, -1);
        loadingView = new ComicLoadingView(this);
        loadingView.setMode(1);
        loadingView.setActionListener(this);
        root.addView(loadingView, -1, -1);
        menuPanel = new ComicMenuPanel(this);
        menuPanel.setVisibility(View.INVISIBLE);
        root.addView(menuPanel, -1, -1);
        setContentView(root);
    }

    @Override
    public void initData() {
        book = BookDbHelper.findBookInfo(this, getIntent().getStringExtra("bookId"));
        catalog = BookDbHelper.findComicCatalog(this, getIntent().getStringExtra("bookId"),
                getIntent().getStringExtra("catalogId"));
        if (book == null || catalog == null) {
            finish();
            return;
        }
        setTitle(catalog.catalogName);
        loadingView.setTitle(catalog);
        initComic();
    }

    @Override
    public void initComic() {
        loadingView.setState(1);
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final LoadResult result = AppContext2.getInstance().loadComic(ComicActivity.this, book, catalog.catalogId, false);
                final ArrayList<ComicCatalogPic> stored = BookDbHelper.getComicCatalogPics(ComicActivity.this, catalog);
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (result.code == LoadResult.UNPAID) {
                            ComicOrderPageActivity.orderEpisode(ComicActivity.this, book, catalog, bought -> initComic());
                        }
                        if (!result.isSuccess() || stored.isEmpty()) {
                            loadingView.setState(2);
                            return;
                        }
                        pics.clear();
                        pics.addAll(stored);
                        listView.setAdapter(new PicAdapter());
                        layoutManager.scrollToPosition(Math.max(0, Math.min(catalog.currentPage, pics.size() - 1)));
                        loadingView.setState(0);
                    }
                });
            }
        });
    }

    @Override
    public BookInfo getBookInfo() {
        return book;
    }

    @Override
    public ComicCatalogInfo getCurrentCatalog() {
        return catalog;
    }

    @Override
    public ComicCatalogPic getCurrentPic() {
        int index = Math.max(0, layoutManager.findFirstVisibleItemPosition());
        if (index >= pics.size()) {
            return null;
        }
        ComicCatalogPic pic = pics.get(index);
        pic.index = index;
        pic.pages = pics.size();
        return pic;
    }

    @Override
    public void jump(String catalogId, int page) {
        if (catalog != null && catalog.catalogId.equals(catalogId)) {
            layoutManager.scrollToPositionWithOffset(page, 0);
        }
    }

    @Override
    public void loadChapterBefore() {
        ComicCatalogInfo pre = BookDbHelper.getPreComicCatalog(this, catalog);
        if (pre != null) {
            launch(this, book, pre, "");
        } else {
            ToastUtils.showShortGravity("已经是第一章");
        }
    }

    @Override
    public void loadChapterBehind() {
        ComicCatalogInfo next = BookDbHelper.getNextComicCatalog(this, catalog);
        if (next != null) {
            launch(this, book, next, "");
        } else {
            ToastUtils.showShortGravity("已经是最后一章");
        }
    }

    @Override
    public void onBackPress(boolean fromMenu) {
        finish();
    }

    public ComicContract.Presenter getPresenter() {
        return this;
    }

    public void hideMenu() {
        if (menuPanel.getVisibility() == View.VISIBLE) {
            menuPanel.hidePanel();
        }
    }

    /** Pictures one under the other (1) or side by side, a page at a time (0). */
    public boolean isLayoutVertical() {
        return layoutManager.getOrientation() == RecyclerView.VERTICAL;
    }

    public void setLayoutOrientation(int orientation) {
        int first = Math.max(0, layoutManager.findFirstVisibleItemPosition());
        layoutManager.setOrientation(orientation == 1 ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
        pageSnap.attachToRecyclerView(orientation == 1 ? null : listView);
        if (listView.getAdapter() != null) {
            listView.setAdapter(new PicAdapter());
        }
        layoutManager.scrollToPosition(first);
    }

    public boolean isScreenLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void applyScreenOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    public void onMenuAreaClick() {
        if (menuPanel.getVisibility() == View.VISIBLE) {
            hideMenu();
        } else {
            menuPanel.show();
        }
    }

    @Override
    public void onTurnPreClick() {
        turn(-1);
    }

    @Override
    public void onTurnNextClick() {
        turn(1);
    }

    private void turn(int direction) {
        if (isLayoutVertical()) {
            listView.smoothScrollBy(0, direction * listView.getHeight());
        } else {
            listView.smoothScrollToPosition(Math.max(0, layoutManager.findFirstVisibleItemPosition() + direction));
        }
    }

    @Override
    public void onBackPressed() {
        if (menuPanel.getVisibility() == View.VISIBLE) {
            hideMenu();
        } else {
            onBackPress(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (catalog == null) {
            return;
        }
        final ComicCatalogInfo read = new ComicCatalogInfo(catalog.bookId, catalog.catalogId);
        read.currentPage = pics.isEmpty() ? catalog.currentPage : Math.max(0, layoutManager.findFirstVisibleItemPosition());
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BookDbHelper.insertComicCatalogs(ComicActivity.this, Collections.singletonList(read));
                BookInfo read2 = new BookInfo();
                read2.bookid = read.bookId;
                read2.currentCatelogId = read.catalogId;
                BookDbHelper.updateBook(ComicActivity.this, read2);
            }
        });
    }

    public class PicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(ComicActivity.this);
            image.setAdjustViewBounds(true);
            image.setLayoutParams(isLayoutVertical() ? new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT) : new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Glide.with(ComicActivity.this).load(pics.get(position).picUrl).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return pics.size();
        }
    }
}
