/*
 * Drives the profile editor and the avatar-completion form under Robolectric against a stub
 * server, then reads the saved values back from the server's per-user profile
 * (MineHandlers.profile) and from the shared State.User object. Each test signs in a seeded user
 * and copies its nickname and height into fields, and tearDown closes the screens and writes those
 * two values back, so later tests see the seed unchanged. The helpers chain: edit waits for the
 * mine tab to show the nickname, taps its row and starts the activity the tab launched, while pick
 * taps a row and confirms the popup picker it opens. Results arrive later than the taps, so
 * waitFor polls for them.
 */
package com.tc.weiget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.activity.UpdateIconActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.UserInfoActivity;
import com.tc.widget.userinfowidget.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MineHandlers;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.waitFor;

/**
 * The profile editor saves through /v2/user/updatePersonalData and shows the saved values when it
 * opens again (after the mine tab has reloaded the profile); its own checks and the server's refusal.
 * Completing the profile with an avatar (UpdateIconActivity): the avatar picked and uploaded,
 * the missing avatar and fields refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /**
     * The seeded user these tests edit; the State.User object is changed in place by saves, so
     * tearDown restores the nickname and height kept beside it.
     */
    private State.User user;
    private String nickname;
    private int height;

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void tearDown() {
        // Screens are closed before the user is restored.
        MineScreens.close();
        user.nickname = nickname;
        user.height = height;
    }

    /**
     * Accepts whatever the picker has preselected: the row's click opens a PopupWindow, the newest
     * one is taken from the application's shadow, and its confirm button is pressed without moving
     * the wheel. In the avatar test this is how the height row ends as 160.
     */
    private static void pick(View row) {
        row.performClick();
        PopupWindow picker = shadowOf(MineScreens.app).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
    }

    @Test
    public void anAvatarAndTheMissingFieldsCompleteTheProfile() throws Exception {
        // The original values are saved before any screen can change them.
        user = MineScreens.signIn("20005").user("20005");
        nickname = user.nickname;
        height = user.height;
        // The form starts with the user's nickname and age already in shared preferences under
        // these keys.
        SharedPrefsHelper.getInstance(MineScreens.app).putString("personalNikeName", nickname);
        SharedPrefsHelper.getInstance(MineScreens.app).putString("personalAge", user.age + "");
        UpdateIconActivity form = MineScreens.start(UpdateIconActivity.class, null);
        // With no avatar chosen yet, confirming is refused with the avatar prompt as a toast.
        form.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择头像", MineScreens.toast());

        // Tapping the avatar view asks for an image, and MineScreens.pick answers with a file
        // named face.jpg.
        form.findViewById(R.id.iv_update).performClick();
        MineScreens.pick(form, "face.jpg");
        // rl_approve turns visible only once the picked image has been handled, and by then the
        // server's checkAvatar holds an uploaded path containing /files/.
        waitFor(() -> form.findViewById(R.id.rl_approve).getVisibility() == View.VISIBLE);
        assertTrue(MineHandlers.profile("20005").checkAvatar.contains("/files/"));
        // An avatar alone is not enough: with the four fields still empty the form refuses again
        // with a different toast.
        form.findViewById(R.id.tv_sure).performClick();
        assertEquals("请完善资料", MineScreens.toast());

        // Each of the four rows is filled with its picker's preselected value.
        for (int row : new int[]{R.id.rl_profession, R.id.rl_education, R.id.rl_height, R.id.rl_marriage}) {
            pick(form.findViewById(row));
        }
        form.findViewById(R.id.tv_sure).performClick();
        // The form finishes itself only after a successful save.
        waitFor(form::isFinishing);
        assertEquals("资料已保存", MineScreens.toast());
        // The profession picker's default reaches the server as the job, and the height default of
        // 160 lands on the shared user, which is why tearDown resets height.
        assertEquals("上班族", MineHandlers.profile("20005").job);
        assertEquals(160, user.height);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The editor opened from the tab once it shows the nickname. */
    private static UserInfoActivity edit(View tab, String nickname) throws Exception {
        // Waiting for the tab to show the expected nickname ensures the tab has loaded the current
        // profile; the reopening case passes the new nickname, so the editor is not opened on
        // stale data.
        waitFor(() -> ((TextView) tab.findViewById(com.tc.weiget.mineweiget.R.id.tv_nickname)).getText().toString().equals(nickname));
        tab.findViewById(com.tc.weiget.mineweiget.R.id.rl_change_user_info).performClick();
        // The intent the tab started is handed to MineScreens.start, so the editor receives the
        // same extras as in the app.
        return MineScreens.start(UserInfoActivity.class, shadowOf((Activity) tab.getContext()).getNextStartedActivity());
    }

    @Test
    public void changesAreSavedAndShownOnReopening() throws Exception {
        user = MineScreens.signIn("10003").user("10003");
        nickname = user.nickname;
        height = user.height;
        View tab = MineScreens.mineTab();
        UserInfoActivity a = edit(tab, nickname);
        // The editor is filled from the loaded profile, starting with the seeded nickname.
        assertEquals("小刚", text(a, R.id.et_nickName));

        ((EditText) a.findViewById(R.id.et_nickName)).setText("");
        // An emptied nickname is refused before anything is sent.
        a.findViewById(R.id.tv_title_right).performClick();
        assertEquals("昵称不能为空", MineScreens.toast());
        ((EditText) a.findViewById(R.id.et_nickName)).setText("刚子");
        ((EditText) a.findViewById(R.id.et_wechat)).setText("1abc");
        // A WeChat id of 1abc is refused with the message held in R.string.wx_format.
        a.findViewById(R.id.tv_title_right).performClick();
        assertEquals(a.getString(R.string.wx_format), MineScreens.toast());

        ((EditText) a.findViewById(R.id.et_wechat)).setText("gangzi_88");
        ((EditText) a.findViewById(R.id.et_my_sign)).setText("喜欢旅行");
        // The height row opens a wheel picker; tapping its fourth child (index 3) and confirming
        // writes 161 into tv_height.
        a.findViewById(R.id.rl_height).performClick();
        PopupWindow picker = shadowOf(MineScreens.app).getLatestPopupWindow();
        ViewGroup wheel = picker.getContentView().findViewById(R.id.wv_address_province);
        wheel.getChildAt(3).performClick();
        picker.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("161", text(a, R.id.tv_height));
        // With a token the server does not accept, the save is refused and the login-expired toast
        // appears; restoring the user's real token lets the next tap succeed.
        SharedPrefsHelper.getInstance(MineScreens.app).putString("userToken", "expired");
        a.findViewById(R.id.tv_title_right).performClick();
        waitFor(() -> "登录已失效，请重新登录".equals(MineScreens.toast()));
        SharedPrefsHelper.getInstance(MineScreens.app).putString("userToken", user.token);
        a.findViewById(R.id.tv_title_right).performClick();
        waitFor(a::isFinishing);
        assertEquals("保存成功", MineScreens.toast());
        // The signature reached the server's profile record.
        assertEquals("喜欢旅行", MineHandlers.profile("10003").sign);

        // Returning to the tab's activity makes the mine tab reload; edit then waits for the new
        // nickname, which proves the reload before the editor is reopened.
        MineScreens.comeBack((Activity) tab.getContext());
        UserInfoActivity again = edit(tab, "刚子");
        assertEquals("刚子", text(again, R.id.et_nickName));
        assertEquals("喜欢旅行", text(again, R.id.et_my_sign));
        assertEquals("gangzi_88", text(again, R.id.et_wechat));
        assertEquals("161", text(again, R.id.tv_height));
        // The reopened editor stays open, showing every saved field.
        assertFalse(again.isFinishing());
    }

    @Test
    public void theStoredBirthdayShowsAndASignWithFiveDigitsIsSaved() throws Exception {
        user = MineScreens.signIn("10004").user("10004");
        nickname = user.nickname;
        height = user.height;
        // The birthday is set directly on the server profile before the tab loads it.
        MineHandlers.profile("10004").birth = "1990-05-20";
        UserInfoActivity a = edit(MineScreens.mineTab(), nickname);
        assertEquals("1990-05-20", text(a, R.id.tv_birthday));

        ((EditText) a.findViewById(R.id.et_my_sign)).setText("电话12345");
        a.findViewById(R.id.tv_title_right).performClick();
        waitFor(a::isFinishing);
        assertEquals("电话12345", MineHandlers.profile("10004").sign);
        // Saving other fields leaves the stored birthday as it was.
        assertEquals("1990-05-20", MineHandlers.profile("10004").birth);
    }
}
