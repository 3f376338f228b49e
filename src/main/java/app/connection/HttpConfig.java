package app.connection;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The HTTP connections FileDownloader downloads through: OkHttp with the builder's timeouts and
 * proxy.
 */
public class HttpConfig {

    public static class Builder {
        int connectTimeout;
        int readTimeout;
        Proxy proxy;

        public Builder setConnectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder setReadTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public Builder setProxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }
    }

    public static class OkHttpFactory implements FileDownloadHelper.ConnectionCreator {
        private final OkHttpClient client;

        public OkHttpFactory(Builder builder) {
            OkHttpClient.Builder ok = new OkHttpClient.Builder()
                    .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS);
            if (builder.proxy != null) {
                ok.proxy(builder.proxy);
            }
            client = ok.build();
        }

        @Override
        public FileDownloadConnection create(String url) {
            return new OkHttpConnection(client, url);
        }
    }

    static class OkHttpConnection implements FileDownloadConnection {
        private final OkHttpClient client;
        private final Request.Builder request;
        private Request built;
        private Response response;

        OkHttpConnection(OkHttpClient client, String url) {
            this.client = client;
            this.request = new Request.Builder().url(url);
        }

        @Override
        public void addHeader(String name, String value) {
            request.addHeader(name, value);
        }

        @Override
        public boolean dispatchAddResumeOffset(String etag, long offset) {
            return false;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            ResponseBody body = response == null ? null : response.body();
            if (body == null) {
                throw new IOException("no response body");
            }
            return body.byteStream();
        }

        @Override
        public Map<String, List<String>> getRequestHeaderFields() {
            if (built == null) {
                built = request.build();
            }
            return built.headers().toMultimap();
        }

        @Override
        public Map<String, List<String>> getResponseHeaderFields() {
            return response == null ? null : response.headers().toMultimap();
        }

        @Override
        public String getResponseHeaderField(String name) {
            return response == null ? null : response.header(name);
        }

        @Override
        public boolean setRequestMethod(String method) {
            request.method(method, null);
            return true;
        }

        @Override
        public void execute() throws IOException {
            if (built == null) {
                built = request.build();
            }
            response = client.newCall(built).execute();
        }

        @Override
        public int getResponseCode() throws IOException {
            if (response == null) {
                throw new IllegalStateException("execute first");
            }
            return response.code();
        }

        @Override
        public void ending() {
            built = null;
            if (response != null && response.body() != null) {
                response.body().close();
            }
            response = null;
        }
    }
}
