package app.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * What happens to a download, told with the app's DownloadTask; FileDownloader calls it through
 * bridge.
 */
public abstract class DownloadListener {

    final FileDownloadListener bridge = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DownloadListener.this.pending(new DownloadTask(task), soFarBytes, totalBytes);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            DownloadListener.this.started(new DownloadTask(task));
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DownloadListener.this.progress(new DownloadTask(task), soFarBytes, totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            DownloadListener.this.completed(new DownloadTask(task));
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DownloadListener.this.paused(new DownloadTask(task), soFarBytes, totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            DownloadListener.this.error(new DownloadTask(task), e);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            DownloadListener.this.warn(new DownloadTask(task));
        }
    };

    public abstract void pending(DownloadTask task, int completedLength, int totalLength);

    public void started(DownloadTask task) {
    }

    public abstract void progress(DownloadTask task, int completedLength, int totalLength);

    public abstract void completed(DownloadTask task);

    public abstract void paused(DownloadTask task, int completedLength, int totalLength);

    public abstract void error(DownloadTask task, Throwable e);

    public abstract void warn(DownloadTask task);
}
