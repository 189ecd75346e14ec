/*
 * Tests three web page activities for user 20002: the common, mass-message and popup pages. start
 * passes the URL and page type in the intent under common_webview_url and COMMON_WEBVIEW_TYPE, and
 * js calls the page's "android" bridge by reflection and returns the method's result. Each test
 * checks the loaded URL and then drives bridge calls: getUserInfo and startNewWebView on the
 * common page, interactWithTheAndroid before the batch button on the mass page, and
 * startNewWebView "diamonds" on the popup page.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.gardavan.util.BaseUrl;
import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.PopupWebviewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.CommonWebviewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.MassFunctionWebviewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PayWebViewActivity;

import org.junit.Before;
import org.litepal.LitePal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The common, mass-message and popup web pages: each loads the page it is given and answers its page's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private static final String PAGE = "https://h5.third-host.example/page";

    @Before
    public void setUp() throws Exception {
        // server() is called before any activity starts; its result is not needed here.
        server();
        LitePal.initialize(RuntimeEnvironment.getApplication());
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("personalId", "20002");
    }

    private static <T extends Activity> T start(Class<T> type, String url, String pageType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("common_webview_url", url).putExtra("COMMON_WEBVIEW_TYPE", pageType);
        // setup runs create, start and resume, so the page has loaded its URL when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Calls the page's JavaScript object "android" as the page would. */
    private static Object js(Activity activity, int webView, String name, Object... args) throws Exception {
        // Unlike PayPagesTest's helper this returns what the bridge method returns, so
        // getUserInfo's text can be checked.
        Object bridge = shadowOf((WebView) activity.findViewById(webView)).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError(name);
    }

    private static Intent startedPayPage(Activity activity) {
        // Reads the next started activity and fails unless it is the pay page; the intent is
        // returned for its extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWebViewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theCommonPageLoadsItsUrlAndOpensThePayPageForThePage() throws Exception {
        CommonWebviewActivity activity = start(CommonWebviewActivity.class, PAGE, "1");
        assertEquals(PAGE, shadowOf((WebView) activity.findViewById(R.id.common_web_view)).getLastLoadedUrl());
        // With page type "1" the title bar stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.common_title).getVisibility());
        assertTrue(((String) js(activity, R.id.common_web_view, "getUserInfo")).contains("\"uid\":\"20002\""));

        js(activity, R.id.common_web_view, "startNewWebView", "vip");
        // "vip" opens the pay page on buyVipAliasPath with no "/v1", and the common page then
        // finishes.
        assertEquals(BaseUrl.loveUrl + BaseUrl.buyVipAliasPath, startedPayPage(activity).getStringExtra("payUrl"));
        assertTrue(activity.isFinishing());

        // An empty URL with type "2" loads nothing and shows the network toast instead.
        start(CommonWebviewActivity.class, "", "2");
        assertEquals("网络有问题，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMassMessagePageChangesItsBatchOfUsersOnTheServer() throws Exception {
        MassFunctionWebviewActivity activity = start(MassFunctionWebviewActivity.class, PAGE, "2");
        assertEquals(PAGE, shadowOf((WebView) activity.findViewById(R.id.common_web_view)).getLastLoadedUrl());
        // The page's type-1 message comes before the batch button is used; idling the looper runs
        // the work it posts.
        js(activity, R.id.common_web_view, "interactWithTheAndroid", "{\"type\":\"1\"}");
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.rl_title_right_in_a_batch).performClick();
        // The server's answer moves the user list on to the second batch, as the toast reports.
        waitFor(() -> "已为您换成第2批用户".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePopupPageOpensTheDiamondPayPageAndCloses() throws Exception {
        PopupWebviewActivity activity = start(PopupWebviewActivity.class, PAGE, null);
        assertEquals(PAGE, shadowOf((WebView) activity.findViewById(R.id.popup_web_view)).getLastLoadedUrl());
        js(activity, R.id.popup_web_view, "startNewWebView", "diamonds");
        // "diamonds" opens the pay page on buyMasonryPath with "/v1", and the popup page finishes.
        assertEquals(BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath, startedPayPage(activity).getStringExtra("payUrl"));
        assertTrue(activity.isFinishing());
    }
}
