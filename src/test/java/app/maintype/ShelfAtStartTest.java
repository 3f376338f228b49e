package app.maintype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.BookDbHelper;
import app.core.PrefsStore;
import app.reader.ApiUrls;

import com.tormedex.activity.Main2Activity;
import com.tormedex.R;
import com.tormedex.activity.guide.GuideMarketingBooksHelper;
import com.tormedex.activity.shelf.ShelfAdapter;
import com.tormedex.view.shelf.ShelfListItemView;
import com.tormedex.database.bean.BookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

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

    /** The shelf of the main window once it holds at least the given number of books (or after three seconds). */
    private static MainShelfFragment shelfHolding(Main2Activity main, int books) throws Exception {
        MainShelfFragment shelf = null;
        for (int i = 0; i < 30 && (shelf == null || shelf.shelfAdapter.getShelfDatas().size() < books); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MainShelfFragment) {
                    shelf = (MainShelfFragment) fragment;
                }
            }
        }
        assertNotNull(shelf);
        return shelf;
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
        MainShelfFragment shelf = shelfHolding(main, shelved);
        assertEquals(shelved, shelf.shelfAdapter.getShelfDatas().size());
        assertEquals("11000002", shelf.shelfAdapter.getShelfDatas().get(0).bookid);
        // The books and the "more" tile.
        assertEquals(shelved + 1, shelf.shelfAdapter.getItemCount());
    }

    /** The books the first run asks the server for reach the shelf that is already open. */
    @Test
    public void theFirstRunsBooksReachTheOpenShelf() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            ApiUrls.setApiHost("127.0.0.1:" + server.getPort());
            Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
            assertEquals(0, shelfHolding(main, 0).shelfAdapter.getShelfDatas().size());
            GuideMarketingBooksHelper.getInstance().getMarketingBooks();
            int shown = shelfHolding(main, 1).shelfAdapter.getShelfDatas().size();
            assertTrue(shown > 0);
            assertEquals(BookDbHelper.getShelfBooks(main).size(), shown);
            // Stored with the type the server's detail gives (a text book here), as a bought book is.
            assertEquals(1, BookDbHelper.findBookInfo(main, "11000001").bookType);
        } finally {
            server.stop();
        }
    }

    /** In list mode a long press on a book starts managing with that book chosen; delete asks with 取消 and 确定. */
    @Test
    public void inListModeALongPressChoosesThatBookAndDeleteAsks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        putOnShelf(context, "11000001", "雨巷书店", System.currentTimeMillis() + 1000L);
        PrefsStore.initInstance(context).setShelfShowMode(ShelfAdapter.TYPE_LIST);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        MainShelfFragment shelf = shelfHolding(main, BookDbHelper.getShelfBooks(context).size());
        // The rows lie below the shelf's header: scrolled to, one by one, until the book's shows.
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; found.isEmpty() && i < shelf.shelfRecyclerView.getAdapter().getItemCount(); i++) {
            shelf.shelfRecyclerView.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            main.getWindow().getDecorView().findViewsWithText(found, "雨巷书店", View.FIND_VIEWS_WITH_TEXT);
        }
        View row = found.get(0);
        while (!(row instanceof ShelfListItemView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已选择1本", shelf.managerTitleView.titleView.getText().toString());
        assertEquals(1, shelf.shelfAdapter.getAllSelectedBooks().size());
        assertEquals("11000001", shelf.shelfAdapter.getAllSelectedBooks().get(0).bookid);

        found.clear();
        main.mShelfManagerBottomView.findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.confirmView)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.cancelView)).getText().toString());
    }
}
