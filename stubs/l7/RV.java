// Obfuscated copy of OkHttp 3's OkHttpClient: RV.w is its Builder; each member hands the work on to the real okhttp3 client.
package l7;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public final class RV {

    final OkHttpClient client;

    RV(OkHttpClient client) {
        this.client = client;
    }

    /** newCall */
    public q_2 RM(o4_2 request) {
        return new q_2(client.newCall(request.request));
    }

    public static final class w {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** connectTimeout */
        public w GC(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public w Fq(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout */
        public w T(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /** dns */
        public w m(Dns dns) {
            builder.dns(dns);
            return this;
        }

        /** protocols */
        public w kn(List<Protocol> protocols) {
            builder.protocols(protocols);
            return this;
        }

        /** sslSocketFactory */
        @SuppressWarnings("deprecation")
        public w Sx(SSLSocketFactory factory) {
            builder.sslSocketFactory(factory);
            return this;
        }

        /** retryOnConnectionFailure */
        public w Yc(boolean retry) {
            builder.retryOnConnectionFailure(retry);
            return this;
        }

        /** addInterceptor */
        public w mfxszq(RM interceptor) {
            builder.addInterceptor(chain -> interceptor.intercept(new RM.mfxszq(chain)).response);
            return this;
        }

        /** build */
        public RV R() {
            return new RV(builder.build());
        }
    }
}
