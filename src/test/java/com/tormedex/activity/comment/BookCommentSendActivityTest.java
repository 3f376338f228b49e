package com.tormedex.activity.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.StandInServer;

/** A comment written on a book reaches the server and shows in the book's comment list. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentSendActivityTest {
    @Rule
    public final StandInServer standIn = new StandInServer();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aSentCommentIsListedForTheBook() throws Exception {
        Intent send = new Intent(context, BookCommentSendActivity.class).putExtra("tag_book_id", "11000001");
        BookCommentSendActivity editor = Robolectric.buildActivity(BookCommentSendActivity.class, send).setup().get();
        editor.send("", 5);
        assertTrue(!editor.isFinishing());
        editor.send("雨天读完，意犹未尽", 4);
        idleUntil(editor::isFinishing);

        Intent more = new Intent(context, BookCommentMoreActivity.class).putExtra("tag_book_id", "11000001");
        BookCommentMoreActivity list = Robolectric.buildActivity(BookCommentMoreActivity.class, more).setup().get();
        idleUntil(() -> !list.mData.isEmpty());
        assertEquals("雨天读完，意犹未尽", list.mData.get(list.mData.size() - 1).content);
        assertEquals(4, list.mData.get(list.mData.size() - 1).score);
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
