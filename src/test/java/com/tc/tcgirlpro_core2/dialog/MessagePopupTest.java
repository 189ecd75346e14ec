/*
 * Drives MainActivity through two incoming events and checks what the user sees and what the
 * server records. The first test marks the app's process as cached before a chat message is
 * delivered, so the message shows a UserInfoPopup banner and also posts a notification; clicking
 * the banner closes it and starts the chat activity. The second test pushes a "hello" payload,
 * which shows a NotifyPopup, and its let-go button closes the popup with no greeting recorded on
 * the server. Every test ends with Im.logout() in tearDown.
 */
package com.tc.tcgirlpro_core2.dialog;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardavan.litepal.HellowPerson;
import com.hyphenate.chat.ChatService;
import com.igexin.sdk.PushSender;
import com.tc.tcgirlpro_core2.Im;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.MainActivityTest;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.server.PeopleHandlers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.waitFor;

/**
 * The main screen's popups: the banner and notification of a message that came in, and the popup of a
 * new user nearby let go.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePopupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Im.logout();
    }

    @Test
    public void aMessageThatComesInShowsTheSenderInTheBannerAndANotificationAndOpensTheChat() throws Exception {
        MainActivity main = MainActivityTest.start("20005", "2");
        // Window focus is reported by hand before any event is delivered, so both popups are
        // raised on a focused window.
        main.onWindowFocusChanged(true);
        // the app is behind another: the message also raises a notification
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // setProcesses replaces the whole process list, so this single cached entry is all the app
        // can learn about its own state.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        ChatService.deliver("10005", "你好");
        // getLatestPopupWindow returns the popup shown last, so the banner has to be read before
        // anything else opens a popup.
        PopupWindow banner = shadowOf(app).getLatestPopupWindow();
        assertTrue(banner instanceof UserInfoPopup && banner.isShowing());
        TextView name = banner.getContentView().findViewById(R.id.tv_name);
        // The name is filled in after the banner appears, hence the wait; by then the sender is
        // stored as exactly one HellowPerson row for userId 10005.
        waitFor(() -> "阿杰".equals(name.getText().toString()));
        assertEquals(1, DataSupport.where("userId=?", "10005").find(HellowPerson.class).size());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is looked up below by tag "10005" and id 10005, both the sender's id.
        waitFor(() -> notifications.size() == 1);
        assertEquals("阿杰给您发送了一条消息",
                shadowOf(notifications.getNotification("10005", 10005)).getContentText().toString());

        // One click on the banner's content view both dismisses it and starts the chat; the
        // started intent is read from the activity's shadow.
        banner.getContentView().performClick();
        assertFalse(banner.isShowing());
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tc.tcgirlpro_core2.action.CHAT", chat.getAction());
        assertEquals("10005", chat.getStringExtra("userId"));
    }

    @Test
    public void aNewUserLetGoIsNotGreeted() throws Exception {
        MainActivity main = MainActivityTest.start("20004", "2");
        main.onWindowFocusChanged(true);
        // The payload has type hello and the new user's uid 10002; push has to report it handled
        // before the popup is looked for.
        assertTrue(PushSender.push("{\"type\":\"hello\",\"uid\":\"10002\",\"avatar\":\"https://img.app.example/10002.jpg\"}"));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof NotifyPopup && popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_letGo).performClick();
        assertFalse(popup.isShowing());
        // The server must hold no greeting from 20004 to 10002 after let-go.
        assertFalse(PeopleHandlers.greeted("20004", "10002"));
    }
}
