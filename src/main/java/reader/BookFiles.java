/*
 * Holds a book's id and name with the list of its cached files.
 */
package reader;

import java.util.ArrayList;

public class BookFiles {
    public String bookId;
    public String bookName;
    public ArrayList<CacheFile> files;
}
