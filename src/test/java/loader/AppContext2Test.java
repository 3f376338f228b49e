package loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.cloud.ChapterRequest;
import app.core.BookDbHelper;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppContext2Test {
    @Rule
    public final StandInServer standIn = new StandInServer();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loadBookStoresTheCatalogueAndTheFirstChaptersText() throws Exception {
        LoadResult result = AppContext2.getInstance().loadBook(context, "11000001", true);

        assertTrue(result.isSuccess());
        assertEquals("1", result.catelogInfo.catelogid);
        assertTrue(new String(Files.readAllBytes(Paths.get(result.catelogInfo.path)), "UTF-8")
                .startsWith("那家书店只在下雨的时候开门。"));
        assertEquals(3, BookDbHelper.findCatalogList(context, "11000001").size());
        BookInfo book = BookDbHelper.findBookInfo(context, "11000001");
        assertEquals("雨巷书店", book.bookname);
        assertEquals(2, book.isAddBook);
        assertEquals("0", BookDbHelper.findCatalog(context, "11000001", "2").ispay);
        assertEquals("1", BookDbHelper.findCatalog(context, "11000001", "3").ispay);
        assertEquals(0, AppContext2.getInstance().loadCatalog(context, book));
    }

    @Test
    public void aPaidChapterNotBoughtAndAnUnknownBookFailWithTheirMessages() {
        LoadResult book = AppContext2.getInstance().loadBook(context, "11000001", "3", false);
        assertEquals(LoadResult.UNPAID, book.code);
        assertFalse(BookDbHelper.findCatalog(context, "11000001", "3").isAvailable(false));

        LoadResult cache = AppContext2.getInstance().loadCacheChapters(context, BookDbHelper.findBookInfo(context, "11000001"),
                BookDbHelper.getFirstCatelogInfo(context, "11000001"), new ChapterRequest("4", null));
        assertEquals("已缓存2章", cache.getMessage(context));

        LoadResult none = AppContext2.getInstance().loadBook(context, "404", false);
        assertEquals(LoadResult.NO_BOOK, none.code);
        assertEquals("书籍加载失败", none.getMessage(context));
    }
}
