/*
 * The bottom menu of the comic reader: a row of tab buttons above one content container. The
 * catalog and download tabs read the book, and for the catalog the current chapter, from the
 * ComicActivity presenter, open another screen and close the menu. The progress, brightness and
 * more tabs create their panel on first use and refresh it on later uses, swap it into the
 * container and highlight their tab. showProgressPanel and animateOut slide the whole view in and
 * out by its own height. hideMenu and the download launch cast the context to ComicActivity, so
 * the view expects to be hosted there.
 */
package com.tormedex.view.comic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormedex.activity.comic.ComicActivity;
import com.tormedex.activity.comic.ComicCatalogActivity;
import com.tormedex.activity.comic.ComicContract;
import com.tormedex.activity.comic.ComicDownLoadActivity;
import com.tormedex.view.reader.ReaderMenuBrightness;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 漫画菜单主view
 */
public class ComicMainMenuView extends LinearLayout implements View.OnClickListener {
    public RelativeLayout contentContainer;
    public LinearLayout tabLayout;

    public TextView downloadButton;
    public TextView catalogButton;
    public TextView progressButton;
    public TextView brightnessButton;
    public TextView moreButton;

    public ComicProgressView progressView;
    public ComicMoreView moreView;
    public ReaderMenuBrightness brightnessView;

    public ComicMainMenuView(Context context) {
        this(context, null);
    }

    public ComicMainMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The first call builds the panel, whose constructor does its own setup. Later calls reuse the
     * same instance and refresh it, so its views survive tab switches.
     */
    public void initProgressView() {
        if (progressView == null) {
            progressView = new ComicProgressView(getContext());
        } else {
            progressView.initData();
        }
    }

    public void initMoreView() {
        if (moreView == null) {
            moreView = new ComicMoreView(getContext());
        } else {
            moreView.initData();
        }
    }

    public void initBrightnessView() {
        if (brightnessView == null) {
            brightnessView = new ReaderMenuBrightness(getContext());
        } else {
            // The brightness panel is refreshed through onMenuStateChanged rather than an initData
            // method.
            brightnessView.onMenuStateChanged();
        }
    }

    public final void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_menu_comic, this, true);
        contentContainer = findViewById(R.id.contentContainer);
        tabLayout = findViewById(R.id.tabLayout);

        catalogButton = findViewById(R.id.catalogButton);
        downloadButton = findViewById(R.id.downloadButton);
        progressButton = findViewById(R.id.progressButton);
        brightnessButton = findViewById(R.id.brightnessButton);
        moreButton = findViewById(R.id.moreButton);

        catalogButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        progressButton.setOnClickListener(this);
        brightnessButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    /**
     * 得到填充数据的后台对象
     */
    public ComicContract.Presenter getPresenter() {
        if (getContext() instanceof ComicActivity) {
            ComicActivity comicActivity = (ComicActivity) getContext();
            return comicActivity.getPresenter();
        } else {
            return null;
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.catalogButton == id) {
            ComicContract.Presenter presenter = getPresenter();
            if (presenter == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            BookInfo bookInfo = presenter.getBookInfo();
            ComicCatalogInfo comicCatalogInfo = presenter.getCurrentCatalog();
            // Both values are required, because the catalog opens positioned at the current
            // chapter's id.
            if (bookInfo == null || comicCatalogInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ComicCatalogActivity.launch(getContext(), bookInfo, comicCatalogInfo.catalogId);
            hideMenu();
        } else if (R.id.downloadButton == id) {
            ComicContract.Presenter presenter = getPresenter();
            if (presenter == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (presenter.getBookInfo() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The "4" is passed through unchanged.
            ComicDownLoadActivity.launch((ComicActivity) getContext(), presenter.getBookInfo().bookid, "4");
            hideMenu();
        } else if (R.id.progressButton == id) {
            initProgressView();
            // The container shows one panel at a time. Removing all children first also detaches a
            // panel that is already shown, because adding a view that still has a parent throws.
            contentContainer.removeAllViews();
            contentContainer.addView(progressView);
            highlightTab(2);

        } else if (R.id.brightnessButton == id) {
            initBrightnessView();
            contentContainer.removeAllViews();
            contentContainer.addView(brightnessView);
            highlightTab(3);

        } else if (R.id.moreButton == id) {
            initMoreView();
            contentContainer.removeAllViews();
            // Only the more panel gets explicit match-parent width and wrap-content height. The
            // other panels use the container's default parameters.
            contentContainer.addView(moreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            highlightTab(4);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showProgressPanel() {
        // Starts one full height below and animates up to 0. Before the first layout getHeight is
        // 0, so there is no visible slide.
        setTranslationY(getHeight());
        animate().translationY(0);
        initProgressView();
        contentContainer.removeAllViews();
        contentContainer.addView(progressView);
        highlightTab(2);
    }

    public final void highlightTab(int id) {
        // The tag records the selected tab index.
        tabLayout.setTag(id);
        int tabCount = tabLayout.getChildCount();
        // The loop starts at child index 2, so the first two children are never recolored. Tab ids
        // 2, 3 and 4 equal child indices; for example, highlightTab(3) colors child 3 and resets
        // 2, 4 and any later children.
        for (int i = 2; i < tabCount; i++) {
            View itemView = tabLayout.getChildAt(i);
            if (id == i) {
                itemView.setBackgroundResource(R.color.color_ff4f50);
            } else {
                itemView.setBackgroundResource(R.drawable.ripple_list_keyborad_bg);
            }
        }
    }

    public void animateOut() {
        setTranslationY(0);
        // Only slides the view down by its height. Visibility is left to the caller.
        animate().translationY(getHeight());
    }

    public final void hideMenu() {
        ComicActivity comicActivity = (ComicActivity) getContext();
        comicActivity.hideMenu();
    }
}
