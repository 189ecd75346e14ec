package com.tc.widget;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.widget.onekeysayhiwidget.OneKeySayHiWidget;
import com.tc.widget.onekeysayhiwidget.SayHiView;
import com.tc.widget.questionwidget.QuestionNavView;
import com.tc.widget.recommendwomenwidget.RecommendWomenUi;
import com.tc.widget.vipsayhiwidget.SayHiActionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.Area4Handlers;
import stubs.server.State;

import static com.tc.widget.Hosts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The question screen, the recommended-women screen, the VIP say-hi screen and the one-key say-hi popup.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionAndSayHiTest {
    private State state;
    private SharedPrefsHelper prefs;
    private final Hosts hosts = new Hosts();

    @Before
    public void setUp() throws Exception {
        state = server().state();
        prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        LitePal.initialize(RuntimeEnvironment.getApplication());
        prefs.putString("personalGender", "1");
    }

    @Test
    public void eachAnswerIsSubmittedAndTheQuizEnds() throws Exception {
        prefs.putString("personalId", "10001");
        View widget = hosts.widget(R.layout.activity_question, R.id.widget_question, QuestionNavView.class, null);
        ListView answers = (ListView) widget.findViewById(R.id.lv_question);
        waitFor(() -> answers.getAdapter() != null);
        for (int i = 1; i <= 3; i++) {
            assertEquals("情感测试 " + i + "/3", text(widget, R.id.tv_title_name));
            answers.performItemClick(answers.getAdapter().getView(1, null, answers), 1, 1);
        }
        assertTrue(hosts.calls.containsKey("showEmpty"));
        assertFalse(prefs.getBoolean("Question_Off_ON"));
        waitFor(() -> Area4Handlers.answers("10001").size() == 3 && Area4Handlers.marked("10001", "pick").size() == 3);
        assertEquals("出去逛街", Area4Handlers.answers("10001").get("1"));
    }

    @Test
    public void withoutTheServerTheQuizSaysSoAndEnds() throws Exception {
        prefs.putString("personalId", "10001");
        state.setHostDown("api.host.example", true);
        try {
            hosts.widget(R.layout.activity_question, R.id.widget_question, QuestionNavView.class, null);
            waitFor(() -> hosts.calls.containsKey("showEmpty"));
        } finally {
            state.setHostDown("api.host.example", false);
        }
        assertEquals("网络连接错误，请稍后再试", hosts.calls.get("requestDataFail")[0]);
    }

    @Test
    public void theOlderWomenScreenStoresALikeForEachPair() throws Exception {
        prefs.putString("personalId", "10004");
        View widget = hosts.widget(R.layout.activity_recommendwomen, R.id.widget_recommendwomen, RecommendWomenUi.class, null);
        waitFor(() -> hosts.calls.containsKey("initRightButton"));
        String title = text(widget, R.id.tv_title_name);
        int pairs = Integer.parseInt(title.substring(title.indexOf('/') + 1));
        String first = text(widget, R.id.tv_womenname_1);
        for (int i = 0; i < pairs; i++) {
            widget.findViewById(R.id.iv_like_women_1).performClick();
        }
        assertTrue(hosts.calls.containsKey("cancelNetCheck"));
        waitFor(() -> Area4Handlers.marked("10004", "like").size() == pairs
                && Area4Handlers.marked("10004", "pick").size() == pairs);
        assertEquals(first, state.user(Area4Handlers.marked("10004", "pick").get(0)).nickname);
    }

    @Test
    public void withoutTheServerTheOlderWomenScreenOnlyStopsWaiting() throws Exception {
        prefs.putString("personalId", "10004");
        state.setHostDown("api.host.example", true);
        try {
            View widget = hosts.widget(R.layout.activity_recommendwomen, R.id.widget_recommendwomen, RecommendWomenUi.class, null);
            waitFor(() -> hosts.calls.containsKey("initRightButton"));
            assertEquals("", text(widget, R.id.tv_title_name));
        } finally {
            state.setHostDown("api.host.example", false);
        }
        assertFalse(hosts.calls.containsKey("cancelNetCheck"));
    }

    @Test
    public void aVipGreetsEveryoneShownAndOthersAreTold() throws Exception {
        prefs.putString("personalId", "10005");
        View widget = hosts.widget(R.layout.activity_vipsayhi, R.id.vipsyahi_widget, SayHiActionView.class, null);
        GridView grid = (GridView) widget.findViewById(R.id.gv_avatar);
        waitFor(() -> grid.getAdapter() != null);
        int shown = grid.getAdapter().getCount();
        widget.findViewById(R.id.tv_sayHi).performClick();
        assertTrue(hosts.calls.containsKey("cancelNetCheck"));
        waitFor(() -> Area4Handlers.marked("10005", "like").size() == shown);

        prefs.putString("personalId", "10003");
        hosts.widget(R.layout.activity_vipsayhi, R.id.vipsyahi_widget, SayHiActionView.class, null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("开通VIP后才能使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneKeyGreetsEveryLoadedUserThenHasNoOneLeft() throws Exception {
        prefs.putString("personalId", "20003");
        prefs.putString("personalGender", "2");
        OneKeySayHiWidget widget = oneKey();
        int shown = ((GridView) widget.findViewById(R.id.gv_avatar)).getAdapter().getCount();
        widget.findViewById(R.id.btn_onekey).performClick();
        waitFor(() -> hosts.calls.containsKey("reload"));
        assertEquals(5, shown);
        assertEquals(Arrays.asList("10001", "10002", "10003", "10004", "10005"), Area4Handlers.marked("20003", "greet"));

        oneKey().findViewById(R.id.btn_onekey).performClick();
        assertEquals("请等待...", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast_message)).getText());
    }

    /** The widget in a popup's place, bound to its host as the greeting popup binds it, with its list loaded. */
    private OneKeySayHiWidget oneKey() throws Exception {
        Activity screen = Hosts.screen();
        OneKeySayHiWidget widget = new OneKeySayHiWidget(screen);
        screen.setContentView(widget);
        widget.bindWidgetView(hosts.of(SayHiView.class, null));
        waitFor(() -> ((GridView) widget.findViewById(R.id.gv_avatar)).getAdapter() != null);
        return widget;
    }
}
