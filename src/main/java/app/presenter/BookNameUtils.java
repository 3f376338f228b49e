package app.presenter;

/**
 * Book names taken from local files.
 */
public class BookNameUtils {

    /**
     * The file name without its extension: "三体.txt" gives "三体"; a name without one stays whole.
     */
    public static String getNameFromFile(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
