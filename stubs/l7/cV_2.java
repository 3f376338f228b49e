// Obfuscated copy of OkHttp 3's HttpUrl; cV_2.mfxszq is its Builder over the real okhttp3 builder.
package l7;

import okhttp3.HttpUrl;

public final class cV_2 {

    private final HttpUrl url;

    private cV_2(HttpUrl url) {
        this.url = url;
    }

    /** get */
    public static cV_2 pS(String url) {
        return new cV_2(HttpUrl.get(url));
    }

    /** newBuilder */
    public mfxszq Fq() {
        return new mfxszq(url.newBuilder());
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static final class mfxszq {
        private final HttpUrl.Builder builder;

        mfxszq(HttpUrl.Builder builder) {
            this.builder = builder;
        }

        /** addQueryParameter */
        public mfxszq mfxszq(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        /** build */
        public cV_2 w() {
            return new cV_2(builder.build());
        }
    }
}
