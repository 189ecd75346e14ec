/*
 * Tests the voice call against the stub server, with an in-process SignalPeer playing the other
 * side, HER. setUp makes ME a VIP with 20 diamonds, sets up the app context and LitePal, grants
 * the microphone, fakes media lengths, resets user state, builds MainPresenter with this class as
 * its MainView and logs ME into the call service. HER logs in too, and each callback she gets is
 * recorded in heard. Helpers open VoiceCommunicationActivity as a dial, an in-call page or a
 * ringing page, and track each controller in opened so tearDown can destroy the pages before HER
 * logs out. Tests move time forward with runFor and check heard, page texts, stub requests and the
 * last chat message sent to HER.
 */
package com.tc.widget.voicecallwidget;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.app.util.VoiceCallManager;
import com.app.util.VoiceJudgeDialog;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.state.UserStateManager;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.utilbean.VideoAndVoiceCommunicationDefaultBean;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.voice_communication.VoiceCommunicationActivity;
import com.tc.tcgirlpro_core2.activity_main.contract.MainPresenter;
import com.tc.tcgirlpro_core2.activity_main.view.MainView;
import com.tc.tcgirlpro_core2.app.TcGirlproApplication;
import com.tc.widget.voicecallwidget.model.AgoraInfoBean;
import com.widget.updateversionwidget.modle.VersionDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;
import io.agora.SignalPeer;
import stubs.server.State;
import stubs.server.StubRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The voice call: the call service log-in and its callbacks (MainPresenter), the gate, and the call
 * screen started with the extras its callers give, the other side being SignalPeer. The main
 * screen (MainActivity) is not in the build: the tests call its presenter as it does and open the
 * call screen with the extras its showCallInvite gives.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest implements MainView {
    private static final String ME = "10005";
    private static final String HER = "20001";
    private State state;
    private Application app;
    private MainPresenter main;
    private SignalPeer her;
    /**
     * SignalPeer callbacks add to this list while waitFor loops iterate it with contains and
     * toString; a copy-on-write list lets both happen without a ConcurrentModificationException.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Set by HER's invite callback; dial waits for it, and inCall joins and accepts on it.
     */
    private String channel;
    /**
     * Set when the presenter passes an incoming invite to showCallInvite; ringing waits for it,
     * then opens the page on that channel.
     */
    private String invitedTo;
    /**
     * Each call screen's controller, kept so tearDown can take it through pause, stop and destroy.
     */
    private final List<ActivityController<VoiceCommunicationActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        state = server().state();
        state.setVip(ME, true);
        state.setDiamonds(ME, 20);
        app = RuntimeEnvironment.getApplication();
        // The application's static context is set before LitePal and the presenter are used.
        TcGirlproApplication.appContext = app;
        LitePal.initialize(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every media source reports a duration of 3,600,000 ms, one hour, and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // Resets the singleton user state so nothing carries over from an earlier test.
        UserStateManager.getInstance().reset();
        // The presenter posts its work to a main-looper Handler, so the tests move it forward
        // through the main looper.
        main = new MainPresenter(this, new Handler(Looper.getMainLooper()));
        logIn(ME);
        her = new SignalPeer();
        // HER logs in under app id "agora-app", the same AGORA_ID the first test expects the
        // server to give ME.
        her.login2("agora-app", HER, "t", 0, "", 45, 5);
        her.callbackSet(new NativeAgoraAPI.CallBack() {
            @Override
            public void onInviteReceived(String channelID, String account, int uid, String extra) {
                channel = channelID;
                heard.add("invite from " + account + " " + extra);
            }

            @Override
            public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
                heard.add("accepted by " + account);
            }

            @Override
            public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
                heard.add("ended by " + account);
            }

            @Override
            public void onChannelUserJoined(String account, int uid) {
                heard.add("joined " + account);
            }
        });
    }

    /** Ends the call screens as Android ends a finished activity. */
    @After
    public void tearDown() {
        for (ActivityController<VoiceCommunicationActivity> controller : opened) {
            // Each page goes through pause, stop, destroy in lifecycle order before HER logs out
            // in the line after the loop.
            controller.pause().stop().destroy();
        }
        her.logout();
    }

    /** What the log-in leaves in the prefs, then the main screen's call service log-in. */
    private void logIn(String uid) throws Exception {
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        prefs.putString("personalId", uid);
        prefs.putString("personalGender", state.user(uid).gender);
        prefs.putString("userToken", state.user(uid).token);
        prefs.putString("personalNikeName", state.user(uid).nickname);
        // The token is emptied first so the wait below can end only once this log-in has stored a
        // new one.
        prefs.putString("AGORA_TOKEN", "");
        // Calls the presenter's showMessage, which starts the call-service log-in; the MainView
        // showMessage that this class overrides further down does nothing.
        main.showMessage(uid);
        waitFor(() -> !prefs.getString("AGORA_TOKEN").isEmpty());
    }

    private VoiceCommunicationActivity open(VideoAndVoiceCommunicationDefaultBean bean) {
        Intent intent = new Intent("com.tc.tcgirlpro_core2.action.VOICECOMMUNICATION")
                .putExtra("video_and_voice_communication_default_key", JsonUtil.toJson(bean));
        // setup() runs create, start and resume; the controller is kept in opened for tearDown.
        opened.add(Robolectric.buildActivity(VoiceCommunicationActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    /** The dial page of a call from ME to HER, once its invite reached her. */
    private VoiceCommunicationActivity dial() throws Exception {
        // A three-argument bean addressed to HER opens the page as a dial; the invite reaching her
        // sets channel.
        VoiceCommunicationActivity call = open(new VideoAndVoiceCommunicationDefaultBean(HER, "2", "2"));
        waitFor(() -> channel != null);
        return call;
    }

    /** The in-call page of a dial she answered, joined to the channel where she waits. */
    private VoiceCommunicationActivity inCall() throws Exception {
        VoiceCommunicationActivity call = dial();
        // HER joins and accepts, then the main looper is idled in steps of 100 ms inside the wait
        // so ME's page can react until she hears ME join.
        her.channelJoin(channel);
        her.channelInviteAccept(channel, ME, 0, "");
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return heard.contains("joined " + ME);
        });
        return call;
    }

    /** Her invite reached this user: the page MainActivity.showCallInvite opens for it. */
    private VoiceCommunicationActivity ringing() throws Exception {
        // HER invites ME on a channel named "1000_" + HER + "_" + ME + "_voice"; the extra is an
        // AgoraInfoBean JSON whose nickname the page must then show.
        her.channelInviteUser2("1000_" + HER + "_" + ME + "_voice", ME,
                JsonUtil.toJson(new AgoraInfoBean(0, "小美", "", 2, "2", "0")));
        waitFor(() -> invitedTo != null);
        // A four-argument bean carrying the channel from the invite opens the page as
        // MainActivity.showCallInvite would.
        VoiceCommunicationActivity call = open(new VideoAndVoiceCommunicationDefaultBean(invitedTo, HER, "2", "3"));
        waitFor(() -> "小美".equals(text(call, R.id.tv_name)));
        return call;
    }

    /** Taps answer until the page, ready once the server has answered, takes it. */
    private void answer(VoiceCommunicationActivity call, String heardThen) throws Exception {
        // The answer button is clicked again on each pass of the wait, and only when the view
        // exists, until HER's recorded callbacks contain the expected entry.
        waitFor(() -> {
            if (call.findViewById(R.id.iv_answer) != null) {
                call.findViewById(R.id.iv_answer).performClick();
            }
            return heard.toString().contains(heardThen);
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void runFor(int seconds) throws Exception {
        // Each second is two 500 ms steps of main-looper time, plus a 15 ms real sleep so
        // background work can move on; runFor(21) makes 42 steps.
        for (int i = 0; i < seconds * 2; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(15);
        }
        waitFor(() -> true);
    }

    private List<StubRequest> callLogs() {
        return state.requests("/love/v2/voicecall/recordCallLog");
    }

    private StubRequest lastCallLog() {
        // Takes the latest call-log request; fails with an IndexOutOfBoundsException if none was
        // recorded.
        return callLogs().get(callLogs().size() - 1);
    }

    /** The chat account the hang-up notice goes out from. */
    private void signInChat() {
        // A saved own-profile row supplies the nickname; the chat client is logged out and back in
        // as ME so the hang-up notice goes out from ME's account.
        SqUserInfo me = new SqUserInfo();
        me.setNickname(state.user(ME).nickname);
        me.save();
        EMCallBack none = new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
        EMClient.getInstance().logout(true, none);
        EMClient.getInstance().login(ME, "", none);
    }

    private EMMessage lastNoticeToHer() {
        // Reads the newest message in the chat conversation with HER.
        return EMClient.getInstance().chatManager().getConversation(HER).getLastMessage();
    }

    @Test
    public void theLogInFetchesTheCallServiceTokenAndAFailedOneLeavesTheAppOut() throws Exception {
        AgoraAPIOnlySignal signal = AgoraAPIOnlySignal.getInstance(app, "");
        // Logging out first means isOnline starts at 0, so the 0 read after the failed log-in is
        // not left over from setUp.
        signal.logout();
        int asked = state.requests("/love/v1/user/getAgoraToken").size();
        // A log-in for 99999 must still request a token, but once a second has run the app must
        // still be out of the call service.
        main.showMessage("99999");
        waitFor(() -> state.requests("/love/v1/user/getAgoraToken").size() > asked);
        runFor(1);
        assertEquals(0, signal.isOnline());

        // A normal log-in must store AGORA_ID "agora-app" and leave the shared signal instance
        // online.
        logIn(ME);
        assertEquals("agora-app", SharedPrefsHelper.getInstance(app).getString("AGORA_ID"));
        assertEquals(1, signal.isOnline());
    }

    @Test
    public void theGateOpensTheCallScreenOrOffersTheCodesDialogs() throws Exception {
        // A plain Activity stands in as the list the gate is called from; its started intents are
        // read through its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // ME is a VIP with 20 diamonds, so the gate opens the call screen, whose JSON extra names
        // HER as mAgoraAccountId.
        VoiceCallManager.getInstance().requestVoiceCall(list, HER);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals("com.tc.tcgirlpro_core2.action.VOICECOMMUNICATION", started.getAction());
        assertTrue(started.getStringExtra("video_and_voice_communication_default_key").contains("\"mAgoraAccountId\":\"20001\""));

        // 10002 is a VIP but has no diamonds set here, so the gate shows the dialog for a low
        // balance; its buy button starts the pay page from the application context.
        state.setVip("10002", true);
        logIn("10002");
        VoiceCallManager.getInstance().requestVoiceCall(list, HER);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VoiceJudgeDialog);
        VoiceJudgeDialog dialog = (VoiceJudgeDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的钻石余额不足", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_gotobuy).performClick();
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals("https://api.host.example/love/v1/pay/toBuyMasonry", pay.getStringExtra("payUrl"));

        // Calling 20002 must show a different dialog, saying the other side has not turned voice
        // on; the wait is for any dialog other than the previous one.
        VoiceCallManager.getInstance().requestVoiceCall(list, "20002");
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals("对方未开通语音", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void theDialInvitesHerAndHerRefusalEndsTheCall() throws Exception {
        VoiceCommunicationActivity call = dial();
        // heard's first entry is the invite, and its extra is cut from the first '{' and parsed:
        // chat type 2 and ME's nickname.
        AgoraInfoBean info = JsonUtil.fromJson(heard.get(0).substring(heard.get(0).indexOf('{')), AgoraInfoBean.class);
        assertEquals(2, info.getChattype());
        assertEquals("阿杰", info.getNickname());
        waitFor(() -> "小美".equals(text(call, R.id.tv_name)));

        // HER's refusal must show the hung-up prompt; after one more second, HER must hear the
        // end, the page must be finishing and a call log must record the channel and fid HER.
        her.channelInviteRefuse(channel, ME, 0, "");
        waitFor(() -> "对方已挂断".equals(text(call, R.id.tv_prompt_message)));
        runFor(1);
        assertTrue(heard.contains("ended by " + ME));
        assertTrue(call.isFinishing());
        assertEquals(channel, lastCallLog().params.get("channelNum"));
        assertEquals(HER, lastCallLog().params.get("fid"));
    }

    @Test
    public void anUnansweredDialEndsWithNoReply() throws Exception {
        VoiceCommunicationActivity call = dial();
        // Sixty seconds with no answer must show the no-reply prompt, then end the invite and
        // close the page.
        runFor(60);
        assertEquals("对方无应答", text(call, R.id.tv_prompt_message));
        runFor(1);
        assertTrue(heard.contains("ended by " + ME));
        assertTrue(call.isFinishing());
    }

    @Test
    public void anIncomingCallRefusedEndsItAndTellsHer() throws Exception {
        signInChat();
        VoiceCommunicationActivity call = ringing();
        // The ringing page first shows 59 seconds left before it hangs up on its own.
        assertEquals("59秒后自动挂断", text(call, R.id.tv_women_time));
        // Refusing must show the cancelled prompt, log the call with uid HER and send HER a chat
        // notice saying the call was not answered, with type 9 in the "_" attribute.
        call.findViewById(R.id.iv_close).performClick();
        assertEquals("通话已取消", text(call, R.id.tv_prompt_message));
        runFor(1);
        assertTrue(heard.contains("ended by " + ME));
        assertTrue(call.isFinishing());
        assertEquals(HER, lastCallLog().params.get("uid"));
        assertEquals("未接听", lastNoticeToHer().getBody().getMessage());
        assertTrue(lastNoticeToHer().getStringAttribute("_", "").contains("\"type\":9"));
    }

    @Test
    public void theWaitPageAnsweredBecomesADialToHer() throws Exception {
        // This bean has an empty channel and ends in "1"; answering this waiting page must send an
        // invite from ME and bring in the call_type fragment.
        VoiceCommunicationActivity call = open(new VideoAndVoiceCommunicationDefaultBean("", HER, "2", "1"));
        waitFor(() -> "小美".equals(text(call, R.id.tv_name)));
        answer(call, "invite from " + ME);
        assertNotNull(call.getSupportFragmentManager().findFragmentByTag("call_type"));
    }

    @Test
    public void anAnsweredCallJoinsTheChannelWithItsKey() throws Exception {
        VoiceCommunicationActivity call = ringing();
        answer(call, "accepted by " + ME);
        // Answering must ask the server for a channel key with uid ME before the communicate_type
        // fragment is shown.
        StubRequest key = state.requests("/love/v2/voicecall/getUserChannelKey").get(0);
        assertEquals(ME, key.params.get("uid"));
        assertNotNull(call.getSupportFragmentManager().findFragmentByTag("communicate_type"));
    }

    @Test
    public void theCallIsBilledWhileItRunsAndHangUpRecordsItAndTellsHer() throws Exception {
        signInChat();
        VoiceCommunicationActivity call = inCall();
        int logs = callLogs().size();
        // Over 21 seconds in the call, at least two more call logs must be sent and ME's balance
        // must fall from 20 to 10.
        runFor(21);
        assertTrue(callLogs().size() >= logs + 2);
        assertEquals(10, state.user(ME).diamonds);
        // Hanging up must end the invite and log callStatus "1" with a duration of at least 21
        // seconds, and the notice to HER must start with the call-duration text.
        call.findViewById(R.id.iv_close).performClick();
        runFor(1);
        assertTrue(heard.contains("ended by " + ME));
        assertTrue(call.isFinishing());
        assertEquals("1", lastCallLog().params.get("callStatus"));
        assertTrue(Integer.parseInt(lastCallLog().params.get("call_duration")) >= 21);
        assertTrue(lastNoticeToHer().getBody().getMessage().startsWith("通话时长"));
    }

    @Test
    public void theCallEndsWhenHisDiamondsRunOut() throws Exception {
        // With only 10 diamonds, 62 seconds in the call must end it with the low-balance toast,
        // and after one more second the page closes.
        state.setDiamonds(ME, 10);
        VoiceCommunicationActivity call = inCall();
        runFor(62);
        assertEquals("您的钻石余额不足，通话已结束", ShadowToast.getTextOfLatestToast());
        runFor(1);
        assertTrue(heard.contains("ended by " + ME));
        assertTrue(call.isFinishing());
    }

    // MainView: what the main screen gives its presenter

    @Override
    public void showCallInvite(String channelId, String account, AgoraInfoBean agoraInfoBean, String callType) {
        // The only MainView member with an effect: it records the incoming invite's channel. The
        // others return null or 0, or do nothing.
        invitedTo = channelId;
    }

    @Override
    public Context getContext() {
        return app;
    }

    @Override
    public Context getAppContext() {
        return app;
    }

    @Override
    public Fragment getFragmentOne() {
        return null;
    }

    @Override
    public Fragment getFragmentTwo() {
        return null;
    }

    @Override
    public Fragment getFragmentThree() {
        return null;
    }

    @Override
    public Fragment getFragmentFour() {
        return null;
    }

    @Override
    public Fragment getFragmentFive() {
        return null;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public FragmentTransaction getFragmentTransaction() {
        return null;
    }

    @Override
    public void showMainPage() {
    }

    @Override
    public void showVersionUpdate(VersionDataBean versionDataBean) {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showMessage(String msg) {
    }
}
