/*
 * Tests two settings screens against the test server, with user 20005's id and token written to
 * shared prefs before each test. The about-us test zeroes the stored time of the last fetch, opens
 * the activity twice and counts the server's customer-services requests, so the second opening has
 * to use the saved list. The feedback test submits empty text first, then real text, and checks
 * the toasts, that the activity finishes and that the server holds exactly that one opinion.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.AboutUsActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.server.SettingHandlers;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The about page lists the server's customer services (kept for ten minutes); feedback is stored by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsAndFeedbackTest {
    private State state;
    private SharedPrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        state = server().state();
        prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("personalId", "20005");
        prefs.putString("userToken", "token20005");
    }

    private static String rowText(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        // A RecyclerView creates no row views until it is measured and laid out; without these two
        // calls findViewByPosition returns null. The 480x800 box is large enough for the rows read
        // here.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getLayoutManager().findViewByPosition(position)).getText().toString();
    }

    @Test
    public void aboutUsShowsTheCustomerServicesAndKeepsThemTenMinutes() throws Exception {
        // A saved time of 0 makes any stored list older than ten minutes, so the first opening has
        // to fetch.
        prefs.putLong("about_us_info_time", 0);
        Activity activity = Robolectric.setupActivity(AboutUsActivity.class);
        // The adapter is set only once the server's answer is in, so rows are read after it
        // appears.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter() != null);
        assertEquals("400-800-1234", rowText(activity, 0));
        assertEquals("800012345", rowText(activity, 2));
        // The count after the first opening; the second opening must add no request, as the saved
        // list is still fresh.
        int asked = state.requests("/love/about/customer-services").size();

        Activity again = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals("800012345", rowText(again, 2));
        assertEquals(asked, state.requests("/love/about/customer-services").size());
    }

    @Test
    public void feedbackIsStoredByTheServerAndEmptyTextIsNotSent() throws Exception {
        Activity activity = Robolectric.setupActivity(FeedbackActivity.class);
        activity.findViewById(R.id.tv_sure).performClick();
        // Empty text is refused with a toast, before any request.
        assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("希望多一些附近的人");
        activity.findViewById(R.id.tv_sure).performClick();
        // The activity finishes only after the server accepts the feedback, so this wait also
        // covers the request.
        waitFor(activity::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("希望多一些附近的人"), SettingHandlers.opinions("20005"));
        // With the nine characters entered, the counter beside the field reads 91.
        assertEquals("91", ((TextView) activity.findViewById(R.id.tv_text_count)).getText().toString());
    }
}
