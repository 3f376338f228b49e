package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.BookDbHelper;
import app.maintype.MainShelfFragment;

import com.tormedex.database.bean.BookInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The main window opens on the shelf, which shows the books stored on it, the last read first. */
public class ShelfAtStartTest extends StartWalk {

    private static void putOnShelf(Context context, String id, String name, long time) {
        BookInfo book = new BookInfo();
        book.bookid = id;
        book.bookname = name;
        book.time = String.valueOf(time);
        book.addBookToShelf();
        BookDbHelper.insertBook(context, book);
    }

    @Override
    @Test
    public void walk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        putOnShelf(context, "11000001", "雨巷书店", 1000L);
        putOnShelf(context, "11000002", "Later", 2000L);
        Activity main = walkToMain();
        MainShelfFragment shelf = null;
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainShelfFragment) {
                shelf = (MainShelfFragment) fragment;
            }
        }
        assertNotNull(shelf);
        assertEquals(2, shelf.shelfAdapter.getShelfDatas().size());
        assertEquals("11000002", shelf.shelfAdapter.getShelfDatas().get(0).bookid);
        // The two books and the "more" tile.
        assertEquals(3, shelf.shelfAdapter.getItemCount());
    }
}
