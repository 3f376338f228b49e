package com.tormedex.recharge.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroro.R;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.audio.AudioInfo;
import com.tormedex.activity.audio.AudioNotificationUtils;
import com.tormedex.activity.audio.AudioNotifyClickReceiver;
import com.tormedex.activity.person.ConsumeBookSumActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import app.cloud.ChapterRequest;
import app.core.BookDbHelper;
import loader.AppContext2;
import loader.LoadResult;
import reader.ReaderLauncher;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChapterOrderTest {
    @Rule
    public final StandInServer standIn = new StandInServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private ReaderActivity reader;

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView && view.isShown() ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The reader at the book's first chapter; the catalogue hands it chapter 3, which has a price. */
    private SingleOrderActivity openOrderFromTheReader(String bookId) throws Exception {
        LoadResult first = AppContext2.getInstance().loadBook(app, bookId, true);
        Intent reading = new Intent(app, ReaderActivity.class)
                .putExtra("docInfo", ReaderUtils.generateDoc(app, first.bookInfo, first.catelogInfo));
        reader = Robolectric.buildActivity(ReaderActivity.class, reading).setup().get();
        reader.openChapter(bookId, "3", 0, null);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleOrderActivity.class.getName(), order.getComponent().getClassName());
        return Robolectric.buildActivity(SingleOrderActivity.class, order).setup().get();
    }

    @Test
    public void aPricedChapterOpensItsOrderAndIsReadableOnceBought() throws Exception {
        SingleOrderActivity order = openOrderFromTheReader("11000001");
        assertEquals("价格：20看点", ((TextView) order.findViewById(R.id.tv_order_price)).getText().toString());
        assertEquals("余额：120看点　代金券：30看点", ((TextView) order.findViewById(R.id.tv_order_remain)).getText().toString());

        order.findViewById(R.id.tv_order_buy).performClick();
        await(() -> reader.readerLayout.readerController.getCurrentChapter() != null
                && "3".equals(reader.readerLayout.readerController.getCurrentChapter().getChapterId()));
        assertTrue(reader.readerLayout.readerController.getCurrentPage().getText().startsWith("第三章 借书卡"));
        assertEquals(100, standIn.server.answers.user.getInt("remain"));
        assertEquals("0", BookDbHelper.findCatalog(app, "11000001", "3").ispay);

        // The purchase is in the spending records, summed under its book.
        View records = Robolectric.buildActivity(ConsumeBookSumActivity.class).setup().get().getWindow().getDecorView();
        await(() -> texts(records).contains("|雨巷书店|20看点|"));
    }

    @Test
    public void aShortBalanceOffersRechargeAndTheServerRefusesTheBuy() throws Exception {
        standIn.server.answers.user.put("remain", 5).put("award", 0);
        SingleOrderActivity order = openOrderFromTheReader("11000002");
        TextView buy = order.findViewById(R.id.tv_order_buy);
        assertEquals("余额不足，去充值", buy.getText().toString());
        buy.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().contains("Recharge"));

        BookInfo book = BookDbHelper.findBookInfo(app, "11000002");
        LoadResult refused = AppContext2.getInstance().orderChapter(app, book, BookDbHelper.findCatalog(app, "11000002", "3"),
                new ChapterRequest("1", book));
        assertEquals(LoadResult.UNPAID, refused.code);
        assertEquals("余额不足，请充值", refused.getMessage(app));
        assertEquals(5, standIn.server.answers.user.getInt("remain"));
    }

    @Test
    public void anAudioBookPlaysFromTheShelfAndItsPricedChapterOnlyOnceBought() throws Exception {
        AppContext2.getInstance().loadBook(app, "11000007", true);
        BookInfo book = BookDbHelper.findBookInfo(app, "11000007");
        assertTrue(book.isSing());
        ReaderLauncher.open(Robolectric.buildActivity(ReaderActivity.class).get(), 1, 0, "11000007", "", 0L, false);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AudioActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AudioInfo playing = new AudioInfo();
        playing.bookId = "11000007";
        Intent tap = shadowOf(AudioNotificationUtils.getInstance().createForegroundNotification(playing, 1).contentIntent).getSavedIntent();
        assertEquals(AudioNotifyClickReceiver.class.getName(), tap.getComponent().getClassName());

        ChapterRequest request = new ChapterRequest("1", book);
        assertEquals(LoadResult.UNPAID, AppContext2.getInstance().loadChapter(app, book, BookDbHelper.findCatalog(app, "11000007", "3"), request).code);
        assertFalse(BookDbHelper.findCatalog(app, "11000007", "3").isAvailable(true));
        assertTrue(AppContext2.getInstance().orderChapter(app, book, BookDbHelper.findCatalog(app, "11000007", "3"), request).isSuccess());
        assertEquals(100, standIn.server.answers.user.getInt("remain"));
    }
}
