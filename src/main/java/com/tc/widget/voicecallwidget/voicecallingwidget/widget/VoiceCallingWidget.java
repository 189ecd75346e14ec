/*
 * Runs the in-call screen of a one-to-one voice call. The host passes in a JSON setup string, and
 * the widget uses it to start a presenter, load the other party's details and a channel key, then
 * join Agora's signalling and RTC channels. Presenter callbacks, EventBus events and RTC engine
 * callbacks all feed into one shutdown path. That path shows a cancelled message and, after a
 * debounced delay, leaves both channels, resets user state, destroys the presenter and asks the
 * host to close the page. Engine callbacks arrive off the UI thread, so they post their UI work
 * through the shared handler. Most clicks and the back key do nothing useful until the presenter
 * has set operable through setColseState.
 */
package com.tc.widget.voicecallwidget.voicecallingwidget.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.eventbean.CallResultBean;
import com.app.eventbean.VoiceOnKeyDownEvent;
import com.app.util.VoiceJudgeDialog;
import com.orhanobut.logger.Logger;
import com.tc.widget.videocallwidget.R;
import com.tc.widget.voicecallwidget.voicecallingwidget.presenter.CallPresenter;
import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.state.UserStateManager;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.utilbean.Message_Attribute;
import com.gardavan.utilbean.VideoAndVoiceCommunicationDefaultBean;

import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceCallingWidget extends BaseWidget implements View.OnClickListener, VoiceCallingView {
    private RelativeLayout userInfoLayout;
    private ImageView userIcon;
    private ImageView vipIcon;
    private TextView nameText;
    private RelativeLayout muteLayout;
    private ImageView muteIcon;
    private RelativeLayout closeLayout;
    private ImageView closeIcon;
    private RelativeLayout speakerLayout;
    private ImageView speakerIcon;
    private TextView promptText;
    private TextView totalTimeText;
    private TextView voiceStateText;
    private TextView networkPromptText;
    private TextView addressText;

    /**
     * Recreated in resolveWidth unless it already exists and is still showing, so one visible
     * dialog is reused rather than stacked.
     */
    private VoiceJudgeDialog tipDialog;
    private VoiceCallingBaseView viewCallback;
    private VideoAndVoiceCommunicationDefaultBean defaultBean;
    private CallPresenter presenter;
    private RtcEngine rtcEngine;
    /**
     * Created when the widget is constructed, so it is bound to that thread's looper; engine
     * callbacks and the delayed release both run there, which lets them touch views.
     */
    private Handler handler = new Handler();

    private String accountId,
            channelId,
            defaultValue;
    /**
     * Appended to the other party's avatar URL in showOtherInfo as an image-processing query so a
     * resized image is fetched.
     */
    private String imageSuffix = "?x-oss-process=image/resize,p_50";

    /**
     * operable gates the mute, speaker and close clicks, the back key and showCallState; only
     * setColseState changes it. closeState is set by cancelCall and setSpeakerOn and read back
     * through getColseState.
     */
    private boolean operable = false,
            closeState;

    /**
     * Becomes "2" only after initData accepts the setup data and starts loading the channel key;
     * nothing in this class reads it afterwards.
     */
    private String callType = "0";
    /**
     * Time of the last release that scheduleRelease accepted, in epoch milliseconds; it starts at
     * 0, so the first request always passes the 2000 ms check.
     */
    private long lastCallTime;
    /**
     * Latches true on the first handled onLeaveChannel, so the end-of-call report and the close
     * run at most once.
     */
    private boolean leftChannel = false;
    private int currentState = -1;
    /**
     * Filled by showErrorMessage and read by joinRtcChannel; while it is still null, joinChannel
     * receives null as the key.
     */
    private String channelKey = null;

    public VoiceCallingWidget(Context context) {
        super(context);
    }

    public VoiceCallingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceCallingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up every child view of widget_voice_calling, so it must run after inflateLayout; any
     * click or display method that runs earlier would hit null fields.
     */
    private void initViews() {
        userInfoLayout = findViewById(R.id.rl_user_info);
        userIcon = findViewById(R.id.iv_user_icon);
        vipIcon = findViewById(R.id.iv_vip_icon);
        nameText = findViewById(R.id.tv_name);
        muteLayout = findViewById(R.id.rl_mute);
        muteIcon = findViewById(R.id.iv_mute);
        closeLayout = findViewById(R.id.rl_close);
        closeIcon = findViewById(R.id.iv_close);
        speakerLayout = findViewById(R.id.rl_speaker);
        speakerIcon = findViewById(R.id.iv_speaker);
        promptText = findViewById(R.id.tv_prompt_message);
        totalTimeText = findViewById(R.id.tv_total_time);
        voiceStateText = findViewById(R.id.tv_voice_state);
        networkPromptText = findViewById(R.id.tv_network_prompt);
        addressText = findViewById(R.id.tv_address);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.widget_voice_calling);
        // Registration is paired with the unregister in recycle; without it, neither
        // closeOrOpenCalling nor onKeyDownEvent receives events.
        EventBus.getDefault().register(this);
        initViews();
        // The address line is shown only when the stored personalGender is exactly "2"; a missing
        // or any other value hides it.
        String personalGender = SharedPrefsHelper.getInstance(getApplicationContexts()).getString("personalGender");
        if ("2".equals(personalGender)) {
            addressText.setVisibility(VISIBLE);
        } else {
            addressText.setVisibility(GONE);
        }
    }

    /**
     * The host's only start call (it never calls initWidget): takes the host and starts the widget.
     */
    public void setViewCallback(VoiceCallingBaseView host) {
        bindWidgetView(host);
    }

    @Override
    public void setWidgetView(NetCallback callback) {
        viewCallback = (VoiceCallingBaseView) callback;
    }

    @Override
    protected void initData() {
        // presenter is assigned only in getPresenter, so that must have run before this method.
        defaultValue = getDefaultValue();
        presenter.setCallMode();
        presenter.startTimers(handler);
        if (TextUtils.isEmpty(defaultValue)) {
            getsTheWrongValue();
        } else {
            defaultBean = JsonUtil.fromJson(defaultValue, VideoAndVoiceCommunicationDefaultBean.class);
            if (defaultBean != null) {
                String voiceCallType = defaultBean.getCallType();
                if ("2".equals(voiceCallType)) {
                    //语音
                    String currentPage = defaultBean.getCurrentPage();
                    switch (currentPage) {
                        case "communicate_type":
                            // Writes back the value just read, so defaultBean is unchanged.
                            defaultBean.setCurrentPage(currentPage);
                            accountId = defaultBean.getAgoraAccountId();
                            channelId = defaultBean.getAgoraChannelId();
                            if (!TextUtils.isEmpty(accountId)) {
                                // Both loads go through the presenter. The channel key later
                                // returns through showErrorMessage, which stores it for
                                // joinRtcChannel.
                                presenter.loadOtherInfo();
                                callType = "2";
                                presenter.loadChannelKey(defaultBean.getAgoraChannelId());
                            } else {
                                getsTheWrongValue();
                            }
                            break;
                        default:
                            getsTheWrongValue();
                            break;
                    }
                } else {
                    getsTheWrongValue();
                }
            } else {
                getsTheWrongValue();
            }
        }

    }

    /**
     * 返回的值不正确直接挂断
     */
    private void getsTheWrongValue() {
        // Uses the same cancelled text and debounced release as every other ending path, so the
        // page closes about one second later.
        showStatusCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
        startCallTimer();
    }

    @Override
    protected void initEvents() {
        // Listeners sit on the icons, not on the surrounding layouts, so taps that land only on a
        // layout are ignored.
        closeIcon.setOnClickListener(this);
        speakerIcon.setOnClickListener(this);
        muteIcon.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Lazily creates the presenter once and attaches it to the widget context; initData,
        // showErrorMessage and the leave-channel callback all depend on this field being set.
        if (presenter == null) {
            presenter = new CallPresenter(this);
            presenter.onCreate(getContexts());
        }
        return presenter;
    }

    @Override
    public void onClick(View view) {
        // Before the presenter marks the widget operable, every click only shows the "request in
        // progress, please wait" message through the host.
        if (operable) {
            int id = view.getId();
            if (id == R.id.iv_close) {
                cancelCall();
            } else if (id == R.id.iv_mute) {
                // Mute toggles the icon's selected state and pushes it to the engine. The status
                // text shows the combined state: for example, un-muting while the speaker is
                // selected shows the hands-free text, and un-muting with the speaker off clears
                // it.
                if (rtcEngine != null) {
                    if (muteIcon.isSelected()) {
                        muteIcon.setSelected(false);
                        if (speakerIcon.isSelected()) {
                            voiceStateText.setText(getResString(R.string.you_are_currently_hands_free));
                        } else {
                            voiceStateText.setText("");
                        }
                    } else {
                        muteIcon.setSelected(true);
                        voiceStateText.setText(getResString(R.string.you_are_currently_mute));
                    }
                    // The engine is told the new selected state, so the icon and the local audio
                    // stream stay in step; with no engine the click changes nothing.
                    rtcEngine.muteLocalAudioStream(muteIcon.isSelected());
                    Logger.d("初始化声网房间mRtcEngine--点击静音/正常--muteLocalAudioStream==" + muteIcon.isSelected(), new Object[0]);
                }
            } else if (id == R.id.iv_speaker) {
                if (rtcEngine != null) {
                    // Mirrors the mute branch: turning the speaker off falls back to the mute text
                    // if mute is still selected, otherwise it clears the text.
                    if (speakerIcon.isSelected()) {
                        speakerIcon.setSelected(false);
                        if (muteIcon.isSelected()) {
                            voiceStateText.setText(getResString(R.string.you_are_currently_mute));
                        } else {
                            voiceStateText.setText("");
                        }
                    } else {
                        speakerIcon.setSelected(true);
                        voiceStateText.setText(getResString(R.string.you_are_currently_hands_free));
                    }
                    rtcEngine.setEnableSpeakerphone(speakerIcon.isSelected());
                    Logger.d("初始化声网房间mRtcEngine--点击正常/免提--enableSpeakerphone==" + speakerIcon.isSelected(), new Object[0]);
                }
            }
        } else {
            viewCallback.showAccountInfo("正在网络请求中，请稍等...");
        }
    }

    /**
     * Sets closeState before the shared ending so getColseState reports a local close; the channel
     * is left only when the delayed release runs.
     */
    private void cancelCall() {
        closeState = true;
        showStatusCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
        startCallTimer();
    }


    /**
     * Acts only on voice results (getVideoOraudio is 2) for the current channel. Results for
     * another channel are logged as a third-party invite and ignored. A matching result ends the
     * call when its status is false, or when no setup data was parsed, and it shows the result's
     * own message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeOrOpenCalling(CallResultBean callResultBean) {
        if (callResultBean != null) {
            Logger.d("callResultBean==" + callResultBean.toString() + ",mChannelID==" + channelId, new Object[0]);
            if (2 == callResultBean.getVideoOraudio()) {
                String channelID = callResultBean.getChannelID();
                if (channelID.equals(channelId)) {
                    boolean callStatus = callResultBean.isCallStatus();
                    if (!callStatus || defaultBean == null) {
                        String msg = callResultBean.getMsg();
                        showStatusCode(msg, View.VISIBLE);
                        startCallTimer();
                    }
                } else {
                    Logger.d("通话中第三方的语音邀请", new Object[0]);
                }
            }
        }
    }

    /**
     * 返回键
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyDownEvent(VoiceOnKeyDownEvent event) {
        // 4 matches KeyEvent.KEYCODE_BACK. Back closes the call only once the widget is operable;
        // before that it shows the please-wait message.
        if (4 == event.getOnClick()) {
            if (operable) {
                cancelCall();
            } else {
                showAccountInfo("正在网络请求中，请稍等...");
            }
        }
    }

    public Context getContexts() {
        return getContext();
    }

    @Override
    public Context getApplicationContexts() {
        return getContexts().getApplicationContext();
    }

    @Override
    public void showOtherInfo(TheOtherInformationBean.DataBean data) {
        // The avatar falls back to the be_call_touxiang drawable while loading and on error. An
        // empty nickname is shown as "保密" (confidential), and the VIP icon appears only when
        // vipStatus is exactly "1".
        String otherImageUrl = data.getUrl() + imageSuffix;
        GlideImageLoader.loadCircleImage(otherImageUrl, userIcon, R.drawable.be_call_touxiang, R.drawable.be_call_touxiang);
        String otherNickName = TextUtils.isEmpty(data.getNickName()) ? "保密" : data.getNickName();
        nameText.setText(otherNickName);
        if ("1".equals(data.getVipStatus())) {
            vipIcon.setVisibility(VISIBLE);
        } else {
            vipIcon.setVisibility(GONE);
        }
        addressText.setText(data.getAddress());

    }

    @Override
    public String getAccountID() {
        return accountId;
    }

    /**
     * Despite its parameter name, this sets operable, which unlocks clicks, the back key and
     * showCallState.
     */
    @Override
    public void setColseState(boolean closeState) {
        this.operable = closeState;
    }

    @Override
    public void showToast(String value) {
        // Only "4" ends the call; "3" and every other value are ignored.
        switch (value) {
            case "4":
                showStatusCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                startCallTimer();
                break;
            case "3":
            default:
                break;
        }
    }

    @Override
    public void showCallState(int stateCode, String response) {
        currentState = stateCode;
        if (operable) {
            switch (stateCode) {
                case 0:
                    viewCallback.hangUp();
                    break;
                case 1:
                case 2:
                case 3:
                    resolveWidth(stateCode);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Without a channel id there is nothing to leave. Otherwise the signalling invite is ended
     * first, then the RTC channel is left if an engine exists, and finally the signalling channel
     * is left.
     */
    public void leaveChannel() {
        if (!TextUtils.isEmpty(channelId)) {
            AgoraAPIOnlySignal agoraAPIOnlySignal = AgoraAPIOnlySignal.getInstance(getApplicationContexts(), SharedPrefsHelper.getInstance(getApplicationContexts()).getString("AGORA_ID"));
            agoraAPIOnlySignal.channelInviteEnd(channelId, accountId, 0);
            if (rtcEngine != null) {
                Logger.d("声网房间mRtcEngine--leaveChannel==" + rtcEngine.leaveChannel(), new Object[0]);
            }
            agoraAPIOnlySignal.channelLeave(channelId);
        }
    }

    @Override
    public void showStatusCode(String string, int visibility) {
        promptText.setText(string);
        promptText.setVisibility(visibility);
    }

    /**
     * @param type 根据状态码来显示不同的弹框样式
     */
    public void resolveWidth(final int type) {
        // A dialog that exists but has been dismissed is replaced, so listeners from an earlier
        // type never stay on a reused instance.
        if (tipDialog == null || !tipDialog.isShowing()) {
            tipDialog = new VoiceJudgeDialog(getContexts());
        }
        String tipString = "";
        String buyString = "";
        // Type 1 is insufficient diamond balance, 2 is VIP required and 3 is the other side has
        // voice off; any other type leaves both strings empty.
        switch (type) {
            case 1:
                tipString = "您的钻石余额不足";
                buyString = "立即购买";
                break;
            case 2:
                tipString = "开通VIP才能拨打";
                buyString = "立即开通";
                break;
            case 3:
                tipString = "对方未开通语音";
                buyString = "确定";
                break;
            default:
                break;
        }
        tipDialog.setMessage(tipString);
        tipDialog.setBuyButton(buyString, new VoiceJudgeDialog.BuyListener() {
            @Override
            public void onBuyClick() {
                // Every button path ends the call. For types 1 and 2 it first asks the host to
                // open the purchase page, whose URL is built as BaseUrl.loveUrl plus "/v1" plus
                // the diamond or VIP path, passing "voice" and the other account id.
                tipDialog.dismiss();
                switch (type) {
                    case 1:
                        updateCallInfo(BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath, "", "voice", accountId);
                        showStatusCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        startCallTimer();
                        break;
                    case 2:
                        updateCallInfo(BaseUrl.loveUrl + "/v1" + BaseUrl.buyVipAliasPath, "", "voice", accountId);
                        showStatusCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        startCallTimer();
                        break;
                    case 3:
                        showStatusCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        startCallTimer();
                        break;
                    default:
                        break;
                }
            }
        });
        // The close button receives the same label as the buy button, but it only dismisses the
        // dialog and ends the call.
        tipDialog.setCloseButton(buyString, new VoiceJudgeDialog.CloseListener() {
            @Override
            public void onCloseClick() {
                tipDialog.dismiss();
                showStatusCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                startCallTimer();
            }
        });
        tipDialog.setKeyListener(new VoiceJudgeDialog.KeyDownListener() {
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    tipDialog.dismiss();
                    showStatusCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                    startCallTimer();
                }
                return true;
            }
        });
        tipDialog.show();
    }

    @Override
    public void showCallerName(String callerName) {
        totalTimeText.setText(callerName);
    }

    /**
     * Code 1 joins the call if setup data was parsed and otherwise ends it; code 2 ends it; other
     * codes are ignored.
     */
    public void resolveHeight(int code) {
        switch (code) {
            case 1:
                //加入呼叫
                if (defaultBean != null) {
                    joinCall();
                } else {
                    showStatusCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                    startCallTimer();
                }
                break;
            case 2:
                showStatusCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                startCallTimer();
                break;
            default:
                break;
        }
    }

    /**
     * 进行加入频道请求
     */
    private void joinCall() {
        String otherSideId = SharedPrefsHelper.getInstance(getApplicationContexts()).getString("AGORA_ID");
        AgoraAPIOnlySignal agoraAPIOnlySignal = AgoraAPIOnlySignal.getInstance(getApplicationContexts(), otherSideId);
        // Pages "1" and "2" join the signalling channel, then the RTC channel. Page "3" first
        // accepts the pending invite from the other account, then joins both. Any other page ends
        // the call without creating an engine.
        String page = defaultBean.getCommunicationPage();
        switch (page) {
            case "1":
            case "2":
                initRtcEngine();
                agoraAPIOnlySignal.channelJoin(channelId);
                joinRtcChannel(channelKey);
                break;
            case "3":
                initRtcEngine();
                agoraAPIOnlySignal.channelInviteAccept(channelId, accountId, 0, "");
                agoraAPIOnlySignal.channelJoin(channelId);
                joinRtcChannel(channelKey);
                break;
            default:
                showStatusCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                startCallTimer();
                break;
        }
    }

    public void initRtcEngine() {
        try {
            // The stored AGORA_ID is used as the engine's app id. Audio defaults to the
            // speakerphone route, but the speakerphone is switched off, which matches the
            // unselected speaker icon. Playback volume is raised to 400. Each setter's return code
            // is only logged.
            String agoraId = SharedPrefsHelper.getInstance(getApplicationContexts()).getString("AGORA_ID");
            rtcEngine = RtcEngine.create(getContexts(), agoraId, rtcEventHandler);
            int channelProfile = rtcEngine.setChannelProfile(0);
            int audioProfile = rtcEngine.setAudioProfile(0, 0);
            int defaultAudioRoutetoSpeakerphone = rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            int enableSpeakerphone = rtcEngine.setEnableSpeakerphone(false);
            int localVoicePitch = rtcEngine.setLocalVoicePitch(1.0);
            int adjustPlaybackSignalVolume = rtcEngine.adjustPlaybackSignalVolume(400);
            Logger.d("初始化声网房间mRtcEngine--" + "agoraId==" + agoraId + ",channelProfile==" + channelProfile + ",audioProfile==" + audioProfile + ",defaultAudioRoutetoSpeakerphone==" + defaultAudioRoutetoSpeakerphone + ",localVoicePitch==" + localVoicePitch + ",sdkVersion==" + RtcEngine.getSdkVersion() + ",adjustPlaybackSignalVolume==" + adjustPlaybackSignalVolume + ",enableSpeakerphone==" + enableSpeakerphone, new Object[0]);
        } catch (Exception e) {
            Logger.d("初始化声网房间mRtcEngine--异常--e==" + e.getMessage(), new Object[0]);
            showStatusCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
            startCallTimer();
        }
    }


    private void joinRtcChannel(String channelKey) {
        // initRtcEngine already ended the call if the engine could not be created.
        if (rtcEngine == null) {
            return;
        }
        // Audio is enabled and local audio unmuted before joining, so the call starts unmuted, in
        // line with the unselected mute icon.
        int enableAudio = rtcEngine.enableAudio();
        int muteLocalAudioStream = rtcEngine.muteLocalAudioStream(false);
        boolean speakerphoneEnabled = rtcEngine.isSpeakerphoneEnabled();
        int optionalUid;
        // The local uid comes from the stored personalId. A missing or non-numeric value makes
        // parseInt throw, which falls back to uid 0.
        try {
            optionalUid = Integer.parseInt(SharedPrefsHelper.getInstance(getApplicationContexts()).getString("personalId"));
        } catch (Exception e) {
            optionalUid = 0;
        }
        int joinChannel = rtcEngine.joinChannel(channelKey, channelId, "Extra Optional Data", optionalUid);
        Logger.d("声网房间mRtcEngine--加入房间--enableAudio==" + enableAudio + ",muteLocalAudioStream==" + muteLocalAudioStream + ",speakerphoneEnabled==" + speakerphoneEnabled + ",optionalUid==" + optionalUid + ",optionalInfo==Extra Optional Data,mChannelID==" + channelId + ",joinChannel==" + joinChannel, new Object[0]);
    }


    @Override
    public void startCallTimer() {
        // Every ending path goes through here with a fixed 1000 ms delay, so the cancelled text is
        // visible for about a second before the page closes.
        scheduleRelease(1000);
    }

    public void scheduleRelease(int value) {
        // Debounce: a request within 2000 ms of the last accepted one is dropped. For example,
        // requests at t=5000 and t=5800 post one release for t=6000, and the second is ignored. A
        // request more than 2000 ms after the last accepted one posts another release.
        if (System.currentTimeMillis() - lastCallTime > 2000) {
            lastCallTime = System.currentTimeMillis();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The release order is fixed: leave both channels, reset the shared user
                    // state, destroy the presenter, then ask the host to close the page.
                    leaveChannel();
                    UserStateManager.getInstance().reset();
                    if (presenter != null)
                        presenter.onDestroy();
                    closePage();
                }
            }, value);
        }
    }

    /**
     * 显示网络连接
     *
     * @param uid    uid
     * @param prompt 内容
     */
    public void setNetworkPrompt(int uid, String prompt) {
        // Only reports for uid 0 change the text; other uids are ignored. A non-empty prompt gets
        // "您的" ("your") prepended, and an empty prompt clears the text.
        if (uid == 0) {
            if (!TextUtils.isEmpty(prompt)) {
                switch (uid) {
                    case 0:
                        prompt = "您的" + prompt;
                        break;
                    default:
                        break;
                }
            }
            networkPromptText.setText(prompt);
        }
    }


    @Override
    public boolean getColseState() {
        return closeState;
    }

    @Override
    public void setSpeakerOn(boolean closeState) {
        this.closeState = closeState;
    }

    /**
     * Despite its name, this receives the channel key. It stores the key for joinRtcChannel and
     * then asks the presenter to load the voice state.
     */
    @Override
    public void showErrorMessage(String channelKey) {
        this.channelKey = channelKey;
        presenter.loadVoiceState();
    }


    @Override
    public VideoAndVoiceCommunicationDefaultBean getVideoAndVoiceCommunicationDefaultBean() {
        return defaultBean;
    }

    @Override
    public void finishCall() {
        // Asks the signalling service for the number of users in the current channel; the method
        // does nothing else with the channel here, and does nothing without a channel id.
        if (!TextUtils.isEmpty(channelId)) {
            Logger.d("声网--查询的用户数量--mChannelID==" + channelId, new Object[0]);
            String agoraId = SharedPrefsHelper.getInstance(getApplicationContexts()).getString("AGORA_ID");
            AgoraAPIOnlySignal instance = AgoraAPIOnlySignal.getInstance(getApplicationContexts(), agoraId);
            instance.channelQueryUserNum(channelId);
        }
    }

    @Override
    public void closePage() {
        viewCallback.closePage();
    }

    @Override
    public String getDefaultValue() {
        return viewCallback.getDefaultValue();
    }

    @Override
    public void showAccountInfo(String message) {
        viewCallback.showAccountInfo(message);
    }

    @Override
    public void hangUp() {
        viewCallback.hangUp();
    }

    @Override
    public void updateCallInfo(String time, String presentCapital, String payMethod, String personalId) {
        viewCallback.updateCallInfo(time, presentCapital, payMethod, personalId);
    }

    @Override
    public void sendHangupNotice(Message_Attribute messageAttribute) {
        viewCallback.sendHangupNotice(messageAttribute);
    }

    /**
     * Destroys the presenter and the global engine instance, then unregisters from EventBus. This
     * is the counterpart of the registration in initView.
     */
    @Override
    public void recycle() {
        super.recycle();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (rtcEngine != null) {
            RtcEngine.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The four NetCallback hooks below are deliberately empty; this widget reports network state
     * through the engine callbacks instead.
     */
    @Override
    public void netUnable() {
    }

    @Override
    public void netUnablePrompt() {
    }

    @Override
    public void requestDataFinish() {
    }

    @Override
    public void requestDataFail(String message) {
    }

    /**
     * Engine callbacks run off the UI thread, so every handler that updates views or ends the call
     * posts that work to handler; the log-only handlers do not.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserMuteAudio(int uid, final boolean muted) {
            super.onUserMuteAudio(uid, muted);
            Logger.d("声网房间mRtcEngine--用户静音回调--uid==" + uid + ",muted==" + muted, new Object[0]);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The toast is shown only when the muting uid equals the setup data's Agora
                    // account id when formatted as a string, so mute changes from any other uid
                    // are silent.
                    if (defaultBean != null && defaultBean.getAgoraAccountId().equals(uid + "")) {
                        if (muted) {
                            showAccountInfo(getResString(R.string.the_other_side_is_silent));
                        } else {
                            showAccountInfo(getResString(R.string.the_other_side_cancel_mute));
                        }
                    }
                }
            });
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            super.onFirstRemoteAudioFrame(uid, elapsed);
            Logger.d("声网房间mRtcEngine--收到远端音频回调--uid==" + uid + ",elapsed==" + elapsed, new Object[0]);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserJoined(uid, reason);
            Logger.d("声网房间mRtcEngine--其他用户离开当前频道回调--uid==" + uid + ",reason==" + reason, new Object[0]);
            //对方挂断
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showStatusCode(getApplicationContexts().getString(R.string.the_ther_party_hang_up), View.VISIBLE);
                    startCallTimer();
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Logger.d("声网房间mRtcEngine--其他用户加入当前频道回调--uid==" + uid + ",elapsed==" + elapsed, new Object[0]);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Logger.d("声网房间mRtcEngine--加入频道回调--channel==" + channel + ",uid" + uid + ",elapsed==" + elapsed, new Object[0]);
        }

        @Override
        public void onError(final int err) {
            super.onError(err);
            Logger.d("声网房间mRtcEngine--发生错误回调--err==" + err, new Object[0]);
            // Every engine error except code 18 ends the call; code 18 is only logged.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (18 != err) {
                        showStatusCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        startCallTimer();
                    }
                }
            });
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            super.onLeaveChannel(stats);
            Logger.d("声网房间mRtcEngine--离开频道回调--stats==" + stats.toString(), new Object[0]);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The total duration from the engine's stats is reported once. Pages "1" and
                    // "2" call presenter.endCall with the duration and "1"; page "3" reports the
                    // result for the other account. Then the call ends.
                    if (!leftChannel) {
                        leftChannel = true;
                        if (defaultBean != null) {
                            String page = defaultBean.getCommunicationPage();
                            switch (page) {
                                case "1":
                                case "2":
                                    presenter.endCall(stats.totalDuration + "", "1");
                                    break;
                                case "3":
                                    presenter.showCallResult(accountId, stats.totalDuration + "");
                                    break;
                                default:
                                    break;
                            }
                        }
                        showStatusCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        startCallTimer();
                    }
                }
            });
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            Logger.d("声网房间mRtcEngine--重新加入频道回调--channel==" + channel + ",uid==" + uid + ",elapsed==" + elapsed, new Object[0]);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showAccountInfo("网络已成功连接");
                }
            });
        }

        @Override
        public void onConnectionInterrupted() {
            super.onConnectionInterrupted();
            Logger.d("声网房间mRtcEngine--连接中断回调", new Object[0]);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showAccountInfo("网络异常，请检查网络设置...");
                }
            });
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            Logger.d("声网房间mRtcEngine--连接丢失回调", new Object[0]);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showAccountInfo("网络出现异常，请您先挂断，检查网络后再尝试重新拨打");
                }
            });
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
            Logger.d("声网房间mRtcEngine--语音路由已变更回调--routing==" + routing, new Object[0]);
        }


        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            Logger.d("声网房间mRtcEngine--发生警告回调--warn==" + warn, new Object[0]);
            // Warning 104 only shows the network-abnormal message. Warning 103 shows the
            // request-failed message and then closes the call the same way the close button does;
            // other warnings are only logged.
            if (104 == warn) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAccountInfo("网络异常，请检查网络设置...");
                    }
                });
            } else if (103 == warn) {
                // 回调不在主线程，界面操作切回主线程
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAccountInfo(getResString(R.string.internet_request_fail));
                        cancelCall();
                    }
                });
            }
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            super.onStreamMessageError(uid, streamId, error, missed, cached);
            Logger.d("声网房间mRtcEngine--接收对方数据流消息错误的回调--uid==" + uid + ",streamId==" + streamId + ",error" + error + ",missed==" + missed + ",cached==" + cached, new Object[0]);
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            super.onStreamMessage(uid, streamId, data);
            Logger.d("声网房间mRtcEngine--接收对方数据流消息错误的回调--uid==" + uid + ",streamId==" + streamId, new Object[0]);
        }

        @Override
        public void onConnectionBanned() {
            super.onConnectionBanned();
            Logger.d("声网房间mRtcEngine--连接已被禁止回调", new Object[0]);
        }

        @Override
        public void onApiCallExecuted(int err, String api, String result) {
            super.onApiCallExecuted(err, api, result);
            Logger.d((Object) ("声网房间mRtcEngine--API 已执行回调--error==" + err + ",api==" + api + ",result == " + result));
        }

        @Override
        public void onNetworkQuality(final int uid, final int txQuality, final int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            Logger.d((Object) ("声网房间mRtcEngine--频道内网络质量报告回调==" + "uid==" + uid + ",txQuality==" + txQuality + ",rxQuality==" + rxQuality));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Both directions at quality 1 to 3 clear the prompt. Either direction at 4
                    // shows the "average quality" warning, and either direction above 4 shows the
                    // "very poor" warning. For example, tx=2 and rx=5 skips the first two branches
                    // and shows the severe text. A value of 0 in either direction, with neither at
                    // 4 or above, leaves the prompt unchanged.
                    if (txQuality >= 1 && txQuality <= 3 && rxQuality >= 1 && rxQuality <= 3) {
                        setNetworkPrompt(uid, "");
                    } else if (txQuality == 4 || rxQuality == 4) {
                        setNetworkPrompt(uid, "网络质量一般，可能会影响双方的通话质量");
                    } else if (txQuality > 4 || rxQuality > 4) {
                        setNetworkPrompt(uid, "网络质量极差，对方可能听不到您的声音，建议您挂断后检查网络再重新拨打");
                    }
                }
            });
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
            Logger.d("声网房间mRtcEngine--网络质量报告回调==" + "quality==" + quality, new Object[0]);
        }
    };
}
