/*
 * Keeps one DownloadTask per id in a map and starts each download through HttpClient, relaying
 * progress, success and failure to the single listener set beforehand. A task stays in the map
 * after it finishes, until removeTask; starting again with the same id replaces the stored entry
 * without stopping the earlier download.
 */
package com.syvevia.advertisingdownloadwidget.download;

import com.gardavan.network.DownloadListener2;
import com.gardavan.network.HttpClient;
import com.syvevia.advertisingdownloadwidget.download.data.bean.DownloadTask;
import com.syvevia.advertisingdownloadwidget.download.storage.DownloadPaths;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads files by id into the folder's FILETEMP directory (DownloadPaths) and reports each
 * download to its listener; a task stays known until it is removed.
 */
public class DownloadManager {
    private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    private DownloadListener listener;

    public void setFolderName(String folderName) {
        // Sets the folder through DownloadPaths' shared state, so it has to come before
        // startDownload to affect where files go.
        DownloadPaths.setUserFolder(folderName);
    }

    /**
     * The manager shows no notification of its own; its listener shows what it wants.
     */
    public void setShowNotification(boolean show) {
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public DownloadTask getTask(String id) {
        return tasks.get(id);
    }

    public void removeTask(String id) {
        tasks.remove(id);
    }

    /**
     * setDownloadListener must have been called first: listener is used without a null check, and
     * a null one throws at onDownloadStart after the task is already stored.
     */
    public void startDownload(String id, String url, String fileName) {
        String dir = DownloadPaths.getFileTempDir();
        // The task records the full target path, so a dir of /x/FILETEMP and the name a.apk give
        // /x/FILETEMP/a.apk.
        final DownloadTask task = new DownloadTask(id, url, new File(dir, fileName).getPath());
        task.setDownloading(true);
        tasks.put(id, task);
        listener.onDownloadStart(task);
        HttpClient.getInstance().downloadFile(url, dir, fileName, new DownloadListener2() {
            @Override
            public void onDownloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // Sizes go onto the same task object held in the map, so getTask(id) sees the
                // latest progress.
                task.setSizes(currentSize, totalSize);
                listener.onDownloadProgress(task, false);
            }

            @Override
            public void onDownloadSuccess(File file, Call call, Response response) {
                // Neither success nor failure clears the downloading flag or removes the task; the
                // entry stays until removeTask.
                listener.onDownloadSuccess(task);
            }

            @Override
            public void onDownloadError(Call call, Response response, Exception e) {
                listener.onDownloadFailed(task);
            }
        });
    }
}
