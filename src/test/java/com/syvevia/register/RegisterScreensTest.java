package com.syvevia.register;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.gardavan.ui.BaseWidget;
import com.gardavan.util.SharedPrefsHelper;
import com.hyphenate.chat.EMClient;
import com.syvevia.register.onekeyregist.widget.OneKeyRegisterView;
import com.syvevia.register.onekeyregist.widget.RegisterWidget;
import com.syvevia.register.phone_login_or_regist.widget.PhoneLoginCallback;
import com.syvevia.register.phone_login_or_regist.widget.PhoneLoginOrRegistWidget;
import com.syvevia.register.screenmanorwomen.ScreenManOrWomenNavigator;
import com.syvevia.register.screenmanorwomen.ScreenManOrWomenWidget;
import com.tc.tcgirlpro_core2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

import stubs.server.Area3Handlers;
import stubs.server.State;
import testsupport.AuthHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * Gender choice, one-key sign-up and SMS-code sign-up, each through its screen's widget started as
 * its host (ScreenActivity, RegisterActivity, PhoneLoginOrRegistActivity) starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreensTest {
    private State state;
    private SharedPrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        state = server().state();
        prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pickingWomanStoresTheGenderAndTheAgreementOpensItsPage() {
        prefs.putString("agreement_url", "https://api.host.example/agreement");
        ScreenHost host = Robolectric.buildActivity(ScreenHost.class).setup().get();
        host.findViewById(R.id.iv_women).performClick();
        assertEquals("2", prefs.getString("personalGender"));
        host.findViewById(R.id.xieyi).performClick();
        assertEquals("[gender chosen, page https://api.host.example/agreement]", host.calls.toString());
    }

    @Test
    public void oneKeySignUpStoresTheUserAndLogsIntoChat() throws Exception {
        prefs.putString("personalGender", "1");
        RegisterHost host = Robolectric.buildActivity(RegisterHost.class).setup().get();
        host.findViewById(R.id.tv_onekeyRegister).performClick();
        waitFor(() -> host.calls.contains("chat login"));
        State.User user = state.user(prefs.getString("personalId"));
        assertEquals(user.token, prefs.getString("userToken"));
        assertEquals(user.password, prefs.getString("personalPwd"));
        assertEquals("1", user.gender);
        assertTrue(user.age >= 20 && user.age < 40);
        assertEquals(user.uid, EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void smsCodeSignUpRefusesAWrongCodeThenSignsUpWithTheSentOne() throws Exception {
        prefs.putString("personalGender", "2");
        prefs.putString("personalAge", "24");
        PhoneHost host = Robolectric.buildActivity(PhoneHost.class).setup().get();
        ((EditText) host.findViewById(R.id.ed_reset_account)).setText("13700000077");
        host.findViewById(R.id.btn_showCode).performClick();
        waitFor(() -> Area3Handlers.sentCode("13700000077") != null);
        String code = Area3Handlers.sentCode("13700000077");
        ((EditText) host.findViewById(R.id.ed_reset_code)).setText(code.equals("111111") ? "222222" : "111111");
        Thread.sleep(2100); // the widget takes one tap in 2 s
        host.findViewById(R.id.btn_reset).performClick();
        waitFor(() -> host.calls.contains("toast3 验证码错误"));
        ((EditText) host.findViewById(R.id.ed_reset_code)).setText(code);
        Thread.sleep(2100); // the widget takes one tap in 2 s
        host.findViewById(R.id.btn_reset).performClick();
        waitFor(() -> host.calls.contains("chat login"));
        State.User user = state.user(prefs.getString("personalId"));
        assertEquals("13700000077", user.mobile);
        assertEquals(24, user.age);
        assertEquals("13700000077", prefs.getString("persional_Phone"));
        assertEquals(user.uid, EMClient.getInstance().getCurrentUser());
    }

    public static class ScreenHost extends AuthHost implements ScreenManOrWomenNavigator {
        @Override
        protected void onCreateContent(Bundle savedInstanceState) {
            setContentView(R.layout.activity_screen);
        }

        @Override
        protected BaseWidget onCreateWidget() {
            ScreenManOrWomenWidget widget = (ScreenManOrWomenWidget) findViewById(R.id.widget_screen_man_o_rwomen);
            widget.setNavigator(this);
            widget.setWidgetView(this);
            return widget;
        }

        public void onGenderSelected() {
            record("gender chosen");
        }

        public void openWebPage(String url, String title) {
            record("page " + url + title);
        }
    }

    public static class RegisterHost extends AuthHost implements OneKeyRegisterView {
        private RegisterWidget widget;

        @Override
        protected void onCreateContent(Bundle savedInstanceState) {
            setContentView(R.layout.activity_register);
        }

        @Override
        protected BaseWidget onCreateWidget() {
            widget = (RegisterWidget) findViewById(R.id.registmain_id);
            widget.setActivity(new WeakReference<Activity>(this));
            widget.setCallback(this);
            widget.setWidgetView(this);
            return widget;
        }

        public void resetNetCheck() {
            logoutThen(() -> widget.resolveWidth(1));
        }

        public void showToast5(String msg) {
            chatLogin();
        }

        public void initRightButton() {
            record("to login");
        }

        public void cancelNetCheck() {
            record("to phone");
        }

        public void startRing() {
        }

        public void stopRing() {
        }
    }

    public static class PhoneHost extends AuthHost implements PhoneLoginCallback {
        private PhoneLoginOrRegistWidget widget;

        @Override
        protected void onCreateContent(Bundle savedInstanceState) {
            setContentView(R.layout.activity_phoneloginorregist);
        }

        @Override
        protected BaseWidget onCreateWidget() {
            widget = (PhoneLoginOrRegistWidget) findViewById(R.id.phone_rl_widget);
            widget.setActivity(new WeakReference<Activity>(this));
            widget.setCallback(this);
            widget.setWidgetView(this);
            return super.onCreateWidget();
        }

        public void initRightButton() {
            logoutThen(() -> widget.resolveWidth(1));
        }

        public void showTip(String value) {
            chatLogin();
        }

        public void showToast3(String msg) {
            record("toast3 " + msg);
        }

        public void cancelNetCheck() {
        }

        public void resetNetCheck() {
        }
    }
}
