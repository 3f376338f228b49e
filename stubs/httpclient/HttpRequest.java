// Renamed copy of OkHttp 3's Request and its Builder, over the real okhttp3 ones.
package httpclient;

import okhttp3.Request;
import okhttp3.RequestBody;

public final class HttpRequest {

    final Request request;

    HttpRequest(Request request) {
        this.request = request;
    }

    public static final class Builder {
        private final Request.Builder builder = new Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder post(RequestBody body) {
            builder.post(body);
            return this;
        }

        public Builder body(RequestBody body) {
            return post(body);
        }

        public HttpRequest build() {
            return new HttpRequest(builder.build());
        }
    }
}
