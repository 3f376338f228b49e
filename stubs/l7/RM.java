// Obfuscated copy of OkHttp 3's Interceptor; RM.mfxszq is its Chain over the real okhttp3 chain.
package l7;

import java.io.IOException;

import okhttp3.Interceptor;

public interface RM {

    MH_2 intercept(mfxszq chain) throws IOException;

    final class mfxszq {
        private final Interceptor.Chain chain;

        mfxszq(Interceptor.Chain chain) {
            this.chain = chain;
        }

        /** request */
        public o4_2 T() {
            return new o4_2(chain.request());
        }

        /** proceed */
        public MH_2 R(o4_2 request) throws IOException {
            return new MH_2(chain.proceed(request.request));
        }

        public q_2 call() {
            return new q_2(chain.call());
        }
    }
}
