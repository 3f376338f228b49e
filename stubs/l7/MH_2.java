// Obfuscated copy of OkHttp 3's Response, over the real okhttp3 response.
package l7;

import okhttp3.Response;

public final class MH_2 {

    final Response response;

    MH_2(Response response) {
        this.response = response;
    }

    /** isSuccessful */
    public boolean MH() {
        return response.isSuccessful();
    }

    /** code */
    public int m() {
        return response.code();
    }

    /** body */
    public Cka_2 R() {
        return response.body() == null ? null : new Cka_2(response.body());
    }

    /** header */
    public String GC(String name) {
        return response.header(name);
    }

    public void close() {
        response.close();
    }
}
