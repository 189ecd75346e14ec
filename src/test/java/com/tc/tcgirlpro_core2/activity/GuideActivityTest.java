/*
 * Robolectric tests of the launcher, GuideActivity, against the stub server, whose State is
 * fetched fresh in setUp. Each test first sets "first_start_app", the account id and the token in
 * the shared preferences, and these choose the route: false leads to ScreenActivity, true with an
 * empty token to LoginActivity, and true with a valid token to a screen that depends on the user.
 * launch() builds a new launcher each time, and next() steps the main looper clock until the
 * launcher has started something, then takes that intent. Other tests bring hosts down, deny a
 * permission, or drive the splash ad dialog, and check what follows.
 */
package com.tc.tcgirlpro_core2.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The launcher: it picks a server, loads the start config, then opens the screen the stored account leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    /**
     * The stub server's state: user tokens and profiles, review flags, host outages and the log of
     * requests received.
     */
    private State state;
    private SharedPrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        state = server().state();
        prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // The permissions are granted up front, so the launcher does not stop at a permission
        // request; the interrupted-request test denies one of them again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A new GuideActivity is built on every call, so one test can launch several times with
     * different stored accounts.
     */
    private Intent launch() throws Exception {
        return next(Robolectric.buildActivity(GuideActivity.class).setup().get());
    }

    private Intent next(GuideActivity guide) throws Exception {
        // the splash ad counts down its seconds on the main looper's clock
        waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            // peek leaves the intent in place, so the following get returns and removes it, and a
            // later call to next waits for the start after it.
            return shadowOf(guide).peekNextStartedActivity() != null;
        });
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void firstLaunchLoadsTheConfigAndOpensTheGenderScreen() throws Exception {
        // With first_start_app false the launcher opens ScreenActivity. The start config is still
        // loading afterwards, so its values are polled for.
        prefs.putBoolean("first_start_app", false);
        assertEquals(ScreenActivity.class.getName(), launch().getComponent().getClassName());
        // 30 diamonds and a non-empty ad id are what the stub config returns. The agreement URL
        // and "sendOrNo" are checked once these have arrived.
        waitFor(() -> prefs.getInt("phone_diamond") == 30 && !prefs.getString("advIdBean").isEmpty());
        assertEquals("https://h5.third-host.example/official/agreement.html", prefs.getString("agreement_url"));
        assertEquals("2", prefs.getString("sendOrNo"));
    }

    @Test
    public void storedTokenOpensTheScreenOfTheUsersGender() throws Exception {
        prefs.putBoolean("first_start_app", true);
        prefs.putString("personalId", "10001");
        // A stored id with an empty token is not enough, and the launcher sends the user to
        // LoginActivity.
        prefs.putString("userToken", "");
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

        // With the stub's valid token for 10001 the launcher opens ManRecommendedActionActivity
        // and passes a non-empty bean under "man_recommended_action_bean_key".
        prefs.putString("userToken", state.user("10001").token);
        Intent man = launch();
        assertEquals(ManRecommendedActionActivity.class.getName(), man.getComponent().getClassName());
        assertFalse(man.getStringExtra("man_recommended_action_bean_key").isEmpty());

        // Review is switched on for channel "official", version "1.0". With it on, the user 20002
        // is led to MainActivity, and the launcher stores the user's gender "2". The test switches
        // review off again at its end.
        state.setInReview("official", "1.0", true);
        prefs.putString("personalId", "20002");
        prefs.putString("userToken", state.user("20002").token);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("2", prefs.getString("personalGender"));
        state.setInReview("official", "1.0", false);
    }

    @Test
    public void anInterruptedPhonePermissionRequestStillGoesOn() throws Exception {
        prefs.putBoolean("first_start_app", false);
        // With this value empty and the phone permission denied, the launcher asks for
        // permissions.
        prefs.putString("ACTIVATET_the_DEVICE", "");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(guide).getAction());
        // the system answers an interrupted request with empty arrays
        guide.onRequestPermissionsResult(1, new String[0], new int[0]);
        // Even after the empty answer, the launcher goes on to ScreenActivity.
        assertEquals(ScreenActivity.class.getName(), next(guide).getComponent().getClassName());
    }

    @Test
    public void bothServersDownShowsTheRetryDialogAndRetryGoesOn() throws Exception {
        prefs.putBoolean("first_start_app", false);
        // Both hosts are down, so no server can be picked. The retry dialog appears, and nothing
        // is started while it shows.
        state.setHostDown("api.first-host.example", true);
        state.setHostDown("api.second-host.example", true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        waitFor(() -> guide.getSupportFragmentManager().findFragmentByTag("load_pop_ad_dialog_fragment") != null);
        DialogFragment dialog = (DialogFragment) guide.getSupportFragmentManager().findFragmentByTag("load_pop_ad_dialog_fragment");
        assertNull(shadowOf(guide).peekNextStartedActivity());

        // Only the first host comes back before the retry, and that host alone is enough to go on.
        state.setHostDown("api.first-host.example", false);
        dialog.getView().findViewById(R.id.tv_try_again).performClick();
        assertEquals(ScreenActivity.class.getName(), next(guide).getComponent().getClassName());
    }

    @Test
    public void theSplashAdCountsDownAndATapIsLoggedDownloadsItsAppAndGoesOn() throws Exception {
        prefs.putBoolean("first_start_app", false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        waitFor(() -> guide.getSupportFragmentManager().findFragmentByTag("load_start_page_ad_dialog_fragment") != null);
        View ad = ((DialogFragment) guide.getSupportFragmentManager().findFragmentByTag("load_start_page_ad_dialog_fragment")).getView();
        TextView skip = ad.findViewById(R.id.tv_close);
        // The label counts down one second at a time on the main looper clock: 3s becomes 2s after
        // one second.
        assertEquals("3s跳过", skip.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2s跳过", skip.getText().toString());

        ad.findViewById(R.id.iv_image_icon).performClick();
        // The tap toasts "开始下载" and then starts two things in either order, so the loop drains
        // every started intent on each step. The installer intent has no component, so its MIME
        // type is recorded instead.
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // The next screen and the installer of the ad's app, in either order.
        Set<String> started = new HashSet<>();
        waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            for (Intent i; (i = shadowOf(guide).getNextStartedActivity()) != null; ) {
                started.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getType());
            }
            return started.size() == 2;
        });
        assertTrue(started.contains(ScreenActivity.class.getName()));
        assertTrue(started.contains("application/vnd.android.package-archive"));
        // The tap is logged in the background, so the stub log is polled for an "/ad/adLog"
        // request with logType "2" and adId "101".
        waitFor(() -> state.requests("/ad/adLog").stream().anyMatch(
                r -> "2".equals(r.params.get("logType")) && "101".equals(r.params.get("adId"))));
    }
}
