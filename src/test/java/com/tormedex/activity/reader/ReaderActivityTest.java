package com.tormedex.activity.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.widget.DzReaderLayout;
import com.tormedex.view.reader.ReaderMarkItemView;
import com.tormedex.view.reader.ReaderNewTitle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.core.BookDbHelper;
import loader.AppContext2;
import loader.LoadResult;
import reader.ReaderSettings;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h1280dp")
public class ReaderActivityTest {
    @Rule
    public final StandInServer standIn = new StandInServer();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    @Test
    public void showsTheServersChapterAndReadsOnIntoTheNext() throws Exception {
        LoadResult result = AppContext2.getInstance().loadBook(context, "11000001", true);
        BookInfo book = BookDbHelper.findBookInfo(context, "11000001");
        DzFile doc = ReaderUtils.generateDoc(context, book, result.catelogInfo);
        Intent intent = new Intent(context, ReaderActivity.class).putExtra("docInfo", doc);
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        final DzReaderLayout layout = controller.get().readerLayout;
        await(() -> layout.readerController.nextChapter != null);

        assertTrue(layout.readerController.getCurrentPage().getText()
                .startsWith("第一章 雨天开门\n那家书店只在下雨的时候开门。"));
        assertTrue(layout.turnPage(false));
        assertEquals("2", layout.readerController.getCurrentChapter().getChapterId());
        assertTrue(layout.readerController.getCurrentPage().getText().startsWith("第二章 第三排\n第三排的书脊上没有字。"));
        assertTrue(layout.turnPage(true));
        assertEquals("1", layout.readerController.getCurrentChapter().getChapterId());
        assertTrue(layout.turnPage(false));

        controller.pause();
        await(() -> "2".equals(BookDbHelper.findBookInfo(context, "11000001").currentCatelogId));
    }

    private ReaderActivity openFirstChapter() throws Exception {
        AppContext2.getInstance().loadBook(context, "11000001", true);
        DzFile doc = ReaderUtils.generateDoc(context, BookDbHelper.findBookInfo(context, "11000001"), BookDbHelper.getFirstCatelogInfo(context, "11000001"));
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, new Intent(context, ReaderActivity.class).putExtra("docInfo", doc)).setup().get();
        await(() -> reader.readerLayout.readerController.getCurrentPage() != null);
        return reader;
    }

    @Test
    public void aBookmarkOnAChaptersFirstPageIsListedOpensItsPlaceAndIsDeletedOnLongPress() throws Exception {
        ReaderActivity reader = openFirstChapter();
        reader.showMenuPanel();
        ReaderNewTitle title = reader.menuPanel.mainMenu.titleView;
        title.showMorePopup();
        DzFile marked = reader.readerLayout.getDocument();
        title.bookmarkToggle.performClick();
        assertTrue(title.isBookmarked(marked));
        await(() -> reader.readerLayout.readerController.nextChapter != null);
        assertTrue(reader.readerLayout.turnPage(false));
        title.onMoreClick();
        title.bookmarkToggle.performClick();

        reader.openCatalog();
        Intent open = shadowOf(reader).getNextStartedActivityForResult().intent;
        ReaderCatelogActivity catalogue = Robolectric.buildActivity(ReaderCatelogActivity.class, open).setup().get();
        await(() -> catalogue.marks.size() == 2);
        catalogue.markTab.performClick();
        // The newest first, each with its percent read and the time it was made.
        ReaderMarkItemView newest = (ReaderMarkItemView) catalogue.markListView.getAdapter().getView(0, null, catalogue.markListView);
        assertEquals("第二章 第三排", newest.showTextView.getText().toString());
        assertTrue(newest.percentView.getText().toString().matches("\\d+\\.\\d\\d%"));
        assertTrue(newest.markTimeView.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        View row = catalogue.markListView.getAdapter().getView(1, null, catalogue.markListView);
        assertEquals(marked.title, ((ReaderMarkItemView) row).showTextView.getText().toString());
        row.performClick();
        Intent back = shadowOf(catalogue).getResultIntent();
        assertEquals(marked.chapterId, back.getStringExtra("chapterId"));
        assertEquals(0, back.getLongExtra("startPos", -1));
        row.performLongClick();
        assertEquals(1, catalogue.marks.size());
        assertEquals(1, BookDbHelper.findBookmarks(context, "11000001").size());
    }

    @Test
    public void autoReadFromTheSettingsMenuTurnsForward() throws Exception {
        ReaderActivity reader = openFirstChapter();
        await(() -> reader.readerLayout.readerController.nextChapter != null);
        reader.showMenuPanel();
        reader.menuPanel.mainMenu.buttonRow.getChildAt(4).performClick();
        assertEquals("自动阅读", ((TextView) reader.menuPanel.settingMenu.findViewById(2131297734)).getText().toString());
        reader.menuPanel.settingMenu.findViewById(2131297734).performClick();
        ShadowLooper.idleMainLooper(reader.autoReadDelayMs, TimeUnit.MILLISECONDS);
        assertEquals("2", reader.readerLayout.readerController.getCurrentChapter().getChapterId());
    }

    @Test
    public void aTapOnTheBrightnessMenusFollowSystemRowTogglesIt() throws Exception {
        ReaderActivity reader = openFirstChapter();
        reader.menuPanel.showBrightnessMenu();
        boolean before = ReaderSettings.getInstance(context).isBrightnessSys();
        reader.menuPanel.brightnessMenu.findViewById(R.id.linearlayout_auto).performClick();
        assertEquals(!before, ReaderSettings.getInstance(context).isBrightnessSys());
    }

    @Test
    public void theCatalogueListsTheChaptersAndHandsBackTheOneTapped() throws Exception {
        AppContext2.getInstance().loadBook(context, "11000001", true);
        Intent intent = new Intent(context, ReaderCatelogActivity.class).putExtra("bookId", "11000001").putExtra("chapterId", "2");
        ReaderCatelogActivity catalogue = Robolectric.buildActivity(ReaderCatelogActivity.class, intent).setup().get();
        await(() -> catalogue.chapters.size() == 3);

        assertEquals("第二章 第三排", catalogue.listView.getAdapter().getItem(1));
        assertEquals(1, catalogue.listView.getCheckedItemPosition());
        catalogue.listView.performItemClick(null, 2, 2);
        assertTrue(catalogue.isFinishing());
        assertEquals("3", shadowOf(catalogue).getResultIntent().getStringExtra("chapterId"));
    }
}
