package loader;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

/**
 * What a book or chapter load came to: its code, the chapter that is ready (catelogInfo) and a
 * message for the user when it failed.
 */
public class LoadResult {
    public static final int SUCCESS = 1;
    /** The server could not be reached or answered nonsense. */
    public static final int NET_ERROR = 2;
    /** The server holds no such book, or the book has no chapters. */
    public static final int NO_BOOK = 3;
    /** The chapter is paid for and not bought. */
    public static final int UNPAID = 4;
    /** Ends with the message given. */
    public static final int MESSAGE = 17;

    public int code;
    public String message;
    public BookInfo bookInfo;
    public CatelogInfo catelogInfo;
    /** A comic's episode, its pictures stored; null for other books. */
    public com.tormedex.database.bean.ComicCatalogInfo comicCatalogInfo;
    private boolean sing;

    public LoadResult(int code) {
        this.code = code;
    }

    public LoadResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public boolean isSing() {
        return sing;
    }

    public void setSing(boolean sing) {
        this.sing = sing;
    }

    /** The message for the user: the one given, else the code's; none on success. */
    public String getMessage(Context context) {
        if (!TextUtils.isEmpty(message) || isSuccess()) {
            return message;
        }
        switch (code) {
            case NET_ERROR:
                return context.getString(R.string.net_work_notgood);
            case UNPAID:
                return "本章为付费章节，购买后即可阅读";
            default:
                return context.getString(R.string.book_load_failed);
        }
    }
}
