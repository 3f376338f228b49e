/*
 * Describes one cached file. isValid requires a non-empty name and path and a file that exists at
 * that path.
 */
package reader;

import android.text.TextUtils;

import java.io.File;

public class CacheFile {
    public String name;
    public String filePath;
    public String title;

    public boolean isValid() {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return new File(filePath).exists();
    }
}
