// Renamed copy of OkHttp 3's Response, over the real okhttp3 one.
package httpclient;

import okhttp3.Response;

public final class HttpResponse {

    private final Response response;

    HttpResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }
}
