package com.tc.tcgirlpro_core2.module.fragment_voice;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_voice.view.VoiceChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The voice tab, shown as the main screen shows its tabs (added hidden, then shown).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatFragmentTest {

    @Test
    public void theTabListsTheWomenWhoTakeCallsAndOpensTheirProfileOrACall() throws Exception {
        server().state().setVip("10005", true);
        server().state().setDiamonds("10005", 10);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        prefs.putString("personalId", "10005");
        prefs.putString("personalGender", "1");
        FragmentActivity main = Robolectric.setupActivity(FragmentActivity.class);
        VoiceChatFragment voice = new VoiceChatFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, voice).hide(voice).commitNow();
        main.getSupportFragmentManager().beginTransaction().show(voice).commitNow();

        RecyclerView list = voice.getView().findViewById(R.id.voicechat_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("小美", ((TextView) list.getChildAt(0).findViewById(R.id.voicechat_name)).getText().toString());
        assertEquals("婷婷", ((TextView) list.getChildAt(1).findViewById(R.id.voicechat_name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.voicechat_avatar).performClick();
        assertEquals("20003", shadowOf(main).getNextStartedActivity().getStringExtra("toUsreId"));
        list.getChildAt(0).findViewById(R.id.button_voicechat).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tc.tcgirlpro_core2.action.VOICECOMMUNICATION", call.getAction());
    }
}
