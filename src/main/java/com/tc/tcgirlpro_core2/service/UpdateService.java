/*
 * Downloads an update file from the URL in the start intent, shows its progress in a notification,
 * then reports the outcome and hands the file to the installer. onStartCommand builds notification
 * 124 from a custom RemoteViews layout, clears any older file with the same name and calls
 * startDownload. The download listener only posts Messages to handler, so all notification work
 * happens on the handler's thread. what 1 updates progress, what 2 sends a signed stats event and
 * starts the install, and what 3 sends a signed stats event; both end states stop the service.
 */
package com.tc.tcgirlpro_core2.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.app.eventbean.UpDatePercentageBean;
import com.app.util.AdStatsApi;
import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.gardavan.network.DownloadListener2;
import com.gardavan.network.HttpClient;
import com.gardavan.util.Constants;
import com.gardavan.util.DeviceInfo;
import com.gardavan.util.TimeUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UpdateService extends Service {
    
    
    /**
     * Root folder for the download, kept as a path string; onStartCommand wraps it in a File to
     * create it, and the same string goes to the HTTP client as the target directory.
     */
    private String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/external_storage_root";
    private Notification notification = null;

    private NotificationManager notificationManager = null;
    private File downloadFile;
    /**
     * Highest percentage already sent to handler; starting at -1 lets the first report, even 0%,
     * pass the greater-than check.
     */
    private int lastProgress=-1;

    /**
     * Kept as a field so handler can change defaults and the content intent after the first build;
     * the visible notification is changed through the notification object's contentView.
     */
    NotificationCompat.Builder notificationBuilder;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private String downloadUrl;
    private String fileName;

    @Override
    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra leaves downloadUrl null, and the service stops that
        // start request without showing anything.
        downloadUrl = intent == null ? null : intent.getStringExtra("update_url");
        Logger.d(""+downloadUrl);
        if (downloadUrl == null) {
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        fileName = TimeUtil.getFileNameFromUrl(downloadUrl);
        
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(this);

        notificationBuilder.setTicker("应用更新");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setAutoCancel(true);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notificationlayout);
        contentView.setTextViewText(R.id.tv_pb, "下载进度: 0%");
        contentView.setImageViewResource(R.id.iv_nitif, R.mipmap.ic_launcher);
        notificationBuilder.setContent(contentView);

        // Tapping the notification opens MainActivity; FLAG_IMMUTABLE is added only from API 23,
        // and older versions get no flags.
        PendingIntent contentIndent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);

        notificationBuilder.setContentIntent(contentIndent);

        notification = notificationBuilder.build();
        // Every later notify and cancel uses id 124, so each update replaces this same
        // notification.
        notificationManager.notify(124, notification);
        File saveDir = new File( this.saveDir);
        if(!saveDir.exists()){
            //如果保存的目录文件夹不存在则创建它
            saveDir.mkdirs();
        }
        // An earlier file with the same name is removed so the download starts from an empty
        // target.
        downloadFile = new File(saveDir, fileName);
        // 如果文件已存在，则先删除
        if (downloadFile.exists()) {
            downloadFile.delete();
        }
        
        if (downloadUrl != null) {
            
           startDownload();
            
        }
        
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload(){

        // Each callback wraps its result in a Message whose what code selects the branch in
        // handler: 1 for progress, 2 for success and 3 for error.
        HttpClient.getInstance().downloadFile(downloadUrl, saveDir, fileName, new DownloadListener2() {
            @Override
            public void onDownloadSuccess(File file, Call call, Response response) {
                downloadFile = file;
                Message message = new Message();
                message.what = 2;
                // Success is handled one second after it is reported.
                handler.sendMessageDelayed(message,1000);
            }

            @Override
            public void onDownloadError(Call call, Response response, Exception e) {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onDownloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                Message message = new Message();

                message.what = 1;
                // Multiplies by 100 in long arithmetic before dividing so the percentage is not
                // truncated to 0; for example 512 of 2048 bytes gives 51200/2048 = 25.
                message.arg1 = (int) (100L*currentSize/totalSize);

                if(progress!=currentSize){
                    // Drops repeat reports of the same percentage, so at most one message per
                    // whole percent reaches handler.
                    if (message.arg1 > lastProgress) {

                        lastProgress=message.arg1;
                        handler.sendMessage(message);
                    }
                }

            }
        });
    }



    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that constructs the service.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 1:
                    int progress = msg.arg1;
                    // Progress is shown by changing the RemoteViews of the already built
                    // notification and posting it again under id 124.
                    RemoteViews contentView = notification.contentView;
                    int rate = msg.arg1;

                    if (contentView != null) {
                            
                            EventBus.getDefault().post(new UpDatePercentageBean(progress,false));

                            contentView.setTextViewText(R.id.tv_pb, "下载进度: "+progress + "%");
                            contentView.setProgressBar(R.id.pb_lr, 100, rate, false);
                            notificationBuilder.build();
                            notificationManager.notify(124, notification);
                        }
                    
                    break;

                case 2:

                    RemoteViews contentView2 = notification.contentView;

                    if (contentView2 != null) {


                        // The parameters are signed by joining every value in the map's iteration
                        // order, hashing that string with NUtil.hash and adding the result under
                        // signKey. typeKey is set first, so it is part of the hashed input, while
                        // the signature itself is not.
                        Map params  = DeviceInfo. getInstance(getApplicationContext()).getUserParams();
                        params.put(Constants.typeKey, Constants.oneCodeD);
                        Iterator<String> iterator= params.values().iterator();

                        String buffer ="";
                        while(iterator.hasNext()) {
                            buffer += iterator.next();
                        }
                        params.put(Constants.signKey, NUtil.hash(buffer));
                        AdStatsApi.getInstance().postAdEvent("/v1"+Constants.updateSoftwarePath, params);

                        EventBus.getDefault().post(new UpDatePercentageBean(100,true));

                        contentView2.setTextViewText(R.id.tv_pb, "下载进度: 100%");
                        contentView2.setProgressBar(R.id.pb_lr, 100, 100, false);

                        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                        notification.flags = Notification.FLAG_AUTO_CANCEL;

                        Intent in = new Intent(UpdateService.this, MainActivity.class);

                        PendingIntent contentIndent =PendingIntent.getActivity(UpdateService.this, 0, in,
                                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
                        notificationBuilder.setContentIntent(contentIndent);
                        notificationBuilder.build();
                        notificationManager.notify(124, notification);

                    }

                    // Runs whether or not the content view existed: the notification is removed,
                    // the installer gets downloadFile as reported by the client, and the service
                    // stops.
                    notificationManager.cancel(124);
                    TimeUtil.installApk(getApplicationContext(), downloadFile);

                    //停止Service
                  stopSelf();
                    break;
                case 3:

                    // The error path signs and posts the same stats event as success, but with
                    // twoCodeD as the type; it then removes the notification and stops without
                    // installing.
                    Map params  = DeviceInfo. getInstance(getApplicationContext()).getUserParams();
                    params.put(Constants.typeKey, Constants.twoCodeD);
                    Iterator<String> iterator= params.values().iterator();

                    String buffer ="";
                    while(iterator.hasNext()) {
                        buffer += iterator.next();
                    }
                    params.put(Constants.signKey, NUtil.hash(buffer));
                    AdStatsApi.getInstance().postAdEvent("/v1"+Constants.updateSoftwarePath, params);
                    
                    notificationManager.cancel(124);
                    //停止Service
                    stopSelf();
                    break;
            }
        };
    };

    @Override
    public void onDestroy() {
        System.out.println("serviceDestroy");
        super.onDestroy();
    }
}
