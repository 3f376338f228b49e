package app.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.BookDbHelper;
import app.reader.BookApi;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BookPurchaseHelperTest {
    @Rule
    public final StandInServer standIn = new StandInServer();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aBookTheServerHandsOverGoesOnTheShelfWithItsChaptersAndTheirPrices() throws Exception {
        BookInfoResBeanInfo.BookInfoResBean detail = BookApi.getInstance(context).getBookInfoRes("11000001", 1).bookInfoBean;

        BookPurchaseHelper.saveBookInfo(context, detail.getBookChapterBeanList(), detail.getBookDetailInfoResBean(), true, null);

        BookInfo book = BookDbHelper.findBookInfo(context, "11000001");
        assertEquals("\u96e8\u5df7\u4e66\u5e97", book.bookname);
        // On the shelf, beside the built-in books the first start put there.
        assertTrue(BookDbHelper.getShelfBooks(context).stream().anyMatch(b -> "11000001".equals(b.bookid)));
        assertEquals("1", book.currentCatelogId);
        assertEquals(3, BookDbHelper.findCatalogList(context, "11000001").size());
        assertEquals("0", BookDbHelper.findCatalog(context, "11000001", "2").ispay);
        assertEquals("1", BookDbHelper.findCatalog(context, "11000001", "3").ispay);
    }
}
