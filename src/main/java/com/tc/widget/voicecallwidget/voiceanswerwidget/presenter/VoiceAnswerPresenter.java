/*
 * Runs the incoming voice-call answer screen. start() posts a countdown on the caller's Handler
 * and plays a ringtone that restarts while looping is set. loadUserInfo and loadVoiceState go
 * through VoiceAnswerApiImpl, which reports back through the VoiceAnswerCallback methods this
 * class implements. When the countdown runs out, the call is logged as unanswered, the channel is
 * left and the page closes, reusing the profile stored by onOtherInfo for the hang-up notice.
 * onDestroy stops the ringtone and drops every pending post on the handler.
 */
package com.tc.widget.voicecallwidget.voiceanswerwidget.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.app.util.AdStatsApi;
import com.orhanobut.logger.Logger;
import com.tc.widget.videocallwidget.R;
import com.tc.widget.voicecallwidget.voiceanswerwidget.api.VoiceAnswerApi;
import com.tc.widget.voicecallwidget.voiceanswerwidget.api.VoiceAnswerApiImpl;
import com.tc.widget.voicecallwidget.voiceanswerwidget.widget.VoiceAnswerView;
import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.widget.voicecallwidget.voicedialwidget.model.UserVoiceStateBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.Constants;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.utilbean.Message_Attribute;
import com.gardavan.utilbean.VideoAndVoiceCommunicationDefaultBean;

import java.util.Map;

/** <pre>
 *     desc   : 语音 接听
 * </pre>
 */

public class VoiceAnswerPresenter extends BasePresenter implements VoiceAnswerCallback {

    private VoiceAnswerView view;
    private VoiceAnswerApi api;

    private MediaPlayer mediaPlayer;
    private Handler handler;
    /**
     * Read by the ringtone's completion listener; onDestroy clears it first so a completion firing
     * during teardown does not restart playback.
     */
    private boolean looping = true;
    private int minCountdown = 0;
    private int countdown = 59;
    /**
     * Filled only by a successful profile response; until then showCallResult falls back to empty
     * strings.
     */
    private TheOtherInformationBean.DataBean otherInfo;


    /**
     * Each run shows the current value, then either decrements and reposts itself a second later,
     * or at minCountdown shows the canceled prompt and ends the call a second later. Starting at
     * 59 with a minimum of 0, the view shows 59 at once, 0 after 59 seconds, and closes at about
     * 60 seconds.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            view.showCountDown(countdown+"");
            if (countdown <= minCountdown) {
                view.showPrompt(view.getApplicationContexts().getString(R.string.voice_chat_canceled),0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordCall();//记录通话记录
                        view.leaveChannel();
                        view.closePage();
                    }
                },1000);
            } else {
                // The decrement comes after the display, so the starting value itself is shown
                // first.
                countdown = countdown - 1;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public VoiceAnswerPresenter(VoiceAnswerView view){
        this.view = view;
        // Passing this as the callback routes every API response back into this presenter.
        api = new VoiceAnswerApiImpl(this);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            looping = false;
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (handler != null) {
            // A null token removes all callbacks and messages on the handler, including the
            // countdown and any delayed close already posted.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    /**
     * The handler must be set before anything else runs, because the countdown task and onDestroy
     * both use this field.
     */
    public void start(Handler handler) {
        this.handler = handler;
        // post rather than postDelayed, so the first countdown value appears immediately.
        this.handler.post(countdownTask);
        view.startCloseAnimation();
        playRingtone();
    }

    //播放铃声
    public void playRingtone() {
        //音频文件
        if (mediaPlayer == null) {
            // The player is created only once and reused if playRingtone is called again before
            // onDestroy.
            mediaPlayer = MediaPlayer.create(view.getApplicationContexts(), R.raw.voice);
        }
        looping = true;
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // While looping is still set, the sound restarts and setLooping makes the player
                // repeat on its own from then on; otherwise the player is released.
                if (mediaPlayer != null && looping) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                } else {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
    }

    /**
     * 获取用户信息
     * */
    public void loadUserInfo(){
        // The token comes from shared preferences and the account ID from the view; the result
        // arrives later in onOtherInfo.
        String token = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("userToken");
        String accountID = view.getAccountID();
        api.getUserInfo(accountID,token);
    }

    @Override
    public void onOtherInfo(TheOtherInformationBean theOtherInformationBean) {
        // Only code 1 counts as success; null or any other code is ignored without a toast, unlike
        // the voice state path.
        if (theOtherInformationBean != null && 1 == theOtherInformationBean.getCode()) {
            otherInfo = theOtherInformationBean.getData();
            if (null != otherInfo) {
                view.showUserInfo(otherInfo);
            }
        }
    }

    public void loadVoiceState(){
        String  personalId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        String personalGender = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalGender");
        String accountID = view.getAccountID();
        // Gender "1" sends personalId as maleId and the view's account ID as femaleId; any other
        // gender sends an empty maleId with personalId as femaleId and leaves the account ID out.
        if ("1".equals(personalGender)) {
            api.getUserVoiceState(personalId,accountID);
        }else{
            api.getUserVoiceState("",personalId);
        }
    }

    @Override
    public void onVoiceState(UserVoiceStateBean userVoiceStateBean) {
        if (userVoiceStateBean != null) {
            if (1 == userVoiceStateBean.getCode()) {
                UserVoiceStateBean.DataBean data = userVoiceStateBean.getData();
                if (null != data) {
                    // The default of -2 makes a missing or non-numeric status fall through to the
                    // default branch and onError.
                    int state = -2;
                    try {
                        state = Integer.parseInt(data.getStatus());
                    }catch (Exception e){
                        Logger.d("后台数据异常--e=="+e.getMessage(),new Object[0]);
                    }
                    // Ready is set before the switch, so the view becomes ready even when the
                    // state is rejected.
                    view.setReady(true);
                    // States 0 to 3 all go to resolveWidth with the state value; any other value
                    // is handled as a failed request.
                    switch (state) {
                        case 0:
                            view.resolveWidth(state);
                            break;
                        case 1:
                            view.resolveWidth(state);
                            break;
                        case 2:
                            view.resolveWidth(state);
                            break;
                        case 3:
                            view.resolveWidth(state);
                            break;
                        default:
                            onError("");
                            break;
                    }
                }else{
                    onError("");
                }
            }else{
                onError("");
            }
        }else{
            onError("");
        }
    }


    /**
     * 加载网络数据异常
     * */
    @Override
    public void onError(String msg) {
        // Every failure path in this presenter passes an empty string, so the generic
        // internet_request_fail text is what the user sees.
        String str = msg;
        if (TextUtils.isEmpty(str)) {
            str = view.getApplicationContexts().getString(R.string.internet_request_fail);
        }
        view.showToast(str);
        // Marking the view ready on failure as well keeps the screen usable after an error.
        view.setReady(true);
    }

    /**
     * 记录通话记录
     * */
    public void recordCall(){
        // Nothing is recorded without the communication bean, because the channel ID comes from
        // it.
        VideoAndVoiceCommunicationDefaultBean callbackBean = view.getVideoAndVoiceCommunicationDefaultBean();
        if (null != callbackBean) {
            String  fid = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
            String uid = view.getAccountID();
            String agoraChannelId = callbackBean.getAgoraChannelId();
            // Duration and status are sent as "0"; fid is this user's own personalId and uid is
            // the view's account ID.
            api.recordCallLog(uid, fid, "0", agoraChannelId, "0");
            // The hang-up notice is sent only when the view reports its close state as true.
            boolean colseState = view.getColseState();
            if (colseState) {
                //发送通话结果消息
                showCallResult(uid,"0");
            }
        }
    }

    private void showCallResult(String nimID,String min) {
        String nickName = "";
        String mainUrl = "";
        String height = "";
        String age = "";

        if (null != otherInfo) {
            nickName = otherInfo.getNickName();
            mainUrl = otherInfo.getUrl();
            height = otherInfo.getHeight();
            age = otherInfo.getAge();
        }

        // An empty or "0" duration gives the no_answer text; any other value is formatted into
        // voice_call_duration. recordCall always passes "0", so the notice from there says no
        // answer.
        String att2 = TextUtils.isEmpty(min) || "0".equals(min)?view.getApplicationContexts().getString(R.string.no_answer):String.format(view.getApplicationContexts().getString(R.string.voice_call_duration), min);
        Message_Attribute message_attribute = new Message_Attribute(nimID, nickName, mainUrl
                , height, age, att2);
        view.sendHangupNotice(message_attribute);
    }

    /**
     * 上报统计
     * */
    public void openVipPage(){
        String  personalGender = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalGender");
        if ("1".equals(personalGender)) {
            //男性
            Map<String, String> map = AdStatsApi.getInstance().buildUserParams(Constants.twentyCode,view.getApplicationContexts());
            map.put(Constants.onState,Constants.oneCode);
            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath,map);
        }else{
            Map<String, String> map = AdStatsApi.getInstance().buildUserParams(Constants.fortyCode,view.getApplicationContexts());
            map.put(Constants.onState,Constants.oneCode);
            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath,map);
        }
    }

    /**
     * 友盟埋点
     * */
    public void setAnalyticsSign(String msg) {
        // msg must not be null, because a switch on a null String throws NullPointerException.
        String personalGender = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalGender");
        String vip = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("Personal_VIP");

        String signValue = "";
        // msg "1" selects the qx values and "2" the jt values; gender "2" gets the nv value, and
        // any other gender is split on Personal_VIP equal to "1". For example, a non-VIP user
        // whose gender is not "2" sending "2" gets nanldh_jt.
        switch (msg) {
            case "1":
                if ("2".equals(personalGender)) {
                    //女性
                    signValue = "nvldh_qx";
                }else{
                    //男性
                    if ("1".equals(vip)) {
                        //开通vip
                        signValue = "nanvip_ldh_qx";
                    }else{
                        //未开通vip
                        signValue = "nanldh_qx";
                    }
                }
                break;
            case "2":
                if ("2".equals(personalGender)) {
                    //女性
                    signValue = "nvldh_jt";
                }else{
                    //男性
                    if ("1".equals(vip)) {
                        //开通vip
                        signValue = "nanvip_ldh_jt";
                    }else{
                        //未开通vip
                        signValue = "nanldh_jt";
                    }
                }
                break;
            default:
                break;
        }
        Logger.d("设置友盟埋点--msg=="+msg+",signValue=="+signValue,new Object[0]);
        // Any other msg leaves signValue empty, so nothing is sent to the view.
        if (!TextUtils.isEmpty(signValue)) {
            view.setMobclickAgentSign(signValue);
        }
    }
}
