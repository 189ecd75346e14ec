/*
 * Runs SettingActivity through one end-to-end test against the stub server. It signs in a woman
 * user, seeds the prefs the screen reads, logs the call-signal and chat clients in and writes a
 * 2048-byte cache file, then builds the screen. It then checks, in this order, the server
 * switches, the cache size and clearing, the pages opened by four rows, and log-out. Every step
 * shares one activity, prefs object and server state, so log-out has to stay last.
 */
package com.tc.widget.settingwidget;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gardavan.util.SharedPrefsHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.LoginActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.AboutUsActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.ChangePasswordActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.CommonWebviewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.RoamingLocationActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import io.agora.AgoraAPIOnlySignal;
import stubs.server.State;
import testsupport.WidgetHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The settings screen (SettingActivity, opened from the user's own page): the server's switches, the
 * cache, the pages it opens, and log-out back to the log-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingWeightTest {

    @Test
    public void settingsShowAndChangeTheServersSwitchesClearTheCacheOpenTheirPagesAndLogOut() throws Exception {
        State state = server().state();
        State.User user = state.user("20001");
        Application app = WidgetHost.signIn("20001", "2", false);
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        // CanVoice starts at "0" so one click on the voice row must switch it to "1", both in the
        // prefs and on the stub server's user.
        prefs.putString("CanVoice", "0");
        prefs.putString("feedback_url", "https://h5.third-host.example/feedback");
        prefs.putString("AGORA_ID", "app");
        // Both the call-signal and chat sessions are opened first so that log-out can be seen to
        // close them: isOnline becomes 0 and the current chat user becomes null.
        AgoraAPIOnlySignal.getInstance(app, "app").login2("app", "20001", "", 0, "", 45, 5);
        EMClient.getInstance().login("20001", "pass20001", new EMCallBack() {
            public void onSuccess() {
            }

            public void onProgress(int progress, String status) {
            }

            public void onError(int code, String message) {
            }
        });
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.cache"))) {
            // 2048 zero bytes, shown as 2048 / 1024 = "2.00KB" when the screen starts.
            out.write(new byte[2048]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The group switch pref turning "1" is the sign that the server's switches have been read,
        // so the row visibility can be checked.
        waitFor(() -> "1".equals(prefs.getString("group_function_switch")));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_gang_assistant).getVisibility());
        assertEquals("2.00KB", ((TextView) settings.findViewById(R.id.tv_clear_cache)).getText().toString());

        settings.findViewById(R.id.rl_voice_chat_switch).performClick();
        waitFor(() -> "1".equals(prefs.getString("CanVoice")));
        assertEquals("1", user.canVoice);
        user.canVoice = "0";
        settings.findViewById(R.id.rl_online_grout_pull).performClick();
        // The online row is done once the onlineState pref becomes 1.
        waitFor(() -> prefs.getInt("onlineState") == 1);

        settings.findViewById(R.id.rl_clear_cache).performClick();
        // The confirm button id comes from com.tcgirlpro.lib.R, not the app's R.
        ShadowDialog.getLatestDialog().findViewById(com.tcgirlpro.lib.R.id.tv_go).performClick();
        waitFor(() -> "清除成功".equals(WidgetHost.toast()));
        assertTrue(((TextView) settings.findViewById(R.id.tv_clear_cache)).getText().toString().startsWith("0"));

        // Parallel arrays: row i must open pages[i]. Each getNextStartedActivity takes its intent
        // off the queue, so each pass sees only its own row's start.
        int[] rows = {R.id.rl_change_password, R.id.rl_about_us, R.id.rl_roaming_location, R.id.rl_feedback};
        Class<?>[] pages = {ChangePasswordActivity.class, AboutUsActivity.class, RoamingLocationActivity.class,
                CommonWebviewActivity.class};
        Intent page = null;
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            page = shadowOf(settings).getNextStartedActivity();
            assertEquals(pages[i].getName(), page.getComponent().getClassName());
        }
        // After the loop, page holds the feedback row's intent, which must carry the feedback_url
        // pref as its web view URL.
        assertEquals("https://h5.third-host.example/feedback", page.getStringExtra("common_webview_url"));

        settings.findViewById(R.id.iv_exit).performClick();
        // Log-out starts LoginActivity only after its requests finish, so the test waits with a
        // peek, which does not take the intent off the queue.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Log-out must empty the token, end both sessions and send the push notifyStatus call with
        // stat "2" for this uid.
        assertEquals("", prefs.getString("userToken"));
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals(0, AgoraAPIOnlySignal.getInstance(app, "app").isOnline());
        assertTrue(state.requests("/push/API").stream().anyMatch(r -> "notifyStatus".equals(r.params.get("_fn"))
                && "20001".equals(r.params.get("uid")) && "2".equals(r.params.get("stat"))));
    }
}
