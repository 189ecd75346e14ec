/*
 * Checks the network layer against the server State. The pay-link fetch stores its links in
 * SharedPrefsHelper. HttpClient.postRequest must report a refused host through onError together
 * with the HTTP response. UrlConfigManager probes hosts and rewrites the static BaseUrl fields for
 * a chosen domain. Tests mark hosts down with State.setHostDown and wait with waitFor for
 * callbacks that arrive asynchronously. tearDown brings both hosts back up. The last test restores
 * BaseUrl and the stored right_url itself, because they outlive the test.
 */
package com.gardavan;

import android.app.Application;

import com.app.util.H5LinkManager;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ResultCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.util.UrlConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * Requests through HttpClient and OkGo to the backend stand-in, and the server choice of UrlConfigManager.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private State state;
    private Application app;

    @Before
    public void setUp() throws Exception {
        state = server().state();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Host status lives in the shared State; a host left down would fail requests in later
        // tests.
        state.setHostDown("api.host.example", false);
        state.setHostDown("api.second-host.example", false);
    }

    @Test
    public void payLinksAreFetchedAndStored() throws Exception {
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        // The vip link asserted below ends with uid=10001, the personalId stored here.
        prefs.putString("personalId", "10001");
        H5LinkManager.getInstance(app).fetchPayLinks();
        // The monthly letter key is taken as the sign that the fetch has finished before the other
        // two keys are read.
        waitFor(() -> !prefs.getString("h5_monthly_letter").isEmpty());
        assertTrue(prefs.getString("h5_vip_url").endsWith("/love/v1/pay/toBuyVip?uid=10001"));
        assertTrue(prefs.getString("h5_diamonds_url").contains("/pay/toBuyMasonry"));
    }

    @Test
    public void aRefusedRequestReachesTheErrorPathWithItsResponse() throws Exception {
        // With the host down, the request is expected to get a 503 that reaches onError with its
        // Response, not null.
        state.setHostDown("api.host.example", true);
        AtomicReference<Response> failed = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("uid", "10001");
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/user/getH5Linknew", params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Any success from the down host fails the test.
                throw new AssertionError("a down host answered " + s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // AtomicReference carries the response from the callback thread to the polling
                // test thread.
                failed.set(response);
            }
        });
        waitFor(() -> failed.get() != null);
        assertEquals(503, failed.get().code());
    }

    @Test
    public void theServerProbeTellsAvailableHostsAndTheChosenDomainIsApplied() throws Exception {
        state.setHostDown("api.second-host.example", true);
        Map<Integer, Boolean> answers = new HashMap<>();
        // Answers are keyed by position, so a size of 2 means both probes reported.
        ResultCallback callback = (type, position, size, ok) -> answers.put(position, ok);
        UrlConfigManager urls = UrlConfigManager.getInstance(app);
        // Positions 0 and 1 of a list of size 2; second-host was marked down above, so position 1
        // should report false.
        urls.checkApiAvailable("https://api.first-host.example", "first-host.example", 0, 2, callback);
        urls.checkApiAvailable("https://api.second-host.example", "second-host.example", 1, 2, callback);
        waitFor(() -> answers.size() == 2);
        assertEquals(true, answers.get(0));
        assertEquals(false, answers.get(1));

        // Saved so the finally block can restore it; the other BaseUrl fields are reset to fixed
        // default-host values.
        String loveUrl = BaseUrl.loveUrl;
        try {
            assertTrue(urls.saveRightUrl("first-host.example"));
            assertTrue(urls.updateBaseUrls());
            // The domain expands to the api. host plus /love for loveUrl, and to the v2. host for
            // statusUrl.
            assertEquals("https://api.first-host.example/love", BaseUrl.loveUrl);
            assertEquals("https://v2.first-host.example", BaseUrl.statusUrl);
            assertNotNull(SharedPrefsHelper.getInstance(app).getString("right_url"));
        } finally {
            // Clears the stored choice and resets every BaseUrl field so later tests talk to the
            // default host again.
            SharedPrefsHelper.getInstance(app).putString("right_url", "");
            BaseUrl.loveUrl = loveUrl;
            BaseUrl.apiUrl = "https://api.host.example";
            BaseUrl.statusUrl = "https://v2.host.example";
            BaseUrl.advertUrl = "https://advert.host.example";
            BaseUrl.chatUrl = "https://datingchat.host.example";
        }
    }
}
