/*
 * Shows the incoming voice-call screen: the caller's avatar, name, VIP mark and address, a
 * countdown, and hang-up and answer buttons, with most actions forwarded to a
 * VoicePassiveWaitBaseView host. initData reads the host's default JSON and starts the presenter's
 * countdown and ringtone. It then checks the call type, page and peer id, and either requests the
 * profile and voice state or closes. An answer tap is honoured only after the presenter has
 * enabled it, and it replays the last cached server state: 0 accepts the call, and 1 to 3 open a
 * dialog. Most close paths go through closeDelayed, which logs the call at most once per two
 * seconds, then leaves the signaling channel and closes the page. EventBus events can also close
 * the screen.
 */
package com.tc.widget.voicecallwidget.voicepassivitywaitwidget.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.eventbean.CallResultBean;
import com.app.eventbean.VoiceOnKeyDownEvent;
import com.app.util.VoiceJudgeDialog;
import com.orhanobut.logger.Logger;
import com.tc.widget.videocallwidget.R;
import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.widget.voicecallwidget.voicepassivitywaitwidget.presenter.PassivityWaitPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.state.UserStateManager;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.utilbean.VideoAndVoiceCommunicationDefaultBean;

import io.agora.AgoraAPIOnlySignal;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class VoicePassivityWaitWidget extends BaseWidget implements View.OnClickListener, VoicePassiveWaitView {
    /**
     * Created in getPresenter. initData and closeDelayed call it without a null check, so
     * getPresenter must have run before them.
     */
    private PassivityWaitPresenter presenter;
    /**
     * Created on the thread that constructs the view and shared with the presenter, which posts
     * the countdown on it and clears it in onDestroy.
     */
    private Handler handler = new Handler();

    /*****
     * 接受对方用户头像,昵称,VIP状态布局
     */
    private RelativeLayout userInfoLayout;
    /*****
     * 接受对方用户头像
     */
    private ImageView userIcon;
    /*****
     * 接受对方VIP状态
     */
    private ImageView vipIcon;
    /*****
     * 接受对方用户昵称
     */
    private TextView nameText;
    /*****
     * 默认值json
     */
    private String defaultValueJson;
    /*****
     * 等待时长
     */
    private TextView manTimeText;
    /****
     * 等待倒计时
     */
    private TextView womenTimeText;
    /*****
     * 挂机布局
     */
    private RelativeLayout closeLayout;
    /*****
     * 挂机按钮
     */
    private ImageView closeIcon;
    /*****
     * 接听布局
     */
    private RelativeLayout answerLayout;
    /*****
     * 接听按钮
     */
    private ImageView answerIcon;
    /*****
     * 接听动画效果
     */
    private Animation scaleAnimation;

    /*****
     * 对方用户所在地址
     */
    private TextView addressText;
    /*****
     * 提示说明
     */
    private TextView promptText;
    /*****
     * 对端用户Id
     */
    private String accountId;
    /*****
     * 控制器
     */
    private VoicePassiveWaitBaseView controller;
    /*****
     * 记录上次点击的时长
     */
    private long lastClickTime;
    /**
     * Reused while it is showing, so repeated answer taps update one dialog rather than stacking
     * new ones.
     */
    private VoiceJudgeDialog dialog;
    /**
     * Time of the last accepted close; closeDelayed ignores close requests within two seconds of
     * it.
     */
    private long lastCloseTime;
    /**********
     * 默认值bean
     */
    private VideoAndVoiceCommunicationDefaultBean defaultBean;
    /*****
     * 判断是否是主动挂机
     */
    private boolean closed;
    /*****
     * 头像后缀
     */
    private String imageSuffix = "?x-oss-process=image/resize,p_50";
    /*****
     * 是否可点击接听按钮
     */
    private boolean answerEnabled = false;
    /*****
     * 是否已经请求接听操作
     */
    private boolean answerRequested = false;
    /*****
     * 最后一次服务器返回的接听动作数据
     */
    private int answerState = -1;

    public VoicePassivityWaitWidget(Context context) {
        super(context);
    }

    public VoicePassivityWaitWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoicePassivityWaitWidget(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.widget_voice_passivity_wait);
        // Paired with EventBus.getDefault().unregister(this) in recycle.
        EventBus.getDefault().register(this);
        //获取控件id
        bindViews();
        // The address line shows only for gender 2.
        String myGender = SharedPrefsHelper.getInstance(getApplicationContexts()).getString("personalGender");
        if ("2".equals(myGender)) {
            addressText.setVisibility(VISIBLE);
        } else {
            addressText.setVisibility(GONE);
        }
    }

    /**
     * The host's only start call (it never calls initWidget): takes the host and starts the widget.
     */
    public void setController(VoicePassiveWaitBaseView host) {
        bindWidgetView(host);
    }

    @Override
    public void setWidgetView(NetCallback netCallback) {
        // The cast throws if the host is not a VoicePassiveWaitBaseView; the forwarding methods
        // below rely on this field.
        this.controller = (VoicePassiveWaitBaseView) netCallback;
    }

    @Override
    protected void initData() {
        // Stats, countdown and ringtone start before the default values are checked, so they also
        // run on the paths that close at once.
        defaultValueJson = getDefaultValue();
        presenter.requestRechargeConfig();
        presenter.startCountdown(handler);
        if (TextUtils.isEmpty(defaultValueJson)) {
            getsTheWrongValue();
        } else {
            defaultBean = JsonUtil.fromJson(defaultValueJson, VideoAndVoiceCommunicationDefaultBean.class);
            if (defaultBean != null) {
                // Only call type 2 with communication page 1 and a non-empty peer account id goes
                // on to the requests; every other case closes through getsTheWrongValue.
                if ("2".equals(defaultBean.getCallType())) {
                    String communicationPage = defaultBean.getCommunicationPage();
                    // A null page becomes an empty string, so the switch does not throw and falls
                    // to default.
                    switch (communicationPage == null ? "" : communicationPage) {
                        case "1": {
                            // currentPage is set to 1 here; handleCallState later changes it to
                            // call_type before posting.
                            defaultBean.setCurrentPage(communicationPage);
                            accountId = defaultBean.getAgoraAccountId();
                            if (!TextUtils.isEmpty(accountId)) {
                                presenter.requestOtherUserInfo();
                                // Both replies come back asynchronously through the presenter; the
                                // voice-state reply is what enables answering.
                                presenter.requestUserVoiceState();

                            } else {
                                getsTheWrongValue();
                            }
                            break;
                        }
                        default: {
                            getsTheWrongValue();
                        }
                    }
                } else {
                    getsTheWrongValue();
                }
            } else {
                getsTheWrongValue();
            }
        }
    }

    /******
     * 返回值异常
     */
    private void getsTheWrongValue() {
        // Shows the canceled tip, then closes after the one-second delay of closeWidget.
        showTipWithCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
        closeWidget();
    }

    @Override
    protected void initEvents() {
        closeIcon.setOnClickListener(this);
        answerIcon.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new PassivityWaitPresenter(this);
            presenter.onCreate(getContexts());
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        //规定点击时间间隔
        if (System.currentTimeMillis() - lastClickTime > 2000) {
            lastClickTime = System.currentTimeMillis();
            int id = v.getId();
            if (id == R.id.iv_close) {
                // Marks a user-initiated hang-up for getColseState.
                closed = true;
                showTipWithCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                closeWidget();
            } else if (id == R.id.iv_answer) {
                if (answerEnabled) {
                    answerRequested = true;
                    // Replays the state cached by the last resolveWidth call. That value is still
                    // -1 if no state 0 to 3 arrived, which matches no case.
                    resolveWidth(answerState);
                } else {
                    // Before any voice-state reply or error, taps only show a please-wait message.
                    controller.showErrorTip("正在网络请求中，请稍等...");
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void closeOrOpenCalling(CallResultBean callResultBean) {
        if (callResultBean != null) {
            Logger.d("callResultBean==" + callResultBean.toString(), new Object[0]);
            // Only events with videoOraudio 2 are handled; all others are ignored.
            if (2 == callResultBean.getVideoOraudio()) {
                // With no default bean yet, every audio event closes the screen. Otherwise only
                // events for this channel count: a false call status closes with the event's
                // message, and a true one leaves the screen open.
                if (defaultBean == null || callResultBean.getChannelID().equals(defaultBean.getAgoraChannelId())) {
                    if (!callResultBean.isCallStatus() || defaultBean == null) {
                        //关闭通话界面
                        showTipWithCode(callResultBean.getMsg(), View.VISIBLE);
                        closeWidget();
                    }
                } else {
                    Logger.d("通话中第三方的语音邀请", new Object[0]);
                }
            }
        }
    }

    /********
     * 监听界面返回监听
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyDownEvent(VoiceOnKeyDownEvent event) {
        // Code 4 closes like the hang-up button, but only once answering is enabled; before that
        // it shows the wait message, and other codes are ignored. This path has no click debounce,
        // though closeDelayed still limits repeated closes.
        switch (event.getOnClick()) {
            case 4: {
                if (answerEnabled) {
                    closed = true;
                    showTipWithCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                    closeWidget();
                } else {
                    showErrorTip("正在网络请求中，请稍等...");
                }
                break;
            }
            default: {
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
    public void onCallEnd() {
        // Loads the scale animation and starts it on the answer button; recycle cancels it.
        scaleAnimation = AnimationUtils.loadAnimation(getContexts(), R.anim.voice_close_scale);
        answerIcon.startAnimation(scaleAnimation);
    }

    @Override
    public void showOtherUserInfo(TheOtherInformationBean.DataBean userInfo) {
        // The suffix is appended to the avatar URL; the same drawable is used while loading and on
        // failure.
        GlideImageLoader.loadCircleImage(userInfo.getUrl() + imageSuffix, userIcon, R.drawable.be_call_touxiang, R.drawable.be_call_touxiang);
        // An empty or null nickname is shown as 保密.
        String name = TextUtils.isEmpty(userInfo.getNickName()) ? "保密" : userInfo.getNickName();
        nameText.setText(name);
        // The VIP mark shows only for status 1.
        if ("1".equals(userInfo.getVipStatus())) {
            vipIcon.setVisibility(VISIBLE);
        } else {
            vipIcon.setVisibility(GONE);
        }
        addressText.setText(userInfo.getAddress());
    }

    @Override
    public String getAccountID() {
        return accountId;
    }

    @Override
    public void setLoading(boolean loading) {
        // The presenter calls this with true after a voice-state reply or an error, which unlocks
        // the answer button and the code-4 close.
        answerEnabled = loading;
    }

    @Override
    public void resolveWidth(int state) {
        // The state is cached on every call so that a later answer tap can replay it.
        answerState = state;
        // Nothing happens until the user has tapped answer. For example, if state 1 arrives first
        // it is only stored, and the tap then opens the diamond dialog.
        if (answerRequested) {
            switch (state) {
                case 0: {
                    //邀请成功,连接语音通话
                    controller.onAccept();
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    resolveHeight(state);
                    break;
                }
                default: {
                }
            }
        }
    }

    @Override
    public void onRetry() {
        // Without a channel id, only the user-state reset runs.
        String agoraChannelId = defaultBean != null ? defaultBean.getAgoraChannelId() : null;
        if (!TextUtils.isEmpty(agoraChannelId)) {
            // Ends the invitation to the peer and leaves the channel through the signaling
            // instance keyed by the stored AGORA_ID.
            AgoraAPIOnlySignal instance = AgoraAPIOnlySignal.getInstance(getContexts(), SharedPrefsHelper.getInstance(getApplicationContexts()).getString("AGORA_ID"));
            instance.channelInviteEnd(agoraChannelId, accountId, 0);
            instance.channelLeave(agoraChannelId);
        }
        UserStateManager.getInstance().reset();
    }

    @Override
    public void showTipWithCode(String tip, int errorCode) {
        // Only the first tip is shown: once the prompt is visible, later tips are dropped.
        // errorCode is used as the visibility value, so callers pass View.VISIBLE.
        if (promptText.getVisibility() != VISIBLE) {
            promptText.setText(tip);
            promptText.setVisibility(errorCode);
        }
    }

    public void resolveHeight(int state) {
        final int type = state;
        String mMsg = "";
        String mButtonMsg = "";
        // A dialog already on screen is reused; otherwise a new one replaces the old reference.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new VoiceJudgeDialog(getContext());
        }

        // Any state outside 1 to 3 leaves both texts empty, and the buy button then does nothing.
        switch (type) {
            case 1: {
                mMsg = "您的钻石余额不足";
                mButtonMsg = "立即购买";
                break;
            }
            case 2: {
                mMsg = "开通VIP才能拨打";
                mButtonMsg = "立即开通";
                break;
            }
            case 3: {
                mMsg = "对方未开通语音";
                mButtonMsg = "确定";
                break;
            }
            default: {
            }
        }
        dialog.setMessage(mMsg);
        // States 1 and 2 open the purchase page for diamonds or VIP and then close the call; state
        // 3 only closes.
        dialog.setBuyButton(mButtonMsg, new VoiceJudgeDialog.BuyListener() {
            @Override
            public void onBuyClick() {
                dialog.dismiss();
                switch (type) {
                    case 1: {
                        //充钻石
                        showCallInfo(BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath, "", "voice", accountId);
                        showTipWithCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        closeWidget();
                        break;
                    }
                    case 2: {
                        //充vip
                        showCallInfo(BaseUrl.loveUrl + "/v1" + BaseUrl.buyVipAliasPath, "", "voice", accountId);
                        showTipWithCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        closeWidget();
                        break;
                    }
                    case 3: {
                        showTipWithCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        closeWidget();
                        break;
                    }
                    default: {
                    }
                }
            }
        });
        // The close button gets the same label as the buy button and only dismisses the dialog,
        // leaving the call screen open.
        dialog.setCloseButton(mButtonMsg, new VoiceJudgeDialog.CloseListener() {
            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }
        });
        dialog.setKeyListener(new VoiceJudgeDialog.KeyDownListener() {
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                // Returning true consumes every key while the dialog is showing, not just back.
                return true;
            }
        });
        dialog.show();
    }

    @Override
    public void showTip(String count) {
        // Fills the count into the time_count_down format string.
        womenTimeText.setText(String.format(getResString(R.string.time_count_down), count));
    }

    /**
     * State 1 sends defaultBean with currentPage "call_type" through EventBus.getDefault().c, state 2 closes, and
     * other states are ignored.
     */
    public void handleCallState(int state) {
        switch (state) {
            case 1: {
                // With no default bean, state 1 closes instead of posting.
                if (defaultBean != null) {
                    defaultBean.setCurrentPage("call_type");
                    Logger.d("mDefaultBean==" + defaultBean.toString(), new Object[0]);
                    EventBus.getDefault().post(defaultBean);
                } else {
                    showTipWithCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                    closeWidget();
                }
                break;
            }
            case 2: {
                showTipWithCode(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                closeWidget();
                break;
            }
            default: {
            }
        }
    }

    private void closeWidget() {
        // Every close here waits 1000 ms between logging the call and closing the page; the
        // countdown keeps running during that second.
        closeDelayed(1000);
    }

    private void closeDelayed(int delay) {
        // Requests within two seconds of the last accepted one are dropped, so clicks and events
        // arriving together log and close only once.
        if (System.currentTimeMillis() - lastCloseTime > 2000) {
            lastCloseTime = System.currentTimeMillis();
            // The call log is sent immediately; everything else waits for the delay.
            presenter.recordCallLog();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRetry();
                    if (presenter != null) {
                        // Stops the ringtone and clears the shared handler, ending the countdown
                        // and any other pending task.
                        presenter.onDestroy();
                    }
                    closePage();
                }
            }, delay);
        }
    }

    @Override
    public void closePage() {
        // Like the other forwarding methods, this throws if controller has not been set through
        // setWidgetView.
        controller.closePage();
    }

    @Override
    public String getDefaultValue() {
        return controller.getDefaultValue();
    }

    @Override
    public void showErrorTip(String error) {
        controller.showErrorTip(error);
    }

    @Override
    public void onAccept() {
        controller.onAccept();
    }

    @Override
    public void showCallInfo(String url, String msg, String orderSource, String otherId) {
        controller.showCallInfo(url, msg, orderSource, otherId);
    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String error) {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void netUnable() {

    }

    public boolean getColseState() {
        // True only after a hang-up tap or a code-4 event; timeouts, close events and an invalid
        // setup leave it false.
        return closed;
    }

    private void bindViews() {
        userInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_info);
        userIcon = (ImageView) findViewById(R.id.iv_user_icon);
        vipIcon = (ImageView) findViewById(R.id.iv_vip_icon);
        nameText = (TextView) findViewById(R.id.tv_name);
        manTimeText = (TextView) findViewById(R.id.tv_man_time);
        womenTimeText = (TextView) findViewById(R.id.tv_women_time);
        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        answerLayout = (RelativeLayout) findViewById(R.id.rl_answer);
        answerIcon = (ImageView) findViewById(R.id.iv_answer);
        promptText = (TextView) findViewById(R.id.tv_prompt_message);
        addressText = (TextView) findViewById(R.id.tv_address);
    }

    @Override
    public void recycle() {
        super.recycle();
        // Cancels the answer animation started in onCallEnd.
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
            scaleAnimation = null;
        }
        if (presenter != null) {
            // Destroying the presenter here removes a pending delayed close from the shared
            // handler, so its onRetry and closePage do not run.
            presenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }
}
