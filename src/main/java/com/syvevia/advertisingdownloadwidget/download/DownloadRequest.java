package com.syvevia.advertisingdownloadwidget.download;

/**
 * What a download is asked for: its id, the file name, and whether it runs.
 */
public class DownloadRequest {
    private String id;
    private String fileName;
    private boolean downloading;

    public void setId(String id) {
        this.id = id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
