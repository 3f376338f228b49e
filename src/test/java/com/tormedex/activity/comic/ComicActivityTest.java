package com.tormedex.activity.comic;

import static com.tormedex.activity.detail.BookDetailActivityTest.find;
import static com.tormedex.activity.detail.BookDetailActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.detail.ComicDetailChapterActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.recharge.order.ComicOrderPageActivity;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.view.comic.ComicDownloadItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import app.core.BookDbHelper;
import loader.AppContext2;
import server.StandInServer;

/** A comic read from its detail page opens the comic reader on its first episode, whose pictures came from the server; its catalogue lists its episodes. */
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
        assertTrue(find(root, "青瓦工作室 | 阿橘").isShown());

        View read = find(root, context.getString(com.tormedex.R.string.str_now_read));
        (read != null ? read : find(root, context.getString(com.tormedex.R.string.str_read_continue))).performClick();
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComicActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("catalogId"));
        assertEquals(3, BookDbHelper.findBookInfo(context, "11000008").bookType);

        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class, open).setup().get();
        idleUntil(() -> comic.listView.getAdapter() != null);
        assertEquals(3, comic.listView.getAdapter().getItemCount());
    }

    private static ComicDetailChapterActivity catalogue() throws Exception {
        BookDetailInfoResBean detail = new BookDetailInfoResBean();
        detail.bookId = "11000008";
        detail.bookName = "屋顶上的猫";
        detail.isComic = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicDetailChapterActivity.class).putExtra("book_detail_Bean", detail);
        ComicDetailChapterActivity catalogue = Robolectric.buildActivity(ComicDetailChapterActivity.class, intent).setup().get();
        idleUntil(() -> catalogue.listView.getCount() == 3);
        return catalogue;
    }

    @Test
    public void theComicsCatalogueListsItsEpisodesAndOpensTheTappedOne() throws Exception {
        ComicDetailChapterActivity catalogue = catalogue();
        assertEquals("第2话 雨夜", catalogue.listView.getItemAtPosition(1));

        shadowOf(catalogue.listView).performItemClick(1);
        idleUntil(() -> shadowOf(catalogue).peekNextStartedActivity() != null);
        Intent open = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(ComicActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("catalogId"));
    }

    @Test
    public void theMenuMovesToTheNextEpisodeAndListsTheEpisodesForDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext2.getInstance().loadBook(context, "11000008", "1", false);
        Intent intent = new Intent(context, ComicActivity.class).putExtra("bookId", "11000008").putExtra("catalogId", "1");
        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class, intent).setup().get();
        idleUntil(() -> comic.listView.getAdapter() != null);
        comic.onMenuAreaClick();
        assertEquals(View.VISIBLE, comic.menuPanel.getVisibility());

        comic.menuPanel.findViewById(com.tormedex.R.id.textview_nextChapter).performClick();
        Intent next = shadowOf(comic).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("catalogId"));
        ComicActivity second = Robolectric.buildActivity(ComicActivity.class, next).setup().get();
        idleUntil(() -> second.listView.getAdapter() != null);
        assertEquals(2, second.listView.getAdapter().getItemCount());

        second.onMenuAreaClick();
        second.menuPanel.mainMenuView.downloadButton.performClick();
        Intent download = shadowOf(second).getNextStartedActivity();
        ComicDownLoadActivity list = Robolectric.buildActivity(ComicDownLoadActivity.class, download).setup().get();
        assertEquals(3, list.listView.getAdapter().getItemCount());
        list.listView.getChildAt(0).performClick();
        list.bottomView.downloadButton.performClick();
        idleUntil(() -> list.catalogs.get(0).isLoadComplete());

        second.menuPanel.findViewById(com.tormedex.R.id.textview_nextChapter).performClick();
        ComicActivity third = Robolectric.buildActivity(ComicActivity.class, shadowOf(second).getNextStartedActivity()).setup().get();
        idleUntil(() -> shadowOf(third).peekNextStartedActivity() != null);
        assertEquals(ComicOrderPageActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    /** An episode whose page count is not known yet (0) can still be marked in the download list: it shows 0%. */
    @Test
    public void anEpisodeWithNoPageCountYetCanBeMarkedForDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext2.getInstance().loadBook(context, "11000008", "1", false);
        ComicCatalogInfo third = BookDbHelper.getComicCatalogs(context, "11000008").get(2);
        third.pages = 0;
        BookDbHelper.insertComicCatalogs(context, Collections.singletonList(third));
        Intent intent = new Intent(context, ComicDownLoadActivity.class).putExtra("bookId", "11000008");
        ComicDownLoadActivity list = Robolectric.buildActivity(ComicDownLoadActivity.class, intent).setup().get();
        // Past the row's 500 ms tap guard, on the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ComicDownloadItemView row = (ComicDownloadItemView) list.listView.getChildAt(2);
        row.performClick();
        assertTrue(list.catalogs.get(2).isMarkDownload());
        row.bindData(list.catalogs.get(2), View.VISIBLE, false);
        assertEquals("0%", row.rateText.getText().toString());
    }

    /** A row last bound to a downloaded episode, bound again to a marked one, can be tapped to unmark it. */
    @Test
    public void aRowReusedFromADownloadedEpisodeCanUnmarkTheNext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext2.getInstance().loadBook(context, "11000008", "1", false);
        Intent intent = new Intent(context, ComicDownLoadActivity.class).putExtra("bookId", "11000008");
        ComicDownLoadActivity list = Robolectric.buildActivity(ComicDownLoadActivity.class, intent).setup().get();
        ComicDownloadItemView row = (ComicDownloadItemView) list.listView.getChildAt(1);
        ComicCatalogInfo downloaded = list.catalogs.get(0);
        downloaded.downloadMark = 1;
        downloaded.downloadPage = downloaded.pages;
        row.bindData(downloaded, View.VISIBLE, false);
        list.catalogs.get(1).downloadMark = 1;
        row.bindData(list.catalogs.get(1), View.VISIBLE, false);
        assertTrue(row.isClickable());
    }

    /** A priced episode not bought opens its order: its price from the server; too little balance offers a recharge, enough buys it and shows its pictures. */
    @Test
    public void aPricedEpisodeOpensItsOrderPage() throws Exception {
        standIn.server.answers.user.put("remain", 10).put("award", 0);
        ComicDetailChapterActivity catalogue = catalogue();
        shadowOf(catalogue.listView).performItemClick(2);
        idleUntil(() -> shadowOf(catalogue).peekNextStartedActivity() != null);
        Intent order = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(ComicOrderPageActivity.class.getName(), order.getComponent().getClassName());
        ComicOrderPageActivity page = Robolectric.buildActivity(ComicOrderPageActivity.class, order).setup().get();
        assertEquals("订购章节：第3话 信鸽（已购章节不扣费）", ((TextView) page.findViewById(com.tormedex.R.id.tv_comic_name)).getText().toString());
        assertEquals("价格：20", ((TextView) page.findViewById(com.tormedex.R.id.tv_order_price)).getText().toString());
        TextView confirm = page.findViewById(com.tormedex.R.id.bt_order);
        assertEquals("余额不足，请充值", confirm.getText().toString());
        confirm.performClick();
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(RechargeListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        standIn.server.answers.user.put("remain", 120);
        shadowOf(catalogue.listView).performItemClick(2);
        idleUntil(() -> shadowOf(catalogue).peekNextStartedActivity() != null);
        ComicOrderPageActivity covered = Robolectric.buildActivity(ComicOrderPageActivity.class, shadowOf(catalogue).getNextStartedActivity()).setup().get();
        TextView buy = covered.findViewById(com.tormedex.R.id.bt_order);
        assertEquals("确定", buy.getText().toString());
        buy.performClick();
        idleUntil(() -> shadowOf(catalogue).peekNextStartedActivity() != null);
        Intent open = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(ComicActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("catalogId"));
        assertEquals(100, standIn.server.answers.user.getInt("remain"));
        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class, open).setup().get();
        idleUntil(() -> comic.listView.getAdapter() != null);
        assertEquals(2, comic.listView.getAdapter().getItemCount());
    }
}
