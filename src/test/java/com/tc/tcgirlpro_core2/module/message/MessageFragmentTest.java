package com.tc.tcgirlpro_core2.module.message;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavan.ui.NoScrollViewPager;
import com.gardavan.util.SharedPrefsHelper;
import com.hyphenate.chat.ChatService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tc.tcgirlpro_core2.Im;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.ChatActivity;
import com.tc.tcgirlpro_core2.module.fragment_redenvelopes.view.RedenvelopesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.Area6Handlers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The women's messages tab: page 0 the conversations of the IM service, page 1 the red-envelope
 * records of the server; a row opens the chat with its user.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Im.logout();
    }

    private <T extends Fragment> T showTab(Class<T> page) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return page.cast(f);
            }
        }
        throw new AssertionError("no " + page);
    }

    @Test
    public void conversationsAreListedNewestFirstWithUnreadCountsAndOpenTheChat() {
        Im.login("20001");
        ChatService.deliver("10002", "晚上好");
        ChatService.deliver("10001", "你好");
        ChatService.deliver("10001", "在吗");
        ListView list = (ListView) showTab(EaseConversationListFragment.class).getView();

        assertEquals("10001 (2)\n在吗", list.getAdapter().getItem(0));
        assertEquals("10002 (1)\n晚上好", list.getAdapter().getItem(1));
        // The tab's badge shows this count.
        assertEquals(3, EMClient.getInstance().chatManager().getUnreadMessageCount());
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10001", chat.getStringExtra("userId"));
    }

    @Test
    public void redEnvelopeRecordsLoadPageByPageAndOpenTheChat() throws Exception {
        SharedPrefsHelper.getInstance(app).putString("personalId", "20003");
        for (int i = 0; i < 11; i++) {
            Area6Handlers.addRedPacket(i % 2 == 0 ? "10002" : "10003", "20003");
        }
        RedenvelopesFragment page = showTab(RedenvelopesFragment.class);
        activity.findViewById(R.id.msg_redEnvelopes).performClick();
        assertEquals(1, ((NoScrollViewPager) activity.findViewById(R.id.noScrollViewPager)).getCurrentItem());
        RecyclerView rows = page.getView().findViewById(R.id.redEnvelopes_recycle);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // Both requests of page 0 (start and resume) have answered.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        ((SmartRefreshLayout) page.getView().findViewById(R.id.refreshLayout)).autoLoadmore();
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        assertEquals("大伟", ((TextView) first.itemView.findViewById(R.id.redEnvelopes_name)).getText().toString());
        assertEquals("32岁   180cm", ((TextView) first.itemView.findViewById(R.id.redEnvelopes_message)).getText().toString());
        first.itemView.performClick();
        assertEquals("10002", shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));
    }
}
