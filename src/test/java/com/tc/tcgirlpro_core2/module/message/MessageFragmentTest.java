/*
 * Robolectric tests of the messages tab that MainActivity shows to a woman. showTab starts the
 * main screen, taps the tab and returns one of the pages the tab holds as child fragments, and
 * each test then drives that page. Conversations are injected through ChatService.deliver, and
 * red-envelope records through MessageHandlers before the tab loads. The activity field keeps the
 * started screen so a test can read the intents it started, and tearDown logs the IM client out
 * after every test.
 */
package com.tc.tcgirlpro_core2.module.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavan.ui.NoScrollViewPager;
import com.hyphenate.chat.ChatService;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tc.tcgirlpro_core2.Im;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.ChatActivity;
import com.tc.tcgirlpro_core2.activity_main.MainActivityTest;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.tcgirlpro_core2.module.fragment_redenvelopes.view.RedenvelopesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.MessageHandlers;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The women's messages tab of the main screen: page 0 the conversations of the IM service, page 1 the
 * red-envelope records of the server; a row opens the chat with its user.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    /**
     * Set by showTab; the tests read started intents from it.
     */
    private MainActivity activity;

    @After
    public void tearDown() {
        Im.logout();
    }

    /**
     * Starts the main screen as uid with gender "2", opens the messages tab and returns the first
     * child fragment of the "tag3" fragment that is an instance of page. If none matches it throws
     * AssertionError naming the class, so a missing page fails the test.
     */
    private <T extends Fragment> T showTab(String uid, Class<T> page) throws Exception {
        activity = MainActivityTest.start(uid, "2");
        activity.findViewById(R.id.rdoBtn_xiaoxi_main).performClick();
        // Runs pending main-looper tasks so the tab's fragment transaction has run before the
        // fragment is looked up by tag.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tag3") instanceof MessageFragment);
        for (Fragment f : activity.getSupportFragmentManager().findFragmentByTag("tag3").getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return page.cast(f);
            }
        }
        throw new AssertionError("no " + page);
    }

    @Test
    public void aConversationOpensTheChat() throws Exception {
        ListView list = (ListView) showTab("20001", EaseConversationListFragment.class).getView();
        // A message from 10002 arrives after the list is shown. Its row then reads as the sender
        // with unread count 1, a newline, then the text.
        ChatService.deliver("10002", "晚上好");
        assertEquals("10002 (1)\n晚上好", list.getAdapter().getItem(0));
        // Clicks row 0 with a null view; the list's click handling is expected to need only the
        // position.
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("userId"));
    }

    @Test
    public void redEnvelopeRecordsLoadPageByPageAndOpenTheChat() throws Exception {
        // Eleven records for 20003 alternate between senders 10002 and 10003, starting with 10002.
        // At ten rows a page, page 0 shows ten and a load-more adds the eleventh.
        for (int i = 0; i < 11; i++) {
            MessageHandlers.addRedPacket(i % 2 == 0 ? "10002" : "10003", "20003");
        }
        RedenvelopesFragment page = showTab("20003", RedenvelopesFragment.class);
        // Tapping the red-envelope header moves the pager to page 1.
        activity.findViewById(R.id.msg_redEnvelopes).performClick();
        assertEquals(1, ((NoScrollViewPager) activity.findViewById(R.id.noScrollViewPager)).getCurrentItem());
        RecyclerView rows = page.getView().findViewById(R.id.redEnvelopes_recycle);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // Both requests of page 0 (start and resume) have answered.
        Thread.sleep(300);
        // Runs the late answers on the main looper so they are applied before load-more starts,
        // and the count cannot fall back to 10 after the next page is added.
        ShadowLooper.idleMainLooper();

        ((SmartRefreshLayout) page.getView().findViewById(R.id.refreshLayout)).autoLoadmore();
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        // Position 0 is the record from i = 0, sent by 10002, whose stub profile supplies the
        // name, age and height checked below.
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        assertEquals("大伟", ((TextView) first.itemView.findViewById(R.id.redEnvelopes_name)).getText().toString());
        assertEquals("32岁   180cm", ((TextView) first.itemView.findViewById(R.id.redEnvelopes_message)).getText().toString());
        first.itemView.performClick();
        assertEquals("10002", shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void aFailedRefreshKeepsThePagesShownAndLoadMoreGoesOn() throws Exception {
        // 25 records give pages of 10, 10 and 5.
        for (int i = 0; i < 25; i++) {
            MessageHandlers.addRedPacket(i % 2 == 0 ? "10002" : "10003", "20005");
        }
        RedenvelopesFragment page = showTab("20005", RedenvelopesFragment.class);
        activity.findViewById(R.id.msg_redEnvelopes).performClick();
        RecyclerView rows = page.getView().findViewById(R.id.redEnvelopes_recycle);
        SmartRefreshLayout layout = page.getView().findViewById(R.id.refreshLayout);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        layout.autoLoadmore();
        waitFor(() -> rows.getAdapter().getItemCount() == 20);

        State state = server().state();
        // The request count taken before the refresh lets the wait below tell that the refresh
        // request reached the server.
        int asked = state.requests("/love/v2/user/getRedPacketChatRecord").size();
        // With the API host marked down the refresh fails. The finally block brings the host back
        // up even if the wait times out, so later loads reach the server.
        state.setHostDown("api.host.example", true);
        try {
            layout.autoRefresh();
            waitFor(() -> state.requests("/love/v2/user/getRedPacketChatRecord").size() > asked);
        } finally {
            state.setHostDown("api.host.example", false);
        }
        // Retries autoLoadmore until it reports true, because the layout may still be settling
        // after the failed refresh.
        waitFor(layout::autoLoadmore);
        waitFor(() -> rows.getAdapter().getItemCount() != 20);
        // The count goes from 20 straight to 25: the failed refresh kept both loaded pages, and
        // load-more fetched the third page of 5 instead of starting over.
        assertEquals(25, rows.getAdapter().getItemCount());
    }
}
