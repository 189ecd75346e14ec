package com.syvevia.advertisingdownloadwidget.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's download manager; the application starts it once per process.
 */
public class DownLoadService extends Service {
    private static final DownloadManager downloadManager = new DownloadManager();

    public static DownloadManager getDownloadManager() {
        return downloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
