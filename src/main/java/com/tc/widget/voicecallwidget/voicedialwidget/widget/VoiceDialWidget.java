/*
 * Hosts the outgoing voice-call waiting screen, joining its presenter, the host page and Agora
 * signal events. initData reads the host's JSON default value, starts ringtone and timeout, and
 * for a valid voice request stores the callee id and asks the presenter for the callee profile and
 * call eligibility. The presenter answers through the VoiceDialView methods: status 0 sends the
 * invites, 1 to 3 open a dialog. Call results arrive on EventBus, filtered by the presenter's
 * channel id. Exits from the close button, back key, dialogs, bad input and declined calls go
 * through finishCall, which logs the call, then hangs up, tears the presenter down and closes the
 * host page.
 */
package com.tc.widget.voicecallwidget.voicedialwidget.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.eventbean.CallResultBean;
import com.app.eventbean.VoiceOnKeyDownEvent;
import com.app.util.VoiceJudgeDialog;
import com.orhanobut.logger.Logger;
import com.tc.widget.videocallwidget.R;
import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.widget.voicecallwidget.voicedialwidget.presenter.VoiceDialPresenter;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceDialWidget extends BaseWidget implements View.OnClickListener, VoiceDialView {

    private VoiceDialPresenter voiceDialPresenter;
    /**
     * Appended to the callee's avatar URL in showUserInfo.
     */
    private String imageSuffix = "?x-oss-process=image/resize,p_50";
    /**
     * JSON from the host, parsed into defaultBean in initData.
     */
    private String defaultValue;

    private RelativeLayout userInfoLayout, bottomInfoLayout;
    private ImageView userIcon, vipIcon, closeButton;
    private TextView nameText, infoText;
    private TextView promptText, hintText;
    private TextView addressText;

    private Animation animation;

    /**
     * Bound to the looper of the thread that builds the widget and shared with the presenter, so
     * the presenter's onDestroy clears everything posted here too.
     */
    private Handler handler = new Handler();
    private String accountId;

    /**
     * Set through setWidgetView; toasts, page close, call records, hang-up notices and the default
     * value are all forwarded to it.
     */
    private VoiceDialActions host;

    /**
     * Null when the default value was empty or unparsable; closeOrOpenCalling then ends the call
     * instead of handing the bean on.
     */
    private VideoAndVoiceCommunicationDefaultBean defaultBean;

    /**
     * Gates the close button and back key: false at start and after the callee accepts, true once
     * the presenter's voice-state check succeeds or fails; while false the user only gets a wait
     * toast.
     */
    private boolean requesting = false;

    public VoiceDialWidget(Context context) {
        super(context);
    }

    public VoiceDialWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceDialWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.widget_dial_wait);
        // Paired with the unregister in recycle.
        EventBus.getDefault().register(this);
        bindViews();
        String personalGender = SharedPrefsHelper.getInstance(getApplicationContexts()).getString("personalGender");
        // The address line shows only for a stored personalGender of "2".
        if ("2".equals(personalGender)) {
            addressText.setVisibility(View.VISIBLE);
        } else {
            addressText.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        userInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_info);
        userIcon = (ImageView) findViewById(R.id.iv_user_icon);
        vipIcon = (ImageView) findViewById(R.id.iv_vip_icon);
        nameText = (TextView) findViewById(R.id.tv_name);
        infoText = (TextView) findViewById(R.id.tv_info);
        bottomInfoLayout = (RelativeLayout) findViewById(R.id.rl_bottom_info);
        promptText = (TextView) findViewById(R.id.tv_prompt_message);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        hintText = (TextView) findViewById(R.id.tv_hint);
        addressText = (TextView) findViewById(R.id.tv_address);
    }

    /**
     * The host's only start call (it never calls initWidget): takes the host and starts the widget.
     */
    public void setPresenter(VoiceDialActions host) {
        bindWidgetView(host);
    }

    @Override
    public void setWidgetView(NetCallback netCallback) {
        // A callback that does not implement VoiceDialActions fails here with ClassCastException.
        host = (VoiceDialActions) netCallback;
    }

    @Override
    protected void initData() {
        defaultValue = getDefaultValue();
        // Ringing and the timeout start before the input is checked, so an invalid value still
        // rings until getsTheWrongValue's delayed finish destroys the presenter.
        voiceDialPresenter.reportCallStatus();
        voiceDialPresenter.startCalling(handler);
        if (TextUtils.isEmpty(defaultValue)) {
            getsTheWrongValue();
        } else {
            defaultBean = JsonUtil.fromJson(defaultValue, VideoAndVoiceCommunicationDefaultBean.class);
            if (defaultBean != null) {
                String callType = defaultBean.getCallType();
                if ("2".equals(callType)) {
                    String communicationPage = defaultBean.getCommunicationPage();
                    // A null page is mapped to "" because switching on a null String throws
                    // NullPointerException; only pages "1" and "2" with a non-empty account id
                    // start the lookups.
                    switch (communicationPage == null ? "" : communicationPage) {
                        case "1":
                        case "2":
                            defaultBean.setCurrentPage(communicationPage);
                            // Must be set before requestOtherInfo and checkVoiceState, which read
                            // it through getAccountID.
                            accountId = defaultBean.getAgoraAccountId();
                            if (!TextUtils.isEmpty(accountId)) {
                                voiceDialPresenter.requestOtherInfo();
                                voiceDialPresenter.checkVoiceState();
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

    private void getsTheWrongValue() {
        showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
        finishCall();
    }

    @Override
    protected void initEvents() {
        closeButton.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // The only place voiceDialPresenter is assigned; it is created once and reused.
        if (voiceDialPresenter == null) {
            voiceDialPresenter = new VoiceDialPresenter(this);
            voiceDialPresenter.onCreate(getContexts());
        }
        return voiceDialPresenter;
    }

    /**
     * Set only when the user leaves by the close button or back key; the presenter reads it
     * through getColseState to decide whether endCall sends the hang-up notice.
     */
    private boolean isCloseSelf;

    @Override
    public void onClick(View view) {
        if (requesting) {
            if (view.getId() == R.id.iv_close) {
                isCloseSelf = true;
                showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                finishCall();
            }
        } else {
            host.showToast("正在网络请求中，请稍等...");
        }
    }


    /**
     * Time of the last accepted finish, used by finishWithDelay to drop repeats within 2 seconds.
     */
    private long lastClickTime;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeOrOpenCalling(CallResultBean callResultBean) {
        if (callResultBean != null) {
            Logger.d("callResultBean==" + callResultBean.toString() + ",mPresenter.getChannelId()==" + voiceDialPresenter.getChannelId());
            if (2 == callResultBean.getVideoOraudio()) {//音频
                if (callResultBean.getChannelID().equals(voiceDialPresenter.getChannelId())) {//防止是第三方观察者的通话结果
                    // An accepted call with a parsed defaultBean turns the bean into the talk-page
                    // request; otherwise the result message is shown and the call finished.
                    if (callResultBean.isCallStatus()) {
                        if(defaultBean != null){
                            // From here the close button and back key only show the wait toast.
                            requesting = false;
                            showPrompt(callResultBean.getMsg(), View.VISIBLE);
                            defaultBean.setCurrentPage("communicate_type");
                            defaultBean.setAgoraChannelId(voiceDialPresenter.getChannelId());
                            Logger.d("mDefaultBean==" + defaultBean.toString());
                            // The bean is posted a second later on the shared handler, after the
                            // prompt has shown; this branch does not finish the call.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(defaultBean);
                                }
                            }, 1000);
                        }else{
                            showPrompt(callResultBean.getMsg(), View.VISIBLE);
                            finishCall();
                        }
                    } else {
                        showPrompt(callResultBean.getMsg(), View.VISIBLE);
                        finishCall();
                    }
                } else {
                    Logger.d("通话中第三方的语音邀请");
                }
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyDownEvent(VoiceOnKeyDownEvent voiceOnKeyDownEvent) {
        if (4 == voiceOnKeyDownEvent.getOnClick()) {//用户点击了手机返回键
            // Same gate and exit as the close button in onClick.
            if (requesting) {
                isCloseSelf = true;
                showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                finishCall();
            } else {
                showToast("正在网络请求中，请稍等...");
            }

        }
    }

    @Override
    public Context getContexts() {
        return getContext();
    }

    @Override
    public Context getApplicationContexts() {
        return getContexts().getApplicationContext();
    }

    @Override
    public void showUserInfo(TheOtherInformationBean.DataBean otherInfo) {
        // The same drawable serves as placeholder and error image.
        GlideImageLoader.loadCircleImage(otherInfo.getUrl() + imageSuffix, userIcon, R.drawable.be_call_touxiang, R.drawable.be_call_touxiang);
        // An empty nickname shows the fixed placeholder text.
        String nickName = TextUtils.isEmpty(otherInfo.getNickName()) ? "保密" : otherInfo.getNickName();
        nameText.setText(nickName);
        if ("1".equals(otherInfo.getVipStatus())) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        addressText.setText(otherInfo.getAddress());
    }

    @Override
    public String getAccountID() {
        return accountId;
    }

    @Override
    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    @Override
    public void resolveWidth(int status) {
        // 0 notifies the backend and then sends the Agora invite, which sets the channel id that
        // hangUp and closeOrOpenCalling rely on; 1 to 3 open the dialog.
        switch (status) {
            case 0:
                //发起通知后台拨打
                voiceDialPresenter.inviteUser();
                // 发起频道邀请
                voiceDialPresenter.sendChannelInvite();
                break;
            case 1:
            case 2:
            case 3:
                resolveHeight(status);
                break;
        }
    }

    @Override
    public void hangUp() {
        String channelId = voiceDialPresenter.getChannelId();
        // The Agora invite is ended and the channel left only once sendChannelInvite has set a
        // channel; the user state is reset in every case.
        if (!TextUtils.isEmpty(channelId)) {
            AgoraAPIOnlySignal mAgoraAPI = AgoraAPIOnlySignal.getInstance(getContexts(), SharedPrefsHelper.getInstance(getApplicationContexts()).getString("AGORA_ID"));
            mAgoraAPI.channelInviteEnd(channelId, accountId, 0);
            mAgoraAPI.channelLeave(channelId);
        }
        UserStateManager.getInstance().reset();
    }


    @Override
    public void showPrompt(String toastMessage, int visibility) {
        // Only the first prompt sticks: once promptText is visible, later text and visibility are
        // ignored, so a no_reply prompt is not replaced by the canceled one.
        if (promptText.getVisibility() != View.VISIBLE) {
            promptText.setText(toastMessage);
            promptText.setVisibility(visibility);
        }
    }


    private VoiceJudgeDialog dialog;

    public void resolveHeight(final int status) {
        // A showing dialog is reused and reconfigured; a missing or hidden one is replaced.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new VoiceJudgeDialog(getContext());
        }
        String message = "";
        String button = "";
        // Status 1 asks to buy diamonds, 2 to open VIP, 3 reports that the callee has no voice
        // calling.
        switch (status) {
            case 1:
                message = "您的钻石余额不足";
                button = "立即购买";
                break;
            case 2:
                message = "开通VIP才能拨打";
                button = "立即开通";
                break;
            case 3:
                message = "对方未开通语音";
                button = "确定";
                break;
        }
        dialog.setMessage(message);
        dialog.setBuyButton(button, new VoiceJudgeDialog.BuyListener() {
            @Override
            public void onBuyClick() {
                dialog.dismiss();
                // Statuses 1 and 2 hand the host the purchase path with the callee id before
                // ending the call; 3 just ends it.
                switch (status) {
                    case 1:
                        postCallRecord(BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath, "", "voice", accountId);
                        showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        finishCall();
                        break;
                    case 2:
                        postCallRecord(BaseUrl.loveUrl + "/v1" + BaseUrl.buyVipAliasPath, "", "voice", accountId);
                        showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        finishCall();
                        break;
                    case 3:
                        showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        finishCall();
                        break;
                }
            }
        });
        // The close button takes the same label as the action button; closing ends the call.
        dialog.setCloseButton(button, new VoiceJudgeDialog.CloseListener() {
            @Override
            public void onCloseClick() {
                dialog.dismiss();
                showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                finishCall();
            }
        });
        dialog.setKeyListener(new VoiceJudgeDialog.KeyDownListener() {
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Back dismisses the dialog, ends the call and returns false; every other key
                // returns true, so the dialog consumes it.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dialog.dismiss();
                        showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        finishCall();
                        break;
                    default:
                        consumed = true;
                        break;
                }
                return consumed;
            }
        });
        dialog.show();
    }

    @Override
    public boolean getColseState() {
        return isCloseSelf;
    }

    private void finishCall() {
        finishWithDelay(1000);
    }

    private void finishWithDelay(int delaySecondTime) {
        // Calls within 2000 ms of the last accepted one are dropped, e.g. back at 0 ms then close
        // at 1500 ms ends the call once.
        if (System.currentTimeMillis() - lastClickTime > 2000) {//防止短时间内重复结束通话
            lastClickTime = System.currentTimeMillis();
            // The call log goes out at once; hang-up, presenter teardown and page close follow
            // after delaySecondTime milliseconds, 1000 from finishCall.
            voiceDialPresenter.endCall();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hangUp();
                    if (voiceDialPresenter != null) {
                        // This also clears the shared handler, dropping pending timeout ticks and
                        // posts.
                        voiceDialPresenter.onDestroy();
                    }
                    closePage();
                }
            }, delaySecondTime);
        }
    }

    @Override
    public void showToast(String toastMessage) {
        host.showToast(toastMessage);
    }

    @Override
    public void closePage() {
        host.closePage();
    }

    @Override
    public String getDefaultValue() {
        return host.getDefaultValue();
    }
    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String errMsg) {

    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void recycle() {
        super.recycle();
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        if (voiceDialPresenter != null) {
            // Presenter teardown may already have run from finishWithDelay; its null checks make
            // the repeat do nothing.
            voiceDialPresenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void postCallRecord(String url, String json, String requestType, String beCallId) {
        host.postCallRecord(url, json, requestType, beCallId);
    }

    @Override
    public void sendHangupNotice(Message_Attribute message_attribute) {
        host.sendHangupNotice(message_attribute);
    }

}
