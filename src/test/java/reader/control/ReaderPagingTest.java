package reader.control;

import static com.tormedex.activity.detail.BookDetailActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tormedex.activity.reader.ChaseRecommendNewActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.widget.DzReaderLayout;
import com.tormedex.recharge.order.SingleOrderActivity;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.BookDbHelper;
import loader.AppContext2;
import reader.PageTextStyle;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderPagingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public final StandInServer standIn = new StandInServer();

    /** A reader view of phone size showing doc, once its chapter is laid out. */
    private DzReaderLayout open(DzFile doc) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DzReaderLayout layout = new DzReaderLayout(activity);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1920);
        layout.loadDocument(doc);
        for (int i = 0; i < 500 && layout.readerController.getCurrentChapter() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return layout;
    }

    private DzFile chapter(String text) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        DzFile doc = new DzFile();
        doc.filePath = file.getAbsolutePath();
        doc.title = "第一章 雨天开门";
        doc.bookId = "b1";
        doc.chapterId = "c1";
        doc.author = "c1";
        return doc;
    }

    @Test
    public void chapterTextIsPagedAndPagesTurnBothWays() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            text.append("第").append(i).append("段，那家书店只在下雨的时候开门，沈禾撑着伞站在门口。\n");
        }
        DzReaderLayout layout = open(chapter(text.toString()));
        PageController chapter = layout.readerController.getCurrentChapter();

        assertTrue(chapter.getPageCount() > 1);
        PageSection first = layout.readerController.getCurrentPage();
        assertTrue(first.getText().startsWith("第一章 雨天开门\n第0段，那家书店"));
        StringBuilder all = new StringBuilder();
        for (PageSection page : chapter.pages) {
            all.append(page.getText());
        }
        assertEquals("第一章 雨天开门\n" + text, all.toString());

        assertFalse(layout.turnPage(true));
        assertTrue(layout.turnPage(false));
        PageSection second = layout.readerController.getCurrentPage();
        assertEquals(1, second.index);
        assertEquals(first.getEndOffset() + 1, second.getStartOffset());
        assertTrue(layout.turnPage(true));
        assertEquals(0, layout.readerController.getCurrentPage().index);
    }

    @Test
    public void aSavedPlaceOpensOnItsPage() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            text.append("第").append(i).append("段，窗外的雨忽然大了起来，她抽出一本书。\n");
        }
        DzReaderLayout layout = open(chapter(text.toString()));
        layout.turnPage(false);
        layout.turnPage(false);
        DzFile saved = layout.getDocument();
        assertEquals(layout.readerController.getCurrentPage().getStartOffset(), saved.updateTime);

        DzReaderLayout reopened = open(saved);
        assertEquals(2, reopened.readerController.getCurrentPage().index);
    }

    @Test
    public void aChapterNotYetParsedStillGivesItsPlace() throws Exception {
        DzFile doc = chapter("第0段，雨还在下。\n");
        doc.updateTime = 5;
        DzFile saved = new PageController(doc).snapshotFile();
        assertEquals(5, saved.updateTime);
        assertEquals("", saved.tag);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void theTextSizeFollowsAFractionalDensity() {
        assertEquals(27, PageTextStyle.create(RuntimeEnvironment.getApplication(), 18, 0).baseTextSize);
    }

    private static void touch(DzReaderLayout layout, int action, int x) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 960, 0));
    }

    /** Lets the page slide run to its end, as the animation view's frames would. */
    private static void settle(DzReaderLayout layout) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 3; i++) {
            layout.animView.computeScroll();
        }
    }

    @Test
    public void tapsOnTheSidesAndDragsTurnPages() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            text.append("第").append(i).append("段，老人说，每个人只能借一次。\n");
        }
        DzReaderLayout layout = open(chapter(text.toString()));

        touch(layout, MotionEvent.ACTION_DOWN, 1000);
        touch(layout, MotionEvent.ACTION_UP, 1000);
        settle(layout);
        assertEquals(1, layout.readerController.getCurrentPage().index);

        touch(layout, MotionEvent.ACTION_DOWN, 900);
        touch(layout, MotionEvent.ACTION_MOVE, 600);
        touch(layout, MotionEvent.ACTION_MOVE, 300);
        touch(layout, MotionEvent.ACTION_UP, 300);
        settle(layout);
        assertEquals(2, layout.readerController.getCurrentPage().index);

        touch(layout, MotionEvent.ACTION_DOWN, 60);
        touch(layout, MotionEvent.ACTION_UP, 60);
        settle(layout);
        assertEquals(1, layout.readerController.getCurrentPage().index);
    }

    /** 目录 from the reader's menu (a tap in the middle), its row at position tapped. */
    private static void chooseInCatalogue(ReaderActivity reader, int position) throws Exception {
        DzReaderLayout layout = reader.readerLayout;
        touch(layout, MotionEvent.ACTION_DOWN, layout.getWidth() / 2);
        touch(layout, MotionEvent.ACTION_UP, layout.getWidth() / 2);
        reader.menuPanel.mainMenu.buttonRow.getChildAt(0).performClick();
        Intent open = shadowOf(reader).getNextStartedActivity();
        ReaderCatelogActivity catalogue = Robolectric.buildActivity(ReaderCatelogActivity.class, open).setup().get();
        idleUntil(() -> catalogue.chapters.size() == 3);
        catalogue.listView.performItemClick(null, position, position);
        shadowOf(reader).receiveResult(open, Activity.RESULT_OK, shadowOf(catalogue).getResultIntent());
    }

    /** 目录's row at position chosen: the reader shows that chapter. */
    private static void openFromCatalogue(ReaderActivity reader, int position, String chapterId) throws Exception {
        DzReaderLayout layout = reader.readerLayout;
        chooseInCatalogue(reader, position);
        idleUntil(() -> layout.readerController.getCurrentChapter() != null
                && chapterId.equals(layout.readerController.getCurrentChapter().getChapterId()));
        // The chapters before and after it are fetched meanwhile (a priced one not bought stays away).
        letAnswersCome();
    }

    /** About a second for what the stand-in answers to reach the screen. */
    private static void letAnswersCome() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A tap at x (on the left turns back, on the right on), the page slide run to its end. */
    private static void tap(DzReaderLayout layout, int x) {
        touch(layout, MotionEvent.ACTION_DOWN, x);
        touch(layout, MotionEvent.ACTION_UP, x);
        settle(layout);
    }

    /** A tap on the left at the chapter's first page (back) or on the right at its last: what the reader opens. */
    private static Intent turnPast(ReaderActivity reader, boolean back) throws Exception {
        tap(reader.readerLayout, back ? 20 : reader.readerLayout.getWidth() - 20);
        idleUntil(() -> shadowOf(reader).peekNextStartedActivity() != null);
        return shadowOf(reader).getNextStartedActivity();
    }

    /** The reader at the book's first chapter (on the device), once a page shows. */
    private static ReaderActivity openFirstChapter(Context context, String bookId) throws Exception {
        DzFile first = ReaderUtils.generateDoc(context, BookDbHelper.findBookInfo(context, bookId), BookDbHelper.getFirstCatelogInfo(context, bookId));
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, new Intent(context, ReaderActivity.class).putExtra("docInfo", first)).setup().get();
        idleUntil(() -> reader.readerLayout.readerController.getCurrentPage() != null);
        return reader;
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void theEndOfAChapterLeadsToTheNextOrAfterTheLastToTheBooksEnd() throws Exception {
        // My own 雨巷书店: its second chapter priced and not bought, its last free.
        JSONArray chapters = standIn.server.answers.books.get("11000001").getJSONArray("chapters");
        chapters.getJSONObject(1).put("price", 20);
        chapters.getJSONObject(2).put("price", 0);
        Context context = RuntimeEnvironment.getApplication();
        AppContext2.getInstance().loadBook(context, "11000001", true);
        ReaderActivity reader = openFirstChapter(context, "11000001");

        // The last chapter from 目录: past its end the book's end page opens, not the order of the priced chapter before it.
        openFromCatalogue(reader, 2, "3");
        assertEquals(ChaseRecommendNewActivity.class.getName(), turnPast(reader, false).getComponent().getClassName());

        // Chapter 2 chosen in 目录 and left unbought: past chapter 3's end still the book's end, not chapter 2's order.
        chooseInCatalogue(reader, 1);
        idleUntil(() -> shadowOf(reader).peekNextStartedActivity() != null);
        shadowOf(reader).getNextStartedActivity();
        assertEquals(ChaseRecommendNewActivity.class.getName(), turnPast(reader, false).getComponent().getClassName());
        // Back before chapter 3's first page: chapter 2's order page, not 已经是第一页了.
        assertEquals("2", ((Map<?, ?>) turnPast(reader, true).getSerializableExtra("params")).get("chapterId"));

        // Back to the first chapter: past its end, the priced chapter after it is ordered.
        openFromCatalogue(reader, 0, "1");
        Intent order = turnPast(reader, false);
        assertEquals(SingleOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("2", ((Map<?, ?>) order.getSerializableExtra("params")).get("chapterId"));

        // And to the last one again, on the device now: still the book's end.
        openFromCatalogue(reader, 2, "3");
        assertEquals(ChaseRecommendNewActivity.class.getName(), turnPast(reader, false).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void theEndOfAChapterWhileTheNextIsStillComingLeadsToIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 星河剑歌, its chapters 1 and 2 free (the database, kept between this class's tests, may hold 雨巷书店 as changed above).
        AppContext2.getInstance().loadBook(context, "11000002", true);
        // Chapter texts come only once let through.
        CountDownLatch held = new CountDownLatch(1);
        standIn.server.http.createContext("/chapter/", exchange -> {
            try {
                held.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            standIn.server.handle(exchange);
        });
        ReaderActivity reader = openFirstChapter(context, "11000002");

        // Past chapter 1's end while chapter 2 is on its way: chapter 2 once it comes, not the book's end page.
        touch(reader.readerLayout, MotionEvent.ACTION_DOWN, reader.readerLayout.getWidth() - 20);
        touch(reader.readerLayout, MotionEvent.ACTION_UP, reader.readerLayout.getWidth() - 20);
        settle(reader.readerLayout);
        held.countDown();
        idleUntil(() -> reader.readerLayout.readerController.getCurrentPage() != null && "2".equals(reader.presenter.getChapterId()));
        assertNull(shadowOf(reader).getNextStartedActivity());
    }

    /** The first count chapter texts asked for come only once held is let through (10 s at most), the next ones each once its own latch in then is, the others at once; gives how many were asked. */
    private AtomicInteger holdChapterTexts(CountDownLatch held, int count, CountDownLatch... then) {
        AtomicInteger asked = new AtomicInteger();
        standIn.server.http.createContext("/chapter/", exchange -> {
            int n = asked.getAndIncrement();
            CountDownLatch latch = n < count ? held : n - count < then.length ? then[n - count] : new CountDownLatch(0);
            new Thread(() -> {
                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                standIn.server.handle(exchange);
            }).start();
        });
        return asked;
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void aChapterThatCameLatePagedThroughLeadsOnNotToItself() throws Exception {
        // 长安小食记, its chapter 2 made several pages long (chapter 3 stays priced, not bought).
        standIn.server.answers.books.get("11000003").getJSONArray("chapters").getJSONObject(1)
                .put("content", "面馆的灯笼亮到三更，掌柜说汤要熬足六个时辰才肯起锅。\n".repeat(80));
        Context context = RuntimeEnvironment.getApplication();
        AppContext2.getInstance().loadBook(context, "11000003", true);
        // The first chapter text asked for (chapter 2's, looked ahead from chapter 1) comes only once let through.
        CountDownLatch held = new CountDownLatch(1);
        AtomicInteger asked = holdChapterTexts(held, 1);
        ReaderActivity reader = openFirstChapter(context, "11000003");
        DzReaderLayout layout = reader.readerLayout;
        idleUntil(() -> asked.get() == 1);

        // Past chapter 1's end chapter 2 opens; the look-ahead's chapter 2 comes after it.
        tap(layout, layout.getWidth() - 20);
        idleUntil(() -> layout.readerController.getCurrentPage() != null && "2".equals(reader.presenter.getChapterId()));
        held.countDown();
        letAnswersCome();

        // Paged through, chapter 2 leads to chapter 3's order page, not to its own first page again.
        for (int i = layout.readerController.getCurrentChapter().getPageCount(); i > 1; i--) {
            tap(layout, layout.getWidth() - 20);
        }
        assertEquals("3", ((Map<?, ?>) turnPast(reader, false).getSerializableExtra("params")).get("chapterId"));
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void aLaterCatalogueChoiceStaysShownWhenAnOlderOpeningAnswers() throws Exception {
        // 第十三层, its chapter 3 made free; chapters 1 and 3 on the device.
        standIn.server.answers.books.get("11000004").getJSONArray("chapters").getJSONObject(2).put("price", 0);
        Context context = RuntimeEnvironment.getApplication();
        AppContext2.getInstance().loadBook(context, "11000004", true);
        AppContext2.getInstance().loadBook(context, "11000004", "3", true);
        CountDownLatch held = new CountDownLatch(1);
        holdChapterTexts(held, Integer.MAX_VALUE);
        ReaderActivity reader = openFirstChapter(context, "11000004");

        // Past chapter 1's end while chapter 2 is on its way, then chapter 3 chosen in 目录: chapter 3 stays when chapter 2 comes.
        tap(reader.readerLayout, reader.readerLayout.getWidth() - 20);
        openFromCatalogue(reader, 2, "3");
        held.countDown();
        letAnswersCome();
        assertEquals("3", reader.readerLayout.readerController.getCurrentChapter().getChapterId());
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void aNeighbourPagedIntoBeforeItsOpeningAnswersStaysOnThePageReached() throws Exception {
        // 凤栖梧, its chapter 2 made several pages long.
        standIn.server.answers.books.get("11000006").getJSONArray("chapters").getJSONObject(1)
                .put("content", "医馆的灯亮到天明，她把银针在火上烤过，才去按那人的脉。\n".repeat(80));
        Context context = RuntimeEnvironment.getApplication();
        AppContext2.getInstance().loadBook(context, "11000006", true);
        // Chapter 2's text, asked for by the look-ahead from chapter 1 and then by the opening, comes each once let through.
        CountDownLatch lookAhead = new CountDownLatch(1);
        CountDownLatch opening = new CountDownLatch(1);
        AtomicInteger asked = holdChapterTexts(lookAhead, 1, opening);
        ReaderActivity reader = openFirstChapter(context, "11000006");
        DzReaderLayout layout = reader.readerLayout;
        idleUntil(() -> asked.get() == 1);

        // Past chapter 1's end chapter 2 is opened; the look-ahead's chapter 2 comes first, and the user pages into it and on.
        tap(layout, layout.getWidth() - 20);
        idleUntil(() -> asked.get() == 2);
        lookAhead.countDown();
        idleUntil(() -> layout.readerController.nextChapter != null);
        tap(layout, layout.getWidth() - 20);
        tap(layout, layout.getWidth() - 20);
        assertEquals(1, layout.readerController.getCurrentPage().index);

        // The opening's answer then leaves chapter 2's second page shown.
        opening.countDown();
        letAnswersCome();
        assertEquals("2", layout.readerController.getCurrentChapter().getChapterId());
        assertEquals(1, layout.readerController.getCurrentPage().index);
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void aChapterTurnedBackIntoStaysOnItsPageWhenTheOpeningAnswersLate() throws Exception {
        // 海边的修表匠, its chapter 2 made several pages long and its chapter 3 free; only chapter 3 on the device.
        JSONArray chapters = standIn.server.answers.books.get("11000005").getJSONArray("chapters");
        chapters.getJSONObject(1).put("content", "修表铺的门铃响了三下，老陈把放大镜推上额头，听那只旧怀表走。\n".repeat(80));
        chapters.getJSONObject(2).put("price", 0);
        Context context = RuntimeEnvironment.getApplication();
        AppContext2.getInstance().loadBook(context, "11000005", "3", true);
        // Chapter 2's text comes to the look-ahead (asked first) once ahead is let through, to the opening once opened is.
        CountDownLatch ahead = new CountDownLatch(1);
        CountDownLatch opened = new CountDownLatch(1);
        AtomicInteger asked = holdChapterTexts(ahead, 1, opened);
        DzFile third = ReaderUtils.generateDoc(context, BookDbHelper.findBookInfo(context, "11000005"), BookDbHelper.findCatalog(context, "11000005", "3"));
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, new Intent(context, ReaderActivity.class).putExtra("docInfo", third)).setup().get();
        DzReaderLayout layout = reader.readerLayout;
        idleUntil(() -> layout.readerController.getCurrentPage() != null && asked.get() == 1);

        // Back before chapter 3's first page opens chapter 2 at its end; the look-ahead's chapter 2 comes first, the user turns into it and a page back.
        tap(layout, 20);
        idleUntil(() -> asked.get() == 2);
        ahead.countDown();
        idleUntil(() -> layout.readerController.prevChapter != null);
        tap(layout, 20);
        tap(layout, 20);

        // Then the opening's chapter 2 comes: the user stays on that page, not thrown to chapter 2's last again.
        opened.countDown();
        letAnswersCome();
        assertEquals("2", layout.readerController.getCurrentChapter().getChapterId());
        assertEquals(layout.readerController.getCurrentChapter().getPageCount() - 2, layout.readerController.getCurrentPage().index);
    }
}
