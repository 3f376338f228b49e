package com.tormedex.event.type;

/**
 * Progress of an app download, posted on the event bus: status 1 pending, 2 progress, 3 completed,
 * 4 paused, 5 error, 6 warn, as AppDownloader sends them.
 */
public class DownloadEvent {

    public final int status;
    public final long completedBytes;
    public final long totalBytes;
    public final String url;
    public final String path;

    public DownloadEvent(int status, long completedBytes, long totalBytes, String url, String path) {
        this.status = status;
        this.completedBytes = completedBytes;
        this.totalBytes = totalBytes;
        this.url = url;
        this.path = path;
    }
}
