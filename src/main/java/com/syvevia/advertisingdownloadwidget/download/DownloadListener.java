/*
 * Callbacks that DownloadManager makes for each task, from start through progress to success or
 * failure, each passing the same DownloadTask object.
 */
package com.syvevia.advertisingdownloadwidget.download;

import com.syvevia.advertisingdownloadwidget.download.data.bean.DownloadTask;

/**
 * What DownloadManager tells about each download.
 */
public interface DownloadListener {
    void onDownloadStart(DownloadTask task);

    /**
     * DownloadManager always passes false for supportPause.
     */
    void onDownloadProgress(DownloadTask task, boolean supportPause);

    void onDownloadPaused(DownloadTask task, boolean supportResume);

    void onDownloadSuccess(DownloadTask task);

    void onDownloadFailed(DownloadTask task);
}
