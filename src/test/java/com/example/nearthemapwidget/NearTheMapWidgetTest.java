/*
 * Drives the nearby-map tab end to end under Robolectric. Each test first places users 20001 and
 * 20005 by writing coordinates into the shared server State. search() then sets the system
 * properties the location fix comes from, signs 10005 in, grants location permissions, builds
 * MainActivity, clicks the nearby tab and returns the AMap inside its NearTheMapWidget. Tests poll
 * with waitFor until the on-screen markers or a toast appear. tearDown undoes every change, so
 * state must be assigned before place() runs.
 */
package com.example.nearthemapwidget;

import android.Manifest;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.example.nearthemapwidget.widget.NearTheMapWidget;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubs.server.PeopleHandlers;
import stubs.server.State;
import testsupport.WidgetHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The nearby map, MainActivity's second tab (NearTheMapFragment) of a man in normal mode, location allowed: a fix
 * from the location stand-in, one marker per user near it, a greeting from a marker's card, and no one near.
 */
@RunWith(RobolectricTestRunner.class)
public class NearTheMapWidgetTest {

    /**
     * Assigned at the start of every test; tearDown reads it to reset the two users.
     */
    private State state;
    /**
     * Fragment registered under tag "tag2" after the tab click; the marker card is looked up in
     * its child fragment manager.
     */
    private Fragment tab;
    /**
     * Avatar of 20005 saved only by the test that replaces it; null tells tearDown there is
     * nothing to restore.
     */
    private String avatar;

    /** Where user uid last reported to be (her marker shows her avatar once it has loaded). */
    private void place(String uid, String latitude, String longitude) {
        // Writes straight into the server's user record, so the position stays for every later
        // request until tearDown clears it.
        State.User u = state.user(uid);
        u.latitude = latitude;
        u.longitude = longitude;
    }

    /** Opens the nearby tab of 10005 at the fix and answers the map of it. */
    private AMap search(String latitude, String longitude) throws Exception {
        // Set before the activity is built so the fix the widget receives is this point.
        System.setProperty("amap.location.latitude", latitude);
        System.setProperty("amap.location.longitude", longitude);
        // Signs in user 10005 with gender "1", the man of the class comment, before MainActivity
        // reads the stored account.
        WidgetHost.signIn("10005", "1", true);
        // Both location permissions are granted before setup, giving the location-allowed case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking this radio button switches MainActivity to the nearby tab, whose fragment is
        // then found by tag.
        main.findViewById(R.id.rdoBtn_fujin_main).performClick();
        tab = main.getSupportFragmentManager().findFragmentByTag("tag2");
        // The cast fails if the view with this id is not a NearTheMapWidget.
        return ((NearTheMapWidget) tab.getView().findViewById(R.id.widget_near_the_map)).getMapViews().getMap();
    }

    @After
    public void tearDown() {
        // Cleared so a later test does not start from this fix.
        System.clearProperty("amap.location.latitude");
        System.clearProperty("amap.location.longitude");
        // These are the only users place() moves in this class, so resetting both undoes all
        // coordinate changes.
        for (String uid : new String[] {"20001", "20005"}) {
            State.User u = state.user(uid);
            u.latitude = null;
            u.longitude = null;
        }
        if (avatar != null) {
            state.user("20005").avatar = avatar;
        }
    }

    @Test
    public void theUsersNearTheFixAreMarkedAndGreetedOnce() throws Exception {
        state = server().state();
        // Against the fix below, 20001 is about 0.9 km away (0.0058° north, 0.0074° west) and
        // 20005 about 3 km away (0.0258° north, 0.0126° east); both are expected as markers.
        place("20001", "39.9100", "116.4000");
        place("20005", "39.9300", "116.4200");
        AMap map = search("39.9042", "116.4074");
        // Marker order is not assumed, so the next two lines pick whichever marker has title
        // 20001.
        waitFor(() -> map.getMapScreenMarkers().size() == 2);
        Marker marker = map.getMapScreenMarkers().get(0);
        marker = "20001".equals(marker.getTitle()) ? marker : map.getMapScreenMarkers().get(1);
        assertEquals("20001", marker.getTitle());

        // Greets the same user twice through the card; in the second pass greeted() is already
        // true, so the count check after the loop is what shows the repeat tap sent no second
        // request.
        for (int i = 0; i < 2; i++) {
            map.performMarkerClick(marker);
            // Runs the work the click posted so the card dialog exists before it is looked up.
            ShadowLooper.idleMainLooper();
            // A null here means the marker click opened no card.
            DialogFragment card = (DialogFragment) tab.getChildFragmentManager()
                    .findFragmentByTag("load_new_buy_vip_and_diamonds_dialog_fragment");
            card.getView().findViewById(R.id.iv_like).performClick();
            waitFor(() -> PeopleHandlers.greeted("10005", "20001"));
        }
        // Exactly one islike request from uid 10005 with fid 20001 is expected.
        assertEquals(1, state.requests("/love/v1/user/islike").stream()
                .filter(r -> "10005".equals(r.params.get("uid")) && "20001".equals(r.params.get("fid"))).count());
    }

    @Test
    public void aUserWhoseAvatarFailsToLoadIsMarkedToo() throws Exception {
        state = server().state();
        place("20001", "39.9100", "116.4000");
        place("20005", "39.9300", "116.4200");
        // Saved so tearDown can put the real avatar back.
        avatar = state.user("20005").avatar;
        // An avatar address that cannot load, so this marker is drawn without its image.
        state.user("20005").avatar = "https://api.host.example/avatar/none.jpg";
        AMap map = search("39.9042", "116.4074");
        // Waits for at least two, then idles, so a late extra marker is still caught by the size
        // check below.
        waitFor(() -> map.getMapScreenMarkers().size() >= 2);
        ShadowLooper.idleMainLooper();
        // Titles go into a set so order does not matter; equal sets plus size 2 mean one marker
        // per user, none missing and none doubled.
        Set<String> marked = new HashSet<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            marked.add(marker.getTitle());
        }
        assertEquals(new HashSet<>(Arrays.asList("20001", "20005")), marked);
        assertEquals(2, map.getMapScreenMarkers().size());
    }

    @Test
    public void noUserNearTheFixShowsTheCodesMessage() throws Exception {
        state = server().state();
        place("20001", "39.9100", "116.4000");
        // Only 20001 is placed here, and this fix is about 17.6° of latitude (roughly 2000 km)
        // south of it, so the nearby list comes back empty.
        AMap map = search("22.2820", "114.1580");
        // The toast the code shows for an empty list.
        waitFor(() -> ShadowToast.showedToast("附近暂时没有用户"));
        assertEquals(0, map.getMapScreenMarkers().size());
    }
}
