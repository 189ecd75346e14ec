/*
 * Drives an outgoing voice call for the dialing widget. startCalling takes the widget's Handler
 * for a one-second timeout tick and starts the ringtone. requestOtherInfo and checkVoiceState fire
 * backend calls whose replies return to this object's VoiceDialCallback methods. A voice-state
 * status of 0 sends the view back into inviteUser and sendChannelInvite, and the latter sets
 * channelId, which endCall and the widget read later. endCall logs the call and, if the user
 * closed it, sends a hang-up notice built from the cached profile; onDestroy stops the ringtone
 * and empties the shared Handler.
 */
package com.tc.widget.voicecallwidget.voicedialwidget.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.app.util.AdStatsApi;
import com.orhanobut.logger.Logger;
import com.tc.widget.videocallwidget.R;
import com.tc.widget.voicecallwidget.model.AgoraInfoBean;
import com.tc.widget.voicecallwidget.voicedialwidget.data.DialApi;
import com.tc.widget.voicecallwidget.voicedialwidget.data.DialApiImpl;
import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.widget.voicecallwidget.voicedialwidget.model.UserVoiceStateBean;
import com.tc.widget.voicecallwidget.voicedialwidget.widget.VoiceDialView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.util.Constants;
import com.gardavan.utilbean.Message_Attribute;

import io.agora.AgoraAPIOnlySignal;

import java.util.Map;

public class VoiceDialPresenter extends BasePresenter implements VoiceDialCallback {

    private DialApi voiceApi;//声音电话大部分后台接口

    /**
     * Cached by onOtherInformation; sendCallMessage falls back to empty strings while it is still
     * null.
     */
    private TheOtherInformationBean.DataBean otherInfo;

    private VoiceDialView view;

    /**
     * Null until sendChannelInvite builds it; until then endCall sends null as the channel and the
     * widget's hangUp skips the Agora calls.
     */
    private String channelId;

    /**
     * The widget's own Handler, handed in by startCalling; it carries the timeout ticks and is
     * cleared and dropped in onDestroy.
     */
    private Handler handler;
    /**
     * Read by the completion listener to choose between restarting the ringtone and releasing it;
     * onDestroy clears it before stopping the player.
     */
    private boolean playing = true;
    private MediaPlayer mediaPlayer;

    private int timeoutSeconds = 59;//超时时间
    private int currentSecond = 0;//当前时间(秒)

    public VoiceDialPresenter(VoiceDialView view) {
        this.view = view;
        // The presenter is passed in as the API's callback, so every reply comes back through
        // onOtherInformation, onVoiceStateResult or onRequestError.
        voiceApi = new DialApiImpl(this);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            // Clearing playing before stop keeps the completion listener from restarting the
            // ringtone; the null checks make a second call, as from both finishWithDelay and
            // recycle, do nothing.
            playing = false;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (handler != null) {
            // Passing null removes every pending callback and message on this Handler, not only
            // timeoutRunnable, because it is the widget's Handler and the widget posts its own
            // delayed work on it.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    //告知后台用户拨打通话
    public void inviteUser() {
        // The callee id comes from the view, so its account id must already be set; the literal
        // "2" is passed to notifyCallEvent as it stands.
        String personalId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        String accountID = view.getAccountID();
        voiceApi.notifyCallEvent(personalId, accountID, "2");
    }

    //呼叫响铃
    public void startCalling(Handler handler) {
        this.handler = handler;
        // timeoutRunnable runs at once and then reposts itself each second; currentSecond is not
        // reset here, so the count carries over if calling starts again.
        this.handler.post(timeoutRunnable);
        playRing();
    }

    //播放响铃
    public void playRing() {
        // The player is created only once and reused; each playRing sets playing and starts it
        // again.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(view.getApplicationContexts(), R.raw.voice);
        }
        playing = true;
        mediaPlayer.start();
        // When a play ends while playing is still true, the ringtone restarts and is set to loop;
        // otherwise the player is stopped, released and dropped.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (VoiceDialPresenter.this.mediaPlayer != null && playing) {
                    VoiceDialPresenter.this.mediaPlayer.start();
                    VoiceDialPresenter.this.mediaPlayer.setLooping(true);
                } else {
                    VoiceDialPresenter.this.mediaPlayer.stop();
                    VoiceDialPresenter.this.mediaPlayer.release();
                    VoiceDialPresenter.this.mediaPlayer = null;
                }
            }
        });
    }

    //请求对方信息
    public void requestOtherInfo() {
        String userToken = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("userToken");
        String accountID = view.getAccountID();
        // The reply arrives in onOtherInformation.
        voiceApi.getOtherUserInfo(accountID, userToken);
    }

    @Override
    public void onOtherInformation(TheOtherInformationBean otherInformationBean) {
        // Only a reply with code 1 and non-null data is cached and shown; anything else is dropped
        // without a toast.
        if (otherInformationBean != null && 1 == otherInformationBean.getCode()) {
            otherInfo = otherInformationBean.getData();
            if (otherInfo != null) {
                view.showUserInfo(otherInfo);
            }
        }
    }


    /**
     * 判断用户资质 是否有拨打电话 资格,就双方是否开通拨打电话功能，如未开通会在请求之前弹出相应弹框
     */
    public void checkVoiceState() {
        String personalId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        String gender = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalGender");
        String accountID = view.getAccountID();
        // With a stored personalGender of "1" the caller and callee ids are sent; otherwise an
        // empty first argument and the caller's own id are sent.
        if ("1".equals(gender)) {
            voiceApi.getUserVoiceState(personalId,accountID);
        } else {
            voiceApi.getUserVoiceState("",personalId);
        }
    }

    @Override
    public void onVoiceStateResult(UserVoiceStateBean userVoiceStateBean) {
        if (userVoiceStateBean != null) {
            if (1 == userVoiceStateBean.getCode()) {
                UserVoiceStateBean.DataBean data = userVoiceStateBean.getData();
                if(data != null){
                    // -2 stays when the status string cannot be parsed (parseInt throws on null or
                    // non-numeric text), which falls to the default branch; for example "abc"
                    // gives -2 and the internet_request_fail toast.
                    int status = -2;
                    String callState = data.getStatus();
                    try {
                        status = Integer.parseInt(callState);
                    } catch (Exception e) {
                        Logger.d("后台数据异常--e==" + e.getMessage());
                    }
                    // Set before the switch so the close button and back key become active for any
                    // parsed status; the error paths set the same flag through onRequestError.
                    view.setRequesting(true);
                    // 0 lets the view start the invite, 1 to 3 open its blocking dialog, and any
                    // other value is treated as a failed request.
                    switch (status) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            view.resolveWidth(status);
                            break;
                        default:
                            onRequestError("");
                            break;
                    }
                }else{
                    onRequestError("");
                }
            } else {
                onRequestError("");
            }
        } else {
            onRequestError("");
        }
    }

    @Override
    public void onRequestError(String message) {
        // An empty message, as each call from this class passes, is replaced by the
        // internet_request_fail string; requesting is set so the user can still leave the screen.
        if (TextUtils.isEmpty(message)) {
            message = view.getApplicationContexts().getString(R.string.internet_request_fail);
        }
        view.showToast(message);
        view.setRequesting(true);
    }


    //挂断电话
    public void endCall() {
        String personalId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        String callId = view.getAccountID();
        String channelId = this.channelId;
        // The log always carries a zero duration and the literal type "0"; channelId is whatever
        // sendChannelInvite set, possibly null.
        String duration = "0";
        voiceApi.recordCallLog(personalId, callId, "0", channelId, duration);

        // Only when the view reports that the user closed the call is a hang-up notice sent; other
        // endings just log.
        boolean isClose = view.getColseState();
        if (isClose) {
            sendCallMessage(callId, duration);
        }
    }

    private void sendCallMessage(String callId, String duration) {
        String nickName = "";
        String url = "";
        String height = "";
        String age = "";
        if (otherInfo != null) {
            nickName = otherInfo.getNickName();
            url = otherInfo.getUrl();
            height = otherInfo.getHeight();
            age = otherInfo.getAge();
        }
        String voiceNote;
        // endCall passes "0", so the note becomes the no_answer string; a nonzero duration would
        // be formatted into voice_call_duration.
        if (TextUtils.isEmpty(duration) || "0".equals(duration)) {
            duration = view.getApplicationContexts().getString(R.string.no_answer);
            voiceNote = duration;
        } else {
            voiceNote = String.format(view.getApplicationContexts().getString(R.string.voice_call_duration), duration);
        }
        Message_Attribute message_attribute = new Message_Attribute(callId, nickName, url, height, age, voiceNote);
        view.sendHangupNotice(message_attribute);
    }

    // 发起频道邀请
    public void sendChannelInvite() {
        AgoraAPIOnlySignal mAgoraAPI = AgoraAPIOnlySignal.getInstance(view.getContexts(), SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("AGORA_ID"));
        SharedPrefsHelper prefsHelper = SharedPrefsHelper.getInstance(view.getApplicationContexts());
        String userNickName = prefsHelper.getString("personalNikeName");
        String userUrl = prefsHelper.getString("persional_Avatar");
        String vip = prefsHelper.getString("Personal_VIP");
        String userId = prefsHelper.getString("personalId");
        // The channel name joins the current time in milliseconds, the caller id and the callee
        // id, e.g. <millis>_42_99_voice for caller 42 and callee 99; the callee is invited with
        // the caller's name, avatar and VIP flag as JSON.
        channelId = System.currentTimeMillis() + "_" + userId + "_" + view.getAccountID() + "_voice";
        AgoraInfoBean agoraInfoBean = new AgoraInfoBean(0, userNickName, userUrl, 2, "2", vip);
        Logger.d("声网信令发起呼叫房间号--mChannelId==" + channelId + ",被呼叫方beCallId==" + view.getAccountID() + "，信令信息==" + JsonUtil.toJson(agoraInfoBean));
        mAgoraAPI.channelInviteUser2(channelId, view.getAccountID(), JsonUtil.toJson(agoraInfoBean));
    }

    /**
     * Null before sendChannelInvite; the widget compares it with incoming call results and uses it
     * to leave the channel.
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * 按性别上报发起语音呼叫的统计事件
     */
    public void reportCallStatus() {
        String gender = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalGender");
        if ("1".equals(gender)) {
            // Both branches set onState to oneCode; only the event code differs, twentyCode for a
            // stored gender of "1" and fortyCode otherwise.
            Map<String, String> params = AdStatsApi.getInstance().buildUserParams(Constants.twentyCode, view.getApplicationContexts());
            params.put(Constants.onState, Constants.oneCode);
            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, params);
        } else {
            Map<String, String> params1 = AdStatsApi.getInstance().buildUserParams(Constants.fortyCode, view.getApplicationContexts());
            params1.put(Constants.onState, Constants.oneCode);
            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, params1);
        }
    }


    /**
     * With timeoutSeconds 59 and currentSecond starting at 0, the tick at 0 s sees 0 and the tick
     * at 59 s sees 59 and shows no_reply; one second later the call is logged, hung up and the
     * page closed, about 60 s after startCalling. This path calls the view directly, not the
     * widget's debounced finishCall.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentSecond >= timeoutSeconds) {//超时无回应
                view.showPrompt(view.getApplicationContexts().getString(R.string.no_reply), View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endCall();
                        view.hangUp();
                        view.closePage();
                    }
                }, 1000);
            } else {
                currentSecond++;
                handler.postDelayed(this, 1000);
            }
        }
    };


}
