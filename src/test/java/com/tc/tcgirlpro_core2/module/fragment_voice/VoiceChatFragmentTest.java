/*
 * Robolectric tests of the voice chat tab against the stub server reached through AppTestSupport.
 * The first hosts VoiceChatFragment in a bare FragmentActivity and checks its list, the avatar tap
 * and the call button. The second starts the real main screen as a woman and follows the dialog
 * her call button opens to the settings. Both grant RECORD_AUDIO before any tap, and waitFor polls
 * until the server's asynchronous answers have reached the views.
 */
package com.tc.tcgirlpro_core2.module.fragment_voice;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.MainActivityTest;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.SettingActivity;
import com.tc.tcgirlpro_core2.module.fragment_voice.view.VoiceChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The voice tab, shown as the main screen shows its tabs (added hidden, then shown).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatFragmentTest {

    /**
     * User 10005 is made a VIP with 10 diamonds on the server and is stored in shared preferences
     * as the signed-in user with gender "1". The fragment reads these values when it loads its
     * list and handles the call button.
     */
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
        // The fragment is added hidden and then shown in a second transaction, as the main screen
        // does, so any code it runs on being shown runs here too. commitNow applies each step at
        // once.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, voice).hide(voice).commitNow();
        main.getSupportFragmentManager().beginTransaction().show(voice).commitNow();

        RecyclerView list = voice.getView().findViewById(R.id.voicechat_recycle);
        // Waits until the adapter holds three rows and all three are laid out as children, because
        // getChildAt below reads laid-out views, not adapter data.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("小美", ((TextView) list.getChildAt(0).findViewById(R.id.voicechat_name)).getText().toString());
        assertEquals("婷婷", ((TextView) list.getChildAt(1).findViewById(R.id.voicechat_name)).getText().toString());

        // The second row's avatar opens that user's profile, which gets the id in the extra
        // spelled "toUsreId".
        list.getChildAt(1).findViewById(R.id.voicechat_avatar).performClick();
        assertEquals("20003", shadowOf(main).getNextStartedActivity().getStringExtra("toUsreId"));
        list.getChildAt(0).findViewById(R.id.button_voicechat).performClick();
        // The call screen is started only after an asynchronous step. peekNextStartedActivity
        // leaves the intent queued, so getNextStartedActivity can still read it below.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tc.tcgirlpro_core2.action.VOICECOMMUNICATION", call.getAction());
    }

    /**
     * User 20002, signed in with gender "2" through MainActivityTest.start, gets a dialog when she
     * taps call, and its button leads to SettingActivity.
     */
    @Test
    public void aWomanWhoseVoiceChatIsOffIsSentToTheSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = MainActivityTest.start("20002", "2");
        main.findViewById(R.id.rdoBtn_voicechat_main).performClick();
        // The main screen adds the voice tab under the tag "tag4" once its radio button is tapped.
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("tag4").getView().findViewById(R.id.voicechat_recycle);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.button_voicechat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您未开启语音聊天功能", ((TextView) dialog.findViewById(R.id.tv_message)).getText());
        dialog.findViewById(R.id.tv_gotobuy).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is resolved through the package manager rather than read from its
        // component, so the check holds whether the intent names its target by class or by action.
        assertEquals(SettingActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(settings, 0).activityInfo.name);
    }
}
