package com.tormedex.activity.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormedex.database.bean.BookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
