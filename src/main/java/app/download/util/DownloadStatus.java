package app.download.util;

import com.liulishuo.filedownloader.model.FileDownloadStatus;

/**
 * FileDownloader's task states under the name the app uses.
 */
public class DownloadStatus {

    /** True while the task is queued or running: pending, started, connected, progress, retry. */
    public static boolean isActive(int status) {
        return FileDownloadStatus.isIng(status);
    }
}
