package app.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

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
    public void theTestHostServesOnlyUntilItExpires() {
        assertEquals("http://127.0.0.1:" + server.getPort() + "/asg/portal.do", ApiUrls.getPortalUrl());
        ApiUrls.testOutTime = System.currentTimeMillis() - 1;
        assertEquals(ApiUrls.apiHost, ApiUrls.getHostName());
    }
}
