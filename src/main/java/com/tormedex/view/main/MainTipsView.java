/*
 * Hosts the bottom tips on the main screen, showing either a last-read book card or a
 * MainTipsCellView. setTipsData starts a one-second Rx countdown, and only once, because later
 * configs are ignored while the disposable exists. When the elapsed second equals nextCell's
 * notReadTime, prepareQueue queues every cell whose time has passed and moves nextCell to the
 * first cell still in the future. tryDequeueCell shows one queued cell at a time and is blocked
 * while a tracked dialog, the teenager dialog, a disallowed tab or another tip is showing. Each
 * child's dismiss callback clears isShowing and retries the queue before hiding the whole view;
 * ids of shown cells are appended to a preference string.
 */
package com.tormedex.view.main;

import app.core.BookDbHelper;
import app.core.DialogTracker;
import app.core.PrefsStore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.database.bean.BookInfo;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import config.TipsConfig;

import base.BaseView;

import base.ViewInjector;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MainTipsView extends FrameLayout implements BaseView {

    public LastReadBookView lastReadView;

    public MainTipsCellView cellView;

    public BookInfo lastReadBook;

    public MainTipsBean tipsBean;
    /**
     * The cell the countdown is waiting for; each tick is compared against its notReadTime.
     */
    public MainTipsBean.CellBean nextCell;
    /**
     * Last tick value, or null before the first tick; enqueueCells unboxes it and is reached only
     * from onNext after it is set.
     */
    public Long elapsedSeconds;
    public ViewDismissListener dismissListener;
    /**
     * Set on subscribe and used as the "countdown started" flag; disposing never clears the field,
     * so once a countdown starts, setTipsData and startCountdown return early for the rest of this
     * view's life.
     */
    public Disposable disposable;

    /**
     * Created lazily by prepareQueue, so it stays null until the first cell becomes due.
     */
    public LinkedList<MainTipsBean.CellBean> waitingCells;
    /**
     * True while either child tip is on screen; it blocks both showLastRead and tryDequeueCell.
     */
    public boolean isShowing;
    public boolean mainTabCanShow = true;

    public MainTipsView(@NonNull Context context) {
        super(context);
        ViewInjector.inject(this);
    }

    public MainTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewInjector.inject(this);

    }

    public MainTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject(this);
    }

    @Override
    public void setClickListener() {
        // Setting a click listener makes this view clickable, so taps on its background are
        // consumed here instead of reaching views beneath.
        setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.main_tips_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        lastReadView = findViewById(R.id.vShelfTipsLastRead);
        cellView = findViewById(R.id.vShelfTipsCellView);

        registerDismissListeners();
    }

    /**
     * Both callbacks follow the same steps; the last-read one also drops the cached book.
     */
    public final void registerDismissListeners() {
        lastReadView.setOnDismissListener(new LastReadBookView.OnDismissListener() {
            @Override
            public void onDismiss() {
                lastReadBook = null;
                isShowing = false;
                // 关闭后再次判断还有没要展示的Cell
                if (tryDequeueCell()) {
                    return;
                }
                setVisibility(FrameLayout.GONE);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        cellView.setOnDismissListener(new MainTipsCellView.CellDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing isShowing first is required, since tryDequeueCell refuses to show
                // anything while it is true.
                isShowing = false;
                // 关闭后再次判断还有没要展示的Cell
                if (tryDequeueCell()) {
                    return;
                }
                setVisibility(FrameLayout.GONE);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Leaves the queue untouched, so cells that are already due can still appear on a later
     * tryShowCell.
     */
    public void hide() {
        setVisibility(GONE);
        isShowing = false;
    }

    /**
     * Gives the owner a way to retry the queue after a blocking condition ends; the boolean result
     * is discarded.
     */
    public void tryShowCell() {
        tryDequeueCell();
    }

    /**
     * Returns true only when the card is actually shown, and records that fact in preferences.
     */
    public boolean showLastRead() {
        if (isShowing) {
            return false;
        }
        boolean canShow = shouldShowLastRead();
        if (canShow) {
            setVisibility(VISIBLE);
            lastReadView.setVisibility(VISIBLE);
            cellView.setVisibility(GONE);
            lastReadView.bindBook(lastReadBook);
            PrefsStore.getInstance().setShowLastBookTips(true);

            isShowing = true;
            return true;
        }
        return false;
    }

    /**
     * Five checks must all pass: a non-empty stored config, the shelf flag not set, a parsable
     * config, a non-empty bookId, and a matching database row. As a side effect, lastReadBook is
     * set.
     */
    public final boolean shouldShowLastRead() { // 是否有可展示的最近阅读书籍
        String configStr = PrefsStore.getInstance().getLastReadConfig();
        if (TextUtils.isEmpty(configStr)) {
            return false;
        }

        boolean hasAddedToShelf = PrefsStore.getInstance().hasAddedToShelf();
        if (hasAddedToShelf) {
            return false;
        }

        // Gson throws on malformed JSON, and nothing here catches it.
        TipsConfig tipsConfig = new Gson().fromJson(configStr, TipsConfig.class);
        if (tipsConfig != null && !TextUtils.isEmpty(tipsConfig.bookId)) {
            lastReadBook = BookDbHelper.findBookInfo(getContext(), tipsConfig.bookId);
            return lastReadBook != null;
        }

        return false;
    }

    public final boolean isTeenagerShowing() {
        if (getContext() instanceof Main2Activity) {
            return ((Main2Activity) getContext()).isTeenagerDialogShowing();
        } else {
            return  false;
        }
    }

    /**
     * Empty or missing cell lists are ignored; the first cell becomes the first countdown target,
     * and maxNotReadTime bounds the countdown.
     */
    public void setTipsData(MainTipsBean tips) {
        // 计时中，不响应新的配置
        if (tips == null || tips.cellList == null || tips.cellList.size() == 0) {
            return;
        }
        if (disposable != null) {
            return;
        }
        this.tipsBean = tips;
        // The queueing logic expects cellList ordered by ascending notReadTime, and the first
        // entry is treated as the earliest.
        nextCell = tips.cellList.get(0);
        startCountdown(tips.maxNotReadTime);
    }

    public void disposeCountdown() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * take(maxTimeout + 1) emits the values 0 through maxTimeout, so with maxTimeout 30 there are
     * 31 ticks and a cell at 30 still fires, while a cell above maxTimeout never fires. The
     * initial delay of 0 lets a cell at 0 fire on the first tick.
     */
    public final void startCountdown(int maxTimeout) {
        if (disposable != null) {
            return;
        }
        // 启动计时
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(maxTimeout + 1) // 计时值从0到maxTimeout
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        elapsedSeconds = value;

                        ALog.debug("书架底部运营位计时: " + value);

                        // Only an exact match triggers; since ticks rise by one, each target value
                        // is hit at most once, and prepareQueue moves nextCell on.
                        if (nextCell != null && value == nextCell.notReadTime) {
                            ALog.debug("到达可展示时间， id:" + nextCell.id);
                            prepareQueue();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * The queue is kept across triggers, so cells still waiting behind a visible tip remain
     * queued.
     */
    public final void prepareQueue() {
        if (waitingCells == null) {
            waitingCells = new LinkedList<>();
        }
        enqueueCells();
        tryDequeueCell();
    }

    public final void enqueueCells() {
        // Example: for cells due at 5, 10 and 20 and a trigger at tick 10, the cells at 5 and 10
        // are queued unless already shown or queued, and nextCell becomes the cell at 20. Because
        // the loop stops at the first future cell, later entries are not checked.
        for (int i = 0; i < tipsBean.cellList.size(); i++) {
            MainTipsBean.CellBean cell = tipsBean.cellList.get(i);
            if (elapsedSeconds < cell.notReadTime) {
                // 超过这个id的节点没有达到展示时间，更新下一个cell
                nextCell = cell;
                break;
            } else {
                // Skipping shown and already-queued cells keeps a cell from appearing twice when
                // several triggers cover it.
                if (!cell.isShowed && !waitingCells.contains(cell)) {
                    ALog.debug("加入等待序列，id：" + cell.id + " ，unReadTime：" + cell.notReadTime);
                    waitingCells.offer(cell); // 入队准备展示
                }
            }
        }
    }

    /**
     * The cheap guards run before the queue is touched, so a blocked call leaves every queued cell
     * in place.
     */
    public final boolean tryDequeueCell() {
        if (DialogTracker.getInstance().hasShowingDialog()) {
            return false;
        }
        if (isTeenagerShowing()) {
            return false;
        }
        if (!mainTabCanShow) {
            return false; //该主tab不展示
        }
        if (isShowing) {
            return false; //运营位正在显示中
        }
        if (waitingCells != null && !waitingCells.isEmpty()) {
            MainTipsBean.CellBean cellBean = waitingCells.poll(); //出队
            ALog.debug("取出等待展示的Cell， id：" + cellBean.id);
            if (!cellBean.isAvailable()) {
                // An unavailable cell is dropped, and the call recurses until it finds an
                // available cell or the queue is empty.
                return tryDequeueCell();
            }
            isShowing = true;
            showCell(cellBean);
            return true;
        }
        return false;
    }

    public final void showCell(MainTipsBean.CellBean cell) {
        if (cell == null) {
            return;
        }
        // When called from tryDequeueCell this check has already passed; it matters only for other
        // callers.
        if (!cell.isAvailable()) {
            return;
        } else {
            ALog.debug("成功展示Cell， id：" + cell.id);
        }
        setVisibility(VISIBLE);
        cellView.setVisibility(VISIBLE);
        lastReadView.setVisibility(GONE);

        cellView.setData(cell);
        // Marking the cell as shown keeps enqueueCells from queuing it again in this session; the
        // id is also persisted below.
        cell.isShowed = true;
        saveShownId(cell.id);
    }

    public void setMainTabCanShow(boolean mainTabCanShow) {
        this.mainTabCanShow = mainTabCanShow;
    }

    public final void saveShownId(String id) {
        // Appends "(id)" to the stored string, so a stored "(a)" plus id "b" becomes "(a)(b)";
        // duplicates are not checked.
        String newIds = PrefsStore.getInstance().getMainShowedCells() + formatSuffix(id);
        PrefsStore.getInstance().setMainShowedCells(newIds);
        ALog.debug("sp更新: " + newIds);
    }

    public final CharSequence formatSuffix(String id) {
        return "(" + id + ")";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setDismissListener(ViewDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface ViewDismissListener {
        void onDismiss();
    }
}
