package com.tc.tcgirlpro_core2.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.app.activity.PhotoActivity;
import com.app.eventbean.UpDatePercentageBean;
import com.app.util.StatusReporter;
import com.gardavan.util.NotifinationMessageBean;
import com.gardavan.util.SharedPrefsHelper;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushSender;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.contract.MainResultCallback;
import com.tc.tcgirlpro_core2.activity_main.presenter.MainModel;
import com.tc.tcgirlpro_core2.dialog.NotifyPopup;
import com.tc.tcgirlpro_core2.dialog.UpdatePopup;
import com.tc.tcgirlpro_core2.service.pushservice.GTPushService;
import com.tc.tcgirlpro_core2.service.pushservice.GeTuiIntentService;
import com.widget.home_hotwidget.model.ResultBean;
import com.widget.updateversionwidget.modle.VersionDataBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.Area10Handlers;
import stubs.server.State;
import stubs.server.StubRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * What runs beside the screens, on the application as it starts: the version check and the update offer, push,
 * the foreground/background report, the location report, and the base screen's receivers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TcGirlproApplication.class)
public class BackgroundJobsTest {
    private State state;
    private SharedPrefsHelper prefs;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        state = server().state();
        prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(Activity.class);
    }

    /** The main screen's handler of the model's answers. */
    static class Answers implements MainResultCallback {
        final AtomicReference<VersionDataBean> version = new AtomicReference<>();

        @Override
        public void handleVersion(VersionDataBean versionDataBean) {
            version.set(versionDataBean);
        }

        @Override
        public void showLatestVersionToast() {
        }

        @Override
        public void onGreetResult(ResultBean resultBean) {
        }
    }

    public static class Pushed {
        final List<NotifinationMessageBean> beans = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void onPush(NotifinationMessageBean bean) {
            beans.add(bean);
        }
    }

    @Test
    public void anOlderAppIsOfferedAForcedUpdateWhoseDownloadShowsInThePopup() throws Exception {
        prefs.putString("personalId", "10005");
        Area10Handlers.release("1.1", true);
        Answers answers = new Answers();
        try {
            new MainModel(null).checkVersion(answers);
            waitFor(() -> answers.version.get() != null);
        } finally {
            Area10Handlers.release("1.0", false);
        }
        assertEquals(3, answers.version.get().getCode());
        assertTrue(answers.version.get().getData().getDownurl().endsWith("/download/app-1.1.apk"));

        UpdatePopup popup = new UpdatePopup(activity, R.layout.popup_update, answers.version.get().getData());
        AtomicInteger chosen = new AtomicInteger();
        popup.setListener(chosen::set);
        popup.show(false, activity.getWindow().getDecorView(), 0, 0);
        popup.getContentView().findViewById(R.id.iv_update).performClick();
        assertEquals(R.id.iv_update, chosen.get());
        EventBus.getDefault().post(new UpDatePercentageBean(40, false));
        assertEquals("下载进度: 40%", ((TextView) popup.getContentView().findViewById(R.id.tv_update_progress)).getText().toString());
        EventBus.getDefault().post(new UpDatePercentageBean(100, true));
        assertFalse(popup.isShowing());
    }

    @Test
    public void theNewestAppIsToldSo() throws Exception {
        Answers answers = new Answers();
        new MainModel(null).checkVersion(answers);
        waitFor(() -> answers.version.get() != null);
        assertEquals(1, answers.version.get().getCode());
    }

    @Test
    public void theClientIdIsReportedAndAHelloPushShowsTheNewUser() throws Exception {
        prefs.putString("personalId", "20005");
        Pushed pushed = new Pushed();
        EventBus.getDefault().register(pushed);
        try {
            PushManager.getInstance().initialize(activity, GTPushService.class);
            PushManager.getInstance().registerPushIntentService(activity, GeTuiIntentService.class);
            waitFor(() -> !pushed.beans.isEmpty());
            NotifinationMessageBean client = pushed.beans.get(0);
            assertEquals("client_type", client.getType());
            new MainModel(null).uploadClientId("20005", client.getTitle());
            waitFor(() -> client.getTitle().equals(Area10Handlers.clientId("20005")));

            assertTrue(PushSender.push("{\"type\":\"hello\",\"uid\":\"10003\",\"avatar\":\"https://img.app.example/10003.jpg\"}"));
            NotifinationMessageBean hello = pushed.beans.get(1);
            assertEquals("10003", hello.getUid());
            NotifyPopup popup = new NotifyPopup(activity, R.layout.newuser_pop_layout);
            AtomicInteger tapped = new AtomicInteger();
            popup.setListener(v -> tapped.set(v.getId()));
            popup.showAvatar(hello);
            popup.show(false, activity.getWindow().getDecorView(), 0, 0, 0);
            popup.getContentView().findViewById(R.id.tv_chance).performClick();
            assertEquals(R.id.tv_chance, tapped.get());
        } finally {
            EventBus.getDefault().unregister(pushed);
        }
    }

    @Test
    public void presenceChangesAndTheLocationAreReported() throws Exception {
        prefs.putString("personalId", "10005");
        prefs.putString("personalGender", "1");
        prefs.putString("LOACTION_LONGITUDE", "121.47");
        prefs.putString("LOACTION_LATITUDE", "31.23");
        // the report follows a change from the state reported last
        int foreground = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        int cached = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        TcGirlproApplication.triggerStatusCheck();
        for (int importance : TcGirlproApplication.isForeground ? new int[] {foreground, cached} : new int[] {cached, foreground}) {
            int before = notices("10005").size();
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
            process.importance = importance;
            shadowOf((ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            waitFor(() -> notices("10005").size() > before);
            assertEquals(importance == foreground ? "1" : "0", notices("10005").get(before).params.get("stat"));
        }

        StatusReporter.getInstance().uploadLocation(StatusReporter.getInstance().buildLocationUpdate(activity));
        waitFor(() -> "31.23".equals(state.user("10005").latitude));
        assertEquals("121.47", state.user("10005").longitude);
    }

    @Test
    public void theRingBroadcastsLeaveTheTitleAsItIsAndTheReceiversGoWithTheScreen() {
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class).setup();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(controller.get());
        assertTrue(broadcasts.sendBroadcast(new Intent("RING_ANIM")));
        ShadowLooper.idleMainLooper();
        assertFalse(controller.get().ringing);
        broadcasts.sendBroadcast(new Intent("STOP_ANIM"));
        controller.pause().stop().destroy();
    }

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
