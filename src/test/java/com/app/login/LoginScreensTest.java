package com.app.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.app.findpassword.ForgotPassWordView;
import com.app.findpassword.ForgotPassWordWidget;
import com.app.login.widget.LoginViewCallback;
import com.app.login.widget.LoginWidget;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.SharedPrefsHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tc.tcgirlpro_core2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

import io.agora.AgoraAPIOnlySignal;
import stubs.server.Area3Handlers;
import stubs.server.State;
import testsupport.AuthHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * Password log-in and the password reset, through their widgets started as LoginActivity and
 * ForgotPasswordActivity start them; a log-in to another account first logs the old one out of chat
 * and signalling.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private State state;
    private SharedPrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        state = server().state();
        prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("personalId", "");
        prefs.putString("personalPwd", "");
    }

    private LoginHost logIn(String account, String password) {
        LoginHost host = Robolectric.buildActivity(LoginHost.class).setup().get();
        ((EditText) host.findViewById(R.id.ed_account)).setText(account);
        ((EditText) host.findViewById(R.id.ed_pwd)).setText(password);
        host.findViewById(R.id.btn_login).performClick();
        return host;
    }

    @Test
    public void rightPasswordLogsInAfterLoggingTheOldAccountOut() throws Exception {
        EMClient.getInstance().login("10005", "pass10005", new NoCallBack());
        prefs.putString("AGORA_ID", "app");
        AgoraAPIOnlySignal.getInstance(RuntimeEnvironment.getApplication(), "app").login2("app", "10005", "", 0, "", 45, 5);
        LoginHost host = logIn("13900000002", "pass20002");
        waitFor(() -> host.calls.contains("chat login"));
        assertEquals("20002", prefs.getString("personalId"));
        assertEquals(state.user("20002").token, prefs.getString("userToken"));
        assertEquals("2", prefs.getString("personalGender"));
        assertEquals("20002", EMClient.getInstance().getCurrentUser());
        assertEquals(0, AgoraAPIOnlySignal.getInstance(RuntimeEnvironment.getApplication(), "app").isOnline());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginHost host = logIn("20003", "nope");
        waitFor(() -> host.calls.contains("error 账号或密码错误"));
        assertTrue(host.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void anEmptyPasswordIsCaughtBeforeAnyRequest() {
        int sent = state.requests("/love/v1/user/login").size();
        LoginHost host = logIn("20003", " ");
        assertEquals("[error 请输入密码]", host.calls.toString());
        assertEquals(sent, state.requests("/love/v1/user/login").size());
    }

    @Test
    public void aResetPasswordThenLogsIn() throws Exception {
        ForgotHost host = Robolectric.buildActivity(ForgotHost.class).setup().get();
        ((EditText) host.findViewById(R.id.ed_reset_account)).setText("13900000004");
        host.findViewById(R.id.btn_showCode).performClick();
        waitFor(() -> host.calls.contains("toast 验证码已发送"));
        ((EditText) host.findViewById(R.id.ed_reset_code)).setText(Area3Handlers.sentCode("13900000004"));
        ((EditText) host.findViewById(R.id.ed_reset_pwd)).setText("newpass4");
        host.findViewById(R.id.btn_reset).performClick();
        waitFor(() -> host.calls.contains("reset done"));
        LoginHost login = logIn("13900000004", "newpass4");
        waitFor(() -> login.calls.contains("chat login"));
        assertEquals("20004", prefs.getString("personalId"));
    }

    private static class NoCallBack implements EMCallBack {
        public void onSuccess() {
        }

        public void onProgress(int progress, String status) {
        }

        public void onError(int code, String message) {
        }
    }

    public static class LoginHost extends AuthHost implements LoginViewCallback {
        private LoginWidget widget;

        @Override
        protected void onCreateContent(Bundle savedInstanceState) {
            setContentView(R.layout.activity_login);
        }

        @Override
        protected BaseWidget onCreateWidget() {
            widget = (LoginWidget) findViewById(R.id.login_id);
            widget.setActivity(new WeakReference<Activity>(this));
            widget.setCallback(this);
            widget.setWidgetView(this);
            return widget;
        }

        public void onLoginFinished() {
            logoutThen(() -> widget.resolveWidth(1));
        }

        public void showMessage(String msg) {
            chatLogin();
        }

        public void showLoading() {
        }

        public void hideLoading() {
        }

        public void onFindPasswordClick() {
            record("to forgot password");
        }

        public void onRegisterClick() {
            record("to register");
        }
    }

    public static class ForgotHost extends AuthHost implements ForgotPassWordView {
        @Override
        protected void onCreateContent(Bundle savedInstanceState) {
            setContentView(R.layout.activity_forgotpassword);
        }

        @Override
        protected BaseWidget onCreateWidget() {
            ForgotPassWordWidget widget = (ForgotPassWordWidget) findViewById(R.id.ll_activity_forgotPasswordWidget);
            widget.bindView(this);
            widget.setWidgetView(this);
            return widget;
        }

        public void onResetDone() {
            record("reset done");
        }
    }
}
