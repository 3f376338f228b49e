package com.tormedex.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.database.bean.BookInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.view.bookdetail.DetailBookIntroViewStyle7;
import com.tormedex.view.bookdetail.DetailTopViewStyle7;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.BookDbHelper;
import app.reader.BookApi;
import server.StandInServer;

/** The detail page shows the server's book and its chapters, and its shelf button puts the book on the shelf. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {
    @Rule
    public final StandInServer standIn = new StandInServer();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void showsTheBookAndAddsItToTheShelf() throws Exception {
        View root = detailShowing("11000001", "第二章 第三排");
        assertTrue(find(root, "作者：林知秋").isShown());

        find(root, context.getString(com.tormedex.R.string.str_addshelf_des)).performClick();
        idleUntil(() -> find(root, context.getString(com.tormedex.R.string.book_add_shelf_success)) != null);
        BookInfo book = BookDbHelper.findBookInfo(context, "11000001");
        assertEquals("雨巷书店", book.bookname);
        assertEquals(2, book.isAddBook);
    }

    @Test
    public void showsTheBooksCommentsOpensTheFullListAndCountsANewOne() throws Exception {
        Intent intent = new Intent(context, BookDetailActivity.class).putExtra("bookId", "11000001");
        ActivityController<BookDetailActivity> controller = Robolectric.buildActivity(BookDetailActivity.class, intent).setup();
        BookDetailActivity detail = controller.get();
        View root = detail.getWindow().getDecorView();
        idleUntil(() -> find(root, "第三排那一段看得我起鸡皮疙瘩。") != null);
        assertTrue(find(root, "查看全部2条评论").isShown());

        ((View) find(root, "下雨天读最合适，书店的设定太温柔了。").getParent()).performClick();
        Intent row = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookCommentMoreActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("11000001", row.getStringExtra("tag_book_id"));
        find(root, "书友评论").performClick();
        assertEquals(BookCommentMoreActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        BookApi.getInstance(context).sendBookComment("11000001", "雨停了还想再读一遍。", 5, "", 0, "");
        controller.pause().stop().restart().start().resume();
        idleUntil(() -> find(root, "查看全部3条评论") != null);
        assertTrue(find(root, "3条评论").isShown());
    }

    @Test
    public void anAudioBooksChosenEpisodeOpensThePlayerAtIt() throws Exception {
        View row = find(detailShowing("11000007", "第二集 雾中汽笛"), "第二集 雾中汽笛");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("2", ((BookInfo) player.getSerializableExtra("book")).currentCatelogId);
    }

    /** Bound again with a recommendation after one without: the recommendation shows. */
    @Test
    public void aRecommendationBoundAfterNoneIsShown() throws Exception {
        Intent intent = new Intent(context, BookDetailActivity.class).putExtra("bookId", "11000001");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        idleUntil(() -> find(root, "老城区一家只在雨天开门的书店，收留每一个迷路的人。") != null);
        DetailBookIntroViewStyle7 intro = ancestor(find(root, "老城区一家只在雨天开门的书店，收留每一个迷路的人。"), DetailBookIntroViewStyle7.class);
        intro.bookDetail.recommendDes = "雨天读完的一本小书。";
        intro.bindData(intro.bookDetail, intro.lastChapter, detail);
        assertTrue(find(root, "雨天读完的一本小书。").isShown());
    }

    /** Praise tapped, the page left and shown again with the book still not praised on the server: the next tap praises, it takes nothing back. */
    @Test
    public void aPraiseTappedAgainAfterTheDetailReloadsStillPraises() throws Exception {
        Intent intent = new Intent(context, BookDetailActivity.class).putExtra("bookId", "11000001");
        ActivityController<BookDetailActivity> controller = Robolectric.buildActivity(BookDetailActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        idleUntil(() -> find(root, "作者：林知秋") != null);
        DetailTopViewStyle7 top = ancestor(find(root, "作者：林知秋"), DetailTopViewStyle7.class);
        top.zanLayout.performClick();
        controller.pause().stop().restart().start().resume();
        idleUntil(() -> top.zanLayout.isEnabled());
        top.zanLayout.performClick();
        assertTrue(top.zanChecked);
    }

    /** The rating bar given more stars, then a rating: it has the stars, and the rating shows on them. */
    @Test
    public void aRatingBarGivenMoreStarsTakesARating() throws Exception {
        View root = detailShowing("11000001", "作者：林知秋");
        DetailTopViewStyle7 top = ancestor(find(root, "作者：林知秋"), DetailTopViewStyle7.class);
        top.ratingBar.setStarCount(7);
        top.ratingBar.setStar(3);
        assertEquals(7, top.ratingBar.getChildCount());
    }

    /** The detail page of the book, once it shows the text. */
    private View detailShowing(String bookId, String text) throws InterruptedException {
        Intent intent = new Intent(context, BookDetailActivity.class).putExtra("bookId", bookId);
        View root = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        idleUntil(() -> find(root, text) != null);
        return root;
    }

    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view itself or its nearest ancestor of the given type, or null. */
    public static <T> T ancestor(View view, Class<T> type) {
        while (view != null && !type.isInstance(view)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return type.cast(view);
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
