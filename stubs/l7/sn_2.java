// Obfuscated copy of OkHttp 3's RequestBody: a RequestBody that hands on to the real okhttp3 one it holds.
package l7;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class sn_2 extends RequestBody {

    private final RequestBody body;

    sn_2(RequestBody body) {
        this.body = body;
    }

    public static sn_2 create(av contentType, String content) {
        return new sn_2(RequestBody.create(contentType.mediaType, content));
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }
}
