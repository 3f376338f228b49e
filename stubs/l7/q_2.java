// Obfuscated copy of OkHttp 3's Call, over the real okhttp3 call.
package l7;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class q_2 {

    private final Call call;

    q_2(Call call) {
        this.call = call;
    }

    /** execute */
    public MH_2 R() throws IOException {
        return new MH_2(call.execute());
    }

    /** enqueue */
    public void B(m_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(q_2.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.onResponse(q_2.this, new MH_2(response));
            }
        });
    }

    public void cancel() {
        call.cancel();
    }

    /** isCanceled */
    public boolean pS() {
        return call.isCanceled();
    }
}
