package com.example.nearthemapwidget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.app.eventbean.NearTheMapEvent;
import com.example.nearthemapwidget.widget.NearTheMapHost;
import com.example.nearthemapwidget.widget.NearTheMapWidget;
import com.tc.tcgirlpro_core2.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.Area5Handlers;
import stubs.server.State;
import testsupport.WidgetHost;

import static org.junit.Assert.assertEquals;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The nearby map as NearTheMapFragment hosts it, location permission granted: a fix from the location
 * stand-in, one marker per user near it, and a greeting from a marker's card.
 */
@RunWith(RobolectricTestRunner.class)
public class NearTheMapWidgetTest {

    /** Does for NearTheMapWidget what NearTheMapFragment does when the permission is granted. */
    public static class Host extends WidgetHost implements NearTheMapHost {
        NearTheMapWidget widget;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            setContentView(R.layout.fragment_near_the_map);
            widget = (NearTheMapWidget) findViewById(R.id.widget_near_the_map);
            widget.setWidgetView(this);
            widget.initWidget();
            widget.getMapViews().onCreate(state);
        }

        @Override
        public void restartSearch() {
            widget.onPermissionResult("1");
        }

        @Override
        public void requestUrl(String url, String json, String oppositeBehavior, String oppositeId) {
        }
    }

    private State state;

    /** Where user uid last reported to be (no avatar: the marker shows the default one). */
    private void place(String uid, String latitude, String longitude) {
        State.User u = state.user(uid);
        u.latitude = latitude;
        u.longitude = longitude;
        u.avatar = "";
    }

    private Host search(String latitude, String longitude) throws Exception {
        System.setProperty("amap.location.latitude", latitude);
        System.setProperty("amap.location.longitude", longitude);
        WidgetHost.signIn("10005", "1", true);
        Host host = Robolectric.setupActivity(Host.class);
        EventBus.getDefault().post(new NearTheMapEvent("1"));
        return host;
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.location.latitude");
        System.clearProperty("amap.location.longitude");
        for (String uid : new String[] {"20001", "20005"}) {
            State.User u = state.user(uid);
            u.latitude = null;
            u.longitude = null;
            u.avatar = "https://api.host.example/files/avatar/" + uid + ".jpg";
        }
    }

    @Test
    public void theUsersNearTheFixAreMarkedAndGreetedOnce() throws Exception {
        state = server().state();
        place("20001", "39.9100", "116.4000");
        place("20005", "39.9300", "116.4200");
        Host host = search("39.9042", "116.4074");
        AMap map = host.widget.getMapViews().getMap();
        waitFor(() -> map.getMapScreenMarkers().size() == 2);
        Marker marker = map.getMapScreenMarkers().get(0);
        marker = "20001".equals(marker.getTitle()) ? marker : map.getMapScreenMarkers().get(1);
        assertEquals("20001", marker.getTitle());

        for (int i = 0; i < 2; i++) {
            map.performMarkerClick(marker);
            ShadowLooper.idleMainLooper();
            DialogFragment card = (DialogFragment) host.getSupportFragmentManager()
                    .findFragmentByTag("load_new_buy_vip_and_diamonds_dialog_fragment");
            card.getView().findViewById(R.id.iv_like).performClick();
            waitFor(() -> Area5Handlers.greeted("10005", "20001"));
        }
        assertEquals(1, state.requests("/love/v1/user/islike").stream()
                .filter(r -> "10005".equals(r.params.get("uid")) && "20001".equals(r.params.get("fid"))).count());
    }

    @Test
    public void noUserNearTheFixShowsTheCodesMessage() throws Exception {
        state = server().state();
        place("20001", "39.9100", "116.4000");
        Host host = search("22.2820", "114.1580");
        waitFor(() -> host.messages.contains("附近暂时没有用户"));
        assertEquals(0, host.widget.getMapViews().getMap().getMapScreenMarkers().size());
    }
}
