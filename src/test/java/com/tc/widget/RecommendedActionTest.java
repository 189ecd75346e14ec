/*
 * Follows a man from sign-up or log-in to the screen his recommended action routes him to, using
 * the stub server's RecommendHandlers to set the action and to record picks, likes and greetings.
 * signUp and logIn drive the real RegisterActivity and LoginActivity and return the intent they
 * start, and start builds whichever activity that intent names with the same intent, so its extras
 * reach the next screen. Fragments are found under KEY, the same string the empty-list test uses
 * as the extra key when it builds the router's intent by hand. In these tests, action 3 brings the
 * women in pairs, 2 the greeting overlay over the main screen, and 4 the benefits popup.
 */
package com.tc.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardavan.util.NewUserBenefitsDialog;
import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.LoginActivity;
import com.tc.tcgirlpro_core2.activity.ManRecommendedActionActivity;
import com.tc.tcgirlpro_core2.activity.ManRecommendedEssayQuestionFragment;
import com.tc.tcgirlpro_core2.activity.ManRecommendedOneClickGreetingFragment;
import com.tc.tcgirlpro_core2.activity.ManRecommendedWomenFragment;
import com.tc.tcgirlpro_core2.activity.RegisterActivity;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import stubs.server.RecommendHandlers;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * What a man sees right after signing up or logging in, as the sign-up and log-in screens route him by his
 * recommended action: the questions or the women in pairs (ManRecommendedActionActivity), the one-click
 * greeting overlay or the new-user benefits popup (over MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendedActionTest {
    /**
     * Both the tag of the fragment the action shows and the extra key that carries the action to
     * ManRecommendedActionActivity.
     */
    private static final String KEY = "man_recommended_action_bean_key";
    private State state;
    private SharedPrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        state = server().state();
        prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // READ_PHONE_STATE is granted before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The screen the router starts next. */
    private static Intent next(Activity router) throws Exception {
        // Waits until the screen has started another one, then takes and removes that intent.
        waitFor(() -> shadowOf(router).peekNextStartedActivity() != null);
        return shadowOf(router).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <A extends Activity> A start(Intent intent) throws Exception {
        // The class is loaded by the name in the intent's component and built with the intent
        // itself, so the extras the router set are kept.
        return (A) Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** A new man signs up with one tap. */
    private Intent signUp() throws Exception {
        // The gender preference 1 makes the one-tap sign-up create a man.
        prefs.putString("personalGender", "1");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.tv_onekeyRegister).performClick();
        return next(register);
    }

    /** The man uid logs in with action as his next recommended action. */
    private Intent logIn(String uid, int action) throws Exception {
        // The action is set on the server first, so the log-in sees it.
        RecommendHandlers.setAction(uid, action);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_account)).setText(state.user(uid).mobile);
        ((EditText) login.findViewById(R.id.ed_pwd)).setText("pass" + uid);
        // The account is the user's mobile and the password is pass followed by the uid, for
        // example pass10002.
        login.findViewById(R.id.btn_login).performClick();
        return next(login);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewManAnswersEachQuestionAndThePicksAreSentOn() throws Exception {
        ManRecommendedActionActivity host = start(signUp());
        // The uid of the newly created man is read from preferences after sign-up.
        String uid = prefs.getString("personalId");
        Fragment questions = host.getSupportFragmentManager().findFragmentByTag(KEY);
        assertTrue(questions instanceof ManRecommendedEssayQuestionFragment);
        for (int i = 1; i <= 3; i++) {
            assertEquals("情感测试 " + i + "/3", text(questions.getView(), R.id.tv_title_name));
            RecyclerView answers = (RecyclerView) questions.getView().findViewById(R.id.recycler_list_question);
            // Idling the main looper lets the list lay out its items, since getViewByPosition only
            // finds a view that is on screen.
            ShadowLooper.idleMainLooper();
            ((BaseQuickAdapter) answers.getAdapter()).getViewByPosition(0, R.id.item_btn_question).performClick();
        }
        // After the third answer the host starts the main screen and finishes.
        assertEquals(MainActivity.class.getName(), next(host).getComponent().getClassName());
        assertTrue(host.isFinishing());
        waitFor(() -> RecommendHandlers.marked(uid, "pick").size() == 3);
        // The three picks reach the server in the order 20001, 20002, 20003.
        assertEquals(Arrays.asList("20001", "20002", "20003"), RecommendHandlers.marked(uid, "pick"));
    }

    @Test
    public void withoutTheActionServerTheNewManGoesToTheMainScreen() throws Exception {
        // A stale saved action is stored first, so the test can see it cleared.
        prefs.putString("man_recommended_action_bean", "old");
        // Request counts are taken before the run, since the server keeps requests from earlier
        // tests.
        int asked = state.requests("/recommend/recommend-action").size();
        int defaults = state.requests("/recommend/default").size();
        // With the action host down, sign-up goes straight to the main screen.
        state.setHostDown("v2.host.example", true);
        try {
            assertEquals(MainActivity.class.getName(), signUp().getComponent().getClassName());
        } finally {
            state.setHostDown("v2.host.example", false);
        }
        assertEquals("", prefs.getString("man_recommended_action_bean"));
        // asked twice, then the default is pushed
        waitFor(() -> state.requests("/recommend/default").size() == defaults + 1);
        // Exactly two action requests were made before the default was pushed.
        assertEquals(asked + 2, state.requests("/recommend/recommend-action").size());
    }

    @Test
    public void theManLikesOneOfEachPairAndTheLikesAreStored() throws Exception {
        ManRecommendedActionActivity host = start(logIn("10002", 3));
        View women = host.getSupportFragmentManager().findFragmentByTag(KEY).getView();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag(KEY) instanceof ManRecommendedWomenFragment);
        String title = text(women, R.id.tv_title_name);
        int pairs = Integer.parseInt(title.substring(title.indexOf('/') + 1));
        // The title starts at the first pair, 1 out of the number of pairs.
        assertEquals("强烈推荐 1/" + pairs, title);
        // The name of the right-hand woman in the first pair.
        String second = text(women, R.id.tv_womenname_2);
        for (int i = 0; i < pairs; i++) {
            // The right woman of every pair is liked, after which the host starts the main screen
            // and finishes.
            women.findViewById(R.id.iv_like_women_2).performClick();
        }
        assertEquals(MainActivity.class.getName(), next(host).getComponent().getClassName());
        assertTrue(host.isFinishing());
        // One like and one pick per pair.
        waitFor(() -> RecommendHandlers.marked("10002", "like").size() == pairs
                && RecommendHandlers.marked("10002", "pick").size() == pairs);
        // one request a like: they may reach the server in any order
        assertTrue(RecommendHandlers.marked("10002", "like").stream().anyMatch(uid -> second.equals(state.user(uid).nickname)));
    }

    @Test
    public void anEmptyListEndsTheQuestionsAndThePairsAtOnce() throws Exception {
        for (int recommend : new int[] {1, 3}) {
            // A hand-built action with an empty list, for example {"recommend":1,"extra":"[]"} for
            // the questions; the list travels as a string inside the JSON.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManRecommendedActionActivity.class)
                    .putExtra(KEY, "{\"recommend\":" + recommend + ",\"extra\":\"[]\"}");
            FragmentActivity host = start(intent);
            // With nothing to show, the host starts the main screen and finishes at once.
            assertEquals(MainActivity.class.getName(), next(host).getComponent().getClassName());
            assertTrue(host.isFinishing());
        }
    }

    @Test
    public void oneTapGreetsEveryRecommendedWomanAndClosesTheOverlay() throws Exception {
        // The user is given a longitude before logging in; after log-in the main screen opens on
        // the rdoBtn_fujin_main tab.
        state.user("10003").longitude = "116.40";
        MainActivity main = start(logIn("10003", 2));
        assertTrue(((RadioButton) main.findViewById(R.id.rdoBtn_fujin_main)).isChecked());
        Fragment overlay = main.getSupportFragmentManager().findFragmentByTag(KEY);
        assertTrue(overlay instanceof ManRecommendedOneClickGreetingFragment);
        // The number of women in the overlay, which is the number of greetings expected.
        int shown = ((RecyclerView) overlay.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount();
        // The tap on rl_background greets the women and closes the overlay.
        overlay.getView().findViewById(R.id.rl_background).performClick();
        // Idling lets the fragment's removal take effect before the lookup.
        ShadowLooper.idleMainLooper();
        // The overlay is gone and the saved action cleared.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(KEY));
        assertEquals("", prefs.getString("man_recommended_action_bean"));
        waitFor(() -> RecommendHandlers.marked("10003", "greet").size() == shown);
    }

    @Test
    public void theBenefitsPopupShowsOnceAndTellsTheServer() throws Exception {
        // Action 4 makes the main screen show the benefits dialog.
        start(logIn("10001", 4));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NewUserBenefitsDialog);
        // Its details mention the 10元 amount.
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.tv_details).contains("10元"));
        // A tap on the background closes the dialog and clears the saved action.
        dialog.findViewById(R.id.rl_background).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("", prefs.getString("man_recommended_action_bean"));
        // The server is told through a request to /recommend/welfare-windows.
        waitFor(() -> !state.requests("/recommend/welfare-windows").isEmpty());
    }
}
