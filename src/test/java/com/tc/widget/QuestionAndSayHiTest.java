/*
 * Drives the question screen, the recommended-women screen, the VIP say-hi screen and the one-key
 * greeting popup against the stub server, whose RecommendHandlers record the answers, picks, likes
 * and greetings each user sends. setUp takes the shared server State and the application's
 * SharedPrefsHelper; each test signs in through WidgetHost.signIn and builds a screen fully with
 * start. The two tests that take the API host down bring it back in a finally block, so a failed
 * assertion cannot leave it down for later tests. Moves between screens are read from the shadow's
 * started-activity queue, and custom toasts from the text view in the toast's own layout.
 */
package com.tc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.QuestionActivity;
import com.tc.tcgirlpro_core2.activity.RecommendWomenActivity;
import com.tc.tcgirlpro_core2.activity.VIPSayHiActivity;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.tcgirlpro_core2.dialog.GreetPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.RecommendHandlers;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;
import static testsupport.WidgetHost.signIn;

/**
 * The question screen, the recommended-women screen, the VIP say-hi screen, and the one-key say-hi popup over
 * the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionAndSayHiTest {
    /**
     * The stub server's state, used to take a host down, grant VIP and look users up by uid.
     */
    private State state;
    private SharedPrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        state = server().state();
        prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the activity and runs setup, taking it through create, start and resume before
     * returning it.
     */
    private static <A extends Activity> A start(Class<A> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next launch.
     */
    private static String next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A toast built with its own view holds its message in that view, so it is read from
     * txt_toast_message rather than from the toast's text.
     */
    private static String customToast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.txt_toast_message);
    }

    @Test
    public void eachAnswerIsSubmittedThenAVipGoesOnToSayHi() throws Exception {
        signIn("10001", "1", true);
        QuestionActivity screen = start(QuestionActivity.class);
        ListView answers = (ListView) screen.findViewById(R.id.lv_question);
        // The answers load from the server, so the list has no adapter until they arrive.
        waitFor(() -> answers.getAdapter() != null);
        // Three questions in turn: the title shows the step out of 3, then the row at position 1
        // is clicked, which moves to the next question.
        for (int i = 1; i <= 3; i++) {
            assertEquals("情感测试 " + i + "/3", text(screen.getWindow().getDecorView(), R.id.tv_title_name));
            answers.performItemClick(answers.getAdapter().getView(1, null, answers), 1, 1);
        }
        // After the third answer a VIP is sent on to the VIP say-hi screen.
        assertEquals(VIPSayHiActivity.class.getName(), next(screen));
        assertFalse(prefs.getBoolean("Question_Off_ON"));
        // Each answer is posted on its own, so the test waits for all three answers and three
        // picks; question 1's stored answer is the text of the row clicked.
        waitFor(() -> RecommendHandlers.answers("10001").size() == 3 && RecommendHandlers.marked("10001", "pick").size() == 3);
        assertEquals("出去逛街", RecommendHandlers.answers("10001").get("1"));
    }

    @Test
    public void withoutTheServerTheQuestionsSaySoAndGoOn() throws Exception {
        signIn("10004", "1", false);
        // With the host down the question list never loads.
        state.setHostDown("api.host.example", true);
        try {
            QuestionActivity screen = start(QuestionActivity.class);
            // peekNextStartedActivity leaves the intent queued, so next can still read it
            // afterwards.
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), next(screen));
        } finally {
            state.setHostDown("api.host.example", false);
        }
        // The network-error message arrives as a custom toast, read after the host is back up.
        assertEquals("网络连接错误，请稍后再试", customToast());
    }

    @Test
    public void theWomenScreenStoresALikeForEachPair() throws Exception {
        signIn("10004", "1", false);
        RecommendWomenActivity screen = start(RecommendWomenActivity.class);
        View root = screen.getWindow().getDecorView();
        // The title stays empty until the pairs have loaded.
        waitFor(() -> !text(root, R.id.tv_title_name).isEmpty());
        String title = text(root, R.id.tv_title_name);
        // The count of pairs is the number after the slash, so a title ending 1/5 gives 5 pairs.
        int pairs = Integer.parseInt(title.substring(title.indexOf('/') + 1));
        String first = text(root, R.id.tv_womenname_1);
        // The left woman of each pair is liked; after the last pair the screen moves to the main
        // screen.
        for (int i = 0; i < pairs; i++) {
            screen.findViewById(R.id.iv_like_women_1).performClick();
        }
        assertEquals(MainActivity.class.getName(), next(screen));
        // Each pair produces one like and one pick on the server.
        waitFor(() -> RecommendHandlers.marked("10004", "like").size() == pairs
                && RecommendHandlers.marked("10004", "pick").size() == pairs);
        // The first pick recorded is the woman first shown on the left, matched by nickname
        // through her uid.
        assertEquals(first, state.user(RecommendHandlers.marked("10004", "pick").get(0)).nickname);
    }

    @Test
    public void withoutTheServerTheWomenScreenOnlyStopsWaiting() throws Exception {
        signIn("10003", "1", false);
        state.setHostDown("api.host.example", true);
        try {
            RecommendWomenActivity screen = start(RecommendWomenActivity.class);
            // The dialog shown while loading is taken right after the screen is built.
            Dialog wait = ShadowDialog.getLatestDialog();
            // Without the server the dialog closes, the title stays empty and no screen is
            // started.
            waitFor(() -> !wait.isShowing());
            assertEquals("", text(screen.getWindow().getDecorView(), R.id.tv_title_name));
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            state.setHostDown("api.host.example", false);
        }
    }

    @Test
    public void aVipGreetsEveryoneShownAndOthersAreTold() throws Exception {
        signIn("10005", "1", true);
        // VIP is granted on the server as well, for the user signed in above.
        state.setVip("10005", true);
        VIPSayHiActivity screen = start(VIPSayHiActivity.class);
        GridView grid = (GridView) screen.findViewById(R.id.gv_avatar);
        waitFor(() -> grid.getAdapter() != null);
        // The number of avatars shown is the number of likes expected after one tap on say hi.
        int shown = grid.getAdapter().getCount();
        screen.findViewById(R.id.tv_sayHi).performClick();
        assertEquals(MainActivity.class.getName(), next(screen));
        waitFor(() -> RecommendHandlers.marked("10005", "like").size() == shown);

        // A user without VIP gets a plain toast on opening the screen.
        signIn("10003", "1", false);
        start(VIPSayHiActivity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("开通VIP后才能使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneKeyGreetsEveryLoadedUserThenHasNoOneLeft() throws Exception {
        signIn("20003", "2", true);
        MainActivity main = start(MainActivity.class);
        // show returns only once the popup's list has loaded, so the count read next is final.
        GreetPopup popup = show(main);
        int shown = ((GridView) popup.getContentView().findViewById(R.id.gv_avatar)).getAdapter().getCount();
        popup.getContentView().findViewById(R.id.btn_onekey).performClick();
        waitFor(() -> !popup.isShowing());
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
        // Five users are loaded, and the one-key tap greets all of them in the order 10001 to
        // 10005.
        assertEquals(5, shown);
        assertEquals(Arrays.asList("10001", "10002", "10003", "10004", "10005"), RecommendHandlers.marked("20003", "greet"));

        // A second popup, opened once all loaded users have been greeted, answers the one-key tap
        // with the wait toast.
        show(main).getContentView().findViewById(R.id.btn_onekey).performClick();
        assertEquals("请等待...", customToast());
    }

    /** The one-key greeting popup shown over the screen, with its list loaded. */
    private static GreetPopup show(Activity screen) throws Exception {
        // Shown centred over the screen's decor view; the wait ends when the grid's adapter is
        // set.
        GreetPopup popup = new GreetPopup(screen);
        popup.showAtLocation(screen.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        waitFor(() -> ((GridView) popup.getContentView().findViewById(R.id.gv_avatar)).getAdapter() != null);
        return popup;
    }
}
