/*
 * Drives the home list end to end under Robolectric. Each test starts the stub backend, signs a
 * user in, builds MainActivity and takes the HotWidget from the fragment tagged tag1, then waits
 * on the adapter's data while the main looper delivers OkGo callbacks. Ads are injected into the
 * ad repository before the screen opens and cleared after every test. The stub server's recorded
 * requests show what was asked for and logged, and assertions read row view types, cells by
 * position and id, toasts, the LitePal greeting table and the next started activity.
 */
package com.widget.home_hotwidget;

import android.content.Intent;
import android.widget.TextView;

import com.gardavan.litepal.SayHellow;
import com.widget.home_hotwidget.model.Home_HotBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.PersonalActivity;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.server.PeopleHandlers;
import stubs.server.State;
import testsupport.WidgetHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The home list, MainActivity's first tab (Fragment_fate) of a signed-in man: the recommended users in rows of
 * three with the ads, a greeting, a user's profile opened, refresh and load-more, and a failed list.
 */
@RunWith(RobolectricTestRunner.class)
public class HotWidgetTest {

    /**
     * Order matters: server and OkGo setup first, then the prefs and own profile row the screen
     * reads, then the activity. The widget can only be found once setup() has attached the first
     * tab's fragment view.
     */
    private static HotWidget open(String uid, boolean vip) throws Exception {
        server();
        WidgetHost.signIn(uid, "1", vip);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (HotWidget) main.getSupportFragmentManager().findFragmentByTag("tag1").getView().findViewById(R.id.fg_hot_widget);
    }

    /**
     * Ads sit in the repository instance reached through getInstance, so clearing them keeps one
     * test's ads out of the next.
     */
    @After
    public void noAds() throws Exception {
        WidgetHost.setAds(null);
    }

    @Test
    public void usersShowInRowsOfThreeWithTheAdsAndOneIsGreetedAndOpened() throws Exception {
        State state = server().state();
        WidgetHost.setAds("[{id:7, position:'upBanner', content:'https://advert.host.example/7.png'},"
                + "{id:8, position:'info', materialType:1, content:'https://advert.host.example/8.png'}]");
        // Only the growth of the ad log is asserted, so requests already recorded before this
        // screen opened do not matter.
        int logged = state.requests("/ad/adLog").size();
        HotWidget widget = open("10002", true);
        HotRecyAdapter adapter = widget.getAdapter();
        // Five items: the banner, three rows of three users and the info-stream ad.
        waitFor(() -> adapter.getData().size() == 5);
        // Runs up to one second of queued main-thread work before the views are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // banner, three rows of the nine other users (women first), the info-stream ad
        assertEquals(4, adapter.getItemViewType(0));
        assertEquals(3, adapter.getItemViewType(4));
        assertEquals("小美", ((TextView) adapter.getViewByPosition(1, R.id.tv_name1)).getText().toString());
        assertEquals("29岁", ((TextView) adapter.getViewByPosition(2, R.id.tv_age4)).getText().toString());
        // Two ads shown, two ad-log requests: one for the banner, one for the info ad.
        assertEquals(logged + 2, state.requests("/ad/adLog").size());

        // iv_sayhi1 is the first cell of the first user row. The greeting must reach the server as
        // 10002 to 20001 and leave one SayHellow row locally.
        adapter.getViewByPosition(1, R.id.iv_sayhi1).performClick();
        waitFor(() -> "打招呼成功了".equals(WidgetHost.toast()));
        assertTrue(PeopleHandlers.greeted("10002", "20001"));
        assertEquals(1, DataSupport.count(SayHellow.class));

        // re_home2 is the second cell, so the profile opened is user 20002. The extra key toUsreId
        // is read as the screen writes it.
        adapter.getViewByPosition(1, R.id.re_home2).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("20002", profile.getStringExtra("toUsreId"));
        assertEquals(2, profile.getIntExtra("eventType", 0));
    }

    @Test
    public void aRefreshAsksAgainKeepingTheGreetingsAndLoadMoreAddsRows() throws Exception {
        HotWidget widget = open("10003", false);
        HotRecyAdapter adapter = widget.getAdapter();
        // With no ads, the nine users fill exactly three rows.
        waitFor(() -> adapter.getData().size() == 3);
        adapter.getViewByPosition(0, R.id.iv_sayhi2).performClick();
        // Waits until the second cell of the first row is marked greeted (lovetype 1).
        waitFor(() -> adapter.getData().get(0).getData().get(1).getLovetype() == 1);

        // Keeps the old row object so the wait can tell when the refresh has replaced it.
        Home_HotBean before = adapter.getData().get(0);
        SmartRefreshLayout refresh = (SmartRefreshLayout) widget.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        waitFor(() -> adapter.getData().get(0) != before);
        assertEquals(3, adapter.getData().size());
        assertEquals(1, adapter.getData().get(0).getData().get(1).getLovetype());
        assertEquals(0, adapter.getData().get(0).getData().get(0).getLovetype());

        refresh.autoLoadmore();
        waitFor(() -> adapter.getData().size() == 6);
    }

    @Test
    public void aFailedRefreshKeepsThePagingAndLoadMoreAddsRows() throws Exception {
        State state = server().state();
        HotWidget widget = open("10004", false);
        HotRecyAdapter adapter = widget.getAdapter();
        waitFor(() -> adapter.getData().size() == 3);
        SmartRefreshLayout refresh = (SmartRefreshLayout) widget.findViewById(R.id.refreshLayout);
        // Counting recommend requests before the outage lets the wait see the refresh actually
        // reach the server and fail.
        int asked = state.requests("/love/v2/user/Recommend").size();
        state.setHostDown("api.host.example", true);
        refresh.autoRefresh();
        waitFor(() -> state.requests("/love/v2/user/Recommend").size() > asked);
        state.setHostDown("api.host.example", false);

        // autoLoadmore can return false while the failed refresh settles, so it is retried until
        // the layout accepts it.
        waitFor(refresh::autoLoadmore);
        // Three new rows after the three old ones: the failed refresh neither cleared the list nor
        // blocked the next page.
        waitFor(() -> adapter.getData().size() == 6);
    }

    @Test
    public void anAdThatIsNotAnImageIsPassedOverForTheNextOne() throws Exception {
        // The video ad (materialType 2) comes first, so the list must pass over it and take id 8.
        WidgetHost.setAds("[{id:9, position:'info', materialType:2, content:'https://advert.host.example/9.mp4'},"
                + "{id:8, position:'info', materialType:1, content:'https://advert.host.example/8.png'}]");
        State state = server().state();
        int logged = state.requests("/ad/adLog").size();
        HotWidget widget = open("10005", false);
        HotRecyAdapter adapter = widget.getAdapter();
        waitFor(() -> adapter.getData().size() == 3);
        ((SmartRefreshLayout) widget.findViewById(R.id.refreshLayout)).autoLoadmore();
        // Three old rows, three new rows and one ad item: 3 + 3 + 1 = 7, with the ad at index 6.
        waitFor(() -> adapter.getData().size() == 7);
        assertEquals(8L, adapter.getData().get(6).getAdShowDto().getId());
        // One log only, for the ad actually shown; the skipped video is not logged.
        waitFor(() -> state.requests("/ad/adLog").size() == logged + 1);
    }

    @Test
    public void aListTheServerRefusesShowsTheNetworkError() throws Exception {
        // User 10099 is refused by the stub server, so the list stays empty.
        HotWidget widget = open("10099", false);
        waitFor(() -> ShadowToast.showedToast("网络异常，请稍后再试"));
        assertEquals(0, widget.getAdapter().getData().size());
    }
}
