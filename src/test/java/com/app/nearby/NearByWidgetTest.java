/*
 * Opens MainActivity for a signed-in user, switches to the nearby tab and drives the NearByWidget
 * found in the fragment tagged tag2, reading rows through its adapter. Started activities are read
 * from the application's shadow, one per call. The stub server supplies the list, records
 * greetings and refuses an unknown user.
 */
package com.app.nearby;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.gardavan.litepal.SqUserInfo;
import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.PersonalActivity;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.GirlApproveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.server.PeopleHandlers;
import testsupport.WidgetHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The nearby list, MainActivity's second tab (NearbyFragment): the users of the other gender, a greeting, a
 * profile opened, the call buttons, the message button behind the code's verification gate, a refused list.
 */
@RunWith(RobolectricTestRunner.class)
public class NearByWidgetTest {

    /** The main screen of uid, signed in with sendOrNo, its nearby tab shown. */
    private static NearByWidget open(String uid, String gender, String sendOrNo) throws Exception {
        server();
        // Signs in before MainActivity is built, so the screen starts with this user and the saved
        // sendOrNo value.
        WidgetHost.signIn(uid, gender, false);
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("sendOrNo", sendOrNo);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rdoBtn_fujin_main).performClick();
        // Idling the main looper lets the tab switch's fragment transaction run, so the fragment
        // and its view exist for the lookup.
        ShadowLooper.idleMainLooper();
        return (NearByWidget) main.getSupportFragmentManager().findFragmentByTag("tag2").getView()
                .findViewById(R.id.frag_nearByWeidget);
    }

    private static Intent started() {
        // Pops the next activity started anywhere in the app, or null when none is queued; each
        // call consumes one start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theWomenAreListedAndOneIsGreetedAndOpened() throws Exception {
        NearByWidget widget = open("10001", "1", "1");
        NearByRecyAdapter adapter = widget.getAdapter();
        // The rows arrive later; once there are five, the one-second idle lets the row views bind
        // before they are read.
        waitFor(() -> adapter.getData().size() == 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("小美", ((TextView) adapter.getViewByPosition(0, R.id.nearby_item_name)).getText().toString());
        assertEquals("162cm", ((TextView) adapter.getViewByPosition(0, R.id.nearby_item_height)).getText().toString());

        Button hello = (Button) adapter.getViewByPosition(1, R.id.nearby_btn_hello);
        // The button is selected at once, before the stub records the greeting from 10001 to
        // 20002, which is then awaited.
        hello.performClick();
        assertTrue(hello.isSelected());
        waitFor(() -> PeopleHandlers.greeted("10001", "20002"));

        ((RecyclerView) widget.findViewById(R.id.nearby_recycle)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent profile = started();
        assertEquals(PersonalActivity.class.getName(), profile.getComponent().getClassName());
        // Row 1 is user 20002; the profile gets its id under toUsreId, along with eventType 3.
        assertEquals("20002", profile.getStringExtra("toUsreId"));
        assertEquals(3, profile.getIntExtra("eventType", 0));
    }

    @Test
    public void aWomanCallsAndMessagesOnceVerified() throws Exception {
        // User 20001 with gender 2 and sendOrNo 2; row 0 of this list is 10001, the chat target
        // checked below.
        NearByWidget widget = open("20001", "2", "2");
        NearByRecyAdapter adapter = widget.getAdapter();
        waitFor(() -> adapter.getData().size() == 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        adapter.getViewByPosition(0, R.id.near_yuyin).performClick();
        assertEquals("com.tc.tcgirlpro_core2.action.VOICECALL", started().getAction());
        adapter.getViewByPosition(0, R.id.near_shipin).performClick();
        assertEquals("com.tc.tcgirlpro_core2.action.VIDEOCALL", started().getAction());

        // While the saved profile is unverified, the message button shows a dialog whose tv_go
        // opens GirlApproveActivity instead of the chat.
        adapter.getViewByPosition(0, R.id.near_xiaoxi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go).performClick();
        assertEquals(GirlApproveActivity.class.getName(), started().getComponent().getClassName());

        // Once mobilestatus and vediostatus are both set to 1 in the stored profile, the gate
        // opens and the next click starts the chat with user 10001.
        SqUserInfo me = DataSupport.findFirst(SqUserInfo.class);
        me.setMobilestatus(1);
        me.setVediostatus(1);
        me.save();
        adapter.getViewByPosition(0, R.id.near_xiaoxi).performClick();
        Intent chat = started();
        assertEquals("com.tc.tcgirlpro_core2.action.CHAT", chat.getAction());
        assertEquals("10001", chat.getStringExtra("userId"));
    }

    @Test
    public void aListTheServerRefusesShowsItsMessage() throws Exception {
        NearByWidget widget = open("10099", "1", "1");
        // The refusal for 10099 shows only as the server's message in a toast, and the list stays
        // empty.
        waitFor(() -> ShadowToast.showedToast("no such user"));
        assertEquals(0, widget.getAdapter().getData().size());
    }
}
