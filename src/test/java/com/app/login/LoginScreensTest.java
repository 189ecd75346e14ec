/*
 * Logs in and resets passwords through the real activities against the stub server, with
 * phone-state and location permissions granted up front. logIn fills the account and password
 * fields and clicks login; opened waits for the next started activity and returns its class name.
 * One test builds an old session in chat, signalling, settings and the SayHellow table, and checks
 * that each part is cleared or replaced.
 */
package com.app.login;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gardavan.litepal.SayHellow;
import com.gardavan.util.SharedPrefsHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.ForgotPasswordActivity;
import com.tc.tcgirlpro_core2.activity.LoginActivity;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.agora.AgoraAPIOnlySignal;
import stubs.server.AccountHandlers;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;
import static testsupport.WidgetHost.toast;

/**
 * Password log-in and the password reset through LoginActivity and ForgotPasswordActivity; a log-in
 * first logs the old account out (chat, signalling, its settings and tables).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private State state;
    private SharedPrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        state = server().state();
        prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * intent may be null, which gives the activity a default launch intent; the reset test passes
     * the intent that ForgotPasswordActivity started.
     */
    private LoginActivity logIn(Intent intent, String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.ed_account)).setText(account);
        ((EditText) login.findViewById(R.id.ed_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static String opened(LoginActivity login) throws Exception {
        // peek only looks, so the wait leaves the intent queued; the get below then takes it off
        // the queue, so each call reads a new start.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rightPasswordLogsTheOldAccountOutThenLogsIn() throws Exception {
        // NoCallBack ignores the result, so this old chat log-in is not awaited.
        EMClient.getInstance().login("10005", "pass10005", new NoCallBack());
        prefs.putString("AGORA_ID", "app");
        // Signs 10005 in to signalling under the app id saved as AGORA_ID, so the new log-in has
        // an online session to end.
        AgoraAPIOnlySignal.getInstance(RuntimeEnvironment.getApplication(), "app").login2("app", "10005", "", 0, "", 45, 5);
        prefs.putString("isHasPay", "1");
        SayHellow hello = new SayHellow();
        hello.setUserid("20005");
        hello.save();
        assertEquals(MainActivity.class.getName(), opened(logIn(null, "13900000002", "pass20002")));
        // isHasPay goes from "1" to "2" and the SayHellow table is emptied, showing that the old
        // account's settings and tables were cleared.
        assertEquals("2", prefs.getString("isHasPay"));
        assertEquals(0, DataSupport.count(SayHellow.class));
        assertEquals(0, AgoraAPIOnlySignal.getInstance(RuntimeEnvironment.getApplication(), "app").isOnline());
        assertEquals("20002", prefs.getString("personalId"));
        assertEquals(state.user("20002").token, prefs.getString("userToken"));
        assertEquals("2", prefs.getString("personalGender"));
        waitFor(() -> "20002".equals(EMClient.getInstance().getCurrentUser()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = logIn(null, "20003", "nope");
        // The server's message arrives as a toast, and the login button is enabled again so the
        // user can retry.
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void anEmptyPasswordIsCaughtBeforeAnyRequest() {
        int sent = state.requests("/love/v1/user/login").size();
        // A single space counts as empty: the toast shows at once, the login request count is
        // unchanged and nothing is started.
        LoginActivity login = logIn(null, "20003", " ");
        assertEquals("请输入密码", toast());
        assertEquals(sent, state.requests("/love/v1/user/login").size());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aResetPasswordThenLogsIn() throws Exception {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.ed_reset_account)).setText("13900000004");
        // The stub records the code sent to this number, and the test reads it back from there.
        forgot.findViewById(R.id.btn_showCode).performClick();
        waitFor(() -> AccountHandlers.sentCode("13900000004") != null);
        ((EditText) forgot.findViewById(R.id.ed_reset_code)).setText(AccountHandlers.sentCode("13900000004"));
        ((EditText) forgot.findViewById(R.id.ed_reset_pwd)).setText("newpass4");
        forgot.findViewById(R.id.btn_reset).performClick();
        // A successful reset starts LoginActivity and finishes the reset screen; that same intent
        // then opens the login screen for the new password.
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        Intent back = shadowOf(forgot).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(forgot.isFinishing());
        opened(logIn(back, "13900000004", "newpass4"));
        assertEquals("20004", prefs.getString("personalId"));
    }

    @Test
    public void aFailedOrRefusedResetSaysSoAndKeepsTheStoredPassword() throws Exception {
        prefs.putString("personalPwd", "pass20004");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.ed_reset_account)).setText("13900000004");
        ((EditText) forgot.findViewById(R.id.ed_reset_code)).setText("000000");
        ((EditText) forgot.findViewById(R.id.ed_reset_pwd)).setText("newpass4");
        // The host is taken down inside try, so finally restores it even when an assertion fails
        // and later tests keep a working server.
        state.setHostDown("api.host.example", true);
        try {
            forgot.findViewById(R.id.btn_showCode).performClick();
            waitFor(() -> "网络异常，请稍后再试".equals(toast()));
            // The code request and the reset show the same network text, so the reset's toast is
            // told apart by the rise in the toast count.
            int shown = ShadowToast.shownToastCount();
            forgot.findViewById(R.id.btn_reset).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("网络异常，请稍后再试", toast());
        } finally {
            state.setHostDown("api.host.example", false);
        }
        forgot.findViewById(R.id.btn_reset).performClick();
        // The refusal of code 000000 comes as a toast with a custom view, so its text is read from
        // txt_toast_message.
        waitFor(() -> ShadowToast.getLatestToast().getView() != null && "验证码错误".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast_message)).getText().toString()));
        // After both failures the stored password is still pass20004 and the screen is still open.
        assertEquals("pass20004", prefs.getString("personalPwd"));
        assertFalse(forgot.isFinishing());
    }

    private static class NoCallBack implements EMCallBack {
        public void onSuccess() {
        }

        public void onProgress(int progress, String status) {
        }

        public void onError(int code, String message) {
        }
    }
}
