package app.core;

import android.os.Environment;

public class SdCardUtils {

    /** Shared storage is mounted and writable. */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
