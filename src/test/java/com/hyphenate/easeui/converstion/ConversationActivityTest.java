/*
 * Covers two EaseUI screens. ConversationActivity loads the call log from getRecordCallLog into a
 * RecyclerView, a page at a time with load-more. QuestionPop lists the quick answers stored for a
 * chat partner. Calls are seeded through MessageHandlers, and the signed-in user is set in
 * SharedPrefsHelper before each screen is built. Tests then poll the server's request log with
 * waitFor and idle the main looper until answers reach the views. answered() counts call-log
 * requests, and notified() finds the push report of a picked answer.
 */
package com.hyphenate.easeui.converstion;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavan.litepal.SpecialMessageDataBean;
import com.gardavan.util.DurationFormatter;
import com.gardavan.util.SharedPrefsHelper;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.converstion.view.ConversationActivity;
import com.hyphenate.easeui.widget.questionpop.QuestionPop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.MessageHandlers;
import stubs.server.State;
import stubs.server.StubRequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The call log screen and the quick-answer popup of the app's own EaseUI files.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private State state;

    @Before
    public void setUp() throws Exception {
        state = server().state();
        // Initialised each test because both the screen and QuestionPop use LitePal tables.
        LitePal.initialize(app);
    }

    @Test
    public void theCallLogListsCallsLatestFirstWithTheTotalTime() throws Exception {
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        // personalId decides whose call log the screen asks for.
        prefs.putString("personalId", "10004");
        prefs.putString("personalGender", "1");
        // One outgoing call of 65 s and one incoming call of 30 s; the total shown is formatted
        // from 65 + 30 = 95 s, so both directions count.
        MessageHandlers.addCall("10004", "20004", 65);
        MessageHandlers.addCall("20005", "10004", 30);
        Activity screen = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.converstion_recycl);
        TextView total = screen.findViewById(R.id.calltime);
        // The rows and the total text may arrive separately, so the wait covers both.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && total.length() > 0);

        assertEquals(DurationFormatter.formatSeconds(95), total.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.null_view).getVisibility());
        // Row 0 is the latest call, the one added last with 20005, so both its name and the avatar
        // click point to 20005.
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("佳佳", ((TextView) first.findViewById(R.id.convertion_name)).getText().toString());
        first.findViewById(R.id.convertion_avatar).performClick();
        // The extra carries the other party of the call, here the caller, not the signed-in user.
        assertEquals("20005", shadowOf(screen).getNextStartedActivity().getStringExtra("toUsreId"));
    }

    @Test
    public void comingBackAfterPagingStartsTheCallLogAgainFromItsFirstPage() throws Exception {
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        prefs.putString("personalId", "10003");
        prefs.putString("personalGender", "1");
        // 25 calls, which fill a first page of 20 rows and a second page of 5.
        for (int i = 1; i <= 25; i++) {
            MessageHandlers.addCall("10003", "20003", i);
        }
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class).setup();
        RecyclerView rows = controller.get().findViewById(R.id.converstion_recycl);
        SmartRefreshLayout refresh = controller.get().findViewById(R.id.refreshLayout);
        // Building the screen is awaited as two call-log requests; the load-more below makes it
        // three, with 20 + 5 rows shown.
        answered(2);
        refresh.autoLoadmore();
        answered(3);
        assertEquals(25, rows.getAdapter().getItemCount());

        // Going through stop and restart brings two more requests and 20 rows, so the first page
        // replaces the list; the next load-more then yields 25 again, not 30, because paging
        // restarted from page one.
        controller.pause().stop().restart().resume();
        answered(5);
        assertEquals(20, rows.getAdapter().getItemCount());
        refresh.autoLoadmore();
        answered(6);
        assertEquals(25, rows.getAdapter().getItemCount());
    }

    /** Waits until user 10003 has asked for n call log pages and their answers have reached the screen. */
    private void answered(int n) throws Exception {
        // Counts only uid 10003's requests, since the request log also holds other users' calls.
        waitFor(() -> {
            int asked = 0;
            for (StubRequest r : state.requests("/love/v2/voicecall/getRecordCallLog")) {
                asked += "10003".equals(r.params.get("uid")) ? 1 : 0;
            }
            return asked >= n;
        });
        // Seeing the request does not mean its answer is shown yet; 100 rounds of 20 ms sleep plus
        // a looper idle give it up to about 2 s to reach the adapter.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aPickedAnswerGoesToTheChatAndIsReported() throws Exception {
        SharedPrefsHelper.getInstance(app).putString("personalId", "10005");
        // Stored question for partner 20001 with type "3"; setQuestuonInfo reads it back by these
        // two values.
        SpecialMessageDataBean question = new SpecialMessageDataBean();
        question.setToId("20001");
        question.setType("3");
        question.setJsonAnswer(Arrays.asList("1.你好", "2.在吗"));
        question.save();
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuestionPop pop = new QuestionPop(activity, R.layout.pop_question);
        List<String> picked = new ArrayList<>();
        pop.setMyCallBack((item, content, toId) -> picked.add(toId + ":" + content));
        pop.setQuestuonInfo(activity, R.layout.item_pop_question, "20001", "3");
        pop.show(false, activity.getWindow().getDecorView(), 0, 0, 0);
        ShadowLooper.idleMainLooper();

        ListView answers = pop.getContentView().findViewById(R.id.lv_question);
        // Position 1 is the second stored answer; its row shows the text without the "2." prefix,
        // while the callback receives the full stored string.
        View second = answers.getAdapter().getView(1, null, answers);
        assertEquals("在吗", ((TextView) second).getText().toString());
        answers.performItemClick(second, 1, 1);
        assertEquals(Arrays.asList("20001:2.在吗"), picked);
        // Picking an answer deletes the stored question row and sets firstSend to "2".
        assertEquals(0, DataSupport.where("toId = ? and type = ?", "20001", "3").find(SpecialMessageDataBean.class).size());
        assertEquals("2", SharedPrefsHelper.getInstance(app).getString("firstSend"));
        // The push report is sent asynchronously, so it is awaited.
        waitFor(() -> notified("20001"));
    }

    private boolean notified(String fid) {
        // Looks for a push request whose _fn is notifyFuserQuere and whose fid matches.
        for (StubRequest r : state.requests("/push/API")) {
            if ("notifyFuserQuere".equals(r.params.get("_fn")) && fid.equals(r.params.get("fid"))) {
                return true;
            }
        }
        return false;
    }
}
