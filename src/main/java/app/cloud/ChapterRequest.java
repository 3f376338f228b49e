package app.cloud;

import com.tormedex.database.bean.BookInfo;

/**
 * What a chapter load is for and who asked: action "1" orders (buys) the chapter, "3" opens it to
 * read, "4" fetches chapters ahead for reading offline. The page and source go to reports.
 */
public class ChapterRequest {
    public final String action;
    public final BookInfo bookInfo;
    public String pageName;
    public String source;
    public String type;
    public boolean enabled;

    public ChapterRequest(String action, BookInfo bookInfo) {
        this.action = action;
        this.bookInfo = bookInfo;
    }
}
