package app.maintype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.core.BookDbHelper;

import com.tormedex.activity.Main2Activity;
import com.tormedex.database.bean.BookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The main window opens on the shelf, which shows the books stored on it, the last read first. */
@RunWith(RobolectricTestRunner.class)
public class ShelfAtStartTest {

    private static void putOnShelf(Context context, String id, String name, long time) {
        BookInfo book = new BookInfo();
        book.bookid = id;
        book.bookname = name;
        book.time = String.valueOf(time);
        book.addBookToShelf();
        BookDbHelper.insertBook(context, book);
    }

    @Test
    public void mainWindowShowsTheBooksOnTheShelf() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        putOnShelf(context, "11000001", "雨巷书店", now + 1000L);
        putOnShelf(context, "11000002", "Later", now + 2000L);
        // With the built-in books the first start puts there.
        int shelved = BookDbHelper.getShelfBooks(context).size();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        MainShelfFragment shelf = null;
        for (int i = 0; i < 30 && (shelf == null || shelf.shelfAdapter.getShelfDatas().isEmpty()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MainShelfFragment) {
                    shelf = (MainShelfFragment) fragment;
                }
            }
        }
        assertNotNull(shelf);
        assertEquals(shelved, shelf.shelfAdapter.getShelfDatas().size());
        assertEquals("11000002", shelf.shelfAdapter.getShelfDatas().get(0).bookid);
        // The books and the "more" tile.
        assertEquals(shelved + 1, shelf.shelfAdapter.getItemCount());
    }
}
