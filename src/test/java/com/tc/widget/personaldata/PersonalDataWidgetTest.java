/*
 * Drives PersonalActivity under Robolectric against the stub server to check another user's
 * profile page. Each test first calls open, which signs a user in, seeds the diamond prices,
 * builds the activity with the home list's extras and waits for the nickname so the profile data
 * has arrived. Tests then click the page's controls and read results from the next started
 * activity, the latest dialog, toasts, LitePal rows and the stub server's State and handlers. The
 * state field is only set inside open, so any test that changes the server must call open before
 * it.
 */
package com.tc.widget.personaldata;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.util.VoiceJudgeDialog;
import com.gardavan.litepal.PhoneContactBean;
import com.gardavan.litepal.SayHellow;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.CallActivity;
import com.tc.tcgirlpro_core2.activity.PersonalActivity;
import com.tc.tcgirlpro_core2.activity.voice_communication.VoiceCommunicationActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.GirlApproveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


import stubs.server.PeopleHandlers;
import stubs.server.MineHandlers;
import stubs.server.State;
import stubs.server.StubRequest;
import testsupport.WidgetHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * Another user's profile, PersonalActivity opened with the extras the home list gives: the user
 * shown, greeting, chat and calls, the VIP and verification gates, contacts bought with diamonds, block and report, ads.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataWidgetTest {

    /**
     * The stub server's state captured by open: per-user VIP flag, diamond balance and recorded
     * requests, which tests change or read to steer and check the server's answers.
     */
    private State state;

    private PersonalActivity open(String uid, String gender, boolean vip, String toUserId) throws Exception {
        state = server().state();
        WidgetHost.signIn(uid, gender, vip);
        // Both purchase prices are 20 diamonds; the phone test's balance going from 50 to 30 is
        // one such purchase.
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putInt("phone_diamond", 20);
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putInt("wx_diamond", 20);
        // The extras copy the home list's launch: the shown user's id goes under the key toUsreId
        // exactly as written, with event type 2, card position 4 and card item 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class).putExtra("toUsreId", toUserId)
                .putExtra("eventType", 2).putExtra("cardPosition", 4).putExtra("CARD_ITEM", 1);
        // setup() takes the activity through create, start and resume, so the profile request is
        // already under way when the wait below begins.
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        // A non-empty nickname is the sign that the profile response came back and was bound, so
        // the field checks that follow can run.
        waitFor(() -> !text(page, R.id.nikename_).isEmpty());
        return page;
    }

    private static String text(PersonalActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent from the application's queue, so each call returns
     * the next start, or null when nothing was started.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Confirms whatever dialog was shown last by clicking its tv_go button; if no dialog has been
     * shown, getLatestDialog returns null and the call fails with a NullPointerException.
     */
    private static void yes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go).performClick();
    }

    @Test
    public void theUserIsShownGreetedMessagedAndCalledWithTheAds() throws Exception {
        // Ads are set before open so the page finds them while it is created; the finally block
        // clears them even if open throws, so later tests see no ads.
        WidgetHost.setAds("[{id:9, position:'downBanner', content:'https://advert.host.example/9.png'},"
                + "{id:10, position:'pop', content:'https://advert.host.example/10.png'}]");
        PersonalActivity page;
        // Gives user 20003 an avatar, which is what the pic_relative picture area is checked
        // against below.
        MineHandlers.profile("20003").avatars.add("https://api.host.example/files/avatar/20003.jpg");
        try {
            page = open("10001", "1", true, "20003");
        } finally {
            WidgetHost.setAds(null);
        }
        assertEquals("婷婷", text(page, R.id.nikename_));
        assertEquals("24岁", text(page, R.id.age));
        assertEquals("160cm", text(page, R.id.height));
        assertEquals("广州", text(page, R.id.per_location));
        assertEquals(View.VISIBLE, page.findViewById(R.id.pic_relative).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.personal_adv_banner).getVisibility());
        // The 'pop' ad is expected as an AdDialog, and the 'downBanner' ad fills the
        // personal_adv_banner view checked above.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.app.advertisement.dialog.AdDialog);

        page.findViewById(R.id.rbt_sayhellow).performClick();
        waitFor(() -> "打招呼成功".equals(WidgetHost.toast()));
        // A greeting counts only once it has both a toast, one SayHellow row in LitePal and a
        // greeting recorded at the stub server.
        waitFor(() -> DataSupport.count(SayHellow.class) == 1);
        assertTrue(PeopleHandlers.greeted("10001", "20003"));

        page.findViewById(R.id.rbt_sixin).performClick();
        // Chat goes out as an implicit CHAT action that carries the shown user's id as userId.
        Intent chat = started();
        assertEquals("com.tc.tcgirlpro_core2.action.CHAT", chat.getAction());
        assertEquals("20003", chat.getStringExtra("userId"));
        // Here the voice and video buttons only start their actions; no call screen is built in
        // this test.
        page.findViewById(R.id.rbt_yuyin).performClick();
        assertEquals("com.tc.tcgirlpro_core2.action.VOICECALL", started().getAction());
        page.findViewById(R.id.rbt_video).performClick();
        assertEquals("com.tc.tcgirlpro_core2.action.VIDEOCALL", started().getAction());
    }

    /** The screen that takes a call button's action, started with the button's intent. */
    private static CallActivity callScreen(Intent intent) {
        // Checks through the package manager that the call button's implicit action resolves to
        // CallActivity, then builds that activity with the same intent.
        assertEquals(CallActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(CallActivity.class, intent).setup().get();
    }

    @Test
    public void theCallButtonsOpenTheCallScreenWhichAsksTheServersGate() throws Exception {
        PersonalActivity page = open("10002", "1", false, "20001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.findViewById(R.id.rbt_yuyin).performClick();
        callScreen(started());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VoiceJudgeDialog);
        // User 10002 is not a VIP, so the call screen's gate dialog says VIP is needed to call.
        assertEquals("开通VIP才能拨打", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText());

        // The page is not reopened: making 10002 a VIP with 100 diamonds at the stub server is
        // enough for the next call screen's gate to let the video call through.
        state.setVip("10002", true);
        state.setDiamonds("10002", 100);
        page.findViewById(R.id.rbt_video).performClick();
        CallActivity video = callScreen(started());
        // CallActivity starts the dial screen only after the server answers, so the test peeks,
        // which leaves the intent queued, until one appears, then takes it.
        waitFor(() -> shadowOf(video).peekNextStartedActivity() != null);
        Intent dial = shadowOf(video).getNextStartedActivity();
        assertEquals(VoiceCommunicationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(dial, 0).activityInfo.name);
        // The dial screen's extra is a JSON string, and it must name the callee 20001.
        assertTrue(dial.getStringExtra("video_and_voice_communication_default_key").contains("20001"));
    }

    @Test
    public void withoutTheOwnProfileRowTheCallButtonsStillOpenTheCallScreen() throws Exception {
        PersonalActivity page = open("10002", "1", false, "20001");
        // Removes the own profile row from LitePal after the page has loaded; both call buttons
        // must still start their actions without it.
        DataSupport.deleteAll(SqUserInfo.class);
        page.findViewById(R.id.rbt_yuyin).performClick();
        assertEquals("com.tc.tcgirlpro_core2.action.VOICECALL", started().getAction());
        page.findViewById(R.id.rbt_video).performClick();
        assertEquals("com.tc.tcgirlpro_core2.action.VIDEOCALL", started().getAction());
    }

    @Test
    public void withoutVipChatLeadsToPayingAndAPhoneNumberIsBoughtWithDiamonds() throws Exception {
        PersonalActivity page = open("10003", "1", false, "20001");
        // Set after open so the 50-diamond balance is in place before the phone purchase below.
        state.setDiamonds("10003", 50);
        page.findViewById(R.id.rbt_sixin).performClick();
        // Without VIP, chat shows a dialog whose confirm opens the pay page with calltype "3".
        yes();
        Intent pay = started();
        assertEquals("com.tc.tcgirlpro_core2.action.PAYWEBVIEW", pay.getAction());
        assertEquals("3", pay.getStringExtra("calltype"));

        page.findViewById(R.id.look_phone).performClick();
        // The purchase dialog comes up only after a round trip, so the test waits until it is
        // showing before confirming.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        yes();
        // NoticeDialog is resolved from this test's own package; it carries the bought phone
        // number.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertEquals("手机号:13900000001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText());
        yes();
        // The purchase leaves one PhoneContactBean row and takes one price off the balance: 50 −
        // 20 = 30.
        assertEquals(1, DataSupport.count(PhoneContactBean.class));
        assertEquals(30, state.user("10003").diamonds);
    }

    @Test
    public void anUnverifiedWomanIsSentToVerifyToChat() throws Exception {
        // A woman (gender "2") who is not verified opens a man's profile; confirming the chat
        // dialog must lead to GirlApproveActivity.
        PersonalActivity page = open("20002", "2", false, "10001");
        page.findViewById(R.id.rbt_sixin).performClick();
        yes();
        assertEquals(GirlApproveActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void tooFewDiamondsLeadToThePayPage() throws Exception {
        // User 10004 keeps whatever balance the stub server holds, which this test expects to be
        // below the 20-diamond wx price.
        PersonalActivity page = open("10004", "1", false, "20002");
        page.findViewById(R.id.look_wx).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        yes();
        // Confirming the purchase brings up a second dialog saying there are not enough diamonds;
        // confirming that one opens the pay page.
        assertEquals("亲，你的钻石不够哦", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText());
        yes();
        Intent pay = started();
        assertEquals("com.tc.tcgirlpro_core2.action.PAYWEBVIEW", pay.getAction());
        assertTrue(pay.getStringExtra("payUrl").endsWith("/love/v1/pay/toBuyMasonry"));
        assertEquals("wx", pay.getStringExtra("oppositeBehavior"));
    }

    @Test
    public void theUserIsBlockedAndReported() throws Exception {
        PersonalActivity page = open("10005", "1", true, "20004");
        page.findViewById(R.id.personal_more_wu).performClick();
        // The more button opens a PopupWindow; both the block and the report items are clicked
        // from this same content view.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.lahei).performClick();
        // Blocking needs a confirm, while reporting goes straight to the server without one.
        yes();
        waitFor(() -> "对方已被您拉黑".equals(WidgetHost.toast()));
        assertTrue(PeopleHandlers.blocked("10005", "20004"));

        menu.findViewById(R.id.jubao).performClick();
        waitFor(() -> "该用户已被您举报，我们会尽快处理".equals(WidgetHost.toast()));
        // The report goes to the userInfo path; the latest request there is checked, so earlier
        // requests to the same path do not matter.
        List<StubRequest> reports = state.requests("/love/v1/user/userInfo");
        assertEquals("20004", reports.get(reports.size() - 1).params.get("uid"));
    }
}
