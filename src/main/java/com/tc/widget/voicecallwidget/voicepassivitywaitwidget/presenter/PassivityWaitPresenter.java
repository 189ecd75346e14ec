/*
 * Drives the incoming-call wait screen behind VoicePassiveWaitView. It runs a one-second countdown
 * on a Handler supplied by the view, plays a looping ringtone, and makes the profile, voice-state
 * and call-log requests through RequestApiImpl with itself as the callback. startCountdown must
 * run first, because the countdown task posts through the handler it stores. onDestroy stops the
 * ringtone and clears every pending task on that shared handler, including tasks the view posted.
 * Voice-state replies enable the view's answer button and pass states 0 to 3 on; any other reply
 * becomes an error tip.
 */
package com.tc.widget.voicecallwidget.voicepassivitywaitwidget.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.app.util.AdStatsApi;
import com.orhanobut.logger.Logger;
import com.tc.widget.videocallwidget.R;
import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.widget.voicecallwidget.voicedialwidget.model.UserVoiceStateBean;
import com.tc.widget.voicecallwidget.voicepassivitywaitwidget.api.RequestApi;
import com.tc.widget.voicecallwidget.voicepassivitywaitwidget.api.RequestApiImpl;
import com.tc.widget.voicecallwidget.voicepassivitywaitwidget.widget.VoicePassiveWaitView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.Constants;
import com.gardavan.util.SharedPrefsHelper;

import java.util.Map;

public class PassivityWaitPresenter extends BasePresenter implements PassivityWaitCallback {
    /**
     * Built in the constructor with this presenter as its callback, so replies come back to
     * onUserInfo, onVoiceState and onError.
     */
    private RequestApi requestApi;
    private VoicePassiveWaitView view;
    /*****
     * 提示音播放器
     */
    private MediaPlayer player;
    /*****
     * 是否开始播放提示音
     */
    private boolean playing = true;
    /**
     * Profile data from the last successful onUserInfo; it stays null until then.
     */
    private TheOtherInformationBean.DataBean userInfo;
    /*****
     * 停止呼叫的阈值
     */
    private int stopThreshold = 0;

    /*****
     * 倒计时
     */
    private int countdown = 59;
    /**
     * The view's handler, set by startCountdown and shared with the view's own delayed close;
     * onDestroy nulls it.
     */
    private Handler handler;
    /*****
     * 呼叫倒计时任务
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            view.showTip(countdown + "");
            //倒计时控制
            if (countdown <= stopThreshold) {
                view.showTipWithCode(view.getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                // This cancel path does not go through the view's closeDelayed. It logs the call,
                // leaves the channel and closes the page directly after one second.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordCallLog();
                        view.onRetry();
                        view.closePage();
                    }
                }, 1000);
                // Returning without reposting stops the countdown.
                return;
            }
            // The value is decremented before reposting, so the next run shows the next lower
            // value.
            countdown--;
            //启动倒计时
            handler.postDelayed(this, 1000);
        }
    };

    public PassivityWaitPresenter(VoicePassiveWaitView view) {
        this.view = view;
        requestApi = new RequestApiImpl(this);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {
        // Stops and releases the ringtone. The field is nulled so that a later playRingtone
        // creates a new player.
        if (player != null) {
            playing = false;
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        if (handler != null) {
            // Passing null removes every callback and message on the handler. Because the view
            // shares this handler, that includes the countdown and any delayed close the view
            // posted.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    /*****
     * 开始呼叫
     */
    public void startCountdown(Handler handler) {
        // The handler is stored before posting because countdownTask reposts itself and schedules
        // the cancel through this field.
        this.handler = handler;
        this.handler.post(countdownTask);
        //提示用户呼叫提示音

        view.onCallEnd();
        playRingtone();
    }

    /*****
     * 播放提示音
     */
    public void playRingtone() {
        if (player == null) {
            // Created lazily and reused across calls until onDestroy releases it.
            player = MediaPlayer.create(view.getApplicationContexts(), R.raw.voice);
        }
        playing = true;
        player.start();
        // After the first full play, the listener restarts playback and switches on looping, so
        // later plays repeat without further completion callbacks.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (player != null && playing) {
                    player.start();
                    player.setLooping(true);
                } else {
                    player.stop();
                    player.release();
                    player = null;
                }
            }
        });
    }

    public void requestOtherUserInfo() {
        String userToken = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("userToken");
        // Sends the peer account id as uid together with the stored user token; the reply arrives
        // in onUserInfo.
        requestApi.requestUserInfo(view.getAccountID(), userToken);
    }

    @Override
    public void onUserInfo(TheOtherInformationBean theOtherInformationBean) {
        // Only a non-null bean with code 1 and non-null data is shown; anything else is dropped
        // without an error tip.
        if (theOtherInformationBean != null) {
            //获取用户信息成功
            if (1 == theOtherInformationBean.getCode()) {
                userInfo = theOtherInformationBean.getData();
                if (userInfo != null) {
                    view.showOtherUserInfo(userInfo);
                }
            }
        }
    }

    public void requestUserVoiceState() {
        String myGender = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalGender");
        String myAccId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        String otherAccId = view.getAccountID();
        // Gender 1 sends its own id as maleId and the peer as femaleId. Any other gender sends its
        // own id as femaleId with an empty maleId and no peer id.
        if ("1".equals(myGender)) {
            requestApi.requestUserVoiceState(myAccId, otherAccId);
        } else {
            requestApi.requestUserVoiceState("", myAccId);
        }
    }

    @Override
    public void onVoiceState(UserVoiceStateBean userVoiceStateBean) {
        if (userVoiceStateBean != null) {
            //获取通话状态成功
            if (1 == userVoiceStateBean.getCode()) {
                UserVoiceStateBean.DataBean data = userVoiceStateBean.getData();
                // The value stays -2 when status is missing or not a number; that falls to the
                // default branch and shows an error.
                int state = -2;
                if (data != null) {
                    try {
                        state = Integer.parseInt(data.getStatus());
                    } catch (Exception e) {
                        Logger.d("后台数据异常--e==" + e.getMessage(), new Object[0]);
                    }
                    // Enables the answer button once a usable reply arrives, whether or not the
                    // state is one of 0 to 3.
                    view.setLoading(true);
                    switch (state) {
                        case 0:
                        case 1:
                        case 2:
                        case 3: {
                            // Hands states 0 to 3 to the view, which caches the value and acts
                            // only if answer was already tapped.
                            view.resolveWidth(state);
                            break;
                        }
                        default: {
                            onError("");
                        }
                    }
                } else {
                    onError("");
                }
            } else {
                onError("");
            }
        } else {
            onError("");
        }
    }

    @Override
    public void onError(String msg) {
        // Empty or null messages are replaced with the internet_request_fail string.
        if (TextUtils.isEmpty(msg)) {
            msg = view.getApplicationContexts().getString(R.string.internet_request_fail);
        }
        view.showErrorTip(msg);
        // Also enables the answer button on failure. With no state delivered, a later answer tap
        // matches no case and does nothing.
        view.setLoading(true);
    }

    public void recordCallLog() {
        String uid = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        String fid = view.getAccountID();
        String channelNum = createCallRecordKey();
        // Always logs with the fixed values 0, the new key, 0 and 1, whatever happened on the
        // call.
        requestApi.recordCallLog(uid, fid, "0", channelNum, "0", "1");
    }

    public String createCallRecordKey() {
        String personalId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        // Example: for personalId P and peer Q the key is <current
        // millis>_P_Q_voice_guideToPayTpye, so each call gets a new key.
        return System.currentTimeMillis() + "_" + personalId + "_" + view.getAccountID() + "_voice_guideToPayTpye";
    }

    public void requestRechargeConfig() {
        // Gender 1 reports with Constants.twentyCode and any other gender with fortyCode. Both add
        // onState set to oneCode and post to AdStatsApi.countApiPath.
        if ("1".equals(SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalGender"))) {
            Map<String, String> par = AdStatsApi.getInstance().buildUserParams(Constants.twentyCode, view.getApplicationContexts());
            par.put(Constants.onState, Constants.oneCode);
            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, par);
        } else {
            Map<String, String> par = AdStatsApi.getInstance().buildUserParams(Constants.fortyCode, view.getApplicationContexts());
            par.put(Constants.onState, Constants.oneCode);
            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, par);
        }
    }
}
