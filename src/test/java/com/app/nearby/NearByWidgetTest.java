package com.app.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.tc.tcgirlpro_core2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.Area5Handlers;
import testsupport.WidgetHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The nearby list as NearbyFragment hosts it: the users of the other gender, a greeting, a profile opened,
 * and the message button behind the code's VIP gate.
 */
@RunWith(RobolectricTestRunner.class)
public class NearByWidgetTest {

    /** Does for NearByWidget what NearbyFragment does. */
    public static class Host extends WidgetHost implements NearByView {
        NearByWidget widget;
        String opened;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            setContentView(R.layout.fragment_nearby);
            widget = (NearByWidget) findViewById(R.id.frag_nearByWeidget);
            widget.setWidgetView(this);
            widget.initWidget();
        }

        @Override
        public void showNearByPage(String toUserId, int cardPosition, int cardType) {
            opened = toUserId + "/" + cardPosition + "/" + cardType;
        }

        @Override
        public void onRefreshFinished() {
        }
    }

    private static Host open(String uid, boolean vip) throws Exception {
        server();
        WidgetHost.signIn(uid, "1", vip);
        Host host = Robolectric.setupActivity(Host.class);
        waitFor(() -> host.widget.getAdapter().getData().size() == 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return host;
    }

    @Test
    public void theWomenAreListedAndOneIsGreetedOpenedAndMessaged() throws Exception {
        Host host = open("10001", true);
        NearByRecyAdapter adapter = host.widget.getAdapter();
        assertEquals("小美", ((TextView) adapter.getViewByPosition(0, R.id.nearby_item_name)).getText().toString());
        assertEquals("162cm", ((TextView) adapter.getViewByPosition(0, R.id.nearby_item_height)).getText().toString());

        Button hello = (Button) adapter.getViewByPosition(1, R.id.nearby_btn_hello);
        hello.performClick();
        assertTrue(hello.isSelected());
        waitFor(() -> Area5Handlers.greeted("10001", "20002"));

        ((RecyclerView) host.findViewById(R.id.nearby_recycle)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("20002/1/3", host.opened);

        adapter.getViewByPosition(2, R.id.near_xiaoxi).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tc.tcgirlpro_core2.action.CHAT", chat.getAction());
        assertEquals("20003", chat.getStringExtra("userId"));
    }

    @Test
    public void aManWithoutVipIsSentToThePayPageToMessage() throws Exception {
        Host host = open("10003", false);
        host.widget.getAdapter().getViewByPosition(0, R.id.near_xiaoxi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go).performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tc.tcgirlpro_core2.action.PAYWEBVIEW", pay.getAction());
        assertEquals("chat", pay.getStringExtra("oppositeBehavior"));
        assertEquals("20001", pay.getStringExtra("oppositeId"));
    }
}
