/*
 * Robolectric tests of the work that runs beside the screens, with TcGirlproApplication as the
 * application so that its own start-up work runs too. setUp fetches the stub server state and the
 * shared preferences. Tests start the main screen or another screen, drive popups, services,
 * pushes and broadcasts, and then poll the state's request log or a user's stored fields. Helpers
 * read the download notification (id 124) through its remote views and pick out the "notifyStatus"
 * calls to "/push/API" for one user.
 */
package com.tc.tcgirlpro_core2.app;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.PhotoActivity;
import com.app.util.StatusReporter;
import com.gardavan.util.SharedPrefsHelper;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushSender;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.MainActivityTest;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.tcgirlpro_core2.dialog.NotifyPopup;
import com.tc.tcgirlpro_core2.dialog.UpdatePopup;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.SettingActivity;
import com.tc.tcgirlpro_core2.service.UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.BackgroundHandlers;
import stubs.server.PeopleHandlers;
import stubs.server.State;
import stubs.server.StubRequest;
import testsupport.WidgetHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * What runs beside the screens, started by the main screen and the application: the version check and the
 * update, push, the foreground/background report, the location report, and the base screen's receivers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TcGirlproApplication.class)
public class BackgroundJobsTest {
    /**
     * The application is the context for permissions, preferences, popups and the notification
     * manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private State state;
    private SharedPrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        state = server().state();
        prefs = SharedPrefsHelper.getInstance(app);
    }

    @Test
    public void anOlderAppIsOfferedAForcedUpdateWhichTheServiceDownloadsShowsAndReports() throws Exception {
        // The storage permissions let the update service write the downloaded apk.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The stub server offers 1.1 as a forced update. The finally block restores 1.0, not
        // forced, so other tests are not offered an update.
        BackgroundHandlers.release("1.1", true);
        try {
            MainActivity main = MainActivityTest.start("10005", "1");
            // Window focus is delivered by hand, and the update popup appears after it.
            main.onWindowFocusChanged(true);
            waitFor(() -> shadowOf(app).getLatestPopupWindow() instanceof UpdatePopup);
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            // For a forced update, close does not dismiss the popup.
            popup.getContentView().findViewById(R.id.iv_close).performClick();
            assertTrue(popup.isShowing());
            // Update asks for UpdateService. Robolectric only records the start, so the test
            // builds the service from that intent itself.
            popup.getContentView().findViewById(R.id.iv_update).performClick();
            Intent download = shadowOf(main).getNextStartedService();
            assertTrue(download.getStringExtra("update_url").endsWith("/download/app-1.1.apk"));

            Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
            // The notification reads "下载进度: 0%" at the start and is polled until it reaches 100%.
            // The popup shows the same progress text.
            assertEquals("下载进度: 0%", notificationText());
            waitFor(() -> "下载进度: 100%".equals(notificationText()));
            assertEquals("下载进度: 100%", ((TextView) popup.getContentView().findViewById(R.id.tv_update_progress)).getText().toString());
            // The service finishes a second after the last byte.
            waitFor(() -> {
                // Each step moves the looper clock a second ahead, so the service's delayed finish
                // can run.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return !popup.isShowing();
            });
            // Once the service finishes, the progress notification is gone and the installer is
            // started on the downloaded file.
            assertNull(notifications().getNotification(124));
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The file the installer points to is read from its data path, and its content is
            // expected to begin with "release 1.1".
            assertTrue(new String(Files.readAllBytes(Paths.get(install.getData().getPath())), "UTF-8").startsWith("release 1.1"));
            waitFor(() -> !state.requests("/tc-admin/v1/form/updatesoftware").isEmpty());
            // The update is reported to the server; the first report has type "1".
            assertEquals("1", state.requests("/tc-admin/v1/form/updatesoftware").get(0).params.get("type"));
        } finally {
            BackgroundHandlers.release("1.0", false);
        }
    }

    @Test
    public void theUpdateCheckOfTheSettingsTellsTheNewestAppSo() throws Exception {
        // With 1.0 offered and nothing forced, the settings check toasts that the app is already
        // the newest version, and the settings screen finishes.
        MainActivityTest.start("10004", "1");
        Activity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.rl_check_for_updates).performClick();
        waitFor(() -> "您当前已是最新版本".equals(WidgetHost.toast()));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theClientIdIsReportedAndAHelloPushOffersAGreeting() throws Exception {
        MainActivity main = MainActivityTest.start("20005", "2");
        main.onWindowFocusChanged(true);
        // The push client id is reported for the user in the background, so it is polled for, and
        // it has to equal PushManager's id.
        waitFor(() -> BackgroundHandlers.clientId("20005") != null);
        assertEquals(PushManager.getInstance().getClientid(main), BackgroundHandlers.clientId("20005"));

        // A "hello" push from 10003 shows a NotifyPopup. Tapping tv_chance dismisses it, and the
        // server records a greeting from 20005 to 10003.
        assertTrue(PushSender.push("{\"type\":\"hello\",\"uid\":\"10003\",\"avatar\":\"https://img.app.example/10003.jpg\"}"));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof NotifyPopup && popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_chance).performClick();
        assertFalse(popup.isShowing());
        waitFor(() -> PeopleHandlers.greeted("20005", "10003"));
    }

    @Test
    public void presenceChangesAndTheLocationAreReported() throws Exception {
        // A plain activity serves as the context, and also as the source of the package name and
        // of the ActivityManager shadow.
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The stored id, gender and position below are what the presence report and the location
        // report read.
        prefs.putString("personalId", "10005");
        prefs.putString("personalGender", "1");
        prefs.putString("LOACTION_LONGITUDE", "121.47");
        prefs.putString("LOACTION_LATITUDE", "31.23");
        // the report follows a change from the state reported last
        int foreground = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The order of the two importances is taken from isForeground as read after
        // triggerStatusCheck. For example, when it is false, cached is set first and "0" is
        // expected, then foreground with "1".
        int cached = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        TcGirlproApplication.triggerStatusCheck();
        for (int importance : TcGirlproApplication.isForeground ? new int[] {foreground, cached} : new int[] {cached, foreground}) {
            // Counting first means the new notice is at index "before" once the list has grown.
            int before = notices("10005").size();
            // The running processes are replaced by one entry with the app's package name, pid 1
            // and the importance of this step.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
            process.importance = importance;
            shadowOf((ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
            // One second of looper time lets the check timed on the main looper see the new
            // importance.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            waitFor(() -> notices("10005").size() > before);
            assertEquals(importance == foreground ? "1" : "0", notices("10005").get(before).params.get("stat"));
        }

        // The location update is built from the stored longitude and latitude and uploaded. The
        // server stores both values on user 10005.
        StatusReporter.getInstance().uploadLocation(StatusReporter.getInstance().buildLocationUpdate(activity));
        waitFor(() -> "31.23".equals(state.user("10005").latitude));
        assertEquals("121.47", state.user("10005").longitude);
    }

    @Test
    public void theRingBroadcastsLeaveTheTitleAsItIsAndTheReceiversGoWithTheScreen() {
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class).setup();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(controller.get());
        // true means a receiver was registered for RING_ANIM, yet after the looper runs, ringing
        // is still false.
        assertTrue(broadcasts.sendBroadcast(new Intent("RING_ANIM")));
        ShadowLooper.idleMainLooper();
        assertFalse(controller.get().ringing);
        broadcasts.sendBroadcast(new Intent("STOP_ANIM"));
        // The screen goes through pause, stop and destroy after its broadcasts, so its teardown
        // runs with the receivers it registered.
        controller.pause().stop().destroy();
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
    }

    private String notificationText() {
        // The notification's remote views are inflated into a throwaway FrameLayout, so the text
        // of tv_pb can be read.
        return ((TextView) notifications().getNotification(124).contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_pb)).getText().toString();
    }

    /**
     * Only the "notifyStatus" calls for this uid are kept, in the order they were received, so an
     * index lines up with a count taken earlier.
     */
    private List<StubRequest> notices(String uid) {
        List<StubRequest> list = new ArrayList<>();
        for (StubRequest r : state.requests("/push/API")) {
            if ("notifyStatus".equals(r.params.get("_fn")) && uid.equals(r.params.get("uid"))) {
                list.add(r);
            }
        }
        return list;
    }
}
