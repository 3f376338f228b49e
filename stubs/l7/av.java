// Obfuscated copy of OkHttp 3's MediaType, over the real okhttp3 one.
package l7;

import okhttp3.MediaType;

public final class av {

    final MediaType mediaType;

    private av(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** parse */
    public static av r(String type) {
        return new av(MediaType.parse(type));
    }
}
