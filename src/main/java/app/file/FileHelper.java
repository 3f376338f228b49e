package app.file;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Files handed to the uploader.
 */
public class FileHelper {

    /** The picked picture as the uploader's list of paths; empty when the path names no file. */
    public static List<String> prepareUpload(String path) {
        List<String> files = new ArrayList<>();
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            files.add(path);
        }
        return files;
    }
}
