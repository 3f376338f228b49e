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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.BookDbHelper;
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
        Intent intent = new Intent(context, BookDetailActivity.class).putExtra("bookId", "11000001");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        idleUntil(() -> find(root, "第二章 第三排") != null);
        assertTrue(find(root, "作者：林知秋").isShown());

        find(root, context.getString(com.tormedex.R.string.str_addshelf_des)).performClick();
        idleUntil(() -> find(root, context.getString(com.tormedex.R.string.book_add_shelf_success)) != null);
        BookInfo book = BookDbHelper.findBookInfo(context, "11000001");
        assertEquals("雨巷书店", book.bookname);
        assertEquals(2, book.isAddBook);
    }

    static TextView find(View view, String text) {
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

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
