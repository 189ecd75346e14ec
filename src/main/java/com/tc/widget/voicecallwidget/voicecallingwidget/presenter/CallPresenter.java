/*
 * Drives a voice call screen: it runs repeating timers on a Handler passed in by the caller, and
 * sends profile, call-state, channel-key and call-log requests through CallApiImpl. It reacts to
 * their callbacks by updating the VoiceCallingView. The elapsed seconds counted by durationTask
 * feed the periodic heartbeat log, the 20-second check and the final hang-up notice. A call-log
 * reply other than code 1 turns shouldReportCall off and ends the call. startTimers must run
 * before any timer works, and onDestroy removes every pending task from the handler.
 */
package com.tc.widget.voicecallwidget.voicecallingwidget.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.app.util.AdStatsApi;
import com.orhanobut.logger.Logger;
import com.tc.widget.videocallwidget.R;
import com.tc.widget.voicecallwidget.model.CallRecordsBean;
import com.tc.widget.voicecallwidget.model.UserChannelKeyBean;
import com.tc.widget.voicecallwidget.voicecallingwidget.api.CallApi;
import com.tc.widget.voicecallwidget.voicecallingwidget.api.CallApiImpl;
import com.tc.widget.voicecallwidget.voicecallingwidget.widget.VoiceCallingView;
import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.widget.voicecallwidget.voicedialwidget.model.UserVoiceStateBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.Constants;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.utilbean.Message_Attribute;
import com.gardavan.utilbean.VideoAndVoiceCommunicationDefaultBean;

import java.util.Locale;
import java.util.Map;

public class CallPresenter extends BasePresenter implements CallCallback {

    /**
     * Elapsed call seconds, advanced once per tick of durationTask and read by every report and
     * display.
     */
    private int durationSeconds = 0;
    private VoiceCallingView view;
    private CallApi callApi;
    private Handler handler;
    private TheOtherInformationBean.DataBean otherInfo;
    /**
     * Cleared on the first call-log reply other than code 1; once false, endCall stops sending
     * call logs for the rest of this presenter's life.
     */
    private boolean shouldReportCall = true;
    /**
     * Set on the first hang-up notice so showCallResult sends at most one.
     */
    private boolean callClosed = false;
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Checked each second; at 20, 40, 60 seconds and so on the view is told to finish the
            // call, while 0 is skipped so it does not fire at start.
            if (durationSeconds > 0 && durationSeconds % 20 == 0) {
                view.finishCall();
            }
            handler.postDelayed(this, 1000);
        }
    };
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // Type "0" logs the current duration without triggering the hang-up notice.
            endCall(durationSeconds + "", "0");
            handler.postDelayed(this, 1000 * 10);
        }
    };
    private Runnable durationTask = new Runnable() {
        @Override
        public void run() {
            // Shows the time before incrementing, so the first tick displays 0 seconds and the
            // count equals completed ticks.
            view.showCallerName(getDurationText());
            durationSeconds++;
            handler.postDelayed(this, 1000);
        }
    };

    public CallPresenter(VoiceCallingView view) {
        // The API gets this presenter as its callback, so every request result comes back through
        // the callback methods below.
        this.view = view;
        this.callApi = new CallApiImpl(this);
    }

    @Override
    public void onCreate(Context appContext) {

    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removing all callbacks stops the repeating tasks, which otherwise re-post themselves
            // indefinitely.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    public void startTimers(Handler handler) {
        // Must be set before any task runs, because every task re-posts itself through this field.
        this.handler = handler;
        this.handler.post(durationTask);
        this.handler.post(refreshTask);
        // After a one-second delay, the heartbeat starts only when the communication page is "1"
        // or "2"; other pages and a missing bean get no heartbeat.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoAndVoiceCommunicationDefaultBean videoAndVoiceCommunicationDefaultBean = view.getVideoAndVoiceCommunicationDefaultBean();
                if (videoAndVoiceCommunicationDefaultBean != null) {
                    switch (videoAndVoiceCommunicationDefaultBean.getCommunicationPage()) {
                        case "1":
                        case "2":
                            CallPresenter.this.handler.post(heartbeatTask);
                            break;
                    }
                }
            }
        }, 1000);

    }

    public String getDurationText() {
        return formatDuration(durationSeconds);
    }

    public String formatDuration(int seconds) {
        if (seconds < 3600) {
            // E.g. 125 seconds splits into m=2, s=5; 3725 takes the else branch and gives h=1,
            // m=2, s=5.
            int m = seconds / 60;
            int s = seconds % 60;
            return String.format(Locale.CHINA, "", m, s);
        } else {
            int h = seconds / 3600;
            int m = (seconds % 3600) / 60;
            int s = seconds % 60;
            return String.format(Locale.CHINA, "", h, m, s);
        }
    }

    /**
     * Reads the stored token; the reply arrives later in onOtherInfoResult.
     */
    public void loadOtherInfo() {
        String token = SharedPrefsHelper.getInstance(view.getApplicationContexts())
                .getString("userToken");
        callApi.fetchOtherInfo(view.getAccountID(), token);
    }

    @Override
    public void onOtherInfoResult(TheOtherInformationBean bean) {
        // Only code 1 with non-null data is shown; otherwise otherInfo keeps its earlier value and
        // the hang-up notice may fall back to empty profile fields.
        if (null != bean && 1 == bean.getCode()) {
            otherInfo = bean.getData();
            if (otherInfo != null) {
                view.showOtherInfo(otherInfo);
            }
        }
    }

    public void loadVoiceState() {
        String personalId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        String personalGender = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalGender");
        String accountID = view.getAccountID();
        // Gender "1" sends the own id as male id and the viewed account as female id; any other
        // gender sends an empty male id and the own id as female id.
        if ("1".equals(personalGender)) {
            callApi.fetchVoiceState(personalId, accountID);
        } else {
            callApi.fetchVoiceState("", personalId);
        }
    }

    @Override
    public void onVoiceStateResult(UserVoiceStateBean bean) {
        if (null != bean) {
            if (1 == bean.getCode()) {
                UserVoiceStateBean.DataBean dataBean = bean.getData();
                if (null != dataBean) {
                    // -2 stays when the status is missing or not a number, and the switch below
                    // sends it to onCallError.
                    int status = -2;
                    try {
                        status = Integer.parseInt(dataBean.getStatus());
                    } catch (Exception e) {
                        Logger.d("后台数据异常--e==" + e.getMessage());
                    }

                    // Set before the switch so it is set whenever valid data arrived; onCallError
                    // sets it false again for unknown statuses.
                    view.setColseState(true);
                    switch (status) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            view.showCallState(status, dataBean.getChannelkey());
                            break;
                        default:
                            onCallError("");
                    }
                } else {
                    onCallError("");
                }
            } else {
                onCallError("");
            }
        } else {
            onCallError("");
        }
    }

    @Override
    public void onCallError(String msg) {
        // Every caller in this code passes an empty message, so the localized request-failure text
        // is shown.
        if (TextUtils.isEmpty(msg)) {
            msg = view.getApplicationContexts().getString(R.string.internet_request_fail);
        }
        view.showAccountInfo(msg);
        // Cleared before endCall runs, since showCallResult, reached through endCall, checks the
        // view's state flag.
        view.setColseState(false);
        // Type "1" records the call if reporting is still on and may send the hang-up notice.
        endCall(durationSeconds + "", "1");
        view.showStatusCode(view.getApplicationContexts().getString(R.string.voice_chat_canceled), 0);
        view.startCallTimer();
    }

    public void loadChannelKey(String channel) {
        String personalId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        // The reply arrives in onChannelKeyResult; the request is signed over the own id and the
        // channel.
        callApi.fetchChannelKey(personalId, channel);
    }

    @Override
    public void onChannelKeyResult(UserChannelKeyBean bean) {
        if (null != bean) {
            if (1 == bean.getCode()) {
                UserChannelKeyBean.DataBean data = bean.getData();
                if (null != data) {
                    // An empty key, null data, a code other than 1 and a null bean all end in
                    // onChannelKeyError.
                    if (!TextUtils.isEmpty(data.getChannelkey())) {
                        view.showToast("");
                        view.showErrorMessage(data.getChannelkey());
                    } else {
                        onChannelKeyError("");
                    }
                } else {
                    onChannelKeyError("");
                }

            } else {
                onChannelKeyError("");
            }
        } else {
            onChannelKeyError("");
        }
    }

    @Override
    public void onChannelKeyError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = view.getApplicationContexts().getString(R.string.internet_request_fail);
        }
        view.showAccountInfo(msg);
        view.showToast("");
    }

    public void endCall(String seconds, String type) {
        String femalId = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalId");
        String malId = view.getAccountID();
        String state = "0";
        // State is "1" for any nonzero duration string and "0" for an empty or "0" one, which is
        // also normalized to "0".
        if (TextUtils.isEmpty(seconds) || "0".equals(seconds)) {
            seconds = "0";
        } else {
            state = "1";
        }
        if (shouldReportCall) {
            VideoAndVoiceCommunicationDefaultBean videoAndVoiceCommunicationDefaultBean = view.getVideoAndVoiceCommunicationDefaultBean();
            if (videoAndVoiceCommunicationDefaultBean != null) {
                // Pages "1" and "2" send the own id as uid and the account id as fid; page "3"
                // swaps them; any other page records nothing.
                switch (videoAndVoiceCommunicationDefaultBean.getCommunicationPage()) {
                    case "1":
                    case "2":
                        callApi.recordCallLog(femalId, malId, seconds, videoAndVoiceCommunicationDefaultBean.getAgoraChannelId(), state);
                        break;
                    case "3":
                        callApi.recordCallLog(malId, femalId, seconds, videoAndVoiceCommunicationDefaultBean.getAgoraChannelId(), state);
                        break;
                }
            }
        }
        // Only type "1" leads to the hang-up notice; the heartbeat's type "0" just records.
        switch (type) {
            case "1":
                showCallResult(malId, seconds);
                break;
        }
    }

    @Override
    public void onCallRecordResult(CallRecordsBean recordsBean) {
        if (null != recordsBean) {
            // Code 1 changes nothing, so reporting continues.
            switch (recordsBean.getCode()) {
                case 1:

                    break;
                case 2:
                    // Cleared before finishCall, whose endCall would otherwise post another call
                    // log and could loop back here.
                    shouldReportCall = false;
                    String reamk = String.valueOf(recordsBean.getData());
                    int i = -1;
                    // Data "1" or "2" shows the server's message; any other data shows the generic
                    // failure text.
                    switch (reamk) {
                        case "1":
                            i = 0;
                            break;
                        case "2":
                            i = 1;
                            break;
                    }
                    switch (i) {
                        case 0:
                        case 1:
                            finishCall(recordsBean.getMessage());
                            break;
                        default:
                            finishCall(view.getApplicationContexts().getString(R.string.internet_request_fail));
                            break;
                    }
                    break;
                case 3:
                default:
                    shouldReportCall = false;
                    finishCall(view.getApplicationContexts().getString(R.string.internet_request_fail));
                    break;
            }
        } else {
            // A null bean comes from a failed request and is treated like an unknown code.
            shouldReportCall = false;
            finishCall(view.getApplicationContexts().getString(R.string.internet_request_fail));
        }

    }

    private void finishCall(String msg) {
        view.setSpeakerOn(true);
        // Records the end with type "1", then shows the cancelled status and the message and
        // starts the view's call timer.
        endCall(durationSeconds + "", "1");
        view.showStatusCode(view.getApplicationContexts().getString(R.string.voice_chat_canceled), 0);
        view.showAccountInfo(msg);
        view.startCallTimer();
    }


    public void showCallResult(String malId, String seconds) {
        // Runs at most once, and only while the view reports its state flag set.
        if (!callClosed && view.getColseState()) {
            callClosed = true;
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
            String content = "";
            // An empty or "0" duration means no answer; otherwise the seconds are formatted, and a
            // non-numeric string leaves "0" as the time.
            if (TextUtils.isEmpty(seconds) || "0".equals(seconds)) {
                content = view.getApplicationContexts().getString(R.string.no_answer);
            } else {
                String time = "0";
                try {
                    time = formatDuration(Integer.parseInt(seconds));
                } catch (Exception e) {
                    Logger.d("" + e.getMessage());
                }
                content = String.format(view.getApplicationContexts().getString(R.string.voice_call_duration), time);
            }
            // The notice names the other account by malId with whatever profile fields were
            // loaded, or empty strings if none were.
            Message_Attribute message = new Message_Attribute(malId, nickName, url, height, age, content);
            view.sendHangupNotice(message);
        }
    }

    // 按性别上报统计
    public void setCallMode() {
        // Gender "1" reports with twentyCode, any other value with fortyCode; both set onState to
        // oneCode.
        String gender = SharedPrefsHelper.getInstance(view.getApplicationContexts()).getString("personalGender");
        if ("1".equals(gender)) {
            Map<String, String> maps = AdStatsApi.getInstance().buildUserParams(Constants.twentyCode, view.getApplicationContexts());
            maps.put(Constants.onState, Constants.oneCode);
            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, maps);
        } else {
            Map<String, String> maps = AdStatsApi.getInstance().buildUserParams(Constants.fortyCode, view.getApplicationContexts());
            maps.put(Constants.onState, Constants.oneCode);
            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, maps);
        }
    }

}
