/*
 * Robolectric tests that drive the chat screens against the IM client: a test logs in through Im,
 * has ChatService deliver messages from a peer, opens a chat screen with that peer as its "userId"
 * extra, and then reads the rows of the screen's list, the unread count and toasts. Views are
 * looked up with Im.find inside the screen's container. Every test ends with an IM log-out, so
 * each test starts with no session. The red-envelope test also reads the nickname back out of the
 * JSON attribute of the message it sent.
 */
package com.tc.tcgirlpro_core2.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.utilbean.Message_Attribute;
import com.hyphenate.chat.ChatService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tc.tcgirlpro_core2.Im;
import com.tc.tcgirlpro_core2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * One-to-one chat (ChatActivity, ChatIntentActivity) and the red-envelope test screen, on the IM service.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Used both as the context of the chat intents and for the shared preferences of the
     * red-envelope test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The logged-out test expects "User is not logged in", so a session left over from an
        // earlier test would break it.
        Im.logout();
    }

    /** The chat screen as its callers start it, after its first window focus. */
    private View openChat(Class<? extends Activity> screen, String userId) {
        // setup() takes the screen through create, start and resume with the peer id in the
        // intent, the way its callers start it.
        ActivityController<? extends Activity> chat = Robolectric.buildActivity(screen,
                new Intent(app, screen).putExtra("userId", userId)).setup();
        // The first window focus is delivered and the main looper is drained, so work posted from
        // it has run before the container is returned.
        chat.windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        // The container is the root for Im.find, because the screens build their views in code and
        // have no ids below it.
        return chat.get().findViewById(R.id.container);
    }

    @Test
    public void receivedMessagesShowAndSentTextIsMasked() {
        Im.login("20002");
        // A baseline is taken because the account may already hold unread messages, so the asserts
        // below compare against it.
        int unread = EMClient.getInstance().chatManager().getUnreadMessageCount();
        ChatService.deliver("10003", "在吗");
        assertEquals(unread + 1, EMClient.getInstance().chatManager().getUnreadMessageCount());

        // Opening the conversation marks it read, so the count drops back to the baseline, and the
        // delivered message becomes row 0 as "sender: text".
        View chat = openChat(ChatActivity.class, "10003");
        ListView list = Im.find(chat, ListView.class);
        assertEquals("10003: 在吗", list.getAdapter().getItem(0));
        assertEquals(unread, EMClient.getInstance().chatManager().getUnreadMessageCount());

        // The sent text comes back masked: the two characters of the word are replaced by two
        // asterisks, and the row carries the sender "20002".
        Im.find(chat, EditText.class).setText("我们去赌博吧");
        Im.find(chat, Button.class).performClick();
        assertEquals("20002: 我们去**吧", list.getAdapter().getItem(1));

        // This message arrives while the screen is open, so the looper has to run before it shows
        // as row 2.
        ChatService.deliver("10003", "好啊");
        ShadowLooper.idleMainLooper();
        assertEquals("10003: 好啊", list.getAdapter().getItem(2));
    }

    @Test
    public void sendingWhileLoggedOutIsRefused() {
        // This test never logs in, so sending has to be refused.
        View chat = openChat(ChatIntentActivity.class, "10004");
        EditText input = Im.find(chat, EditText.class);
        input.setText("你好");
        Im.find(chat, Button.class).performClick();

        assertEquals("User is not logged in", ShadowToast.getTextOfLatestToast());
        // On a refusal the input keeps its text and no row is added to the list.
        assertEquals("你好", input.getText().toString());
        assertEquals(0, Im.find(chat, ListView.class).getCount());
    }

    @Test
    public void testScreenSendsARedEnvelopeMessage() {
        Im.login("10001");
        // The nickname is stored under "personalNikeName", and the test expects it back in the
        // message attribute.
        SharedPrefsHelper.getInstance(app).putString("personalNikeName", "阿强");
        Activity screen = Robolectric.buildActivity(TestHongbaoActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.testHongbao)).setText("20004");
        screen.findViewById(R.id.sendHongbao).performClick();

        EMMessage sent = EMClient.getInstance().chatManager().getConversation("20004").getLastMessage();
        assertEquals("[红包]", sent.getBody().getMessage());
        // The attribute is a JSON string stored under the key "_"; the test expects type 6 and the
        // stored nickname in it.
        Message_Attribute attribute = JsonUtil.fromJson(sent.getStringAttribute("_", null), Message_Attribute.class);
        assertEquals(6, attribute.getType());
        assertEquals("阿强", attribute.getNickname());
    }
}
