/*
 * Downloads files by URL and shows each download's progress in its own status-bar notification,
 * then passes a finished file to TimeUtil.installApk. A singleton, created on first use, gives the
 * shared DownloadManager a listener and builds one silent Notification.Builder. startDownload asks
 * for storage permission, posts a notification keyed by the caller's position, and starts the
 * download under that same id. The listener's progress, success and failure callbacks find the
 * notification in notificationMap by that id and rewrite its custom RemoteViews. Success and
 * failure both remove the task and the map entry, so the same position can be downloaded again
 * afterwards.
 */
package com.syvevia.advertisingdownloadwidget;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.app.util.AdStatsApi;
import com.orhanobut.logger.Logger;
import com.gardavan.download.DownloadFileUtils;
import com.gardavan.util.ManifestReader;
import com.gardavan.util.PermissionHelper;
import com.gardavan.util.TimeUtil;
import com.syvevia.advertisingdownloadwidget.download.DownLoadService;
import com.syvevia.advertisingdownloadwidget.download.DownloadListener;
import com.syvevia.advertisingdownloadwidget.download.DownloadManager;
import com.syvevia.advertisingdownloadwidget.download.DownloadRequest;
import com.syvevia.advertisingdownloadwidget.download.data.bean.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AdDownloadNotifier {

    /**
     * Chosen once per instance: nextInt(23456) gives 0 to 23455, and +1 makes it 1 to 23456. It is
     * prepended to every file name, so if the prefix is "517" and the URL yields "app.apk", the
     * file is saved as "517app.apk".
     */
    private String filePrefix = "";

    /**
     * Overwritten on every getInstance call, so toasts and permission requests use the latest
     * caller's context. The builder and channel keep the context from the first call.
     */
    private static Context appContext;//AppContext
    // 下载管理
    private DownloadManager downloadManager;

    private NotificationManager notificationManager = null;
    // 通知集合
    private Map<String, Object> notificationMap = new HashMap<String, Object>();

    Notification.Builder notificationBuilder;
    private String downloadId;


    /**
     * appContext is already set here, because getInstance assigns it before touching
     * SingletonHolder. initNotification depends on it.
     */
    private AdDownloadNotifier() {
        Random random = new Random();
        filePrefix = String.valueOf(random.nextInt(23456) + 1);
        initDownloader();
        initNotification();
    }

    /**
     * The JVM creates INSTANCE the first time SingletonHolder is accessed, and class
     * initialization makes that creation happen once, even across threads.
     */
    private static class SingletonHolder {
        private static final AdDownloadNotifier INSTANCE = new AdDownloadNotifier();
    }

    /**
     * The context is assigned before the holder is read, so the first caller's context is the one
     * the constructor uses.
     */
    public static final AdDownloadNotifier getInstance(Context context) {
        appContext = context;
        return SingletonHolder.INSTANCE;
    }

    /**
     * 委托方式设置下载监听
     */
    private void initDownloader() {
        downloadManager = DownLoadService.getDownloadManager();
        downloadManager.setFolderName("luffy");
        // The manager's own notifications are turned off, so only the custom notifications built
        // here appear. The listener below receives every download event.
        downloadManager.setShowNotification(false);
        downloadManager.setDownloadListener(new NotificationDownloadListener());
    }

    public void initNotification() {
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // API 26 and later require a channel. IMPORTANCE_LOW, no sound, no lights and a zero
        // vibration pattern keep the frequent progress re-posts silent. Older versions get the
        // same silence through builder settings.
        if (Build.VERSION.SDK_INT >= 26) {
            //唯一的通知通道的id
            String notificationChannelId = "channel_1";
            String notificationChannelName = "channel_name_1";
            int importance = NotificationManager.IMPORTANCE_LOW;
            //为通知设置静默效果
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, notificationChannelName,
                    importance);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationManager.createNotificationChannel(notificationChannel);
            //通道id和通道名，设置通知消息
            notificationBuilder = new Notification.Builder(appContext, notificationChannelId);
            Logger.d("通知------1", new Object[0]);
        } else {
            notificationBuilder = new Notification.Builder(appContext);
            notificationBuilder.setVibrate(null);
            //为通知设置静默效果
            notificationBuilder.setVibrate(new long[]{0});
            notificationBuilder.setSound(null);
            notificationBuilder.setLights(0, 0, 0);
            notificationBuilder.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE);
        }
        //就是只提醒一次声音和灯
        notificationBuilder.setOnlyAlertOnce(true);
        // 描述信息或标识
        notificationBuilder.setTicker("应用下载");
        // 设置通知图标
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // 通知发布的时间，通常会显示在通知信息后面，为系统当前时间。
        notificationBuilder.setWhen(System.currentTimeMillis());
        //通知被点击之后在下拉菜单中自动清除
        notificationBuilder.setAutoCancel(true);

        // Every notification starts from this layout: tv_pb shows 0%, and the progress bar pb_lr
        // is filled in later through contentView.
        RemoteViews remoteView = new RemoteViews(appContext.getPackageName(), R.layout.notification_layout);
        remoteView.setTextViewText(R.id.tv_pb, "下载进度: 0%");
        remoteView.setImageViewResource(R.id.iv_nitif, R.mipmap.ic_launcher);
        notificationBuilder.setContent(remoteView);

        //点击跳转
        String mainPath = ManifestReader.getInstance().getMetaData(appContext, "COM_TC_MAIN_ID");
        Intent intent = new Intent(mainPath);
        intent.setPackage(appContext.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent,
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        //从Notification返回原组件
        notificationBuilder.setContentIntent(pendingIntent);
    }


    /**
     * @param downloadUrl 下载链接
     * @param position    位置防止重复
     */
    public void startDownload(String downloadUrl, int position) {
        startDownloadWithPermission(downloadUrl, position);
    }

    /**
     * The notification id is the caller's position. FLAG_NO_CLEAR keeps it from being swiped away
     * while the download runs. The map entry lets later callbacks find and update this same
     * notification.
     */
    private void showNotification(int notificationId) {
        Notification notification = notificationBuilder.build();
        //通知无法被清除
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(notificationId, notification);
        notificationMap.put(notificationId + "", notification);
        Logger.d("down  创建通知  " + notificationId, new Object[0]);
    }

    /**
     * The storage permission check runs first. On denial, nothing is downloaded and appContext is
     * cast to Activity to show the settings dialog, so an Application context would fail there.
     */
    private void startDownloadWithPermission(final String downloadUrl, final int position) {

        downloadId = position + "";
        PermissionHelper.getInstance().requestPermissionSecondary(
                appContext, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // "".equals(null) is false rather than throwing, so a null URL still
                        // reaches the second test and gets the toast.
                        if ("".equals(downloadUrl) || downloadUrl == null) {
                            Toast.makeText(appContext, "请输入正确下载路径", Toast.LENGTH_SHORT).show();
                        } else {
                            // A position that already has a notification is ignored without any
                            // toast, until success or failure removes its entry.
                            if (notificationMap.get(position + "") == null) {
                                //创建通知view
                                showNotification(position);

                                DownloadRequest task = new DownloadRequest();

                                String appName = filePrefix + TimeUtil.getFileNameFromUrl(downloadUrl);
                                task.setFileName(appName);
                                task.setId(position + "");
                                task.setDownloading(true);
                                // The task id passed here is the same position string used as the
                                // map key. It comes back as task.getId() in every callback, and
                                // Integer.parseInt can read it because it started as an int.
                                downloadManager.startDownload(position + "", downloadUrl, appName);
                                Logger.d("down  创建通知  " + position + " appname  " + appName, new Object[0]);
                                Toast.makeText(appContext, "开始下载", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onDenied() {
                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog((Activity) appContext, 1223)
                                .setTitle("权限申请失败")
                                .setMessage("我们需要的文件读写权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权")
                                .setPositiveButton("好，去设置").show();
                    }
                }, new String[][]{com.yanzhenjie.permission.Permission.STORAGE});
    }

    /**
     * Marks the download finished at 100 of 100. FLAG_AUTO_CANCEL replaces FLAG_NO_CLEAR so the
     * user can dismiss the notification, which is re-posted under the same numeric id.
     */
    private void handleSuccess(DownloadTask task) {
        Notification notification = (Notification) notificationMap.get(task.getId());
        if (notification != null) {
            //找自定义的xml布局
            RemoteViews contentView = notification.contentView;
            if (contentView != null) {
                contentView.setTextViewText(R.id.tv_pb, "下载成功");
                contentView.setProgressBar(R.id.pb_lr, 100, 100, false);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationBuilder.build();
                notificationManager.notify(Integer.parseInt(task.getId()), notification);
            }
        }
        // Installation is attempted only if the file is present at the task's path. Otherwise the
        // result is only logged.
        if (DownloadFileUtils.fileExists(task.getFilePath())) {
            TimeUtil.installApk(appContext, new File(task.getFilePath()));
        } else {
            Logger.d("down  下载文件不存在", new Object[0]);
        }

        // Removing both the task and the map entry lets this position start a new download later.
        downloadManager.removeTask(task.getId());
        notificationMap.remove(task.getId());
    }

    private void handleFailure(DownloadTask task) {
        Notification notification = (Notification) notificationMap.get(task.getId());
        int pro = 0;
        // The guard avoids dividing by zero when the size is unknown, leaving the bar at 0. For
        // example, 30 of 120 downloaded gives 30*100/120 = 25.
        if (task.getTotalSize() > 0) {
            pro = (int) (task.getDownloadedSize() * 100 / task.getTotalSize());
        }
        if (notification != null) {
            //找自定义的xml布局
            RemoteViews contentView = notification.contentView;
            if (contentView != null) {
                contentView.setTextViewText(R.id.tv_pb, "下载失败");
                contentView.setProgressBar(R.id.pb_lr, 100, pro, false);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationBuilder.build();
                notificationManager.notify(Integer.parseInt(task.getId()), notification);
            }
        }
        // getTask must run before removeTask, because it reads the entry that removeTask deletes.
        downloadManager.getTask(task.getId()).setDownloading(false);
        downloadManager.removeTask(task.getId());
        notificationMap.remove(task.getId());
    }

    private void handleProgress(DownloadTask task) {
        Notification notification = (Notification) notificationMap.get(task.getId());
        // 50 of 200 gives 25, shown as "下载进度: 25%". An unknown total shows 0.
        final int pro = task.getTotalSize() > 0 ? (int) (task.getDownloadedSize() * 100 / task.getTotalSize()) : 0;
        Logger.d((Object) ("down 下载进度 " + pro + "    " + task.getId() + "  " + task.getUrl() + "  " + task.getFilePath()));
        if (notification != null) {
            //找自定义的xml布局
            RemoteViews contentView = notification.contentView;
            if (contentView != null) {
                // A value over 100 leaves the text and bar unchanged, but the notification is
                // still re-posted.
                if (pro <= 100) {
                    contentView.setTextViewText(R.id.tv_pb, "下载进度: " + pro + "%");
                    contentView.setProgressBar(R.id.pb_lr, 100, pro, false);
                    notification.flags = Notification.FLAG_NO_CLEAR;
                }
                notificationBuilder.build();
                notificationManager.notify(Integer.parseInt(task.getId()), notification);

            }
        }
    }

    /**
     * Connects the manager's events to the notification handlers. Start only logs, pause does
     * nothing, and progress, success and failure update the notification.
     */
    private class NotificationDownloadListener implements DownloadListener {
        public NotificationDownloadListener() {

        }

        @Override
        public void onDownloadStart(DownloadTask task) {
            Logger.d("down 开始下载 " + task.getId() + "  " + task.getUrl(), new Object[0]);
        }

        @Override
        public void onDownloadProgress(DownloadTask task, boolean supportPause) {
            handleProgress(task);
        }

        @Override
        public void onDownloadPaused(DownloadTask task, boolean supportResume) {

        }

        @Override
        public void onDownloadSuccess(DownloadTask task) {
            Logger.d("down 下载成功 " + task.getId() + "  " + task.getUrl() + "  " + task.getFilePath(), new Object[0]);

            //后台访问接口
            Map<String, String> params = AdStatsApi.getInstance().buildAdLogParams("3", task.getId(), appContext);
            AdStatsApi.getInstance().postAdLog(params);
            Logger.d("下载成功=========" + task.getId(), new Object[0]);

            handleSuccess(task);
        }

        @Override
        public void onDownloadFailed(DownloadTask task) {
            Logger.d("down 下载失败 " + task.getId() + "  " + task.getUrl() + "  " + task.getFilePath(), new Object[0]);
            handleFailure(task);
        }
    }

}
