package com.tormedex.activity.reader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dz.lib.utils.ALog;
import com.iss.app.IssActivity;
import com.tormedex.event.EventMessage;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.recharge.order.SingleOrderActivity;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.widget.DzReaderLayout;
import com.tormedex.view.reader.ReaderNewPanel;

import app.core.BookDbHelper;
import app.reader.BookApi;
import app.presenter.ReaderPresenter;
import app.http.TaskRunner;
import container.ClassifyBookListFragment;
import loader.AppContext2;
import loader.LoadResult;
import reader.control.PageController;

/**
 * The reading screen: shows the chapter callers pass as "docInfo" (a DzFile, its position in
 * updateTime) in the reader view, and turns pages by tap or drag, on into the chapters before and
 * after it, which the loader fetches when they are not on the device yet. A tap in the middle
 * shows the menu panel (ReaderNewPanel); leaving saves the chapter and place on the book.
 */
public class ReaderActivity extends IssActivity {

    public static final int REQUEST_CATALOG = 1;

    public DzReaderLayout readerLayout;
    public ReaderNewPanel menuPanel;
    public ReaderPresenter presenter;
    /** Turns the page while auto reading, every autoReadDelayMs; null when not auto reading. */
    public Runnable autoReadTask;
    public long autoReadDelayMs;
    public DzFile docInfo;
    /** The paid chapter not bought that the last chapter opened (openChapter) came to; null after any other. */
    public volatile CatelogInfo unpaidChapter;
    /** How many openings openChapter was asked for; only the last one asked shows its answer. */
    public int openings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        readerLayout = new DzReaderLayout(this);
        root.addView(readerLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        menuPanel = new ReaderNewPanel(this);
        menuPanel.setVisibility(View.GONE);
        root.addView(menuPanel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        presenter = new ReaderPresenter(this);
    }

    @Override
    public void initData() {
        docInfo = getIntent().getParcelableExtra("docInfo");
        if (docInfo == null) {
            finish();
            return;
        }
        readerLayout.setReaderListener(new ReaderListener());
        readerLayout.loadDocument(docInfo);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveProgress();
    }

    /** The speech notification's button (500048): status 1 pauses speech, 0 plays on. */
    @Override
    public void onEventMainThread(EventMessage event) {
        if (event.getRequestCode() == 500048 && event.getBundle() != null) {
            presenter.pauseSpeech(event.getBundle().getInt("status") == 1);
        }
    }

    @Override
    public void onDestroy() {
        if (autoReadTask != null) {
            readerLayout.removeCallbacks(autoReadTask);
            autoReadTask = null;
        }
        presenter.stopSpeech();
        super.onDestroy();
    }

    /** The chapter shown and the place in it become the book's reading position. */
    public void saveProgress() {
        if (readerLayout.readerController.getCurrentChapter() == null) {
            return;
        }
        final DzFile doc = readerLayout.getDocument();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BookInfo book = new BookInfo();
                book.bookid = doc.bookId;
                book.currentCatelogId = doc.chapterId;
                BookDbHelper.updateBook(ReaderActivity.this, book);
                CatelogInfo chapter = new CatelogInfo(doc.bookId, doc.chapterId);
                chapter.currentPos = doc.updateTime;
                BookDbHelper.updateCatalog(ReaderActivity.this, chapter);
                // The server keeps the place too: the cloud shelf lists the books read there.
                try {
                    BookApi.getInstance(ReaderActivity.this).SendProgress(doc.bookId, doc.chapterId, doc.chapterId, (int) doc.updateTime);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }

    /** The chapter is opened again at the same place (after a reward unlocks it). */
    public void refreshReader() {
        readerLayout.reloadCurrentDoc();
    }

    public void openCatalog() {
        hideMenuPanel(true);
        DzFile doc = readerLayout.getDocument();
        if (doc != null) {
            ReaderCatelogActivity.launch(this, doc.bookId, doc.chapterId, REQUEST_CATALOG);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CATALOG && resultCode == RESULT_OK && data != null) {
            openChapter(data.getStringExtra("bookId"), data.getStringExtra("chapterId"), data.getLongExtra("startPos", 0), null);
        } else if (requestCode == ReaderPresenter.REQUEST_VOICE && resultCode == RESULT_OK && data != null) {
            presenter.onVoiceChosen(data.getStringExtra(AudioPartActivity.TTS_RESULT_TAG));
        }
    }

    /**
     * Opens another chapter of the book at startPos (0: its start), fetched first when it is not on the device.
     * One asked from a chapter (fromChapterId; null from 目录) changes nothing if another chapter is shown by its answer.
     */
    public void openChapter(final String bookId, final String chapterId, final long startPos, final String fromChapterId) {
        final int opening = ++openings;
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final DzFile doc = loadDoc(bookId, BookDbHelper.findCatalog(ReaderActivity.this, bookId, chapterId), true);
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (opening != openings || fromChapterId != null && !fromChapterId.equals(readerLayout.getDocument().chapterId)) {
                            // A later opening was asked for meanwhile, or the user has left the chapter it was asked from
                            // (into that neighbour, loaded by the look-ahead, or elsewhere): what is shown stays.
                        } else if (doc == null && unpaidChapter != null) {
                            orderUnpaidChapter();
                        } else if (doc == null) {
                            Toast.makeText(ReaderActivity.this, "章节加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            doc.updateTime = startPos;
                            readerLayout.loadDocument(doc);
                        }
                    }
                });
            }
        });
    }

    /** The reader's document for a chapter, loading its text first when needed; null when it can't be had. Blocks. A chapter opened (ahead) sets unpaidChapter. */
    public DzFile loadDoc(String bookId, CatelogInfo chapter, boolean ahead) {
        BookInfo book = BookDbHelper.findBookInfo(this, bookId);
        if (book == null || chapter == null) {
            return null;
        }
        if (!chapter.isAvailable(book.isSing())) {
            LoadResult result = AppContext2.getInstance().loadBook(this, bookId, chapter.catelogid, false);
            if (ahead) {
                unpaidChapter = result != null && result.code == LoadResult.UNPAID ? chapter : null;
            }
            if (result == null || !result.isSuccess() || result.catelogInfo == null) {
                return null;
            }
            chapter = result.catelogInfo;
        }
        DzFile doc = ReaderUtils.generateDoc(this, book, chapter);
        doc.updateTime = 0;
        return doc;
    }

    /** The order page of the unpaid chapter; once it is bought, the reader shows it. */
    public void orderUnpaidChapter() {
        SingleOrderActivity.orderChapter(this, BookDbHelper.findBookInfo(this, unpaidChapter.bookid), unpaidChapter, result -> {
            unpaidChapter = null;
            readerLayout.loadDocument(ReaderUtils.generateDoc(this, result.bookInfo, result.catelogInfo));
        });
    }

    /** The chapter before (prev) or after the one shown; null at the book's first or last chapter, and with none shown. */
    public CatelogInfo getAdjacentChapter(boolean prev) {
        PageController current = readerLayout.readerController.getCurrentChapter();
        CatelogInfo chapter = current == null ? null : BookDbHelper.findCatalog(this, current.getBookFile().bookId, current.getBookFile().chapterId);
        return chapter == null ? null : prev ? BookDbHelper.getPreChapter(this, chapter) : BookDbHelper.getNextChapter(this, chapter);
    }

    public DzFile getAdjacentDoc(boolean prev) {
        CatelogInfo other = getAdjacentChapter(prev);
        return other == null ? null : loadDoc(other.bookid, other, false);
    }

    /** At the shown chapter's start (prev) or end with no neighbour loaded: opens that neighbour (going back, at its end), or its order page when it is priced and not bought; false at the book's first or last chapter. */
    public boolean openAdjacentChapter(boolean prev) {
        CatelogInfo other = getAdjacentChapter(prev);
        if (other != null) {
            openChapter(other.bookid, other.catelogid, prev ? Long.MAX_VALUE : 0, readerLayout.getDocument().chapterId);
        }
        return other != null;
    }

    /** What the reader view asks of the screen and tells it: the chapters around, taps on the menu, the book's ends. */
    public class ReaderListener extends ClassifyBookListFragment {

        @Override
        public DzFile getPreDocInfo() {
            return getAdjacentDoc(true);
        }

        @Override
        public DzFile getNextDocInfo() {
            return getAdjacentDoc(false);
        }

        @Override
        public void onBookStart() {
            if (!openAdjacentChapter(true)) {
                Toast.makeText(ReaderActivity.this, "已经是第一页了", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onBookEnd() {
            if (openAdjacentChapter(false)) {
                return;
            }
            BookInfo book = presenter.getBookInfo();
            if (book == null || book.bookfrom == 2) {
                Toast.makeText(ReaderActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
                return;
            }
            // A store book's end leads on to the chase-recommend page.
            startActivity(new Intent(ReaderActivity.this, ChaseRecommendNewActivity.class).putExtra("chase_recommend_bookinfo", book)
                    .putExtra("chase_recommend_last_chapterid", presenter.getChapterId()));
        }

        @Override
        public void onMenuAreaClick() {
            if (menuPanel.getVisibility() == View.VISIBLE) {
                hideMenuPanel(false);
            } else {
                if (autoReadTask != null) {
                    setMenuState(ReaderNewPanel.STATE_AUTO_READ);
                } else if (presenter.isSpeaking()) {
                    setMenuState(ReaderNewPanel.STATE_VOICE);
                }
                showMenuPanel();
            }
        }

        /** A chapter that could not be opened: said only when nothing is shown (a missing neighbour just stays away). */
        @Override
        public void onError() {
            if (readerLayout.readerController.getCurrentChapter() == null) {
                Toast.makeText(ReaderActivity.this, "章节加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public ReaderPresenter getPresenter() {
        return presenter;
    }

    public void setMenuState(int state) {
        menuPanel.setState(state);
    }

    public void showMenuPanel() {
        menuPanel.applyState();
    }

    public void hideMenuPanel(boolean resetState) {
        menuPanel.hideMenu(resetState);
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** 0 turns the screen to landscape, 1 to portrait. */
    public boolean applyScreenOrientation(int orientation) {
        setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
    }

    /** Mode 0 (no menu) reads full screen; with a menu shown (1, 2) the status bar shows. */
    public void applyFullscreenReader(int mode) {
        if (mode == 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setFullscreen() {
        applyFullscreenReader(menuPanel.getVisibility() == View.VISIBLE ? 1 : 0);
    }

    public void applyFontSize() {
        readerLayout.setFontSize();
    }

    public void applyColorStyle(int style) {
        readerLayout.setColorStyle(style);
    }

    public void applyLayoutStyle(int style) {
        readerLayout.setLayoutStyle(style);
    }

    public void applyAnim(int style) {
        readerLayout.setAnimStyle(style);
    }

    /** This screen shows no ad view, so there is none to recolour. */
    public void applyAdViewColorStyle() {
    }

    /** Whether the ad service (com.dz.ad.AdManagerImpl) shows ads. */
    public boolean canShowAd() {
        return com.dz.ad.AdManagerImpl.getInstance().isSupportAd();
    }

    /** Turns a page every 20 s at speed 0 down to every 2 s at speed 9, until the book ends or finishAutoRead. */
    public void startAutoRead(int mode, int speed, boolean restart) {
        autoReadDelayMs = (20 - 2 * Math.max(0, Math.min(9, speed))) * 1000L;
        if (autoReadTask != null && !restart) {
            return;
        }
        finishAutoRead();
        hideMenuPanel(true);
        autoReadTask = new Runnable() {
            @Override
            public void run() {
                if (readerLayout.turnPage(false)) {
                    readerLayout.postDelayed(this, autoReadDelayMs);
                } else {
                    autoReadTask = null;
                }
            }
        };
        readerLayout.postDelayed(autoReadTask, autoReadDelayMs);
    }

    public void finishAutoRead() {
        if (autoReadTask != null) {
            readerLayout.removeCallbacks(autoReadTask);
            autoReadTask = null;
        }
        hideMenuPanel(true);
    }

    @Override
    public void onBackPressed() {
        if (menuPanel.getVisibility() == View.VISIBLE) {
            hideMenuPanel(true);
        } else {
            super.onBackPressed();
        }
    }
}
