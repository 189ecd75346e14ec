/*
 * Tests the roaming-location screens against the server's saved places and the AMap location and
 * search services. signIn writes the user id and VIP flag to prefs, while state.setVip sets the
 * server's side. The tests choose a saved place as current, reach the pay page without VIP, add a
 * place picked from input tips, and refuse an address with no province code. tearDown clears the
 * location system properties and resets user 20001's server VIP flag, which two tests set.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.AddRoamingPositionActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PayWebViewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.RoamingLocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.SettingHandlers;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * Roaming location: the saved places from the server, choosing one (VIP), buying VIP, and adding a place found
 * on the map; the location and search services are the AMap stand-ins over their place list.
 */
@RunWith(RobolectricTestRunner.class)
public class RoamingLocationTest {
    private State state;
    private SharedPrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        state = server().state();
        prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // Both location permissions are granted so the screens can read the location without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // These properties move the reported location; clearing them keeps one test's location out
        // of the next.
        System.clearProperty("amap.location.latitude");
        System.clearProperty("amap.location.longitude");
        state.setVip("20001", false);
    }

    private void signIn(String uid, boolean vip) {
        prefs.putString("personalId", uid);
        // The Personal_VIP pref holds "1" for a VIP and "2" otherwise.
        prefs.putString("Personal_VIP", vip ? "1" : "2");
    }

    private static RecyclerView.Adapter<?> rows(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    private static void clickRow(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is laid out first in a box tall enough for the row clicked.
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aVipChoosesOneOfHerSavedPlaces() throws Exception {
        signIn("20003", true);
        state.setVip("20003", true);
        // The first place starts as current; the second is the one the test chooses.
        SettingHandlers.addPlace("20003", "320000", "320100", "320104", "江苏省南京市秦淮区夫子庙", "118.788", "32.0205").current = true;
        SettingHandlers.Place other = SettingHandlers.addPlace("20003", "440000", "440300", "440304", "广东省深圳市福田区市民中心",
                "114.059", "22.543");
        Activity activity = Robolectric.setupActivity(RoamingLocationActivity.class);
        waitFor(() -> text(activity, R.id.tv_current_location).equals("江苏省南京市秦淮区夫子庙"));
        assertEquals("我的漫游位置", text(activity, R.id.tv_positional_format));

        activity.findViewById(R.id.rl_location).performClick();
        // The list shows three rows for the two saved places; clicking row 2 must make the second
        // place current, as the asserts check.
        waitFor(() -> activity.findViewById(R.id.recycler_view) != null && rows(activity, R.id.recycler_view) != null
                && rows(activity, R.id.recycler_view).getItemCount() == 3);
        clickRow(activity, R.id.recycler_view, 2);
        waitFor(() -> "修改漫游位置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(other.current);
        // Choosing a place also clears the old one: exactly one place stays current.
        assertEquals(1, SettingHandlers.places("20003").stream().filter(p -> p.current).count());
    }

    @Test
    public void withoutVipAddingAPlaceOpensThePayPage() throws Exception {
        signIn("20004", false);
        FragmentActivity activity = Robolectric.setupActivity(RoamingLocationActivity.class);
        // Without VIP the label reads as the current location, not the roaming one.
        waitFor(() -> text(activity, R.id.tv_positional_format).equals("我的当前位置"));
        activity.findViewById(R.id.rl_location).performClick();
        waitFor(() -> activity.findViewById(R.id.tv_add_roaming) != null);
        activity.findViewById(R.id.tv_add_roaming).performClick();
        // The page fragment tagged "2" shows the buy-VIP dialog in its child manager;
        // executePendingTransactions commits that show so findFragmentByTag can find it.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("2");
        page.getChildFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager()
                .findFragmentByTag("load_roaming_location_buy_vip_fragment_dialog");
        dialog.getView().findViewById(R.id.tv_immediately_opened).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWebViewActivity.class.getName(), pay.getComponent().getClassName());
        // This payUrl has no "/v1", unlike the URLs the pay-page tests build.
        assertEquals(BaseUrl.loveUrl + BaseUrl.buyVipAliasPath, pay.getStringExtra("payUrl"));
        assertEquals("roaming", pay.getStringExtra("oppositeBehavior"));
    }

    private static AMap map(FragmentActivity activity) {
        // The map comes from the SupportMapFragment in map_view.
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_view)).getMap();
    }

    @Test
    public void aPlaceFoundByInputTipsIsAddedWithItsDistrictCodes() throws Exception {
        signIn("20001", true);
        state.setVip("20001", true);
        FragmentActivity activity = Robolectric.setupActivity(AddRoamingPositionActivity.class);
        waitFor(() -> rows(activity, R.id.recycler_view_search_result_bottom) != null);
        // After the location is read, the first marker is titled as the current address.
        assertEquals("当前地址", map(activity).getMapScreenMarkers().get(0).getTitle());

        // The right title icon opens the search field; typing then brings input tips into the top
        // list.
        activity.findViewById(R.id.rl_title_right_icon).performClick();
        ((EditText) activity.findViewById(R.id.et_search)).setText("夫子庙");
        waitFor(() -> rows(activity, R.id.recycler_view_search_start_top) != null);
        // Choosing the first tip moves the marker to it, titled with the tip's name.
        clickRow(activity, R.id.recycler_view_search_start_top, 0);
        assertEquals("夫子庙", map(activity).getMapScreenMarkers().get(0).getTitle());

        // Clicking the marker's info window adds its place; success shows a toast and finishes the
        // activity.
        map(activity).performInfoWindowClick(map(activity).getMapScreenMarkers().get(0));
        waitFor(activity::isFinishing);
        assertEquals("添加漫游成功", ShadowToast.getTextOfLatestToast());
        List<SettingHandlers.Place> places = SettingHandlers.places("20001");
        SettingHandlers.Place added = places.get(places.size() - 1);
        assertTrue(added.current);
        // The added place must carry the province, city and district codes of the chosen tip.
        assertEquals("320000/320100/320104", added.province_code + "/" + added.city_code + "/" + added.region_code);
    }

    @Test
    public void anAddressWithNoProvinceCodeIsRefused() throws Exception {
        signIn("20001", true);
        // Moves the reported location to coordinates whose address the app finds no province code
        // for.
        System.setProperty("amap.location.latitude", "22.2820");
        System.setProperty("amap.location.longitude", "114.1580");
        FragmentActivity activity = Robolectric.setupActivity(AddRoamingPositionActivity.class);
        waitFor(() -> !map(activity).getMapScreenMarkers().isEmpty());
        // The request count before the click; the refused address must add no roaming request.
        int posts = state.requests("/location/20001/roaming").size();
        map(activity).performInfoWindowClick(map(activity).getMapScreenMarkers().get(0));
        assertEquals("该地址暂不支持", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, state.requests("/location/20001/roaming").size());
    }
}
