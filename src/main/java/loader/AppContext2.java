package loader;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.ChapterBusinessInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.bean.order.ComicPreloadLoadBeanInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chapter.ChapterResult;
import app.cloud.BookPurchaseHelper;
import app.cloud.ComicPurchaseHelper;
import app.cloud.ChapterRequest;
import app.config.ChapterResponse;
import app.core.BookDbHelper;
import app.reader.BookApi;

/**
 * The book loader: fetches a book's detail, catalogue and chapter texts from the server through
 * BookApi and stores them (book and catalogue rows in the book database, each chapter's text in a
 * file under files/books/bookId/). Every call blocks, so callers run it off the main thread, and
 * ends in a LoadResult whose catelogInfo is the chapter that is ready.
 */
public class AppContext2 {
    private static volatile AppContext2 instance;

    public static AppContext2 getInstance() {
        if (instance == null) {
            synchronized (AppContext2.class) {
                if (instance == null) {
                    instance = new AppContext2();
                }
            }
        }
        return instance;
    }

    public LoadResult loadBook(Context context, String bookId, boolean addToShelf) {
        return loadBook(context, bookId, null, addToShelf);
    }

    /**
     * Stores the book and its catalogue when they are not stored yet, then loads the chapter asked
     * for; with none, the one last read, else the first.
     */
    public LoadResult loadBook(Context context, String bookId, String chapterId, boolean addToShelf) {
        BookInfo book = BookDbHelper.findBookInfo(context, bookId);
        if (book != null && book.isComic()) {
            return loadComic(context, book, chapterId, addToShelf);
        }
        try {
            if (book == null || BookDbHelper.getFirstCatelogInfo(context, bookId) == null) {
                BookInfoResBeanInfo res = BookApi.getInstance(context).getBookDetail(bookId, 1, null);
                BookInfoResBeanInfo.BookInfoResBean bean = res == null ? null : res.getBookInfoBean();
                if (bean == null || bean.getBookDetailInfoResBean() == null) {
                    return new LoadResult(LoadResult.NO_BOOK);
                }
                if (book == null && bean.getBookDetailInfoResBean().isComic()) {
                    book = ComicPurchaseHelper.saveComic(context, bean.getComicChapters(), bean.getBookDetailInfoResBean(), false, false, null);
                    return loadComic(context, book, chapterId, addToShelf);
                }
                if (book == null) {
                    book = BookPurchaseHelper.saveBookInfo(context, bean.getBookChapterBeanList(),
                            bean.getBookDetailInfoResBean(), addToShelf, null);
                } else {
                    BookPurchaseHelper.purchaseChapters(context, bean.getBookChapterBeanList(), bookId, null);
                }
            }
        } catch (Exception e) {
            return new LoadResult(LoadResult.NET_ERROR);
        }
        if (book == null) {
            return new LoadResult(LoadResult.NO_BOOK);
        }
        if (addToShelf && book.isAddBook != 2) {
            book.addBookToShelf();
            BookDbHelper.updateBook(context, book);
        }
        String cid = TextUtils.isEmpty(chapterId) ? book.currentCatelogId : chapterId;
        CatelogInfo chapter = BookDbHelper.findCatalog(context, bookId, cid);
        if (chapter == null) {
            chapter = BookDbHelper.getFirstCatelogInfo(context, bookId);
        }
        return loadChapter(context, book, chapter, new ChapterRequest("3", book));
    }

    /**
     * A comic's episode asked for (with none, the one last read): its pictures (call 225) are stored
     * the first time it is opened; one the server sends no pictures for is unpaid.
     */
    public LoadResult loadComic(Context context, BookInfo book, String chapterId, boolean addToShelf) {
        if (addToShelf && book.isAddBook != 2) {
            book.addBookToShelf();
            BookDbHelper.updateBook(context, book);
        }
        ComicCatalogInfo episode = BookDbHelper.findComicCatalog(context, book.bookid,
                TextUtils.isEmpty(chapterId) ? book.currentCatelogId : chapterId);
        if (episode == null) {
            return new LoadResult(LoadResult.NO_BOOK);
        }
        if (BookDbHelper.getComicCatalogPics(context, episode).isEmpty()) {
            try {
                ComicPreloadLoadBeanInfo pics = BookApi.getInstance(context).getComicPreload(book.bookid,
                        Collections.singletonList(episode.catalogId), "");
                if (!pics.isSuccess()) {
                    return new LoadResult(LoadResult.NO_BOOK);
                }
                if (pics.picUrls == null || pics.picUrls.isEmpty()) {
                    LoadResult unpaid = new LoadResult(LoadResult.UNPAID);
                    unpaid.bookInfo = book;
                    unpaid.comicCatalogInfo = episode;
                    return unpaid;
                }
                for (String url : pics.picUrls) {
                    ComicCatalogPic pic = new ComicCatalogPic(book.bookid, episode.catalogId);
                    pic.picUrl = url;
                    BookDbHelper.insertComicCatalogPic(context, pic);
                }
            } catch (Exception e) {
                return new LoadResult(LoadResult.NET_ERROR);
            }
        }
        LoadResult result = new LoadResult(LoadResult.SUCCESS);
        result.bookInfo = book;
        result.comicCatalogInfo = episode;
        return result;
    }

    /**
     * Makes the chapter readable: a text chapter's content is fetched and written to its file, an
     * audio chapter's address is the one its catalogue row holds (a paid one not bought, which has
     * none, ends UNPAID with the book and chapter). A stored readable chapter loads at once.
     */
    public LoadResult loadChapter(Context context, BookInfo book, CatelogInfo chapter, ChapterRequest request) {
        if (book == null || chapter == null) {
            return new LoadResult(LoadResult.NO_BOOK);
        }
        LoadResult result = new LoadResult(LoadResult.SUCCESS);
        result.bookInfo = book;
        result.setSing(book.isSing());
        if (!chapter.isAvailable(book.isSing())) {
            boolean unpaidAudio = book.isSing() && "1".equals(chapter.ispay);
            if (TextUtils.isEmpty(chapter.payUrl) && !unpaidAudio) {
                return new LoadResult(LoadResult.NO_BOOK);
            }
            CatelogInfo done = new CatelogInfo(chapter.bookid, chapter.catelogid);
            done.isdownload = "0";
            int code = unpaidAudio ? LoadResult.UNPAID
                    : book.isSing() ? LoadResult.SUCCESS : fetchText(context, chapter, done);
            if (code != LoadResult.SUCCESS) {
                LoadResult failed = new LoadResult(code);
                failed.bookInfo = book;
                failed.catelogInfo = chapter;
                return failed;
            }
            BookDbHelper.updateCatalog(context, done);
            chapter = BookDbHelper.findCatalog(context, chapter.bookid, chapter.catelogid);
        }
        result.catelogInfo = chapter;
        return result;
    }

    /**
     * Buys a paid chapter not yet readable through the server (call 227), which takes its price from the
     * user's balance, then loads it (an audio chapter with the address the catalogue then gives); a refused
     * purchase ends UNPAID with the server's reason.
     */
    public LoadResult orderChapter(Context context, BookInfo book, CatelogInfo chapter, ChapterRequest request) {
        if (book != null && chapter != null && "1".equals(chapter.ispay) && !chapter.isAvailable(book.isSing())) {
            try {
                ChapterBusinessInfo bought = BookApi.getInstance(context).getChapterBusiness(book.bookid, chapter.catelogid,
                        ChapterBusinessInfo.TYPE_BUY, null);
                if (!bought.isSuccess()) {
                    return new LoadResult(LoadResult.UNPAID, bought.getMsg());
                }
                // An audio chapter's address comes, once bought, with the catalogue from that chapter on.
                BookInfoResBeanInfo.ChapterInfoResBeanInfo res = book.isSing() ? BookApi.getInstance(context).getChapterInfo(book,
                        book.marketId, chapter.catelogid, "", "", "") : null;
                if (res != null && res.getChapterInfoList() != null && !res.getChapterInfoList().isEmpty()) {
                    chapter.payUrl = res.getChapterInfoList().get(0).url;
                }
            } catch (Exception e) {
                return new LoadResult(LoadResult.NET_ERROR);
            }
            CatelogInfo paid = new CatelogInfo(chapter.bookid, chapter.catelogid);
            paid.ispay = "0";
            paid.payUrl = chapter.payUrl;
            BookDbHelper.updateCatalog(context, paid);
            chapter.ispay = "0";
        }
        return loadChapter(context, book, chapter, request);
    }

    /**
     * Fetches, for reading offline, every chapter not yet on the device from the one given on, up
     * to the first that cannot be had; the message tells how many came, or that none was left.
     */
    public LoadResult loadCacheChapters(Context context, BookInfo book, CatelogInfo from, ChapterRequest request) {
        int count = 0;
        LoadResult last = null;
        for (CatelogInfo chapter = BookDbHelper.findNextCacheableCatalog(context, from); chapter != null;
                chapter = BookDbHelper.findNextCacheableCatalog(context, chapter)) {
            last = loadChapter(context, book, chapter, request);
            if (!last.isSuccess()) {
                break;
            }
            count++;
        }
        if (count == 0) {
            return last != null ? last : new LoadResult(LoadResult.MESSAGE, "亲,后续已无可缓存章节");
        }
        LoadResult result = new LoadResult(LoadResult.SUCCESS, "已缓存" + count + "章");
        result.bookInfo = book;
        result.catelogInfo = from;
        return result;
    }

    /**
     * Adds to the book's catalogue the chapters the server has after the last one stored.
     * Returns how many came.
     */
    public int loadCatalog(Context context, BookInfo book) throws Exception {
        int added = 0;
        while (true) {
            CatelogInfo last = BookDbHelper.findLastCatalog(context, book.bookid);
            BookInfoResBeanInfo.ChapterInfoResBeanInfo res = BookApi.getInstance(context).getChapterInfo(book,
                    book.marketId, last == null ? "" : last.catelogid, "", "", "");
            List<BookInfoResBeanInfo.ChapterInfo> list = res == null ? null : res.getChapterInfoList();
            ArrayList<CatelogInfo> fresh = new ArrayList<>();
            for (int i = 0; list != null && i < list.size(); i++) {
                if (BookDbHelper.findCatalog(context, book.bookid, list.get(i).chapterId) == null) {
                    fresh.add(BookPurchaseHelper.toCatalogInfo(list.get(i), book.bookid));
                }
            }
            if (fresh.isEmpty()) {
                return added;
            }
            BookDbHelper.insertCatalogs(context, fresh);
            added += fresh.size();
        }
    }

    /** Fetches the chapter's text into its file and notes the file on done; the LoadResult code of the outcome. */
    private int fetchText(Context context, CatelogInfo chapter, CatelogInfo done) {
        String text;
        try {
            ChapterResult redirect = new ChapterResult();
            ChapterResponse response = BookApi.getInstance(context).fetchChapterOrRedirect(chapter.payUrl, redirect);
            if (response == null) {
                text = redirect.redirectBody;
            } else if (response.isOk() && response.hasContent()) {
                text = response.content;
            } else {
                return "1".equals(chapter.ispay) ? LoadResult.UNPAID : LoadResult.NO_BOOK;
            }
        } catch (Exception e) {
            return LoadResult.NET_ERROR;
        }
        File file = new File(context.getFilesDir(), "books" + File.separator + chapter.bookid + File.separator
                + chapter.catelogid + ".txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return LoadResult.NO_BOOK;
        }
        done.path = file.getAbsolutePath();
        return LoadResult.SUCCESS;
    }
}
