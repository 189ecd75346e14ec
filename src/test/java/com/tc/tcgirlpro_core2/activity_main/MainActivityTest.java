/*
 * Robolectric tests of MainActivity for a signed-in user. start() signs in through WidgetHost,
 * stores the chat password and builds the screen. shown() returns the tag of the one visible
 * fragment whose tag begins with "tag", and fails if two of them are visible. The first test
 * clicks through the tabs and checks the profile dialog of the mine tab, the activity report and
 * the stored word list. The second checks the unread badge, the conversation rows, opening a chat,
 * and the back key. tearDown logs out of the IM session that the screen opens.
 */
package com.tc.tcgirlpro_core2.activity_main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavan.util.SharedPrefsHelper;
import com.hyphenate.chat.ChatService;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.tc.tcgirlpro_core2.Im;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.ChatActivity;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.tcgirlpro_core2.module.fragment_home.Fragment_fate;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.UserInfoActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.fragments.MineSwitchFragment;
import com.tc.tcgirlpro_core2.module.fragment_voice.view.VoiceChatFragment;
import com.tc.tcgirlpro_core2.module.message.MessageFragment;
import com.tc.tcgirlpro_core2.module.nearby.NearbyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import testsupport.WidgetHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The main screen of a signed-in user: five tabs over one container, one shown at a time; what it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // The screen logs in to IM with the stored password, so the session is ended after each
        // test.
        Im.logout();
    }

    /** Signed in as the log-in leaves it (the chat log-in takes the stored password). */
    public static MainActivity start(String uid, String gender) throws Exception {
        // server() is called only for its side effect, so the stub server is ready before the
        // sign-in and the screen's first requests.
        server();
        // The password is "pass" followed by the id, for example "pass20002". signIn returns the
        // context whose preferences receive it.
        SharedPrefsHelper.getInstance(WidgetHost.signIn(uid, gender, false)).putString("personalPwd", "pass" + uid);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String shown(MainActivity main) {
        // This stays null when no tab fragment is visible. A second visible one fails the assert
        // below, so the result is the only visible tab.
        String tag = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments without a tag, or with a tag that does not begin with "tag", are not tabs
            // and are skipped.
            if (f.getTag() != null && f.getTag().startsWith("tag") && !f.isHidden()) {
                assertEquals(null, tag);
                tag = f.getTag();
            }
        }
        return tag;
    }

    @Test
    public void theTabsSwitchMineAsksOnceForTheProfileAndTheStartReportsAndLoadsTheWordList() throws Exception {
        // An older word list is stored.
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("sensitiveWord", "1");
        MainActivity main = start("20002", "2");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag1") instanceof Fragment_fate);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag2") instanceof NearbyFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag3") instanceof MessageFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag4") instanceof VoiceChatFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag5") instanceof MineSwitchFragment);
        assertEquals("tag1", shown(main));
        // The tabs are clicked in this order, and each one is matched by index with its expected
        // tag. For example, i=3 clicks rdoBtn_wode_main and expects "tag5", the mine tab. The last
        // click goes back to "tag1".
        int[] tabs = {R.id.rdoBtn_fujin_main, R.id.rdoBtn_xiaoxi_main, R.id.rdoBtn_voicechat_main, R.id.rdoBtn_wode_main, R.id.rdoBtn_yuanfen_main};
        String[] tags = {"tag2", "tag3", "tag4", "tag5", "tag1"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The tab switch is a pending fragment transaction, so it is committed before shown()
            // reads the hidden flags.
            main.getSupportFragmentManager().executePendingTransactions();
            assertEquals(tags[i], shown(main));
        }
        // The latest dialog is the one the mine tab opened when it was shown.
        Dialog profile = ShadowDialog.getLatestDialog();
        assertEquals("您的资料还未完善，怎能撩到Ta~", ((TextView) profile.findViewById(R.id.tv_message)).getText().toString());
        profile.findViewById(R.id.tv_go).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After a second visit to the mine tab the latest dialog is still the same one, so the tab
        // asked for the profile only once.
        main.findViewById(R.id.rdoBtn_wode_main).performClick();
        assertEquals(profile, ShadowDialog.getLatestDialog());

        // The stored "1" is replaced by the server's "2", and the server has received an activity
        // report with this user's id and sex "2". Both happen in the background, so they are
        // polled for.
        waitFor(() -> "2".equals(SharedPrefsHelper.getInstance(main).getString("sensitiveWord"))
                && server().state().requests("/tc-admin/v1/form/data_useractive").stream().anyMatch(
                        r -> "20002".equals(r.params.get("userid")) && "2".equals(r.params.get("sex"))));
        // The word list is written to a file, one word per line, each line ending in a newline.
        File words = new File(Environment.getExternalStorageDirectory(), "external_storage_root/milian.txt");
        assertEquals("约炮\n裸聊\n代开发票\n", new String(Files.readAllBytes(words.toPath()), "UTF-8"));
    }

    @Test
    public void aMansMessageTabListsHisConversationsTheBadgeCountsAndBackLeavesTheAppRunning() throws Exception {
        MainActivity main = start("10001", "1");
        TextView badge = main.findViewById(R.id.tvMsgCount);
        // One second of looper time lets the badge settle; with no unread messages it is hidden.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, badge.getVisibility());
        // Three messages from two senders make the badge show "3".
        ChatService.deliver("20002", "晚上好");
        ChatService.deliver("20001", "你好");
        ChatService.deliver("20001", "在吗");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        main.findViewById(R.id.rdoBtn_xiaoxi_main).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals("tag3", shown(main));
        // The message tab is an EaseConversationListFragment whose root view is the list itself.
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("tag3").getView();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag3") instanceof EaseConversationListFragment);
        // Each row is "sender (unread count)", a newline, then the last text. 20001 has two
        // messages and the latest one, and it comes before 20002.
        assertEquals("20001 (2)\n在吗", list.getAdapter().getItem(0));
        assertEquals("20002 (1)\n晚上好", list.getAdapter().getItem(1));
        // A click on row 0 starts ChatActivity with "userId" set to that row's sender.
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20001", chat.getStringExtra("userId"));

        // Back on the main screen moves the task to the back and starts nothing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
