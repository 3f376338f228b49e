package app.download;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

import app.downloadinit.DownloadInitializer;

/**
 * FileDownloader under the name the app uses: creates download tasks and looks up their status.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadInitializer.Builder setup(Application application) {
        return new DownloadInitializer.Builder(FileDownloader.setupOnApplicationOnCreate(application));
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public DownloadTask create(String url) {
        return new DownloadTask(FileDownloader.getImpl().create(url));
    }

    public byte getStatus(String url, String path) {
        return FileDownloader.getImpl().getStatus(url, path);
    }

    public int replaceListener(String url, String path, DownloadListener listener) {
        return FileDownloader.getImpl().replaceListener(url, path, listener.bridge);
    }
}
