/*
 * Drives the screen for answering an incoming voice call. After the host is bound, initView
 * inflates the layout and registers for EventBus events, and initData parses the host's default
 * value. If that value is a voice call (callType "2") on page "3" with an account id, initData
 * asks the presenter for the caller's profile and voice state; any other value cancels the call.
 * The presenter reports back through setReady, resolveWidth, showCountDown and showUserInfo, and
 * the answer tap acts on the last reported result. Every way of ending the call goes through
 * finishCall: a delayed close, guarded by a 2-second window, that leaves the signalling channel,
 * destroys the presenter and asks the host to close the page.
 */
package com.tc.widget.voicecallwidget.voiceanswerwidget.widget;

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
import com.tc.widget.videocallwidget.R;
import com.tc.widget.voicecallwidget.voiceanswerwidget.presenter.VoiceAnswerPresenter;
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
import com.umeng.analytics.MobclickAgent;

import io.agora.AgoraAPIOnlySignal;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 语音接听页面
 */
public class VoiceAnswerWidget extends BaseWidget implements View.OnClickListener, VoiceAnswerView {
    //用户信息
    private RelativeLayout userInfoLayout;
    //用户头像
    private ImageView userIcon;
    //vip会员标志
    private ImageView vipIcon;
    //昵称
    private TextView nameText;
    //男用户计时
    private TextView manTimeText;
    //女用户计时
    private TextView womenTimeText;
    //关闭布局
    private RelativeLayout closeLayout;
    //关闭
    private ImageView closeIcon;
    //接听布局
    private RelativeLayout answerLayout;
    //接听
    private ImageView answerIcon;
    //提示信息
    private TextView promptText;
    //地址
    private TextView addressText;

    //呼叫对方用户defaultValue
    private VideoAndVoiceCommunicationDefaultBean defaultBean;
    //呼叫页面传来的defaultValue
    private String defaultValue;
    //关闭动画
    private Animation scaleAnimation;
    //声网账号id
    private String accountId;
    /**
     * Reused while it is still showing, so a second permission result replaces its text and
     * buttons instead of stacking a new dialog.
     */
    private VoiceJudgeDialog dialog;//判断对话框
    /**
     * Set in setWidgetView; every host-forwarding method dereferences it, so none of them can run
     * before setHost.
     */
    private VoiceAnswerHost host;
    /**
     * Created only in getPresenter; initData, onClick and finishAfterDelay call it without a null
     * check.
     */
    private VoiceAnswerPresenter presenter;
    /**
     * Shared by presenter.start and the delayed close, so both post their work to the thread this
     * widget was built on.
     */
    private Handler handler = new Handler();
    //上一次点击时间
    private long lastClickTime;
    //上一次消失时间
    private long lastDismissTime;
    //头像网络路径标识
    private String imageSuffix = "?x-oss-process=image/resize,p_50";
    /**
     * Set only by the close tap or the back key, and read by the presenter through getColseState
     * to tell a user cancel from other endings.
     */
    private boolean closed;

    public VoiceAnswerWidget(Context context) {
        super(context);
    }

    public VoiceAnswerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceAnswerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after inflateLayout, because every lookup searches the inflated widget_voice_answer
     * layout.
     */
    private void initViews() {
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
    protected void initView() {
        inflateLayout(R.layout.widget_voice_answer);
        // Paired with the unregister in recycle; the subscriber methods below only receive events
        // between these two calls.
        EventBus.getDefault().register(this);
        initViews();

        // The address is shown only when the stored personalGender is exactly "2"; an absent or
        // any other value hides it.
        if ("2".equals(SharedPrefsHelper.getInstance(getApplicationContexts()).getString("personalGender"))) {
            addressText.setVisibility(View.VISIBLE);
        } else {
            addressText.setVisibility(View.GONE);
        }
    }

    /**
     * The host's only start call (it never calls initWidget): takes the host and starts the widget.
     */
    public void setHost(VoiceAnswerHost host) {
        bindWidgetView(host);
    }

    @Override
    public void setWidgetView(NetCallback host) {
        // The cast throws ClassCastException if the callback passed in is not a VoiceAnswerHost.
        this.host = (VoiceAnswerHost) host;
    }

    @Override
    protected void initData() {
        //获取从呼叫页面传来的数据defaultValue
        defaultValue = getDefaultValue();
        // Both presenter calls run before the default value is checked, so they happen even when
        // the call is cancelled right after.
        presenter.openVipPage();
        presenter.start(handler);
        // An empty or null value cannot identify the call, so it takes the cancel path.
        if (TextUtils.isEmpty(defaultValue)) {
            getsTheWrongValue();
        } else {
            // A null parse result falls through to the outer else and cancels the call.
            defaultBean = JsonUtil.fromJson(defaultValue, VideoAndVoiceCommunicationDefaultBean.class);
            if (defaultBean != null) {
                String callType = defaultBean.getCallType();
                // Only callType "2" and, below, communicationPage "3" are accepted; every other
                // combination cancels.
                if ("2".equals(callType)) {
                    String page = defaultBean.getCommunicationPage();
                    // A missing communicationPage is switched on as an empty string, so it falls
                    // to the default case.
                    switch (page != null ? page : "") {
                        case "3":
                            //保存接听页面
                            defaultBean.setCurrentPage(page);
                            // Stored before the third-party check, so leaveChannel can end the
                            // invite with this account id even when that branch finishes the call.
                            accountId = defaultBean.getAgoraAccountId();
                            //判断是否是接收第三方
                            String sessionId = UserStateManager.getInstance().getSessionId();
                            // An invite whose channel id equals the session the user is already
                            // registered in is treated as a third-party call, shown the hang-up
                            // prompt and closed.
                            if (UserStateManager.getInstance().isRegistered() && defaultBean.getAgoraChannelId().equals(sessionId)) {
                                //第三方呼叫弹出框
                                showPrompt(getApplicationContexts().getString(R.string.the_ther_party_hang_up), View.VISIBLE);
                                //挂断消失
                                finishCall();
                            } else {
                                // The presenter reads this id through getAccountID to load the
                                // profile, so an empty id cancels instead.
                                if (!TextUtils.isEmpty(accountId)) {
                                    //获取呼叫用户信息
                                    presenter.loadUserInfo();
                                    //判断对方语音状态
                                    presenter.loadVoiceState();
                                } else {
                                    getsTheWrongValue();
                                }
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
     * Shared cancel path: shows the cancelled prompt, then schedules the delayed close.
     */
    private void getsTheWrongValue() {
        //取消接听
        showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
        finishCall();
    }

    @Override
    protected void initEvents() {
        // Only the two icons are clickable; taps on the surrounding layouts are not handled.
        closeIcon.setOnClickListener(this);
        answerIcon.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new VoiceAnswerPresenter(this);
            presenter.onCreate(getContexts());
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // 2000 ms debounce. lastClickTime starts at 0, so the first tap always passes; after a tap
        // at t=1000, a tap at t=2500 is ignored (1500 ≤ 2000) and one at t=3100 is handled.
        if ((System.currentTimeMillis() - lastClickTime) > 2000) {
            lastClickTime = System.currentTimeMillis();
            int id = v.getId();
            if (id == R.id.iv_close) {//关闭
                // Marked before finishCall so the presenter can see a user cancel while it records
                // the call.
                closed = true;
                presenter.setAnalyticsSign("1");
                showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                finishCall();
            } else if (id == R.id.iv_answer) {//接听
                // Answering replays pendingResult, the last result the presenter sent. If none has
                // arrived yet (-1), nothing happens now, and the next resolveWidth call acts at
                // once because answering is already true.
                if (ready) {
                    answering = true;
                    presenter.setAnalyticsSign("2");
                    resolveWidth(pendingResult);
                } else {
                    host.showToast("正在网络请求中，请稍等...");
                }
            }
        }
    }

    /**
     * 程序在后台时，挂断等其他不使用界面的展示
     *
     * @param callResultBean
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void closeOrOpenCalling(CallResultBean callResultBean) {
        // Delivered on the main thread, so the view updates below need no extra posting.
        if (callResultBean != null) {
            com.orhanobut.logger.Logger.d("callResultBean==" + callResultBean.toString());
            // Only videoOraudio 2 (voice) is handled; any other kind is ignored here.
            switch (callResultBean.getVideoOraudio()) {
                case 2://语音
                    // The event applies when no call data has been parsed yet or when its channel
                    // matches this call; events for other channels are only logged.
                    if (defaultBean == null || callResultBean.getChannelID().equals(defaultBean.getAgoraChannelId())) {//判断是否是接收第三方
                        // A positive call status with parsed data changes nothing. Every other
                        // case ends the call, showing the message carried in the event.
                        if (callResultBean.isCallStatus() && defaultBean != null) {
                        } else {//挂断
                            showPrompt(callResultBean.getMsg(), View.VISIBLE);
                            finishCall();
                        }
                    } else {
                        com.orhanobut.logger.Logger.d("通话中第三方的语音邀请");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyDownEvent(VoiceOnKeyDownEvent event) {
        // The back key ends the call like the close icon, but without the 2-second click debounce
        // and without setting an analytics sign.
        switch (event.getOnClick()) {
            case KeyEvent.KEYCODE_BACK:
                if (ready) {
                    closed = true;
                    showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                    finishCall();
                } else {
                    showToast("正在网络请求中，请稍等...");
                }
                break;
            default:
                break;
        }
    }

    public Context getContexts() {
        return getContext();
    }

    @Override
    public Context getApplicationContexts() {
        // The application context is used for string resources and shared preferences throughout
        // the class.
        return getContexts().getApplicationContext();
    }

    @Override
    public void startCloseAnimation() {
        // Kept in a field so recycle can cancel it if the widget is torn down mid-animation.
        scaleAnimation = AnimationUtils.loadAnimation(getContexts(), R.anim.voice_close_scale);
        answerIcon.startAnimation(scaleAnimation);
    }

    /**
     * Fills the header from the presenter's profile data. The avatar URL gets imageSuffix appended
     * and uses the same placeholder for loading and error, an empty nickname shows as "保密", and
     * the VIP badge appears only for status "1". The address text is always set, even when
     * initView has hidden it.
     */
    @Override
    public void showUserInfo(TheOtherInformationBean.DataBean data) {
        //头像
        GlideImageLoader.loadCircleImage(data.getUrl() + imageSuffix, userIcon,
                R.drawable.be_call_touxiang, R.drawable.be_call_touxiang);
        //昵称
        String nameValue = TextUtils.isEmpty(data.getNickName()) ? "保密" : data.getNickName();
        nameText.setText(nameValue);
        //会员标志
        String vip = data.getVipStatus();
        if ("1".equals(vip)) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        //地址
        addressText.setText(data.getAddress());
    }

    @Override
    public String getAccountID() {
        return accountId;
    }

    /**
     * False until the presenter calls setReady(true); it gates both the answer tap and the back
     * key.
     */
    private boolean ready = false;

    @Override
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Set only by the answer tap and never cleared, so once true, every later resolveWidth call
     * acts at once.
     */
    private boolean answering = false;
    /**
     * -1 means no result has arrived yet; otherwise it holds the latest result code from the
     * presenter.
     */
    private int pendingResult = -1;

    @Override
    public void resolveWidth(int result) {
        // Always stored first, so a result that arrives before the tap can be replayed by onClick.
        pendingResult = result;
        if (answering) {
            // 0 lets the host finish the call page, and 1–3 open the explanation dialog; other
            // codes are ignored. For example, if the presenter sends 2 before the tap, tapping
            // answer calls resolveHeight(2) and shows the VIP prompt.
            switch (result) {
                case 0://允许通话
                    host.finishCallPage();
                    break;
                case 1://账户余额不够
                case 2://vip用户未购买特权不允许通话
                case 3://对方未开通语音
                    resolveHeight(result);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void leaveChannel() {
        // Null when no call data was parsed. Signalling teardown is then skipped, but the user
        // state below is still reset.
        String channelID = defaultBean != null ? defaultBean.getAgoraChannelId() : null;
        if (!TextUtils.isEmpty(channelID)) {
            // The signalling instance is built with the app id stored under "AGORA_ID" in shared
            // preferences.
            AgoraAPIOnlySignal instance = AgoraAPIOnlySignal.getInstance(getContexts(),
                    SharedPrefsHelper.getInstance(getApplicationContexts()).getString("AGORA_ID"));
            //取消邀请
            instance.channelInviteEnd(channelID, accountId, 0);
            //离开频道
            instance.channelLeave(channelID);
        }
        //重置用户状态
        UserStateManager.getInstance().reset();
    }

    @Override
    public void showPrompt(String msg, int display) {
        // The first prompt wins: once the text is visible, later calls change nothing. For
        // example, after a close tap shows "cancelled", a hang-up event's own message is not
        // shown.
        if (promptText.getVisibility() != View.VISIBLE) {
            promptText.setText(msg);
            promptText.setVisibility(display);
        }
    }

    @Override
    public void netUnable() {

    }

    public void resolveHeight(final int type) {
        // A new dialog is built unless the current one is still showing, in which case that one is
        // updated in place.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new VoiceJudgeDialog(getContext());
        }
        // An unknown type leaves both texts empty, and the dialog still shows.
        String explainText = "";
        String buyer = "";
        switch (type) {
            case 1://账户余额不够
                explainText = "您的钻石余额不足";
                buyer = "立即购买";
                break;
            case 2://vip用户未购买特权不允许通话
                explainText = "开通VIP才能拨打";
                buyer = "立即开通";
                break;
            case 3://对方未开通语音
                explainText = "对方未开通语音";
                buyer = "确定";
                break;
            default:
                break;
        }
        dialog.setMessage(explainText);
        dialog.setBuyButton(buyer, new VoiceJudgeDialog.BuyListener() {
            @Override
            public void onBuyClick() {
                // The buy button dismisses first. Type 1 posts the diamond-purchase URL and type 2
                // the VIP URL, both tagged "voice" with the caller's account id, then cancel the
                // call; type 3 only cancels.
                dialog.dismiss();
                switch (type) {
                    case 1://账户余额不够
                        //充值
                        String buyMasonryUrl = BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath;
                        postRequest(buyMasonryUrl, "", "voice", accountId);
                        //取消等待
                        showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        finishCall();
                        break;
                    case 2://vip用户未购买特权不允许通话
                        //开通VIP特权
                        String buyVipUrl = BaseUrl.loveUrl + "/v1" + BaseUrl.buyVipAliasPath;
                        postRequest(buyVipUrl, "", "voice", accountId);
                        //取消等待
                        showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        finishCall();
                        break;
                    case 3://对方未开通语音
                        showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                        finishCall();
                        break;
                    default:
                        break;
                }
            }
        });
        // The close button only dismisses the dialog, leaving the answer screen open.
        dialog.setCloseButton(buyer, new VoiceJudgeDialog.CloseListener() {
            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }
        });
        dialog.setKeyListener(new VoiceJudgeDialog.KeyDownListener() {
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                // Returns true for every key code, and only the back key dismisses the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }

    @Override
    public void showCountDown(String time) {
        // Only the women's countdown text is updated; the time is placed into the time_count_down
        // format string.
        womenTimeText.setText(String.format(getResString(R.string.time_count_down), time));
    }

    /**
     * Page 1 repeats the third-party check. If it passes, the call data is marked
     * "communicate_type" and posted on EventBus so a subscriber can open the conversation. Page 2,
     * or page 1 with no parsed data, cancels the call.
     */
    public void handleCommunicatePage(int page) {
        switch (page) {
            case 1:
                if (defaultBean != null) {
                    //判断是否是接收第三方
                    String sessionId = UserStateManager.getInstance().getSessionId();
                    if (UserStateManager.getInstance().isRegistered() && defaultBean.getAgoraChannelId().equals(sessionId)) {
                        //第三方呼叫弹出框
                        showPrompt(getApplicationContexts().getString(R.string.the_ther_party_hang_up), View.VISIBLE);
                        //挂断消失
                        finishCall();
                    } else {
                        defaultBean.setCurrentPage("communicate_type");
                        com.orhanobut.logger.Logger.d("mDefaultBean==" + defaultBean.toString());
                        //发送通话事件
                        EventBus.getDefault().post(defaultBean);
                    }
                } else {
                    showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                    finishCall();
                }
                break;
            case 2:
                //取消等待
                showPrompt(getApplicationContexts().getString(R.string.voice_chat_canceled), View.VISIBLE);
                finishCall();
                break;
            default:
                break;
        }
    }

    private void finishCall() {
        // 1000 ms gives the user time to read the prompt before the page closes.
        finishAfterDelay(1000);
    }

    private void finishAfterDelay(int finishTime) {
        // Only the first finish request in any 2000 ms window schedules a close. lastDismissTime
        // starts at 0, so the first request always passes; a close tap and a hang-up event 500 ms
        // apart produce one close.
        if ((System.currentTimeMillis() - lastDismissTime) > 2000) {
            lastDismissTime = System.currentTimeMillis();
            // The call is recorded at once, before the delay, while the presenter is still alive.
            presenter.recordCall();
            //延迟后关闭界面
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //离开频道
                    leaveChannel();
                    // The presenter is destroyed before the host closes the page; recycle also
                    // calls onDestroy on it.
                    if (presenter != null) {
                        presenter.onDestroy();
                    }
                    closePage();
                }
            }, finishTime);
        }
    }


    @Override
    public void closePage() {
        host.closePage();
    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public String getDefaultValue() {
        return host.getDefaultValue();
    }

    @Override
    public void showToast(String message) {
        host.showToast(message);
    }

    @Override
    public void finishCallPage() {
        host.finishCallPage();
    }

    @Override
    public void postRequest(String url, String params, String tag, String id) {
        host.postRequest(url, params, tag, id);
    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String msg) {

    }

    @Override
    public boolean getColseState() {
        return closed;
    }

    @Override
    public void setMobclickAgentSign(String sign) {
        // Reports the sign as an analytics event id, using this widget's context.
        MobclickAgent.onEvent(getContexts(), sign);
    }

    @Override
    public VideoAndVoiceCommunicationDefaultBean getVideoAndVoiceCommunicationDefaultBean() {
        return defaultBean;
    }

    @Override
    public void sendHangupNotice(Message_Attribute attribute) {
        host.sendHangupNotice(attribute);
    }

    @Override
    public void recycle() {
        // Cancels any running close animation, destroys the presenter and stops event delivery.
        super.recycle();
        if (null != scaleAnimation) {
            scaleAnimation.cancel();
            scaleAnimation = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Matches the register call in initView, so events stop reaching this widget after
        // recycle.
        EventBus.getDefault().unregister(this);
    }
}
