// Obfuscated copy of OkHttp 3's Callback.
package l7;

import java.io.IOException;

public interface m_2 {

    void onFailure(q_2 call, IOException e);

    void onResponse(q_2 call, MH_2 response) throws IOException;
}
