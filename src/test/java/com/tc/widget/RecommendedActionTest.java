package com.tc.widget;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.eventbean.ManRecommendedOneClickGreetingEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.NewUserBenefitsDialog;
import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.ManRecommendedOneClickGreetingFragment;
import com.tc.widget.man_recommended_action_widget.model.EssayQuestionBean;
import com.tc.widget.man_recommended_action_widget.model.ManRecommendedActionBean;
import com.tc.widget.man_recommended_action_widget.model.RecommendWomenBean;
import com.tc.widget.man_recommended_action_widget.repository.ActionCallback;
import com.tc.widget.man_recommended_action_widget.repository.ActionRepository;
import com.tc.widget.man_recommended_essay_questionbean_widget.widget.EssayQuestionNavigator;
import com.tc.widget.man_recommended_women_widget.widget.WomenRecommendCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.Area4Handlers;
import stubs.server.State;

import static com.tc.widget.Hosts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * What a man sees right after signing up: the recommended action, the questions, the women in pairs, the
 * one-click greeting overlay and the new-user benefits popup.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendedActionTest {
    private State state;
    private Application app;
    private SharedPrefsHelper prefs;
    private final Hosts hosts = new Hosts();

    public static class Events {
        final List<String> types = new ArrayList<String>();

        @Subscribe
        public void on(ManRecommendedOneClickGreetingEvent event) {
            types.add(event.getType());
        }
    }

    @Before
    public void setUp() throws Exception {
        state = server().state();
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPrefsHelper.getInstance(app);
        prefs.putString("personalGender", "1");
    }

    /** The man's recommended action as ActionRepository hands it to the callback method expected. */
    private ManRecommendedActionBean.DataBean recommend(String uid, String expected) throws Exception {
        prefs.putString("personalId", uid);
        hosts.calls.clear();
        ActionRepository.getInstance(app).requestRecommendAction(1, hosts.of(ActionCallback.class, null));
        waitFor(() -> !hosts.calls.isEmpty());
        assertTrue(hosts.calls.containsKey(expected));
        return (ManRecommendedActionBean.DataBean) hosts.calls.get(expected)[1];
    }

    @Test
    public void aNewManIsAskedQuestionsAndTheServersFirstTabIsKept() throws Exception {
        State.User man = state.user("10004");
        String longitude = man.longitude;
        Area4Handlers.setAction("10004", 1);
        prefs.putInt("man_default_model", 1);
        man.longitude = "116.40";
        try {
            ManRecommendedActionBean.DataBean data = recommend("10004", "onRecommendData");
            assertEquals(1, data.getRecommend());
            assertEquals("周末你更喜欢怎么过？", JsonUtil.fromJsonList(data.getExtra(), EssayQuestionBean.class).get(0).getQuestion());
            assertEquals(2, prefs.getInt("man_default_model"));
            assertEquals(JsonUtil.toJson(data), prefs.getString("man_recommended_action_bean"));
        } finally {
            man.longitude = longitude;
        }
    }

    @Test
    public void aServerErrorIsReportedAndAnUnknownUserGetsTheDefault() throws Exception {
        state.setHostDown("v2.host.example", true);
        try {
            recommend("10004", "onRecommendError");
        } finally {
            state.setHostDown("v2.host.example", false);
        }
        assertEquals("", prefs.getString("man_recommended_action_bean"));
        int pushed = state.requests("/recommend/default").size();
        assertNull(recommend("99999", "onDefaultRecommend"));
        waitFor(() -> state.requests("/recommend/default").size() > pushed);
    }

    @Test
    public void theManAnswersEachQuestionAndThePicksAreSentOn() throws Exception {
        Area4Handlers.setAction("10005", 1);
        String extra = recommend("10005", "onRecommendData").getExtra();
        View widget = hosts.widget(R.layout.fragment_manrecommendedessayquestion, R.id.widegt_man_essay_question,
                EssayQuestionNavigator.class, extra);
        for (int i = 1; i <= 3; i++) {
            assertEquals("情感测试 " + i + "/3", text(widget, R.id.tv_title_name));
            RecyclerView answers = (RecyclerView) widget.findViewById(R.id.recycler_list_question);
            ShadowLooper.idleMainLooper();
            ((BaseQuickAdapter) answers.getAdapter()).getViewByPosition(0, R.id.item_btn_question).performClick();
        }
        assertTrue(hosts.calls.containsKey("showNoData") && hosts.calls.containsKey("finishQuestions"));
        waitFor(() -> Area4Handlers.marked("10005", "pick").size() == 3);
        assertEquals(Arrays.asList("20001", "20002", "20003"), Area4Handlers.marked("10005", "pick"));
        assertEquals(3, recommend("10005", "onRecommendData").getRecommend());
    }

    @Test
    public void theManLikesOneOfEachPairAndTheLikesAreStored() throws Exception {
        Area4Handlers.setAction("10002", 3);
        String extra = recommend("10002", "onRecommendData").getExtra();
        View widget = hosts.widget(R.layout.fragment_manrecommendedwomen, R.id.widegt_man_recommended_women,
                WomenRecommendCallback.class, extra);
        List<RecommendWomenBean> women = JsonUtil.fromJsonList(extra, RecommendWomenBean.class);
        int pairs = women.size() / 2;
        assertEquals("强烈推荐 1/" + pairs, text(widget, R.id.tv_title_name));
        assertEquals(women.get(1).getNickname(), text(widget, R.id.tv_womenname_2));
        for (int i = 0; i < pairs; i++) {
            widget.findViewById(R.id.iv_like_women_2).performClick();
        }
        assertTrue(hosts.calls.containsKey("onPairsFinished"));
        waitFor(() -> Area4Handlers.marked("10002", "like").size() == pairs
                && Area4Handlers.marked("10002", "pick").size() == pairs);
        assertTrue(Area4Handlers.marked("10002", "like").contains(women.get(3).getUid() + ""));
    }

    @Test
    public void anEmptyListEndsTheQuestionsAndThePairsAtOnce() {
        hosts.widget(R.layout.fragment_manrecommendedessayquestion, R.id.widegt_man_essay_question,
                EssayQuestionNavigator.class, "[]");
        assertTrue(hosts.calls.containsKey("showNoData") && hosts.calls.containsKey("finishQuestions"));
        hosts.calls.clear();
        View widget = hosts.widget(R.layout.fragment_manrecommendedwomen, R.id.widegt_man_recommended_women,
                WomenRecommendCallback.class, "[]");
        assertTrue(hosts.calls.containsKey("showNoData") && hosts.calls.containsKey("onPairsFinished"));
        assertEquals("强烈推荐0/0", text(widget, R.id.tv_title_name));
    }

    @Test
    public void oneTapGreetsEveryRecommendedWomanAndClosesTheOverlay() throws Exception {
        Area4Handlers.setAction("10003", 2);
        String extra = recommend("10003", "onRecommendData").getExtra();
        int women = JsonUtil.fromJsonList(extra, Object.class).size();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            View overlay = showGreeting(extra);
            assertEquals(women, ((RecyclerView) overlay.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
            overlay.findViewById(R.id.rl_background).performClick();
            assertEquals(Arrays.asList("1"), events.types);
            waitFor(() -> Area4Handlers.marked("10003", "greet").size() == women);
            assertEquals(4, recommend("10003", "onRecommendData").getRecommend());
            events.types.clear();
            showGreeting("[]");
            assertEquals(Arrays.asList("1"), events.types);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** The overlay added as the main screen adds it for recommend 2. */
    private View showGreeting(String extra) {
        FragmentActivity activity = (FragmentActivity) Hosts.screen();
        Fragment overlay = new ManRecommendedOneClickGreetingFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("man_recommended_action_bean_key", extra);
        overlay.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, overlay, "man_recommended_action_bean_key").commitNow();
        return overlay.getView();
    }

    @Test
    public void theBenefitsPopupShowsOnceAndTellsTheServer() throws Exception {
        Area4Handlers.setAction("10001", 4);
        assertEquals(4, recommend("10001", "onRecommendData").getRecommend());
        NewUserBenefitsDialog dialog = new NewUserBenefitsDialog(Hosts.screen());
        ActionRepository.getInstance(app).pushDefaultRecommend(BaseUrl.statusUrl + "/recommend/welfare-windows");
        dialog.show();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.tv_details).contains("10元"));
        dialog.findViewById(R.id.rl_background).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> !state.requests("/recommend/welfare-windows").isEmpty());
        assertEquals(0, recommend("10001", "onDefaultRecommend").getRecommend());
    }
}
