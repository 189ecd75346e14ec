package com.syvevia.advertisingdownloadwidget.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that the app starts at launch for its ad downloads; it binds to nothing.
 */
public class DownLoadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
