package app.presenter;

import android.content.Context;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.core.BookDbHelper;
import app.http.TaskRunner;
import app.ui.adapter.ComicDownloadAdapter;
import io.reactivex.disposables.Disposable;
import loader.AppContext2;
import loader.LoadResult;
import rx.DisposableManager;

/**
 * Downloads a comic's episodes chosen on its download page: each one's pictures are fetched and
 * stored as opening it does (AppContext2.loadComic), and its row shows the result.
 */
public class ComicDownloadController {

    public final Context context;
    public final BookInfo book;
    public final List<ComicCatalogInfo> catalogs;
    public final ComicDownloadAdapter adapter;
    public final DisposableManager disposables = new DisposableManager();

    public ComicDownloadController(Context context, BookInfo book, List<ComicCatalogInfo> catalogs, ComicDownloadAdapter adapter) {
        this.context = context;
        this.book = book;
        this.catalogs = catalogs;
        this.adapter = adapter;
    }

    public List<ComicCatalogInfo> getCatalogList() {
        return catalogs;
    }

    public Map<String, Disposable> getDisposables() {
        return disposables.disposables;
    }

    /** Downloads the episodes given; with none, those marked and not loaded. */
    public void startDownload(List<ComicCatalogInfo> chosen) {
        for (final ComicCatalogInfo catalog : chosen != null ? chosen : adapter.getMarkedPending()) {
            adapter.notifyDownloading(catalog);
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    final boolean done = AppContext2.getInstance().loadComic(context, book, catalog.catalogId, false).isSuccess();
                    if (done) {
                        catalog.downloadPage = catalog.pages;
                        BookDbHelper.insertComicCatalogs(context, Collections.singletonList(catalog));
                    }
                    TaskRunner.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (done) {
                                adapter.notifyDownloadFinished(catalog);
                            } else {
                                adapter.notifyDownloadFailed(catalog);
                            }
                        }
                    });
                }
            });
        }
    }
}
