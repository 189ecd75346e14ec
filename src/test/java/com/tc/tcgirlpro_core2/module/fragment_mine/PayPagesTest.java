/*
 * Tests the pay web pages for user 20003. Each test opens PayWebViewActivity or
 * FlexiblePayWebViewActivity with a payUrl built from BaseUrl, then calls the page's JavaScript
 * bridge "android" through js, as the loaded page would. The Alipay and WeChat tests follow an
 * order to its unpaid answer; the Alipay test checks the prepay event the server logs and what
 * closing the page posts, and the WeChat test hands the reply intent to WXPayEntryActivity, with
 * WXAPIFactory.nextErrCode set to 0 to make the next answer a success. The two-tab tests check tab
 * titles, the URL each tab loads from prefs, the back button, and that one back key goes back one
 * page.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.app.eventbean.AddPhotoEvent;
import com.gardavan.state.UserStateManager;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.SharedPrefsHelper;
import com.jieyuanppp.yuejianmianxy.wxapi.WXPayEntryActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.FlexiblePayWebViewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PayWebViewActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.List;

import stubs.server.State;
import stubs.server.StubRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The pay pages: the page's order goes to Alipay or WeChat, whose stand-ins answer unpaid unless the test says paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {
    /**
     * Saved under h5_vip_url in setUp; a pay page opened with buyVipAliasPath must load exactly
     * this URL.
     */
    private static final String VIP_PAGE = "https://pay.first-host.example/vip?uid=20003";
    /**
     * The toast shown when an order is answered unpaid.
     */
    private static final String FAILED = "支付失败，请试试其它支付方式";
    private State state;
    private SharedPrefsHelper prefs;

    /**
     * Counts AddPhotoEvent posts while registered; the Alipay test registers it only around the
     * activity's destruction.
     */
    public static class Closed {
        int count;

        @Subscribe
        public void on(AddPhotoEvent event) {
            count++;
        }
    }

    @Before
    public void setUp() throws Exception {
        state = server().state();
        LitePal.initialize(RuntimeEnvironment.getApplication());
        prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("personalId", "20003");
        prefs.putString("personalGender", "2");
        prefs.putString("h5_vip_url", VIP_PAGE);
    }

    private static ActivityController<PayWebViewActivity> payPage() {
        // The oppositeBehavior value "roaming" comes back as the behavior parameter of the Alipay
        // prepay event.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebViewActivity.class)
                .putExtra("payUrl", BaseUrl.loveUrl + "/v1" + BaseUrl.buyVipAliasPath).putExtra("oppositeBehavior", "roaming");
        // setup runs create, start and resume; the controller is returned so a test can later
        // pause, stop and destroy the page.
        return Robolectric.buildActivity(PayWebViewActivity.class, intent).setup();
    }

    /**
     * Calls the first declared bridge method with this name and argument count by reflection, as
     * the page's script would; methods of the same name and count are not told apart. If none
     * matches it throws an AssertionError carrying the name, so a renamed bridge method fails the
     * test plainly.
     */
    private static void js(WebView webView, String name, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError(name);
    }

    /** The Alipay order's prepay event; it may reach the server after the unpaid answer is shown. */
    private StubRequest alipayPrepay() {
        // Returns the first logged prepay request whose paytype is zfb, or null while none has
        // arrived; callers wait on the null.
        for (StubRequest r : state.requests("/tc-admin/v1/form/event_prepay")) {
            if ("zfb".equals(r.params.get("paytype"))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void anAlipayOrderIsAnsweredUnpaidAndClosingThePagePostsItsEvents() throws Exception {
        ActivityController<PayWebViewActivity> controller = payPage();
        WebView page = controller.get().findViewById(R.id.pay_web_view);
        assertEquals(VIP_PAGE, shadowOf(page).getLastLoadedUrl());
        // The paying flag is set while the page is open; destroying the page must clear it.
        assertTrue(UserStateManager.getInstance().isPaying());

        // The bridge call takes the order string and then two amounts.
        js(page, "sendZFBInfoToAndroid", "app_id=1&biz_content=vip", "30", "30.00");
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> alipayPrepay() != null);
        // The behavior parameter carries the oppositeBehavior extra given in payPage.
        assertEquals("roaming", alipayPrepay().params.get("behavior"));

        Closed closed = new Closed();
        EventBus.getDefault().register(closed);
        // The whole teardown runs here; exactly one AddPhotoEvent must be posted during it, and
        // the subscriber is unregistered right after so later posts are not counted.
        controller.pause().stop().destroy();
        EventBus.getDefault().unregister(closed);
        assertEquals(1, closed.count);
        assertFalse(UserStateManager.getInstance().isPaying());
    }

    @Test
    public void aWechatOrderIsAnsweredUnpaidUnlessTheTestPays() throws Exception {
        PayWebViewActivity activity = payPage().get();
        // The prepayid wx2024 in this order is what the reply intent must carry back.
        String order = "{\"appid\":\"wx01\",\"partnerid\":\"p1\",\"prepayid\":\"wx2024\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}";
        js(activity.findViewById(R.id.pay_web_view), "sendWXInfoToAndroid", order, "30", "30.00");
        // The WeChat SDK answers by starting an activity; that intent is read here and handed to
        // WXPayEntryActivity by hand below.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals("wx2024", answer.getStringExtra("_wxapi_payresp_prepayid"));
        // With the default answer the order is unpaid: the failure toast shows and the pay page
        // stays open.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With nextErrCode 0 the next order is answered paid, and once the main looper runs its
        // queued work the pay page finishes.
        WXAPIFactory.nextErrCode = 0;
        js(activity.findViewById(R.id.pay_web_view), "sendWXInfoToAndroid", order, "30", "30.00");
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTwoTabPayPageShowsTheRequestedPageFirst() throws Exception {
        // Both tab URLs are saved; the payUrl's monthlyLetterPath asks for the letter page to be
        // the first tab.
        prefs.putString("h5_monthly_letter", "https://pay.first-host.example/letter");
        prefs.putString("h5_diamonds_url", "https://pay.first-host.example/diamonds");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlexiblePayWebViewActivity.class)
                .putExtra("payUrl", BaseUrl.loveUrl + "/v1" + BaseUrl.monthlyLetterPath);
        Activity activity = Robolectric.buildActivity(FlexiblePayWebViewActivity.class, intent).setup().get();
        // Tabs and their pages are built in posted work, which only runs when the main looper is
        // idled.
        ShadowLooper.idleMainLooper();
        // The MagicIndicator's first child is the CommonNavigator that holds the tab titles.
        CommonNavigator tabs = (CommonNavigator) ((MagicIndicator) activity.findViewById(R.id.table_layout)).getChildAt(0);
        assertEquals("包月写信", ((TextView) tabs.getTitleContainer().getChildAt(0)).getText().toString());
        assertEquals("购买钻石", ((TextView) tabs.getTitleContainer().getChildAt(1)).getText().toString());
        // Fragments are read in the order the tabs list them: letter first, then diamonds.
        List<Fragment> pages = ((FlexiblePayWebViewActivity) activity).getSupportFragmentManager().getFragments();
        assertEquals("https://pay.first-host.example/letter",
                shadowOf((WebView) pages.get(0).getView().findViewById(R.id.pay_web_view)).getLastLoadedUrl());
        assertEquals("https://pay.first-host.example/diamonds",
                shadowOf((WebView) pages.get(1).getView().findViewById(R.id.pay_web_view)).getLastLoadedUrl());
        // The title's back button finishes the whole activity, not just one tab.
        activity.findViewById(R.id.rl_title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneBackPressOnTheTwoTabPayPageGoesBackOnePage() throws Exception {
        prefs.putString("h5_monthly_letter", "https://pay.first-host.example/letter");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlexiblePayWebViewActivity.class)
                .putExtra("payUrl", BaseUrl.loveUrl + "/v1" + BaseUrl.monthlyLetterPath);
        FlexiblePayWebViewActivity activity = Robolectric.buildActivity(FlexiblePayWebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        WebView page = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.pay_web_view);
        // Robolectric's WebView keeps no history and hands no keys to its listener: both are done here as a WebView does
        shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
        // On this page startNewWebView "vip" loads the VIP URL into the same WebView instead of
        // starting an activity.
        js(page, "startNewWebView", "vip");
        ShadowLooper.idleMainLooper();
        assertEquals(VIP_PAGE, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory(VIP_PAGE);

        // View keeps its key listener in the private mListenerInfo field and offers no getter, so
        // it is read by reflection.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mListenerInfo"), "mOnKeyListener");
        // One back press is a down event followed by an up event; together they must lead to
        // exactly one goBack.
        keys.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        // One goBack and the activity still open: the press went back one page instead of closing.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
