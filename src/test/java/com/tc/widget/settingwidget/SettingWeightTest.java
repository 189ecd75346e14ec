package com.tc.widget.settingwidget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.widget.settingwidget.weiget.SettingWeight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The settings widget as SettingActivity hosts it (the activity stays out of the build until log-out's
 * LoginActivity is in): a recording host stands in for the activity's navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingWeightTest {

    @Test
    public void settingsShowAndChangeTheServersSwitchesClearTheCacheAndLogOut() throws Exception {
        State.User user = server().state().user("20001");
        Activity activity = Robolectric.setupActivity(Activity.class);
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(activity);
        prefs.putString("personalId", user.uid);
        prefs.putString("personalGender", "2");
        prefs.putString("sendOrNo", "2");
        prefs.putString("CanVoice", "0");
        prefs.putString("feedback_url", "https://h5.third-host.example/feedback");
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "page.cache"))) {
            out.write(new byte[2048]);
        }
        List<String> host = new CopyOnWriteArrayList<>();
        SettingBaseView navigator = (SettingBaseView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SettingBaseView.class}, (proxy, method, args) -> {
                    host.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        activity.setContentView(R.layout.activity_setting);
        SettingWeight widget = activity.findViewById(R.id.setting_weight);
        widget.bindWidgetView(navigator);

        waitFor(() -> "1".equals(prefs.getString("group_function_switch")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_gang_assistant).getVisibility());
        assertEquals("2.00KB", ((TextView) activity.findViewById(R.id.tv_clear_cache)).getText().toString());

        activity.findViewById(R.id.rl_voice_chat_switch).performClick();
        waitFor(() -> "1".equals(prefs.getString("CanVoice")));
        assertEquals("1", user.canVoice);
        user.canVoice = "0";
        activity.findViewById(R.id.rl_online_grout_pull).performClick();
        waitFor(() -> prefs.getInt("onlineState") == 1);

        activity.findViewById(R.id.rl_clear_cache).performClick();
        assertTrue(host.contains("showSuccess[是否清除缓存数据？]"));
        widget.refreshData();
        waitFor(() -> host.contains("showError[清除成功]"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_clear_cache)).getText().toString().startsWith("0"));

        for (int row : new int[] {R.id.rl_change_password, R.id.rl_about_us, R.id.rl_roaming_location, R.id.rl_feedback,
                R.id.iv_exit}) {
            activity.findViewById(row).performClick();
        }
        waitFor(() -> host.contains("onExitSuccess"));
        assertTrue(host.containsAll(Arrays.asList("onExitFailure", "initRightButton", "stopRing",
                "showGroupFunctionResult[https://h5.third-host.example/feedback, 1]")));
        widget.recycle();
    }
}
