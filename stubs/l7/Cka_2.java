// Obfuscated copy of OkHttp 3's ResponseBody, over the real okhttp3 body.
package l7;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class Cka_2 {

    private final ResponseBody body;

    Cka_2(ResponseBody body) {
        this.body = body;
    }

    public String string() throws IOException {
        return body.string();
    }

    public byte[] bytes() throws IOException {
        return body.bytes();
    }

    public long contentLength() {
        return body.contentLength();
    }

    public void close() {
        body.close();
    }
}
