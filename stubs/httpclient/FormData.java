// Renamed copy of OkHttp 3's FormBody and its Builder: a RequestBody that hands on to the real okhttp3 FormBody.
package httpclient;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public final class FormData extends RequestBody {

    private final FormBody body;

    FormData(FormBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }

    public static final class Builder {
        private final FormBody.Builder builder = new FormBody.Builder();

        public Builder add(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public Builder put(String name, String value) {
            return add(name, value);
        }

        public FormData build() {
            return new FormData(builder.build());
        }
    }
}
