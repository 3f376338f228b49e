package com.tormedex.activity.comic;

import static com.tormedex.activity.detail.BookDetailActivityTest.find;
import static com.tormedex.activity.detail.BookDetailActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tormedex.activity.detail.BookDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.BookDbHelper;
import server.StandInServer;

/** A comic read from its detail page opens the comic reader on its first episode, whose pictures came from the server. */
@RunWith(RobolectricTestRunner.class)
public class ComicActivityTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void aComicOpensItsFirstEpisodesPictures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, BookDetailActivity.class).putExtra("bookId", "11000008");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        idleUntil(() -> find(root, "屋顶上的猫") != null);

        find(root, context.getString(com.tormedex.R.string.str_now_read)).performClick();
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComicActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("catalogId"));
        assertEquals(3, BookDbHelper.findBookInfo(context, "11000008").bookType);

        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class, open).setup().get();
        idleUntil(() -> comic.listView.getAdapter() != null);
        assertEquals(3, comic.listView.getAdapter().getCount());
    }
}
