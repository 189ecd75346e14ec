/*
 * Tests ChangePasswordActivity for user 20004, whose id and token come from the server state and
 * go into prefs before the activity starts. submit fills the three fields and clicks confirm;
 * valid input then shows a dialog whose tv_go button sends the request, and each test reads the
 * server's user record to see whether the password changed. tearDown puts that record's password
 * back.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine;

import android.app.Activity;
import android.widget.EditText;

import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.ChangePasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * Changing the password from the settings: the server checks the old one and keeps the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private State.User user;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        user = server().state().user("20004");
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("personalId", user.uid);
        prefs.putString("userToken", user.token);
        // The activity is started only after the prefs are written, so it opens with this user's
        // id and token.
        activity = Robolectric.setupActivity(ChangePasswordActivity.class);
    }

    @After
    public void tearDown() {
        // The server's user record outlives a single test; this restores the password the tests
        // send as the old one.
        user.password = "pass20004";
    }

    /**
     * Arguments follow the fields in order: old password, new password, repeated new password.
     */
    private void submit(String old, String fresh, String again) {
        ((EditText) activity.findViewById(R.id.et_primary_password)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) activity.findViewById(R.id.et_again_password)).setText(again);
        activity.findViewById(R.id.iv_sure).performClick();
    }

    @Test
    public void theNewPasswordIsKeptAfterTheConfirmation() throws Exception {
        submit("pass20004", "newpass1", "newpass1");
        // The request goes out only when the dialog is confirmed; submit alone leaves it waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass1", user.password);
    }

    @Test
    public void aWrongOldPasswordIsRefusedByTheServer() throws Exception {
        submit("wrongpass", "newpass1", "newpass1");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go).performClick();
        // The server's refusal arrives as this toast, and the stored password stays the starting
        // one.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pass20004", user.password);
    }

    @Test
    public void mismatchedOrShortInputIsCaughtBeforeAnyRequest() throws Exception {
        // The mismatch is reported first; the second submission matches but has only three
        // characters, so it fails on length.
        submit("pass20004", "newpass1", "newpass2");
        assertEquals("更改密码输入不一致", ShadowToast.getTextOfLatestToast());
        submit("pass20004", "abc", "abc");
        assertEquals("密码长度至少6位", ShadowToast.getTextOfLatestToast());
        // Only requests whose uid parameter is this user's are counted; neither failed submission
        // may add one.
        assertEquals(0, server().state().requests("/love/v1/user/updatePassword").stream()
                .filter(r -> user.uid.equals(r.params.get("uid"))).count());
    }
}
