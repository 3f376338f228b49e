package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.tormedex.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.CloudyNotication;
import com.tormedex.database.bean.BookInfo;

import app.core.BookDbHelper;
import app.pushsdk.PushOpenSource;
import server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push opens the screen its type names. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Rule
    public final StandInServer standIn = new StandInServer();

    private final Context context = RuntimeEnvironment.getApplication();

    private static CloudyNotication push(String type, String identity) {
        CloudyNotication bean = new CloudyNotication();
        bean.type = type;
        bean.identity = identity;
        bean.actionParam = "";
        return bean;
    }

    @Test
    public void aBookPushOpensTheShelfWhenTheBookIsThereElseItsDetail() {
        PushReceiver.PushTarget detail = PushReceiver.buildPushTarget(context, push("C", "b7"), true);
        assertEquals(BookDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("b7", detail.intent.getStringExtra("bookId"));
        assertEquals(PushOpenSource.class.getName(), detail.intent.getStringExtra("from_msg"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, detail.intent.getFlags());

        BookInfo book = new BookInfo();
        book.bookid = "b7";
        book.addBookToShelf();
        BookDbHelper.insertBook(context, book);
        PushReceiver.PushTarget shelf = PushReceiver.buildPushTarget(context, push("c", "b7"), true);
        assertEquals(Main2Activity.class.getName(), shelf.intent.getComponent().getClassName());
    }

    @Test
    public void aRankPushOpensTheRanksAtItsRank() throws Exception {
        CloudyNotication rank = push("q", "");
        rank.actionParam = "{\"firstId\":\"r2\",\"secondId\":\"r2\"}";
        Intent tap = PushReceiver.buildPushTarget(context, rank, true).intent;
        RankTopActivity ranks = Robolectric.buildActivity(RankTopActivity.class, tap).setup().get();
        ViewPager pages = ranks.findViewById(R.id.pager);
        for (int i = 0; i < 100 && pages.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("完本榜", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
    }

    @Test
    public void pushesThatNameNothingOpenNothing() {
        assertNull(PushReceiver.buildPushTarget(context, push("f", ""), true));
        assertNull(PushReceiver.buildPushTarget(context, push("z", "b7"), true));
    }
}
