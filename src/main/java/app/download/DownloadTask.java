package app.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * One FileDownloader task under the names the app calls.
 */
public class DownloadTask {

    public final BaseDownloadTask task;

    public DownloadTask(BaseDownloadTask task) {
        this.task = task;
    }

    public DownloadTask setPath(String path) {
        task.setPath(path);
        return this;
    }

    /** pathAsDirectory true saves under the folder path with the server's file name. */
    public DownloadTask setPath(String path, boolean pathAsDirectory) {
        task.setPath(path, pathAsDirectory);
        return this;
    }

    public DownloadTask setSavePath(String path, boolean pathAsDirectory) {
        return setPath(path, pathAsDirectory);
    }

    public DownloadTask setCallbackProgressTimes(int times) {
        task.setCallbackProgressTimes(times);
        return this;
    }

    public DownloadTask setCallbackInterval(int minIntervalMillis) {
        task.setCallbackProgressMinInterval(minIntervalMillis);
        return this;
    }

    public DownloadTask setAutoRetryTimes(int times) {
        task.setAutoRetryTimes(times);
        return this;
    }

    public DownloadTask setRetryTimes(int times) {
        return setAutoRetryTimes(times);
    }

    public DownloadTask setTag(Object tag) {
        task.setTag(tag);
        return this;
    }

    public Object getTag() {
        return task.getTag();
    }

    public DownloadTask setListener(DownloadListener listener) {
        task.setListener(listener == null ? null : listener.bridge);
        return this;
    }

    public int start() {
        return task.start();
    }

    public int getId() {
        return task.getId();
    }

    public String getUrl() {
        return task.getUrl();
    }

    public String getPath() {
        return task.getPath();
    }

    public int getSoFarBytes() {
        return task.getSoFarBytes();
    }

    public int getTotalBytes() {
        return task.getTotalBytes();
    }

    /** KB/s. */
    public int getSpeed() {
        return task.getSpeed();
    }
}
