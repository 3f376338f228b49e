package com.tormedex.activity.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.reader.model.DzFile;
import com.tormedex.view.reader.ChaseRecommendSingleView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.core.BookDbHelper;
import loader.AppContext2;
import loader.LoadResult;
import server.StandInServer;

/** A store book's end opens the chase-recommend page with the server's recommendation; a swipe there reads it. */
@RunWith(RobolectricTestRunner.class)
public class ChaseRecommendNewActivityTest {
    @Rule
    public final StandInServer standIn = new StandInServer();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theBookEndShowsTheRecommendedBookAndASwipeOpensIt() throws Exception {
        // My own 雨巷书店 with its last chapter free, opened there: nothing is left to order.
        standIn.server.answers.books.get("11000001").getJSONArray("chapters").getJSONObject(2).put("price", 0);
        LoadResult result = AppContext2.getInstance().loadBook(context, "11000001", "3", true);
        BookInfo book = BookDbHelper.findBookInfo(context, "11000001");
        Intent intent = new Intent(context, ReaderActivity.class).putExtra("docInfo", ReaderUtils.generateDoc(context, book, result.catelogInfo));
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        idleUntil(() -> reader.readerLayout.readerController.getCurrentChapter() != null);
        reader.readerLayout.getReaderListener().onBookEnd();

        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(ChaseRecommendNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("chase_recommend_last_chapterid"));
        ChaseRecommendNewActivity chase = Robolectric.buildActivity(ChaseRecommendNewActivity.class, next).setup().get();
        ViewGroup content = chase.findViewById(R.id.ll_content_2);
        idleUntil(() -> content.getChildCount() == 3);
        assertEquals("雨巷书店", ((TextView) chase.findViewById(R.id.text_view_title)).getText().toString());
        assertEquals("海边的修表匠", ((TextView) chase.findViewById(R.id.tvBookName)).getText().toString());

        long now = SystemClock.uptimeMillis();
        chase.goNextBookListener(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 500, 0));
        chase.goNextBookListener(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 500, 0));
        idleUntil(() -> shadowOf(chase).peekNextStartedActivity() != null);
        Intent read = shadowOf(chase).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("11000005", ((DzFile) read.getParcelableExtra("docInfo")).bookId);

        // A free book's own tag follows its free label.
        BookSimpleBean free = new BookSimpleBean();
        free.isFree = true;
        free.tags = new ArrayList<>(Collections.singletonList("悬疑"));
        ChaseRecommendSingleView single = chase.findViewById(R.id.single_view);
        single.bindBook(free);
        assertEquals(View.VISIBLE, single.tagViews[1].getVisibility());
        assertEquals("悬疑", single.tagViews[1].getText().toString());
    }

    @Test
    public void aRecommendedFirstChapterWithoutALineBreakShowsWhole() throws Exception {
        ChaseRecommendNewActivity chase = openAfter11000002();
        ViewGroup content = chase.findViewById(R.id.ll_content_2);
        idleUntil(() -> content.getChildCount() == 3);
        BookSimpleBean book = new BookSimpleBean();
        book.bookId = "11000005";
        book.bookName = "海边的修表匠";
        book.firstChapterContent = "第一章 潮声";
        ChaseRecommendBeanInfo.ChaseRecommendBean recommend = new ChaseRecommendBeanInfo.ChaseRecommendBean();
        recommend.simpleBeans = new ArrayList<>(Collections.singletonList(book));
        ChaseRecommendBeanInfo info = new ChaseRecommendBeanInfo();
        info.recommendBeans = new ArrayList<>(Collections.singletonList(recommend));
        chase.setChaseRecommendInfo(info);
        assertEquals("第一章 潮声", ((TextView) chase.findViewById(R.id.tvFirstChapterContent)).getText().toString());
    }

    @Test
    public void addingTheRecommendedBookShowsItAsOnTheShelf() throws Exception {
        ChaseRecommendNewActivity chase = openAfter11000002();
        ChaseRecommendSingleView single = chase.findViewById(R.id.single_view);
        BookSimpleBean book = new BookSimpleBean();
        book.bookId = "11000005";
        single.bindBook(book);
        single.ttsButton.performClick();
        idleUntil(() -> "已在书架".equals(single.ttsButton.getText().toString()));
        assertFalse(single.ttsButton.isEnabled());
    }

    /** The chase-recommend page after 11000002, loaded from the stand-in. */
    private ChaseRecommendNewActivity openAfter11000002() throws Exception {
        AppContext2.getInstance().loadBook(context, "11000002", null, true);
        Intent intent = new Intent(context, ChaseRecommendNewActivity.class)
                .putExtra("chase_recommend_bookinfo", BookDbHelper.findBookInfo(context, "11000002"));
        return Robolectric.buildActivity(ChaseRecommendNewActivity.class, intent).setup().get();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
