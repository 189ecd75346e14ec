/*
 * Drives the sign-up screens with the server State behind them. ScreenActivity stores the chosen
 * gender and starts RegisterActivity. One-key sign-up creates an account, stores its token and
 * password and logs into chat. PhoneLoginOrRegistActivity sends an SMS code, greys its button
 * through a countdown and signs up with the code. Preferences written before a screen is built
 * (gender, age, sendOrNo, agreement_url) choose the branch it takes. Assertions compare stored
 * preferences with the server's user record and with the intent of the next started activity.
 */
package com.syvevia.register;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gardavan.util.SharedPrefsHelper;
import com.hyphenate.chat.EMClient;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.ManRecommendedActionActivity;
import com.tc.tcgirlpro_core2.activity.PhoneLoginOrRegistActivity;
import com.tc.tcgirlpro_core2.activity.RegisterActivity;
import com.tc.tcgirlpro_core2.activity.ScreenActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.CommonWebviewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.GirlApproveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.AccountHandlers;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;
import static testsupport.WidgetHost.toast;

/**
 * Gender choice, one-key sign-up and SMS-code sign-up through their screens (ScreenActivity,
 * RegisterActivity, PhoneLoginOrRegistActivity), each started as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreensTest {
    private State state;
    private SharedPrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        state = server().state();
        prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // Phone-state and location permissions are granted up front for every screen in this
        // class.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void pickingWomanStoresTheGenderAndOpensSignUpAndTheAgreementOpensItsPage() {
        // Stored before the screen is built; the agreement tap passes it on as common_webview_url.
        prefs.putString("agreement_url", "https://api.host.example/agreement");
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        screen.findViewById(R.id.xieyi).performClick();
        // getNextStartedActivity consumes the intent, so the later call sees only the
        // RegisterActivity start.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://api.host.example/agreement", page.getStringExtra("common_webview_url"));
        screen.findViewById(R.id.iv_women).performClick();
        // A woman is stored as "2", a man as "1".
        assertEquals("2", prefs.getString("personalGender"));
        assertEquals(RegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The gender screen finishes itself once a gender is picked.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void oneKeySignUpStoresTheUserLogsIntoChatAndTakesAManToHisRecommendedAction() throws Exception {
        // Gender "1" makes the one-key flow end at the man's recommended-action screen.
        prefs.putString("personalGender", "1");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.tv_onekeyRegister).performClick();
        // peek waits without consuming the intent, which the next line then takes.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(ManRecommendedActionActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getStringExtra("man_recommended_action_bean_key").isEmpty());
        // The personalId stored by the sign-up names the server-side user whose token and password
        // must match the stored ones.
        State.User user = state.user(prefs.getString("personalId"));
        assertEquals(user.token, prefs.getString("userToken"));
        assertEquals(user.password, prefs.getString("personalPwd"));
        assertEquals("1", user.gender);
        // The generated age must fall in the range 20 to 39.
        assertTrue(user.age >= 20 && user.age < 40);
        assertEquals(user.uid, EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void theCodeButtonIsGreyedDuringItsCountdownAndLitAfter() throws Exception {
        PhoneLoginOrRegistActivity phone = Robolectric.buildActivity(PhoneLoginOrRegistActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.ed_reset_account)).setText("13700000078");
        TextView button = phone.findViewById(R.id.btn_showCode);
        button.performClick();
        // The button stops taking clicks once the countdown starts, and its text turns main_title.
        waitFor(() -> !button.isClickable());
        assertEquals(phone.getResources().getColor(R.color.main_title), button.getCurrentTextColor());
        // Advancing the main looper 61 seconds runs the countdown to its end, after which the
        // button is clickable and white again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(button.isClickable());
        assertEquals(phone.getResources().getColor(R.color.color_white), button.getCurrentTextColor());
    }

    @Test
    public void smsCodeSignUpRefusesAWrongCodeThenSignsAWomanUpToVerification() throws Exception {
        prefs.putString("personalGender", "2");
        prefs.putString("personalAge", "24");
        prefs.putString("sendOrNo", "2");
        PhoneLoginOrRegistActivity phone = Robolectric.buildActivity(PhoneLoginOrRegistActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.ed_reset_account)).setText("13700000077");
        phone.findViewById(R.id.btn_showCode).performClick();
        waitFor(() -> AccountHandlers.sentCode("13700000077") != null);
        String code = AccountHandlers.sentCode("13700000077");
        ((EditText) phone.findViewById(R.id.ed_reset_code)).setText(code.equals("111111") ? "222222" : "111111");
        // 2100 ms is 100 ms past that window, so the tap is not dropped.
        Thread.sleep(2100); // the widget takes one tap in 2 s
        phone.findViewById(R.id.btn_reset).performClick();
        // toast() returns the text of the last toast shown.
        waitFor(() -> "验证码错误".equals(toast()));
        ((EditText) phone.findViewById(R.id.ed_reset_code)).setText(code);
        Thread.sleep(2100);
        phone.findViewById(R.id.btn_reset).performClick();
        waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        // A woman with sendOrNo "2" is taken to GirlApproveActivity after sign-up.
        assertEquals(GirlApproveActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        State.User user = state.user(prefs.getString("personalId"));
        assertEquals("13700000077", user.mobile);
        // The age 24 stored in personalAge is sent with the sign-up and kept by the server.
        assertEquals(24, user.age);
        // The signed-up number is stored under the key persional_Phone.
        assertEquals("13700000077", prefs.getString("persional_Phone"));
        assertEquals(user.uid, EMClient.getInstance().getCurrentUser());
    }
}
