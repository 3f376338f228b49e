package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.chapter.ChapterResult;
import app.config.ChapterResponse;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.database.bean.BookInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BookApiTest {
    private ApiServer server;
    private Context context;
    private BookApi api;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        context = RuntimeEnvironment.getApplication();
        ApiUrls.setTestMode(context, "127.0.0.1:" + server.getPort(), true);
        BookApi.instance = null;
        api = BookApi.getInstance(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void storeDetailCatalogueAndChapterComeFromTheServersBooks() throws Exception {
        TempletsInfo store = api.getBookstoreHome(context, "ch1", 1, "ch1");
        assertTrue(store.isSuccess());
        assertEquals("主编力荐", store.section.get(1).title);
        assertEquals("雨巷书店", store.section.get(1).items.get(0).title);

        BookInfoResBeanInfo detail = api.getBookInfoRes("11000001", 1);
        assertEquals("雨巷书店", detail.bookInfoBean.bookDetailInfoResBean.bookName);
        assertEquals("林知秋", detail.bookInfoBean.bookDetailInfoResBean.author);

        BookInfo book = new BookInfo();
        book.bookid = "11000001";
        BookInfoResBeanInfo.ChapterInfoResBeanInfo catalogue = api.getChapterInfo(book, "", "", "", "", "");
        assertEquals(3, catalogue.chapterInfoList.size());
        assertEquals("第二章 第三排", catalogue.chapterInfoList.get(1).chapterName);

        ChapterResponse chapter = api.fetchChapterOrRedirect("/chapter/11000001/1", new ChapterResult());
        assertTrue(chapter.isOk());
        assertTrue(chapter.content.startsWith("那家书店只在下雨的时候开门。"));
    }

    @Test
    public void theTestHostServesOnlyUntilItExpires() {
        assertEquals("http://127.0.0.1:" + server.getPort() + "/asg/portal.do", ApiUrls.getPortalUrl());
        ApiUrls.testOutTime = System.currentTimeMillis() - 1;
        assertEquals(ApiUrls.apiHost, ApiUrls.getHostName());
    }
}
