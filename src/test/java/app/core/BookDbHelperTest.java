package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookDbHelperTest {

    private static CatelogInfo chapter(String id, String name) {
        CatelogInfo c = new CatelogInfo("b1", id);
        c.catelogname = name;
        return c;
    }

    @Test
    public void savesABookWithItsCatalogueAndReadsThemBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The app's first start puts its built-in books on the shelf.
        int shelved = BookDbHelper.getShelfBooks(ctx).size();
        BookInfo book = new BookInfo();
        book.bookid = "b1";
        book.bookname = "Book";
        book.currentCatelogId = "c2";
        book.addBookToShelf();
        BookDbHelper.insertBook(ctx, book);
        BookDbHelper.insertCatalogs(ctx, new ArrayList<>(Arrays.asList(chapter("c1", "one"), chapter("c2", "two"), chapter("c3", "three"))));

        BookInfo read = BookDbHelper.findBookInfo(ctx, "b1");
        assertEquals("Book", read.bookname);
        assertEquals(shelved + 1, BookDbHelper.getShelfBooks(ctx).size());
        CatelogInfo current = BookDbHelper.findCatalog(ctx, "b1", read.currentCatelogId);
        assertEquals("two", current.catelogname);
        assertEquals(2, BookDbHelper.getChapterIndex(ctx, "b1", current.id));
        assertEquals("c1", BookDbHelper.getPreChapter(ctx, current).catelogid);
        assertEquals("c3", BookDbHelper.getNextChapter(ctx, current).catelogid);
        assertNull(BookDbHelper.getNextChapter(ctx, BookDbHelper.findLastCatalog(ctx, "b1")));

        // An update writes only the fields set on it: reading on leaves the name and the shelf flag.
        BookInfo progress = new BookInfo();
        progress.bookid = "b1";
        progress.currentCatelogId = "c3";
        BookDbHelper.updateBook(ctx, progress);
        read = BookDbHelper.findBookInfo(ctx, "b1");
        assertEquals("c3", read.currentCatelogId);
        assertEquals("Book", read.bookname);
        assertEquals(2, read.isAddBook);
    }
}
