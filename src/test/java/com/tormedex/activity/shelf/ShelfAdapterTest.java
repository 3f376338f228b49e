package com.tormedex.activity.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.shelf.ShelfGridItemView;
import com.tormedex.view.shelf.ShelfStyle6Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShelfAdapterTest {

    private static BookInfo book(String id, String name, String time) {
        BookInfo book = new BookInfo();
        book.bookid = id;
        book.bookname = name;
        book.time = time;
        return book;
    }

    /** A cell of the given mode bound to the book. */
    private static View bound(int mode, BookInfo book) {
        ShelfAdapter adapter = new ShelfAdapter(RuntimeEnvironment.getApplication());
        adapter.addItems(Arrays.asList(book));
        adapter.setCurrentShelfMode(mode);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(adapter.context), mode);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void sortsByNameOrLatestReadAndManagerModeChoosesBooksWithoutTheMoreTile() {
        ShelfAdapter adapter = new ShelfAdapter(RuntimeEnvironment.getApplication());
        adapter.addItems(Arrays.asList(book("a", "B", "900"), book("b", "A", "1000"), book("c", "C", "")));
        assertEquals("b", adapter.getShelfDatas().get(0).bookid);
        assertEquals("c", adapter.getShelfDatas().get(2).bookid);
        assertEquals(4, adapter.getItemCount());

        adapter.sortShelfData(1);
        assertEquals("A", adapter.getShelfDatas().get(0).bookname);

        adapter.setCurrentManagerMode(1002, "", false);
        assertEquals(3, adapter.getItemCount());
        adapter.getShelfDatas().get(1).blnIsChecked = true;
        assertEquals(1, adapter.getAllSelectedBooks().size());
        assertFalse(adapter.isAllSelect());
        adapter.setAllItemSelectStatus(true);
        assertTrue(adapter.isAllSelect());
        adapter.setCurrentManagerMode(1001, "", false);
        assertEquals(0, adapter.getAllSelectedBooks().size());
    }

    /** A grid cell of a hot-list book without a name shows no "null" for it. */
    @Test
    public void aHotListBookWithoutANameShowsNoNull() {
        BookInfo hot = book("h", null, "1");
        hot.marketingType = 5;
        assertFalse(shows(bound(ShelfAdapter.TYPE_GRID, hot), "null"));
    }

    /** A market book's corner tag shows, in the default colours, when its info lacks them or holds bad ones. */
    @Test
    public void aMarketBooksCornerTagShowsWithoutGoodColours() {
        String[] infos = {"{\"leftTopTagName\":\"新书\",\"bookSource\":\"1\"}",
                "{\"leftTopTagName\":\"新书\",\"bookSource\":\"1\",\"leftTopTagStartColor\":\"\",\"leftTopTagEndColor\":\"ff41382f\"}"};
        for (int mode : new int[]{ShelfAdapter.TYPE_GRID, ShelfAdapter.TYPE_LIST, ShelfAdapter.TYPE_LIST_DETAIL}) {
            for (String info : infos) {
                BookInfo book = book("m", "营销书", "1");
                book.marketingType = 1;
                book.shenCeInfo = info;
                assertTrue(mode + info, shows(bound(mode, book), "新书"));
            }
        }
    }

    /** A tab row synced with a new, empty row fills it and gives it its position, though it was synced before. */
    @Test
    public void aTabRowSyncedWithANewRowFillsIt() {
        ShelfSelectTabView tabs = new ShelfSelectTabView(RuntimeEnvironment.getApplication());
        tabs.bindData(new ArrayList<>(Arrays.asList(new ShelfSelectTabView.ShelfTabBean("我的书架", -1, 2))), 0);
        tabs.syncOtherTabView(new ShelfSelectTabView(RuntimeEnvironment.getApplication()), 3);
        ShelfSelectTabView recycled = new ShelfSelectTabView(RuntimeEnvironment.getApplication());
        tabs.syncOtherTabView(recycled, 5);
        assertEquals(1, recycled.getTabData().size());
        assertEquals(5, recycled.itemPosition);
    }

    /** A limited-free book bound where a serialised one was shows its own tag. */
    @Test
    public void aLimitedFreeBookShowsItsTagWhereAnotherBookWas() {
        ShelfStyle6Views views = new ShelfStyle6Views(RuntimeEnvironment.getApplication());
        BookInfo serial = book("s", "连载书", "1");
        serial.isEnd = 1;
        views.bindBook(serial, 0);
        BookInfo free = book("f", "限免书", "1");
        free.freeStatus = 1;
        views.bindBook(free, 0);
        assertEquals("限免", views.statusText.getText().toString());
    }

    /** A grid cell of a book with a video shows its video icon, clickable, also where a sing book was shown before. */
    @Test
    public void aVideoBooksIconShowsWhereASingBookWas() {
        BookInfo sing = book("s", "听书", "2");
        sing.bookType = 2;
        BookInfo video = book("v", "视频书", "1");
        video.videoUrl = "https://example.com/v.mp4";
        ShelfAdapter adapter = new ShelfAdapter(RuntimeEnvironment.getApplication());
        adapter.addItems(Arrays.asList(sing, video));
        adapter.setCurrentShelfMode(ShelfAdapter.TYPE_GRID);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(adapter.context), ShelfAdapter.TYPE_GRID);
        int singAt = adapter.items.get(0).bookInfo == sing ? 0 : 1;
        adapter.onBindViewHolder(holder, singAt);
        adapter.onBindViewHolder(holder, 1 - singAt);
        ImageView icon = ((ShelfGridItemView) holder.itemView).videoIcon;
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(icon.isClickable());
    }
}
