package channel;

import android.content.Context;

/**
 * Stand-in for the ByteDance (Hume) channel reader, which can't be had: it reads the "channel_bookId" key that ad
 * delivery writes into the APK's signing block. This build's package carries no such block, so there is no key.
 */
public class TtChannelReader {

    public static String readChannelKey(Context context) {
        return null;
    }
}
