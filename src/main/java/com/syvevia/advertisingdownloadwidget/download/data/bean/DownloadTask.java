/*
 * Holds one download's fixed id, source url and target file path, plus its mutable progress. The
 * sizes change only through setSizes, and the downloading flag only through setDownloading.
 */
package com.syvevia.advertisingdownloadwidget.download.data.bean;

/**
 * One download of DownloadManager: where it comes from, the file it goes to, and how far it is.
 */
public class DownloadTask {
    private final String id;
    private final String url;
    private final String filePath;
    private long totalSize;
    private long downloadedSize;
    private boolean downloading;

    public DownloadTask(String id, String url, String filePath) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * The two sizes are replaced together in one call and stored exactly as given. Both start at 0
     * until the first call.
     */
    public void setSizes(long downloadedSize, long totalSize) {
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
