/*
 * Bottom bar of the comic reader showing the chapter title, a page counter and a seek bar, plus
 * previous and next chapter buttons. All data comes from the presenter of the hosting
 * ComicActivity; in any other context getPresenter returns null and the handlers stop early.
 * Construction inflates the layout first, because initData and bindListeners both use the views it
 * finds. Dragging only updates the counter, the jump is sent to the presenter when the finger
 * lifts, and chapter buttons open a new ComicActivity for the neighbouring chapter.
 */
package com.tormedex.view.comic;

import app.core.BookDbHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormedex.activity.comic.ComicActivity;
import com.tormedex.activity.comic.ComicContract;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget.ToastUtils;

/**
 * 阅读器底部进度条的view
 *
 */
public class ComicProgressView extends LinearLayout implements View.OnClickListener {

    public TextView titleText;
    public TextView pageText;
    public SeekBar progressBar;

    public ComicProgressView(Context context) {
        this(context, null);
    }

    public ComicProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initData();
        bindListeners();
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.comic_progress, this, true);
        titleText = findViewById(R.id.textview_title);
        pageText = findViewById(R.id.textview_page);
        progressBar = findViewById(R.id.progress_bar);
    }

    /**
     * Returns null unless the view's context is a ComicActivity; each caller in this class treats
     * null as nothing to do.
     */
    public ComicContract.Presenter getPresenter() {
        Context context = getContext();
        if (context instanceof ComicActivity) {
            return ((ComicActivity) context).getPresenter();
        }
        return null;
    }

    public void initData() {
        ComicContract.Presenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }

        ComicCatalogInfo catalog = presenter.getCurrentCatalog();
        if (catalog != null) {
            titleText.setText(catalog.catalogName);
            // The bar is zero-based: a 20-page chapter gets max 19, so each position equals a page
            // index.
            progressBar.setMax(catalog.pages - 1);
        } else {
            titleText.setText("");
            // Without a chapter the bar falls back to a 0..100 range and the title is left empty.
            progressBar.setMax(100);
        }

        ComicCatalogPic page = presenter.getCurrentPic();
        if (page != null) {
            // Integer addition happens before concatenation, so index 4 of 20 pages reads "5/20".
            String pageStr = page.index + 1 + "/" + page.pages;
            pageText.setText(pageStr);
            progressBar.setProgress(page.index);
        } else {
            pageText.setText("");
            progressBar.setProgress(0);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Context context = getContext();
        ((ComicActivity) context).hideMenu();
        ComicContract.Presenter presenter = ((ComicActivity) context).getPresenter();
        if (presenter == null) {
            // Every exit path makes the click-tracking call, so each click is recorded once.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        BookInfo bookInfo = presenter.getBookInfo();
        ComicCatalogInfo catalogInfo = presenter.getCurrentCatalog();
        if (bookInfo == null || catalogInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.textview_preChapter:
                // Neighbouring chapters are looked up in the local database relative to the
                // current one; null means none exists, and a toast says so instead.
                ComicCatalogInfo pre = BookDbHelper.getPreComicCatalog(getContext(),
                        catalogInfo);
                if (pre != null) {
                    ComicActivity.launch(getContext(), bookInfo, pre, "");
                } else {
                    ToastUtils.showShortGravity("已经是第一章");
                }
                break;
            case R.id.textview_nextChapter:
                ComicCatalogInfo next = BookDbHelper.getNextComicCatalog(getContext(),
                        catalogInfo);
                if (next != null) {
                    ComicActivity.launch(getContext(), bookInfo, next, "");
                } else {
                    ToastUtils.showShortGravity("已经是最后一章");
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void bindListeners() {
        findViewById(R.id.textview_preChapter).setOnClickListener(this);
        findViewById(R.id.textview_nextChapter).setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            // Only user drags update the one-based counter, using max plus one as
                            // the total: progress 9 with max 19 shows "10/20".
                            String text = progress + 1 + "/" + (seekBar.getMax() + 1);
                            pageText.setText(text);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {}

                    @Override
                    @SensorsDataInstrumented
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Read on release, not per change, so only the final position triggers a
                        // jump.
                        int page = progressBar.getProgress();
                        ComicContract.Presenter presenter = getPresenter();
                        if (presenter == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                            return;
                        }
                        ComicCatalogPic comicCatalogPic = presenter.getCurrentPic();
                        if (comicCatalogPic == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                            return;
                        }
                        // Jumps to the chosen zero-based page within the chapter of the picture
                        // now shown.
                        presenter.jump(comicCatalogPic.catalogId, page);
                        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                    }
                });
    }
}
