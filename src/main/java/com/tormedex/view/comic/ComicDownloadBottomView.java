/*
 * Bottom bar of a chapter download picker, with a select-all icon and label, a count of chapters
 * that still need downloading, and a download button. Selection goes through the ComicCatalogView
 * and downloads through the ComicDownloadController; setComicDownLoadUI passes both in and must
 * run before the count, refresh or click paths use them. updateSelectedCount works out the count
 * off the main thread from the database and posts it to the label. allSelected is kept in step
 * with the icon's selected state so a select-all click knows which way to toggle.
 */
package com.tormedex.view.comic;

import app.comic.select.ComicCatalogView;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.ComicPicFilter;

import app.presenter.ComicDownloadController;

import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import app.core.BookDbHelper;

/**
 * comic download view.
 */
public class ComicDownloadBottomView extends RelativeLayout implements View.OnClickListener {
    /**
     * Shared by all three buttons, so a click on one within 500 ms of a handled click on another
     * is also ignored.
     */
    public long lastClickTime = 0;
    public Context context;
    public ImageView selectAllIcon;
    public TextView downloadButton;
    public TextView selectedCountView;
    public TextView selectAllText;
    public boolean allSelected = false;
    public ComicCatalogView selectionController;
    public ComicDownloadController downloadController;

    public ComicDownloadBottomView(Context context) {
        this(context, null);
    }

    public ComicDownloadBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }

    public final void updateSelectedCount() {
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                List<ComicCatalogInfo> downloadList = downloadController.getCatalogList();
                int downLoadCount = 0;
                if (downloadList != null) {
                    for (ComicCatalogInfo catalogInfo : downloadList) {
                        // A chapter counts only when it is marked for download and its
                        // currentDownLoadStatus is 0. It then counts only if it has no stored
                        // pictures or ComicPicFilter finds some not yet loaded. For example, three
                        // such chapters, one with no stored pictures, one fully loaded and one
                        // with two pictures missing, give a count of 2.
                        if (catalogInfo != null && catalogInfo.isMarkDownload() && catalogInfo.currentDownLoadStatus == 0) {
                            ArrayList<ComicCatalogPic> oldList = BookDbHelper.getComicCatalogPics(context, catalogInfo);
                            if (oldList == null || oldList.size() <= 0) {
                                downLoadCount++;
                            } else {
                                ArrayList<ComicCatalogPic> unloadList = ComicPicFilter.getUnloadedPics(oldList);
                                if (unloadList == null || unloadList.size() <= 0) {
                                    continue;
                                } else {
                                    downLoadCount++;
                                }
                            }
                        }
                    }
                }
                emitter.onNext(downLoadCount);
                emitter.onComplete();
            }
        });
        DisposableObserver<Integer> disposable = new DisposableObserver<Integer>() {

            @Override
            public void onNext(Integer count) {
                setTextViewNum(count);
            }

            @Override
            public void onComplete() {
            }

            // Errors are dropped, so a failed count leaves the label as it was.
            @Override
            public void onError(Throwable throwable) {
            }
        };
        // Emits a single count: the database reads run on the io scheduler and the label is set on
        // the main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(disposable);
        downloadController.getDisposables().put("setTextViewNum", disposable);
    }

    public void refreshCatalogs(List<ComicCatalogInfo> mList) {
        // The count arrives asynchronously, after this method has returned.
        updateSelectedCount();
        ArrayList<ComicCatalogInfo> filterList = getUnloadedCatalogs(mList);
        int selectedSize = filterList.size();
        // True only when the filtered list is empty, meaning no chapter in mList is left
        // unfinished. Select-all is then switched off and the label shows its default text.
        if (mList.size() - selectedSize == mList.size()) {
            selectAllIcon.setImageResource(2131232378);
            selectedCountView.setText(getResources().getString(2131756083));
            selectAllIcon.setClickable(false);
            selectAllText.setClickable(false);
        } else {
            selectAllIcon.setImageResource(2131232570);
            // Counts the marked chapters among the unfinished ones. Select-all is on only when
            // every one of them is marked: 6 unfinished with 6 marked turns it on, while 5 or 0
            // marked does not.
            int downLoadCount = 0;
            for (ComicCatalogInfo catalogInfo : filterList) {
                if (catalogInfo != null && catalogInfo.isMarkDownload()) {
                    downLoadCount++;
                }
            }
            if (downLoadCount > 0) {
                if (downLoadCount == filterList.size()) {
                    allSelected = true;
                    selectAllIcon.setSelected(true);
                } else {
                    allSelected = false;
                    selectAllIcon.setSelected(false);
                }
            } else {
                allSelected = false;
                selectAllIcon.setSelected(false);
            }
            selectAllIcon.setClickable(true);
            selectAllText.setClickable(true);
        }
    }

    public final ArrayList<ComicCatalogInfo> getUnloadedCatalogs(List<ComicCatalogInfo> mlist) {
        ArrayList<ComicCatalogInfo> filterList = new ArrayList<>();
        for (ComicCatalogInfo catalogInfo : mlist) {
            // Drops nulls and finished chapters and keeps the input order.
            if (catalogInfo != null && !catalogInfo.isLoadComplete()) {
                filterList.add(catalogInfo);
            }
        }
        return filterList;
    }

    public final void initData() {
    }

    public final void initView() {
        // Passing this as the root attaches the inflated layout directly to this view.
        View parent = LayoutInflater.from(context).inflate(2131493598, this);
        selectAllIcon = parent.findViewById(2131297120);
        downloadButton = parent.findViewById(2131298613);
        selectedCountView = parent.findViewById(2131298698);
        selectAllText = parent.findViewById(2131298727);
    }

    public final void bindClickListeners() {
        selectAllIcon.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        long currentTime;
        // clicks within 500 ms of the previous one are ignored
        switch (v.getId()) {
            case 2131297120:
            case 2131298727:
                currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 500) {
                    // When allSelected is true, it calls qxSelectAll, clears the icon and resets
                    // the label. Otherwise it calls selectAll and sets the icon, leaving the label
                    // as it is. Either way the flag flips.
                    if (allSelected) {
                        selectionController.qxSelectAll();
                        selectAllIcon.setSelected(false);
                        setTextViewNum(0);
                    } else {
                        selectionController.selectAll();
                        selectAllIcon.setSelected(true);
                    }
                    allSelected = !allSelected;
                    lastClickTime = currentTime;
                }
                break;
            case 2131298613:
                currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 500) {
                    downloadController.startDownload(null);
                    lastClickTime = currentTime;
                }
                break;

        }
        // Every click is reported to the analytics helper, including those the 500 ms check
        // ignored.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setSelectAllState(boolean isChecked) {
        // Recounts in the background, then sets allSelected and the icon together so the next
        // toggle goes the right way.
        updateSelectedCount();
        if (isChecked) {
            allSelected = true;
            selectAllIcon.setSelected(true);
        } else {
            allSelected = false;
            selectAllIcon.setSelected(false);
        }
    }

    public void resetSelectionState(boolean hasLoadedItems) {
        selectedCountView.setText(getResources().getString(2131756083));
        // True only clears the selection. False switches to the same icon refreshCatalogs uses
        // when nothing is left, and disables both select-all controls.
        if (hasLoadedItems) {
            allSelected = false;
            selectAllIcon.setSelected(false);
        } else {
            selectAllIcon.setImageResource(2131232378);
            selectAllIcon.setClickable(false);
            selectAllText.setClickable(false);
        }
    }

    public void setComicDownLoadUI(ComicCatalogView adapter, ComicDownloadController downloadController) {
        selectionController = adapter;
        this.downloadController = downloadController;
    }

    public void setTextViewNum(int selectedNum) {
        String tipString;
        if (selectedNum > 0) {
            tipString = "已选" + selectedNum + "话";
            Spannable span = new SpannableString(tipString);
            // The colored span runs from just after 选 to just before 话, so only the number changes
            // color. For 12 the text has 选 at index 1 and 话 at 4, giving a span from 2 to 4.
            int firstIndex = tipString.indexOf("选");
            int lastIndex = tipString.indexOf("话");
            span.setSpan(new ForegroundColorSpan(getResources().getColor(2131100326)), firstIndex + 1,
                    lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            selectedCountView.setText(span);
        } else {
            // A count of zero or less shows the default label text.
            selectedCountView.setText(getResources().getString(2131756083));
        }
    }
}
