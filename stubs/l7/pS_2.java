// Obfuscated copy of OkHttp 3's FormBody; pS_2.mfxszq is its Builder over the real okhttp3 builder.
package l7;

import okhttp3.FormBody;

public final class pS_2 extends sn_2 {

    pS_2(FormBody body) {
        super(body);
    }

    public static final class mfxszq {
        private final FormBody.Builder builder = new FormBody.Builder();

        /** add */
        public mfxszq mfxszq(String name, String value) {
            builder.add(name, value);
            return this;
        }

        /** build */
        public pS_2 w() {
            return new pS_2(builder.build());
        }
    }
}
