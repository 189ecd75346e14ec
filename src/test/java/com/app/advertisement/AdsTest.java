/*
 * Drives the ad code against the stub server. AdConfigLoader fetches a user's ads, AdRepository
 * hands out each page's share, a popup click is sent through AdStatsApi as an ad log, and
 * AdDownloadNotifier downloads APKs. Each download is reported in a notification whose id is the
 * ad id. The tests read log requests back from the stub server's state, filtered by logType and
 * adId, and expect logType 2 for a click and 3 for a finished download.
 */
package com.app.advertisement;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.advertisement.bean.AdShowDto;
import com.app.advertisement.bean.FilterAdBean;
import com.app.advertisement.manager.AdConfigLoader;
import com.app.advertisement.manager.AdRepository;
import com.app.util.AdStatsApi;
import com.gardavan.dialog.AdDialogFragment;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.advertisingdownloadwidget.AdDownloadNotifier;
import com.tc.tcgirlpro_core2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.server.State;
import stubs.server.StubRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The ads: picked for a page by the server's script, shown and clicked, and an ad's APK downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private State state;
    private Application app;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test reads the stub server's recorded requests through this state.
        state = server().state();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    @Test
    public void aPagesAdsArePickedForTheUserAndAClickOnThePopupIsLogged() throws Exception {
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        prefs.putString("personalId", "20005");
        AdRepository repository = AdRepository.getInstance(app);
        // The fetch completes later, so the test polls getFilteredAds for page 2 until its
        // down-banner list is filled before asserting.
        AdConfigLoader.getInstance().fetchAds(app, "20005");
        waitFor(() -> repository.getFilteredAds(app, 2) != null && !repository.getFilteredAds(app, 2).getDownBannerList().isEmpty());
        prefs.putInt("PageId2", 0); // entries of the "mine" page since the start, as the launcher resets them

        FilterAdBean first = repository.getFilteredAds(app, 2);
        // The first request for page 2 gets popup 105 and down banner 106. The next request in the
        // same state gets no popup, so a popup is handed out once rather than on every call.
        assertEquals(105, first.getPopList().get(0).getId());
        assertEquals(106, first.getDownBannerList().get(0).getId());
        assertTrue(repository.getFilteredAds(app, 2).getPopList().isEmpty());
        // Page 1 gets info-stream ad 103 and an empty fw list.
        FilterAdBean home = repository.getFilteredAds(app, 1);
        assertEquals(103, home.getInfoList().get(0).getId());
        assertTrue(home.getFwList().isEmpty());

        final AdShowDto pop = first.getPopList().get(0);
        AdDialogFragment dialog = new AdDialogFragment();
        dialog.setAdUrl(pop.getContent());
        // The click listener logs logType 2 with the popup's id; the params also carry the user
        // id, 20005 here, which the last assertion checks.
        dialog.setAdClickListener(() -> AdStatsApi.getInstance().postAdLog(
                AdStatsApi.getInstance().buildAdLogParams("2", "" + pop.getId(), app)));
        dialog.show(activity.getSupportFragmentManager(), "ad");
        // Running the pending transactions makes the dialog's view exist before it is searched for
        // the image.
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog.getView().findViewById(R.id.iv_image_icon).performClick();
        waitFor(() -> !adLogs("2", "105").isEmpty());
        assertEquals("20005", adLogs("2", "105").get(0).params.get("userId"));
    }

    @Test
    public void anAdsApkIsDownloadedOnceWithItsProgressAndHandedToTheInstaller() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdDownloadNotifier notifier = AdDownloadNotifier.getInstance(activity);
        String url = "https://advert.host.example/download/ad-103.apk";
        notifier.startDownload(url, 103);
        // The second call for the same URL, made while the first is running, is dropped: only one
        // toast is shown and the stub serves the file once.
        notifier.startDownload(url, 103);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // A logType 3 log for ad 103 marks the end of the download; after it, the notification,
        // the installer intent and the request count are checked.
        waitFor(() -> !adLogs("3", "103").isEmpty());

        assertEquals("下载成功", notificationText(103));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertEquals(1, state.requests("/download/ad-103.apk").size());

        // A failing download ends with the failure text in notification 999 and starts no
        // installer.
        notifier.startDownload("https://advert.host.example/download/ad-999.apk", 999);
        waitFor(() -> "下载失败".equals(notificationText(999)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachFinishedDownloadIsLoggedWithItsOwnAd() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdDownloadNotifier notifier = AdDownloadNotifier.getInstance(activity);
        notifier.startDownload("https://advert.host.example/download/ad-101.apk", 101);
        notifier.startDownload("https://advert.host.example/download/ad-107.apk", 107);
        // Waiting for the sum and then checking each id separately fails if both downloads were
        // logged under one ad.
        waitFor(() -> adLogs("3", "101").size() + adLogs("3", "107").size() == 2);

        assertEquals(1, adLogs("3", "101").size());
        assertEquals(1, adLogs("3", "107").size());
    }

    private String notificationText(int id) {
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so the text
        // shown in tv_pb can be read.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(id);
        return ((TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_pb)).getText().toString();
    }

    private List<StubRequest> adLogs(String logType, String adId) {
        // Returns a new list of the /ad/adLog requests whose logType and adId params both match;
        // it is empty when none do, and a request missing either param never matches.
        List<StubRequest> list = new ArrayList<>();
        for (StubRequest r : state.requests("/ad/adLog")) {
            if (logType.equals(r.params.get("logType")) && adId.equals(r.params.get("adId"))) {
                list.add(r);
            }
        }
        return list;
    }
}
