package com.tc.tcgirlpro_core2.activity_main;

import android.support.v4.app.Fragment;

import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.tcgirlpro_core2.module.fragment_home.Fragment_fate;
import com.tc.tcgirlpro_core2.module.fragment_mine.fragments.MineSwitchFragment;
import com.tc.tcgirlpro_core2.module.fragment_voice.view.VoiceChatFragment;
import com.tc.tcgirlpro_core2.module.message.MessageFragment;
import com.tc.tcgirlpro_core2.module.nearby.NearbyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.server;

/**
 * The main screen of a signed-in woman: five tabs over one container, one shown at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String shown(MainActivity main) {
        String tag = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().startsWith("tag") && !f.isHidden()) {
                assertEquals(null, tag);
                tag = f.getTag();
            }
        }
        return tag;
    }

    @Test
    public void theTabsSwitch() throws Exception {
        State state = server().state();
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("personalId", "20002");
        prefs.putString("userToken", state.user("20002").token);
        prefs.putString("personalGender", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag1") instanceof Fragment_fate);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag2") instanceof NearbyFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag3") instanceof MessageFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag4") instanceof VoiceChatFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag5") instanceof MineSwitchFragment);
        assertEquals("tag1", shown(main));
        int[] tabs = {R.id.rdoBtn_fujin_main, R.id.rdoBtn_xiaoxi_main, R.id.rdoBtn_voicechat_main, R.id.rdoBtn_wode_main, R.id.rdoBtn_yuanfen_main};
        String[] tags = {"tag2", "tag3", "tag4", "tag5", "tag1"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
            assertEquals(tags[i], shown(main));
        }
    }
}
