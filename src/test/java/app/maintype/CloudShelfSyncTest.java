package app.maintype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.core.BookDbHelper;
import app.core.PrefsStore;
import server.StandInServer;

import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.event.EventBusUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import loader.AppContext2;
import loader.LoadResult;

import java.time.Duration;

/** A book read and left goes to the server; after a login a shelf that lacks it takes it back, with its chapters. */
@RunWith(RobolectricTestRunner.class)
public class CloudShelfSyncTest {
    @Rule
    public final StandInServer standIn = new StandInServer();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theCloudsBooksMissingFromTheShelfGoOnIt() throws Exception {
        BookInfo shelved = new BookInfo();
        shelved.bookid = "11000001";
        shelved.bookname = "雨巷书店";
        shelved.addBookToShelf();
        BookDbHelper.insertBook(context, shelved);
        // 星河剑歌 is read here and left: the reader sends its place to the server. The shelf then loses it,
        // as another device's shelf would not have it.
        LoadResult loaded = AppContext2.getInstance().loadBook(context, "11000002", "1", false);
        BookInfo read = BookDbHelper.findBookInfo(context, "11000002");
        Intent intent = new Intent(context, ReaderActivity.class).putExtra("docInfo", ReaderUtils.generateDoc(context, read, loaded.catelogInfo));
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        for (int i = 0; i < 100 && reader.get().readerLayout.readerController.getCurrentChapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        reader.pause();
        for (int i = 0; i < 100 && !standIn.server.answers.progress.containsKey("11000002"); i++) {
            Thread.sleep(20);
        }
        assertEquals("1", standIn.server.answers.progress.get("11000002"));
        BookDbHelper.deleteBookRecords(context, java.util.Collections.singletonList(read));
        PrefsStore prefs = PrefsStore.initInstance(context);
        prefs.setLoggedIn(true);
        prefs.putString("sp.synch.cloud.books.json", "[\"11000002\"]");

        Robolectric.buildActivity(Main2Activity.class).setup();
        // What the login's pending action 4 sends.
        EventBusUtils.sendMessage(30024, "MainShelfFragment", null);
        for (int i = 0; i < 50 && !prefs.getFlag("sp.is.already.show.cloud.dialog" + prefs.getUserId()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(prefs.getFlag("sp.is.already.show.cloud.dialog" + prefs.getUserId()));
        BookInfo synced = BookDbHelper.findBookInfo(context, "11000002");
        assertEquals("星河剑歌", synced.bookname);
        assertEquals(2, synced.isAddBook);
        assertEquals("第一章", BookDbHelper.findCatalog(context, "11000002", synced.currentCatelogId).catelogname.substring(0, 3));
        assertNull(BookDbHelper.findBookInfo(context, "11000003"));
    }
}
