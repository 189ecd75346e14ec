package com.widget.home_hotwidget;

import android.os.Bundle;
import android.widget.TextView;

import com.gardavan.litepal.SayHellow;
import com.widget.home_hotwidget.model.Home_HotBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tc.tcgirlpro_core2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.Area5Handlers;
import stubs.server.State;
import testsupport.WidgetHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The home list as Fragment_fate hosts it: the recommended users in rows of three with the ads, a greeting,
 * and a user's profile opened.
 */
@RunWith(RobolectricTestRunner.class)
public class HotWidgetTest {

    /** Does for HotWidget what Fragment_fate does. */
    public static class Host extends WidgetHost implements HotBaseView {
        HotWidget widget;
        String opened;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            setContentView(R.layout.fragment_home);
            widget = (HotWidget) findViewById(R.id.fg_hot_widget);
            widget.setWidgetView(this);
            widget.initWidget();
            widget.loadAds();
        }

        @Override
        public void showTip(String toUserId, int cardPosition, int cardItem) {
            opened = toUserId + "/" + cardPosition + "/" + cardItem;
        }

        @Override
        public void showHint(String msg) {
            messages.add(msg);
        }

        @Override
        public void showAlert(String href, String oppositeBehavior, String oppositeId) {
        }
    }

    @After
    public void noAds() throws Exception {
        WidgetHost.setAds(null);
    }

    @Test
    public void usersShowInRowsOfThreeWithTheAdsAndAGreetingIsStored() throws Exception {
        State state = server().state();
        WidgetHost.signIn("10002", "1", true);
        WidgetHost.setAds("[{id:7, position:'upBanner', content:'https://advert.host.example/7.png'},"
                + "{id:8, position:'info', materialType:1, content:'https://advert.host.example/8.png'}]");
        Host host = Robolectric.setupActivity(Host.class);
        HotRecyAdapter adapter = host.widget.getAdapter();
        waitFor(() -> adapter.getData().size() == 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // banner, three rows of the nine other users (women first), the info-stream ad
        assertEquals(4, adapter.getItemViewType(0));
        assertEquals(3, adapter.getItemViewType(4));
        assertEquals("小美", ((TextView) adapter.getViewByPosition(1, R.id.tv_name1)).getText().toString());
        assertEquals("29岁", ((TextView) adapter.getViewByPosition(2, R.id.tv_age4)).getText().toString());
        assertEquals(2, state.requests("/ad/adLog").size());

        adapter.getViewByPosition(1, R.id.iv_sayhi1).performClick();
        waitFor(() -> host.messages.contains("打招呼成功了"));
        assertTrue(Area5Handlers.greeted("10002", "20001"));
        assertEquals(1, DataSupport.count(SayHellow.class));

        adapter.getViewByPosition(1, R.id.re_home2).performClick();
        assertEquals("20002/1/1", host.opened);
    }

    @Test
    public void aRefreshAsksAgainAndKeepsTheGreetingsTheServerStored() throws Exception {
        server();
        WidgetHost.signIn("10003", "1", false);
        Host host = Robolectric.setupActivity(Host.class);
        HotRecyAdapter adapter = host.widget.getAdapter();
        waitFor(() -> adapter.getData().size() == 3);
        adapter.getViewByPosition(0, R.id.iv_sayhi2).performClick();
        waitFor(() -> adapter.getData().get(0).getData().get(1).getLovetype() == 1);

        Home_HotBean before = adapter.getData().get(0);
        ((SmartRefreshLayout) host.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> adapter.getData().get(0) != before);
        assertEquals(3, adapter.getData().size());
        assertEquals(1, adapter.getData().get(0).getData().get(1).getLovetype());
        assertEquals(0, adapter.getData().get(0).getData().get(0).getLovetype());
    }
}
