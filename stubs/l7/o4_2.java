// Obfuscated copy of OkHttp 3's Request; o4_2.mfxszq is its Builder over the real okhttp3 builder.
package l7;

import okhttp3.Request;

public final class o4_2 {

    final Request request;

    o4_2(Request request) {
        this.request = request;
    }

    public static final class mfxszq {
        private final Request.Builder builder = new Request.Builder();

        /** url */
        public mfxszq Yc(String url) {
            builder.url(url);
            return this;
        }

        /** addHeader */
        public mfxszq mfxszq(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** post */
        public mfxszq y(sn_2 body) {
            builder.post(body);
            return this;
        }

        /** tag */
        public mfxszq GC(Object tag) {
            builder.tag(tag);
            return this;
        }

        /** build */
        public o4_2 w() {
            return new o4_2(builder.build());
        }
    }
}
