/*
 * Starts a voice call to another user after a microphone permission check and a server check of
 * whether the call may proceed. requestVoiceCall stores the Context and the other user's id in the
 * singleton, then asks AndPermission for the microphone. On grant, permissionListener checks the
 * caller's stored gender and, for gender 2, their voice setting, before checkVoiceCallStatus posts
 * to the server. The status in the reply then opens the call screen or a dialog, and two of the
 * dialogs lead to a payment web page. Screens are located by action strings read from manifest
 * meta-data.
 */
package com.app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.ManifestReader;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.utilbean.VideoAndVoiceCommunicationDefaultBean;
import com.tc.widget.voicecallwidget.voicedialwidget.model.UserVoiceStateBean;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class VoiceCallManager {
    /**
     * Set only by requestVoiceCall and read by every later step, so requestVoiceCall must run
     * before checkVoiceCallStatus or the listener.
     */
    private Context context;
    private static volatile VoiceCallManager instance = null;


    /**
     * Shared with pending callbacks: a second requestVoiceCall before a reply arrives changes the
     * id those callbacks use.
     */
    private String oppositeId; //对方id

    /**
     * Created lazily once with double-checked locking; the instance then lives for the process and
     * keeps the last Context given to requestVoiceCall.
     */
    public static VoiceCallManager getInstance() {

        if (instance == null) {
            synchronized (VoiceCallManager.class) {
                if (instance == null) {
                    instance = new VoiceCallManager();
                }
            }
        }
        return instance;
    }
    /**
     * 检测通话状态
     */
    public void checkVoiceCallStatus(){
        // Created before the request so each status branch can configure and show it; every button
        // listener dismisses this same dialog.
        VoiceJudgeDialog voiceJudgeDialog = new VoiceJudgeDialog(context);
        Map<String,String>map = new HashMap<>();
        // Gender 1 sends self as maleId and the other user as femaleId, signing both ids in that
        // order; any other gender sends self as femaleId with an empty maleId, and the sign covers
        // only the caller's own id.
        if ("1".equals(SharedPrefsHelper.getInstance(context).getString("personalGender"))){
            //男
            map.put("maleId",SharedPrefsHelper.getInstance(context).getString("personalId"));
            map.put("femaleId",oppositeId);
            map.put("sign", NUtil.hash(SharedPrefsHelper.getInstance(context).getString("personalId") + oppositeId));
        }else{
            //女
            map.put("maleId","");
            map.put("femaleId",SharedPrefsHelper.getInstance(context).getString("personalId"));
            map.put("sign", NUtil.hash("" + SharedPrefsHelper.getInstance(context).getString("personalId")));
        }
        // Form POST to the voice data endpoint; the response arrives asynchronously and drives
        // every UI step below.
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/voicecall/getUserVoiceData", map, new StringResponseListener() {

            @Override
            public void onSuccess(String result, Call call, Response response) {
                Logger.d("用户通话状态------=="+result, new Object[0]);
                // An empty body does nothing at all, and neither does a network error, since
                // onError is empty.
                if (!TextUtils.isEmpty(result)){
                    UserVoiceStateBean voiceDataBean = JsonUtil.fromJson(result, UserVoiceStateBean.class);
                    //code = 1  返回状态正确
                    if (voiceDataBean != null&&voiceDataBean.getData()!=null){
                        // Code 1 with data present means the status can be used; otherwise, or
                        // when data is missing, a network error toast is shown.
                        if (1==voiceDataBean.getCode()){
                            // Status 0 opens the call screen, 1 asks the user to buy diamonds, 2
                            // asks them to open VIP, and 3 says the other side has no voice
                            // enabled; any other status shows nothing.
                            if ("0".equals(voiceDataBean.getData().getStatus())){
                                //跳转 语音界面
                                Intent intent = new Intent(ManifestReader.getInstance().getMetaData(context,"COM_TC_VOICECOMMUNICATION_ID"));
                                // Serialised to a JSON string so it travels as a single string
                                // extra under this key.
                                intent.putExtra("video_and_voice_communication_default_key", JsonUtil.toJson(
                                        new VideoAndVoiceCommunicationDefaultBean(oppositeId,"2","2")
                                ));
                                context.startActivity(intent);

                            } else if ("1".equals(voiceDataBean.getData().getStatus())){
                                //余额不足
                                //弹出窗
                                voiceJudgeDialog.setMessage("您的钻石余额不足");
                                voiceJudgeDialog.setBuyButton("立即购买", new VoiceJudgeDialog.BuyListener() {
                                    @Override
                                    public void onBuyClick() {
                                        // Opens the payment web page with the other user's id, a
                                        // voice behaviour tag and the diamond purchase URL;
                                        // FLAG_ACTIVITY_NEW_TASK is required because the
                                        // application context, not an Activity, starts it.
                                        Intent intent = new Intent(ManifestReader.getInstance().getMetaData(context,"COM_TC_PAYWEBVIEW_ID"));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("oppositeId",oppositeId);
                                        bundle.putString("oppositeBehavior","voice");
                                        bundle.putString("payUrl",BaseUrl.loveUrl + "/v1"+BaseUrl.buyMasonryPath);
                                        intent.putExtras(bundle);
                                        context.getApplicationContext().startActivity(intent);
                                        voiceJudgeDialog.dismiss();
                                    }
                                });
                                voiceJudgeDialog.setCloseButton("", new VoiceJudgeDialog.CloseListener() {
                                    @Override
                                    public void onCloseClick() {
                                        voiceJudgeDialog.dismiss();
                                    }
                                });
                                // show() runs after both buttons are set, so the dialog appears
                                // fully configured.
                                voiceJudgeDialog.show();
                            }else if ("2".equals(voiceDataBean.getData().getStatus())){
                                //需开通VIP
                                //弹出窗
                                voiceJudgeDialog.setMessage("开通VIP才能拨打");
                                voiceJudgeDialog.setBuyButton("立即开通", new VoiceJudgeDialog.BuyListener() {
                                    @Override
                                    public void onBuyClick() {
                                        Intent intent = new Intent(ManifestReader.getInstance().getMetaData(context,"COM_TC_PAYWEBVIEW_ID"));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("oppositeId",oppositeId);
                                        bundle.putString("oppositeBehavior","voice");
                                        // Same as the diamond branch, except that the payment URL
                                        // points at the VIP path.
                                        bundle.putString("payUrl",BaseUrl.loveUrl+ "/v1"+BaseUrl.buyVipAliasPath);
                                        intent.putExtras(bundle);
                                        context.getApplicationContext().startActivity(intent);
                                        voiceJudgeDialog.dismiss();
                                    }
                                });
                                voiceJudgeDialog.setCloseButton("", new VoiceJudgeDialog.CloseListener() {
                                    @Override
                                    public void onCloseClick() {
                                        voiceJudgeDialog.dismiss();
                                    }
                                });
                                voiceJudgeDialog.show();
                            } else if ("3".equals(voiceDataBean.getData().getStatus())){
                                //对方未开通语音
                                //弹出窗
                                voiceJudgeDialog.setMessage("对方未开通语音");
                                // Here the main button only closes the dialog, as does the close
                                // button with its empty label.
                                voiceJudgeDialog.setBuyButton("确定", new VoiceJudgeDialog.BuyListener() {
                                    @Override
                                    public void onBuyClick() {
                                        voiceJudgeDialog.dismiss();
                                    }
                                });
                                voiceJudgeDialog.setCloseButton("", new VoiceJudgeDialog.CloseListener() {
                                    @Override
                                    public void onCloseClick() {
                                        voiceJudgeDialog.dismiss();
                                    }
                                });
                                voiceJudgeDialog.show();
                            }
                        }else{
                            //网络错误
                            Toast.makeText(context,"网络连接错误",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        //网络错误
                        Toast.makeText(context,"网络连接错误",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
            }
        });
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // Gender 1 goes straight to the server check; gender 2 first needs the stored CanVoice
            // flag to be "0"; any other stored gender does nothing.
            if ("1".equals(SharedPrefsHelper.getInstance(context).getString("personalGender"))){
                //男
                checkVoiceCallStatus();
            }else if ("2".equals(SharedPrefsHelper.getInstance(context).getString("personalGender"))){
                //女
                //获取自己是否开通语音功能
                if ("0".equals(SharedPrefsHelper.getInstance(context).getString("CanVoice"))){
                    //已开通语音功能
                    checkVoiceCallStatus();
                }else{
                    //若未开通-弹窗，点确定跳转到设置界面
                    VoiceJudgeDialog voiceJudgeDialog = new VoiceJudgeDialog(context);
                    // Otherwise the confirm button opens the settings screen, again in a new task
                    // started from the application context.
                    voiceJudgeDialog.setMessage("您未开启语音聊天功能");
                    voiceJudgeDialog.setBuyButton("确定", new VoiceJudgeDialog.BuyListener() {
                        @Override
                        public void onBuyClick() {
                            Intent intent = new Intent(ManifestReader.getInstance().getMetaData(context,"COM_TC_setting_ID"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.getApplicationContext().startActivity(intent);
                            voiceJudgeDialog.dismiss();
                        }
                    });
                    voiceJudgeDialog.setCloseButton("", new VoiceJudgeDialog.CloseListener() {
                        @Override
                        public void onCloseClick() {
                            voiceJudgeDialog.dismiss();
                        }
                    });
                    voiceJudgeDialog.show();
                }
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // The toast appears on every denial, before and in addition to any settings dialog.
            Toast.makeText(context, "获取麦克风权限失败", Toast.LENGTH_SHORT).show();
            if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                // 用户否勾选了不再提醒并且拒绝了权限，那么提示用户到设置中授权。
                AndPermission.defaultSettingDialog(context).show();
            }
        }
    };



    /**
     * 发起语音通话
     */
    public void requestVoiceCall(final Context context,String oppositeId){
        // Both fields must be set before the permission request, because its callback runs later
        // and reads them instead of these parameters.
        this.context = context;
        this.oppositeId = oppositeId;
        AndPermission.with(context)
                .permission(com.yanzhenjie.permission.Permission.MICROPHONE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(context, rationale).show();
                    }
                })
                .start();
    }


}
