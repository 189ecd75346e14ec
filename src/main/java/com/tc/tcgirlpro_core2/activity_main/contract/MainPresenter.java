/*
 * Coordinates the main screen for a view that supplies five tab fragments, a container id,
 * contexts and fresh fragment transactions. It builds a MainModel with itself as the callback
 * target. Each tab method hands a small callback to the model, and when the model invokes it, one
 * transaction shows a single fragment and hides the other four. When the model delivers an Agora
 * token, the presenter logs into the signalling SDK and registers a callback. That callback turns
 * invite and channel events into view calls or EventBus CallResultBean posts, gated by
 * UserStateManager's idle and paying flags. Separately, it runs an AMap location client whose
 * fixes are saved to shared preferences, reacts to version-check results, and posts usage stats
 * keyed on the stored gender; initFragments must run before any tab switch.
 */
package com.tc.tcgirlpro_core2.activity_main.contract;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.app.eventbean.CallResultBean;
import com.app.eventbean.HartbeatPackageEvent;
import com.app.util.AdStatsApi;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.presenter.MainModel;
import com.tc.tcgirlpro_core2.activity_main.view.Clearable;
import com.tc.tcgirlpro_core2.activity_main.view.Dismissible;
import com.tc.tcgirlpro_core2.activity_main.view.Loadable;
import com.tc.tcgirlpro_core2.activity_main.view.MainView;
import com.tc.tcgirlpro_core2.activity_main.view.Refreshable;
import com.tc.tcgirlpro_core2.activity_main.view.Retryable;
import com.tc.tcgirlpro_core2.app.TcGirlproApplication;
import com.tc.tcgirlpro_core2.bean.AgoraTokenbean;
import com.tc.widget.voicecallwidget.model.AgoraInfoBean;
import com.gardavan.state.UserStateManager;
import com.gardavan.util.Constants;
import com.gardavan.util.DistrictLocator;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.utilbean.LocationCodeBean;
import com.widget.home_hotwidget.model.ResultBean;
import com.widget.updateversionwidget.modle.VersionDataBean;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both callback interfaces so the model can report back directly; getContext,
 * onAgoraTokenLoaded and showCallPage are the overrides it relies on.
 */
public class MainPresenter implements MainCallback, MainResultCallback {
    private MainView mainView;
    /**
     * All five are null until initFragments runs, and every tab transaction passes all five to
     * show or hide, so a tab switch needs initFragments to have run first.
     */
    private Fragment  firstFragment,secondFragment,thirdFragment,fourthFragment,fifthFragment;
    private MainModel mainModel;
    /**
     * Stays null until the first onAgoraTokenLoaded, then is created once and reused for every
     * later token.
     */
    private AgoraAPIOnlySignal agoraSignal;
    /**
     * Handler supplied by the view; the SDK callbacks that touch the view or UserStateManager post
     * their work onto it, and showCallPage schedules a delayed task on it.
     */
    private Handler handler;
    /**
     * Becomes true once a fix has been turned into stored province and city ids, so later fixes
     * skip the district lookup but still save names and coordinates.
     */
    private boolean isLocationCode=false;
    public MainPresenter(MainView mainView,Handler handler) {
        this.mainView = mainView;
        // The model gets this presenter so that its results can come back through the callback
        // methods below.
        mainModel = new MainModel(this);
        this.handler = handler;
    }

    /** 初始化Fragment */
    public void initFragments(){
        firstFragment = mainView.getFragmentOne();
        secondFragment = mainView.getFragmentTwo();
        thirdFragment = mainView.getFragmentThree();
        fourthFragment =mainView.getFragmentFour();
        fifthFragment = mainView.getFragmentFive();

        // Passes the container id and a new transaction with the five fragments; how they are
        // added and committed is left to the model.
        mainModel.setupFragments(mainView.getContainerId(),mainView.getFragmentTransaction(),firstFragment,secondFragment,thirdFragment,fourthFragment,fifthFragment);
    }

    public void onFirstTabSelected(final RadioButton radioButton){
        // The transaction only runs when the model calls refresh on this callback, so the model
        // decides whether and when the first tab is shown.
        mainModel.applyRefresh(new Refreshable() {
            @Override
            public void refresh() {
                // Each switch takes a new transaction from the view; commitAllowingStateLoss lets
                // it commit even after the activity state has been saved, but then the change can
                // be lost on restore.
                FragmentTransaction ft = mainView.getFragmentTransaction();
                ft.show(firstFragment);
                ft.hide(secondFragment);
                ft.hide(thirdFragment);
                ft.hide(fourthFragment);
                ft.hide(fifthFragment);
                ft.commitAllowingStateLoss();
            }
        });
    }

    public void showSecondTab(){
        // Same show-one, hide-four pattern for the second tab, run only when the model calls load.
        mainModel.applyLoad(new Loadable() {
            @Override
            public void load() {
                FragmentTransaction ft = mainView.getFragmentTransaction();
                ft.hide(firstFragment);
                ft.show(secondFragment);
                ft.hide(thirdFragment);
                ft.hide(fourthFragment);
                ft.hide(fifthFragment);
                ft.commitAllowingStateLoss();
            }
        });

    }

    public void showThirdTab(){
        // Third tab, run when the model calls dismiss on the callback.
        mainModel.applyDismiss(new Dismissible() {
            @Override
            public void dismiss() {
                    FragmentTransaction ft = mainView.getFragmentTransaction();
                    ft.hide(firstFragment);
                    ft.hide(secondFragment);
                    ft.show(thirdFragment);
                    ft.hide(fourthFragment);
                    ft.hide(fifthFragment);
                    ft.commitAllowingStateLoss();
            }
        });

    }

    public void showFourthTab(){
        // Fourth tab, run when the model calls clear on the callback.
        mainModel.applyClear(new Clearable() {
            @Override
            public void clear() {
                FragmentTransaction ft = mainView.getFragmentTransaction();
                ft.hide(firstFragment);
                ft.hide(secondFragment);
                ft.hide(thirdFragment);
                ft.show(fourthFragment);
                ft.hide(fifthFragment);
                ft.commitAllowingStateLoss();

            }
        });
    }

    public void showFifthTab(){
        // Fifth tab, run when the model calls retry; before switching, it may show a one-time
        // profile prompt.
        mainModel.applyRetry(new Retryable() {
            @Override
            public void retry() {
                Context context = mainView.getContext();
                // If isFirstRegister reads false, the flag is written as true before the message
                // is shown, so the prompt appears on the first visit only until the preference is
                // cleared.
                if (!SharedPrefsHelper.getInstance(context).getBoolean("isFirstRegister")){
                    SharedPrefsHelper.getInstance(context).putBoolean("isFirstRegister",true);
                    mainView.showMessage("您的资料还未完善，怎能撩到Ta~");

                }
                FragmentTransaction ft = mainView.getFragmentTransaction();
                ft.hide(firstFragment);
                ft.hide(secondFragment);
                ft.hide(thirdFragment);
                ft.hide(fourthFragment);
                ft.show(fifthFragment);
                ft.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Runs the model's version check; the answer comes back to this presenter.
     */
    public void attachView() {
        mainModel.checkVersion(this);
    }

    /**
     * 处理版本更新
     */
    public void handleVersion(VersionDataBean versionDataBean){
        // Outcome by code: 1 shows the latest-version message, 2 always opens the update view, 3
        // opens it only when a download URL is given, and any other code or a null bean falls back
        // to the latest-version message.
        if (versionDataBean!=null){
            if (versionDataBean.getCode() == 1){
               showLatestVersionToast();
            }else if (versionDataBean.getCode() == 2){
                mainView.showVersionUpdate(versionDataBean);
            }else if (versionDataBean.getCode() == 3){
                // With "".equals on the left, a null download URL does not throw and counts as
                // present, so code 3 with a null URL still opens the update view; only an empty
                // string shows the message.
                if ("".equals(versionDataBean.getData().getDownurl())){
                    showLatestVersionToast();
                }else {
                    mainView.showVersionUpdate(versionDataBean);
                }
            }else {
                showLatestVersionToast();
            }
        }else {
            showLatestVersionToast();
        }
    }

    public void showLatestVersionToast() {
        // The message appears only while the isVersion preference is true, and the flag is cleared
        // before showing it, so repeated checks display it once until something sets the flag
        // again.
        if (SharedPrefsHelper.getInstance(mainView.getContext()).getBoolean("isVersion")){
            SharedPrefsHelper.getInstance(mainView.getContext()).putBoolean("isVersion",false);
            mainView.showError("您当前已是最新版本");
        }
    }

    @Override
    public Context getContext() {
        // Returns the view's application context rather than an activity context, so the model
        // cannot hold onto the activity through it.
        return mainView.getAppContext();
    }

    public void showMessage(String callType){
        // Despite the name, this only asks the model for a token for the given call type; the
        // login happens later in onAgoraTokenLoaded.
        mainModel.loadAgoraToken(callType);
    }

    public AgoraAPIOnlySignal getAgoraSignal() {
        // Null before the first token arrives, so callers must check before using it.
        return agoraSignal;
    }

    @Override
    public void onAgoraTokenLoaded(AgoraTokenbean.DataBean data) {
        // User call state is reset on every token delivery, before the new login starts.
        UserStateManager.getInstance().reset();
        // Token and app id are saved in preferences so other screens can read them; the login
        // itself uses the values from data.
        SharedPrefsHelper.getInstance(mainView.getContext()).putString("AGORA_TOKEN",data.getToken());
        SharedPrefsHelper.getInstance(mainView.getContext()).putString("AGORA_ID",data.getAppID());
        // The stored personalId becomes the signalling account name passed to login2.
        String personalId = SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).getString("personalId");
        // Only the first token creates the instance; later tokens reuse it with whatever app id it
        // was created with.
        if (agoraSignal == null){
            agoraSignal = AgoraAPIOnlySignal.getInstance(mainView.getContext(),data.getAppID());
        }
        //检查账户是否在线。 如果在线则注销一次登录，然后重新登录。
        if (1 == agoraSignal.isOnline()){
            agoraSignal.logout();
        }
        agoraSignal.login2(data.getAppID(),personalId,data.getToken(),0,"",45,5);
        Logger.d((Object) ("声网信令--SDK版本信息=="+ agoraSignal.getSdkVersion()));
        // A new anonymous callback is installed on each token delivery; handlers that only log
        // call super and write to Logger, while the call-related ones post their work to the
        // handler.
        agoraSignal.callbackSet(new NativeAgoraAPI.CallBack() {
            @Override
            public void onLoginSuccess(final int uid, int i) {
                super.onLoginSuccess(uid, i);
                Logger.d("声网--登陆成功--uid=="+uid +",fd--仅供 Agora 内部使用=="+i, new Object[0]);
            }

            @Override
            public void onLoginFailed(int i) {
                super.onLoginFailed(i);
                Logger.d("声网--登陆失败--ecode=="+i, new Object[0]);
            }

            @Override
            public void onLogout(int i) {
                super.onLogout(i);
                Logger.d("声网--退出登录--ecode=="+i, new Object[0]);
            }

            @Override
            public void onError(String s, int i, String s1) {
                super.onError(s, i, s1);
                Logger.d("声网--信令返回错误类型--name=="+s+"，ecode=="+i+",desc=="+s1, new Object[0]);
            }

            @Override
            public void onReconnecting(int i) {
                super.onReconnecting(i);
                Logger.d("声网--信令重连次数--nretry=="+i, new Object[0]);
            }

            @Override
            public void onReconnected(int i) {
                super.onReconnected(i);
                Logger.d("声网--信令重连成功--fd=="+i, new Object[0]);
            }

            @Override
            public void onInviteReceived(final String channelID, final String account, int uid, final String extra) {
                super.onInviteReceived(channelID, account, uid, extra);
                Logger.d("声网--邀请名为" + account + "的用户加入指定频道，--成功： 受邀用户收到 ICallback 类的 onInviteReceived() 回调--channelID==" + channelID + ",account==" + account+",uid=="+uid+",extra=="+extra, new Object[0]);
                // An incoming invite is shown only when the user is idle and not paying, extra is
                // non-empty and parses to an AgoraInfoBean; the view gets call type "3", and any
                // other case drops the invite.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (UserStateManager.getInstance().isIdle() && !UserStateManager.getInstance().isPaying()){
                            if (!TextUtils.isEmpty(extra)){
                                AgoraInfoBean agoraInfoBean = JsonUtil.fromJson(extra, AgoraInfoBean.class);
                                if (agoraInfoBean!=null){
                                    mainView.showCallInvite(channelID,account,agoraInfoBean,"3");//来电
                                }
                            }
                        }else if (!UserStateManager.getInstance().isIdle() && !UserStateManager.getInstance().isPaying()){

                        }
                    }
                });
            }

            @Override
            public void onInviteFailed(final String channelID, final String account, int uid, int errorCode, final String extra) {
                super.onInviteFailed(channelID, account, uid, errorCode, extra);
                Logger.d("声网--邀请名为" + account + "的用户加入指定频道，呼叫方可以附带一段额外信息。--失败： 自己收到 ICallBack 类的 onInviteFailed() 回调--channelID==" + channelID + ",account==" + account+",uid=="+uid+",extra=="+extra, new Object[0]);
                // If extra parses, chattype 2 with callfromtype "2" posts the result, and chattype
                // 1 posts nothing. Any other chattype, or an empty extra, falls back to the
                // channel name: for example, an empty extra with channelID "voice_1" posts
                // CallResultBean(1, 2, false, no_reply, channelID). Extra that fails to parse
                // posts nothing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(extra)){
                            AgoraInfoBean agoraInfoBean = JsonUtil.fromJson(extra, AgoraInfoBean.class);
                            if (agoraInfoBean!=null){
                                switch (agoraInfoBean.getChattype()){
                                    case 1://视频通话

                                        break;
                                    case 2://语音通话
                                        if ("2".equals(agoraInfoBean.getCallfromtype())) {
                                            EventBus.getDefault().post(new CallResultBean(1, 2, false, mainView.getContext().getString(R.string.no_reply), channelID));//无人接听
                                        }
                                        break;
                                    default:
                                        if (!TextUtils.isEmpty(channelID)){
                                            if (channelID.contains("video")){

                                            }else if (channelID.contains("voice")){
                                                EventBus.getDefault().post(new CallResultBean(1, 2, false, mainView.getContext().getString(R.string.no_reply), channelID));//无人接听
                                            }
                                        }
                                        break;
                                }
                            }
                        }else {
                            if (!TextUtils.isEmpty(channelID)){
                                if (channelID.contains("video")){

                                }else if (channelID.contains("voice")){
                                    EventBus.getDefault().post(new CallResultBean(1, 2, false, mainView.getContext().getString(R.string.no_reply), channelID));//无人接听
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void onInviteRefusedByPeer(final String channelID, final String account, int uid, final String extra) {
                super.onInviteRefusedByPeer(channelID, account, uid, extra);
                Logger.d("声网--拒绝来自" + account + "用户的加入指定频道的呼叫邀请。拒绝后主叫方将收到 onInviteRefusedByPeer() 回调--channelID==" + channelID + ",account==" + account+",uid=="+uid+",extra=="+extra, new Object[0]);
                // A refusal posts a hang-up result, but only when the channel name contains
                // "voice".
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(channelID)){
                            if (channelID.contains("video")){

                            }else if (channelID.contains("voice")){
                                EventBus.getDefault().post(new CallResultBean(1, 2, false, mainView.getContext().getString(R.string.the_ther_party_hang_up), channelID));//对方挂断
                            }
                        }
                    }
                });
            }

            @Override
            public void onInviteEndByMyself(String s, String s1, int i) {
                super.onInviteEndByMyself(s, s1, i);
                Logger.d("声网--终止向" + s1 + "用户发送加入指定频道的邀请。终止成功后主叫方将收到 onInviteEndByMyself() 回调--channelID=="+s+",account=="+s1+",uid=="+i, new Object[0]);
            }

            @Override
            public void onInviteEndByPeer(final String channelID, final String account, int uid, final String extra) {
                super.onInviteEndByPeer(channelID, account, uid, extra);
                Logger.d("声网--对方已结束呼叫回调 (onInviteEndByPeer)--当呼叫被对方结束时触发此回调--channelID=="+channelID+",account=="+account+",uid=="+uid+",extra=="+extra, new Object[0]);
                // When the peer ends a voice call, the channel is recorded as the session id and
                // the registered flag is set before the hang-up result is posted, so subscribers
                // see the updated state.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(channelID)){
                            if (channelID.contains("video")){

                            }else if (channelID.contains("voice")){
                                UserStateManager.getInstance().setSessionId(channelID);
                                UserStateManager.getInstance().setRegistered(true);
                                EventBus.getDefault().post(new CallResultBean(1, 2, false, mainView.getContext().getString(R.string.the_ther_party_hang_up), channelID));//对方挂断
                            }
                        }
                    }
                });
            }

            @Override
            public void onInviteAcceptedByPeer(final String channelID, final String account, int uid, final String extra) {
                super.onInviteAcceptedByPeer(channelID, account, uid, extra);
                Logger.d("声网--邀请名为" + account + "的用户加入指定频道--channelID=="+channelID+",account=="+account+",uid=="+uid+",extra=="+extra, new Object[0]);
                // An accepted invite has three outcomes. Idle and not paying: a video channel is
                // ended and left, while a voice channel opens the outgoing-call view as type "4".
                // Idle but paying: the invite is ended and the channel left whatever its type. Not
                // idle: a voice channel posts an accepted result with true.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (UserStateManager.getInstance().isIdle()){
                            if (!UserStateManager.getInstance().isPaying()){
                                if (channelID.contains("video")){
                                    agoraSignal.channelInviteEnd(channelID,account,0);//结束通话
                                    agoraSignal.channelLeave(channelID);//退出通话
                                }else if (channelID.contains("voice")){
                                    // The outgoing-call bean is built from the user's own stored
                                    // nickname, avatar and VIP values, not from the peer's extra.
                                    SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance(mainView.getAppContext());
                                    String personalName = sharedPrefsHelper.getString("personalNikeName");
                                    String persional_Avatar = sharedPrefsHelper.getString("persional_Avatar");
                                    String vip = sharedPrefsHelper.getString("Personal_VIP");
                                    AgoraInfoBean agoraInfoBean = new AgoraInfoBean(0,personalName,persional_Avatar,2,"2",vip);
                                    mainView.showCallInvite(channelID,account,agoraInfoBean,"4");//去电
                                }
                            }else {
                                agoraSignal.channelInviteEnd(channelID,account,0);
                                agoraSignal.channelLeave(channelID);
                            }
                        }else {
                            if (!TextUtils.isEmpty(channelID)){
                                if (channelID.contains("video")){

                                }else if (channelID.contains("voice")){
                                    EventBus.getDefault().post(new CallResultBean(1, 2, true, mainView.getContext().getString(R.string.the_other_party_has_accepted_the_invitation), channelID));//对方已接受邀请
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onChannelUserLeaved(String s, int i) {
                super.onChannelUserLeaved(s, i);
                Logger.d("声网--退出指定频道。退出成功时--account=="+s+",uid=="+i, new Object[0]);
                // Any user leaving posts a type 2 hang-up result with an empty channel id,
                // whatever the channel type, because this callback only receives an account and a
                // uid.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new CallResultBean(2, 2, false, mainView.getContext().getString(R.string.the_ther_party_hang_up), ""));//对方挂断
                    }
                });
            }

            @Override
            public void onChannelJoined(String channelID) {
                super.onChannelJoined(channelID);
                Logger.d("声网--当加入频道成功时触发此回调--channelID=="+channelID, new Object[0]);
            }

            @Override
            public void onChannelJoinFailed(String channelID, int i) {
                super.onChannelJoinFailed(channelID, i);
                Logger.d("声网--当加入频道失败时触发此回调--channelID=="+channelID+",ecode=="+i, new Object[0]);
            }

            @Override
            public void onChannelUserJoined(String account, int i) {
                super.onChannelUserJoined(account, i);
                Logger.d("声网--其他用户加入频道回调--account=="+account+",ecode=="+i, new Object[0]);
            }

            @Override
            public void onChannelLeaved(String channelID, int i) {
                super.onChannelLeaved(channelID, i);
                Logger.d("声网--当离开频道成功时触发此回调。退出成功时--channelID=="+channelID+",ecode=="+i, new Object[0]);
            }

            @Override
            public void onMessageSendSuccess(String s) {
                super.onMessageSendSuccess(s);
                Logger.d("声网--消息发送成功--messageId=="+s, new Object[0]);
            }

            @Override
            public void onMessageSendError(String s, int i) {
                super.onMessageSendError(s, i);
                Logger.d("声网--消息发送失败--messageId=="+s+",ecode=="+i, new Object[0]);
            }

            @Override
            public void onMessageInstantReceive(String account, int uid, String msg) {
                super.onMessageInstantReceive(account, uid, msg);
                Logger.d("声网--消息接受成功--account=="+account+",uid=="+uid+",msg=="+msg, new Object[0]);
            }

            @Override
            public void onChannelUserList(String[] accounts, int[] uid) {
                super.onChannelUserList(accounts, uid);
                String account = "";
                if (accounts != null){
                    for (int i = 0;i < accounts.length;i++){
                        // The separator is skipped while the accumulated string is still empty, so
                        // a leading empty account makes the next one join without a comma.
                        if (TextUtils.isEmpty(account)){
                            account +=accounts[i];
                        }else {
                            account = account + "," +accounts[i];
                        }
                    }
                }
                String uidStr = "";
                if (uid != null){
                    for (int i = 0;i < uid.length;i++){
                        if (TextUtils.isEmpty(uidStr)){
                            uidStr+=uid[i];
                        }else {
                            uidStr = uidStr + "," +uid[i];
                        }
                    }
                }

                Logger.d("声网--获取频道内用户列表回调--account=="+account+",uid=="+uidStr, new Object[0]);
            }

            @Override
            public void onChannelQueryUserNumResult(String channelID, int i, int num) {
                // Unlike the other call handlers, this posts directly on the callback's thread
                // without going through the handler.
                super.onChannelQueryUserNumResult(channelID, i, num);
                Logger.d("声网--返回查询的用户数量回调--channelID=="+channelID+",ecode=="+i+",num=="+num, new Object[0]);
                if (!TextUtils.isEmpty(channelID)){
                    if (channelID.contains("video")){

                    }else if (channelID.contains("voice")){
                        // Fewer than two users in a voice channel means the peer is gone: num 1
                        // posts a type 3 hang-up result, and num 2 posts nothing.
                        if (num <2){
                            EventBus.getDefault().post(new CallResultBean(3, 2, false, mainView.getContext().getString(R.string.the_ther_party_hang_up), channelID));//对方挂断
                        }
                    }
                }
            }
        });
    }

    /** 发起招呼 */
    public void startCall(String toUId,String channelId,String SdkAppId,String appToken){
        // Passes this presenter so the model can deliver the greeting result to onGreetResult.
        mainModel.greetUser(this,toUId,channelId,SdkAppId,appToken);
    }

    public void onGreetResult(ResultBean resultBean) {
        // Only code 1 shows the success toast; a null result or any other code is silent.
        if (resultBean!=null){
            if (resultBean.getCode() == 1){
                Toast.makeText(mainView.getContext(), "打招呼成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void notifyUserAction(String temId, String businessType) {
        // Forwards the id and business type to the model unchanged.
        mainModel.uploadClientId(temId,businessType);
    }

    /** 获取定位 */
    public void startLocation(AMapLocationClient locationClient) {
        // A null client is ignored; otherwise the client gets fresh options and this presenter's
        // listener before it starts.
        if (locationClient!=null){
            AMapLocationClientOption locationClientOption = createLocationOption();
            locationClient.setLocationOption(locationClientOption);
            locationClient.setLocationListener(locationListener);
            locationClient.startLocation();         //启动定位
        }
    }
    /**
     * Handles every fix from the continuous client: on success it saves names and coordinates,
     * then resolves district ids once; on any failure it calls saveLocation with empty strings.
     */
    private AMapLocationListener locationListener=new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    // When province and city are equal, the district is stored as the city:
                    // province "X", city "X", district "Y" is saved as X and Y.
                    if (aMapLocation.getProvince().equals(aMapLocation.getCity())){
                        // Coordinates are stored as strings made with double concatenation, so
                        // they keep the double's full decimal text.
                        saveLocation(aMapLocation.getProvince(),aMapLocation.getDistrict(),aMapLocation.getLongitude()+"",aMapLocation.getLatitude()+"");
                    }else {
                        saveLocation(aMapLocation.getProvince(),aMapLocation.getCity(),aMapLocation.getLongitude()+"",aMapLocation.getLatitude()+"");
                    }
                    if (!isLocationCode){
                        try {
                            // The adcode is parsed as an int, so a non-numeric adcode throws, is
                            // caught and logged, and leaves isLocationCode false so the next fix
                            // retries.
                            LocationCodeBean locationCodeBean = DistrictLocator.getInstance(mainView.getAppContext()).getLocationCode(Integer.parseInt(aMapLocation.getAdCode()));
                            // A null bean or a province code of 0 also leaves the flag false, so
                            // the lookup repeats on later fixes.
                            if (locationCodeBean!=null && locationCodeBean.getProvince_code()!=0){
                                SharedPrefsHelper.getInstance(mainView.getAppContext()).putString("Province_Id",locationCodeBean.getProvince_code()+"");
                                SharedPrefsHelper.getInstance(mainView.getAppContext()).putString("City_Id",locationCodeBean.getCity_code()+"");
                                Logger.d("存储用户定位信息成功--locationCode=="+locationCodeBean.toString(), new Object[0]);
                                isLocationCode = true;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Logger.d("存储用户定位信息失败--e=="+e.getMessage(), new Object[0]);
                        }
                    }
                } else if (aMapLocation.getErrorCode() == 12) {
                    Logger.d((Object) ("location==location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo()));
                    saveLocation("","","","");
                } else {
                    //定位失败
                    Logger.d((Object) ("location==location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo()));
                    saveLocation("","","","");
                }
            } else {
                Logger.d((Object) "location==定位失败，loca is null");
                saveLocation("","","","");
            }
        }

        /**
         * 保存地理位置
         */
        private void saveLocation(String province,String city,String longitudeStr,String latitudeStr){
            Logger.d((Object) ("经纬度--province=="+province+",city=="+city+",longitude=="+longitudeStr+",latitude=="+latitudeStr));
            if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)){
                SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).putString("LOACTION_PROVINCE",province);
                SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).putString("LOACTION_CITY",city);
            }
            if (!TextUtils.isEmpty(longitudeStr) && !TextUtils.isEmpty(latitudeStr)){
                SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).putString("LOACTION_LONGITUDE",longitudeStr);
                SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).putString("LOACTION_LATITUDE",latitudeStr);
                EventBus.getDefault().post(new HartbeatPackageEvent("2"));//定位成功
            }
        }
    };

    public void releaseAgora(){
        // Destroys the SDK instance but keeps the field, so getAgoraSignal and a later
        // onAgoraTokenLoaded still see this same object.
        if (agoraSignal!=null){
            agoraSignal.destroy();
        }
    }

    @Override
    public void showCallPage() {
        // Waits 1000 ms on the handler before asking the view to show the main page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainView.showMainPage();
            }
        }, 1000);
    }

    /** 创建定位信息 */
    private AMapLocationClientOption createLocationOption(){
        // Builds a continuous high-accuracy request: onLocationChanged fires about every 10000 ms
        // while the client runs, network requests time out after 30000 ms, and the address is
        // requested so the province, city, district and adcode that the listener reads are filled
        // in.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置定位模式为高精度模式
        locationOption.setGpsFirst(false);   // 设置是否优先返回GPS定位结果
        locationOption.setHttpTimeOut(30000);   // 设置联网超时时间
        locationOption.setInterval(10000);  // 设置定位请求的时间间隔
        locationOption.setNeedAddress(true);    // 设置是否返回地址信息
        locationOption.setOnceLocation(false);  // 设置是否单次定位
        locationOption.setOnceLocationLatest(false);
        // setLocationProtocol is a static call, so the HTTPS protocol applies to every location
        // client in the process, not just this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        locationOption.setSensorEnable(false);
        return locationOption;
    }


    /**
     * Picks one of four stat codes: type "1" versus any other type, then stored gender "1" versus
     * any other gender. For example, type "1" with gender "2" uses sixtyNineCode. Each map gets
     * onState set to zeroCode before it is posted to countApiPath.
     */
    public void startCallByType(String type) {
        if ("1".equals(type)){
            if (SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).getString("personalGender").equals("1")){
                Map<String,String>resultMap53=AdStatsApi.getInstance().buildUserParams(Constants.fiftyThreeCode,TcGirlproApplication.appContext);
                resultMap53.put(Constants.onState,Constants.zeroCode);
                com.app.util.AdStatsApi.getInstance().postNothing(com.app.util.AdStatsApi.countApiPath,resultMap53);
            }else {
                Map<String,String>resultMap69=AdStatsApi.getInstance().buildUserParams(Constants.sixtyNineCode,TcGirlproApplication.appContext);
                resultMap69.put(Constants.onState,Constants.zeroCode);
                com.app.util.AdStatsApi.getInstance().postNothing(com.app.util.AdStatsApi.countApiPath,resultMap69);
            }
        }else {
            if (SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).getString("personalGender").equals("1")){
                Map<String,String>resultMap52=AdStatsApi.getInstance().buildUserParams(Constants.fiftyTwoCode,TcGirlproApplication.appContext);
                resultMap52.put(Constants.onState,Constants.zeroCode);
                com.app.util.AdStatsApi.getInstance().postNothing(com.app.util.AdStatsApi.countApiPath,resultMap52);
            }else {
                Map<String,String>resultMap68=AdStatsApi.getInstance().buildUserParams(Constants.sixtyEightCode,TcGirlproApplication.appContext);
                resultMap68.put(Constants.onState,Constants.zeroCode);
                com.app.util.AdStatsApi.getInstance().postNothing(com.app.util.AdStatsApi.countApiPath,resultMap68);
            }
        }
    }

    public void requestGenderList() {
        // Same pattern with onState set to oneCode: gender "1" posts sixteenCode, and any other
        // gender posts thirtySixCode.
        if (SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).getString("personalGender").equals("1")){
        Map<String,String> resultMap16= AdStatsApi.getInstance().buildUserParams(Constants.sixteenCode,TcGirlproApplication.appContext);
        resultMap16.put(Constants.onState,Constants.oneCode);
        com.app.util.AdStatsApi.getInstance().postNothing(com.app.util.AdStatsApi.countApiPath,resultMap16);
    }else {
            Map<String,String> resultMap36=AdStatsApi.getInstance().buildUserParams(Constants.thirtySixCode,TcGirlproApplication.appContext);
            resultMap36.put(Constants.onState,Constants.oneCode);
            com.app.util.AdStatsApi.getInstance().postNothing(com.app.util.AdStatsApi.countApiPath,resultMap36);
        }
    }
}
