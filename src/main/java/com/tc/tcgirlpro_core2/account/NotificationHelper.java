/*
 * Shows a status-bar notification when a chat message arrives from another user. notifyNewMessage
 * passes the sender id from the MessagePopBean to requestUserInfo, which fetches that user's
 * profile from the server using the saved token. Only a response with code 1 reaches
 * showNotification, which builds and posts the notification with the sender's nickname. The
 * eagerly created singleton holds no state, and every call uses the application context from
 * TcGirlproApplication.
 */
package com.tc.tcgirlpro_core2.account;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.app.util.NUtil;
import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.app.TcGirlproApplication;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.ManifestReader;
import com.gardavan.util.MessagePopBean;
import com.gardavan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 通知栏
 */
public class NotificationHelper {
    private static NotificationHelper instance = new NotificationHelper();

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return instance;
    }

    public void notifyNewMessage(MessagePopBean messagePopBean) {
        requestUserInfo(messagePopBean.getId());
    }

    /**
     * The sign is NUtil.hash of the uid followed by the token. The token is read from userToken on
     * each call, so whatever is stored there at that moment is sent.
     */
    private void requestUserInfo(final String toChatPhone) {
        String token = SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).getString("userToken");
        Map<String, String> map = new HashMap<>();
        map.put("uid", toChatPhone);
        map.put("token", token);
        map.put("sign", NUtil.hash(toChatPhone + token));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/chatShowUserInfo", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A null body, unparsable JSON or a code other than 1 ends here without a
                // notification, and so does a network error in onError below.
                if (s == null) {
                    return;
                }
                TheOtherInformationBean showUserBean = JsonUtil.fromJson(s, TheOtherInformationBean.class);
                if (showUserBean != null && showUserBean.getCode() == 1) {
                    showNotification(showUserBean, toChatPhone);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }

    public void showNotification(TheOtherInformationBean showUserBean, String from) {
        // The id is used both as the notification id and as the PendingIntent request code. A
        // numeric sender id such as "10086" becomes 10086. A non-numeric id keeps the random
        // value, which falls in 20..119.
        int id = new Random().nextInt(100) + 20;
        try {
            id = Integer.parseInt(from);
        } catch (Exception e) {
        }
        NotificationManager mNotificationManager = (NotificationManager) TcGirlproApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;

        // From Android O on, the notification needs the channel to exist, and lights and vibration
        // are set on the channel. Creating it again with the same id on each call does not add a
        // second channel. Before O, the same settings go on the builder instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "channel_1";
            String CHANNEL_ONE_NAME = "channel_name_1";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(TcGirlproApplication.appContext, CHANNEL_ONE_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(TcGirlproApplication.appContext, "channel_1")
                    .setLights(Color.YELLOW, 1000, 1000)//设置led灯闪烁颜色亮与闪烁的时间间隔
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))//设置提示音
                    .setVibrate(new long[]{0, 500, 100, 500, 100, 500});//设置震动
        }

        mBuilder.setContentTitle(TcGirlproApplication.appContext.getResources().getString(R.string.app_name));//设置通知栏标题
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentText(showUserBean.getData().getNickName() + "给您发送了一条消息");
        mBuilder.setTicker(showUserBean.getData().getNickName() + "给您发送了一条消息");
        mBuilder.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        // When tapped, the notification opens the action named by the manifest meta-data
        // COM_TC_MAIN_ID. The intent is limited to this package.
        Intent resultIntent = new Intent(ManifestReader.getInstance().getMetaData(TcGirlproApplication.appContext, "COM_TC_MAIN_ID"));
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.setPackage(TcGirlproApplication.appContext.getPackageName());
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code, and
        // FLAG_IMMUTABLE is added only from API 23, where it exists.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(TcGirlproApplication.appContext, id, resultIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));

        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The tag from and the id together identify the notification, so a later call with the
        // same sender and the same id replaces it instead of adding another.
        mNotificationManager.notify(from, id, notification);
    }
}
