package server;

import app.reader.ApiUrls;
import app.reader.BookApi;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** Starts the API stand-in before each test, points the app's test host at it and drops the cached client; stops it after. */
public class StandInServer extends ExternalResource {
    public ApiServer server;

    @Override
    protected void before() throws Exception {
        server = ApiServer.start();
        ApiUrls.setTestMode(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.getPort(), true);
        BookApi.instance = null;
    }

    @Override
    protected void after() {
        server.stop();
    }
}
