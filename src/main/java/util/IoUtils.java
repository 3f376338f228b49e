package util;

import java.io.Closeable;
import java.io.IOException;

import com.dz.lib.utils.ALog;

public class IoUtils {

    /** Closes the stream if there is one; a failure to close is only logged. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                ALog.printStackTrace(e);
            }
        }
    }
}
