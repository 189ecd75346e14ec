/*
 * Robolectric tests of the mine tab for a man (10004) and a woman (20004), each signed in and
 * shown through MineScreens.mineTab. text reads a TextView of the tab. opens taps rows in turn and
 * checks the class of each started screen, pairing rows and screens by index. The man's test also
 * picks and uploads an avatar, and the last test taps the first banner ad.
 */
package com.tc.weiget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardavan.litepal.SqUserInfo;
import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.BindingPhoneActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.CommonWebviewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.LittleHelperActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PhotosActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.SettingActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.UserInfoActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.VideoAuthenticationActivity;
import com.tc.weiget.mineweiget.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import me.iwf.photopicker.PhotoPickerActivity;

import stubs.server.MineHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.waitFor;

/**
 * The mine tab of the main screen (MineSwitchFragment, showing MineManFragment to men and
 * MineFragment to women): the own profile from /v2/user/userInfo, each row opening its screen, an avatar
 * picked and uploaded (/v2/user/updImg) and shown as in review, the page's banner ads.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @After
    public void tearDown() {
        MineScreens.close();
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * Each click is checked before the next, so every started intent is consumed in order. screens
     * needs at least as many entries as rows.
     */
    private static void opens(View tab, int[] rows, Class<?>... screens) {
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), MineScreens.started((Activity) tab.getContext()));
        }
    }

    @Test
    public void aMansTabShowsHisProfileOpensHisScreensAndUploadsHisAvatar() throws Exception {
        MineScreens.signIn("10004");
        View tab = MineScreens.mineTab();
        // The man's layout has no mine_weiget view.
        assertNull(tab.findViewById(R.id.mine_weiget));
        // The nickname appears once the profile request answers; the remaining fields are read
        // after that.
        waitFor(() -> text(tab, R.id.tv_nickname).equals("老陈"));
        assertEquals("ID: 10004", text(tab, R.id.tv_user_id));
        assertEquals("0个", text(tab, R.id.tv_diamonds_count));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_bingding_phone).getVisibility());
        // The profile is also stored locally as a SqUserInfo row carrying the uid.
        assertEquals(10004, DataSupport.findFirst(SqUserInfo.class).getUid());
        opens(tab, new int[]{R.id.rl_change_user_info, R.id.rl_bingding_phone, R.id.rl_update_photos, R.id.rl_video_authentication,
                R.id.rl_setting}, UserInfoActivity.class, BindingPhoneActivity.class, PhotosActivity.class,
                VideoAuthenticationActivity.class, SettingActivity.class);

        tab.findViewById(R.id.rl_icon).performClick();
        // The avatar picker is asked for one picture at most.
        assertEquals(1, MineScreens.pick((Activity) tab.getContext(), "me.jpg").getIntExtra("MAX_COUNT", 0));
        waitFor(() -> tab.findViewById(R.id.rl_approve).getVisibility() == View.VISIBLE);
        assertEquals("头像已上传，等待审核", MineScreens.toast());
        // Until review, the uploaded avatar sits in checkAvatar as the path of the stored file.
        assertTrue(MineHandlers.profile("10004").checkAvatar.contains("/files/"));
    }

    @Test
    public void aWomansTabShowsHerProfileAndOpensHerScreensAndHerHelper() throws Exception {
        MineScreens.signIn("20004");
        View tab = MineScreens.mineTab();
        waitFor(() -> text(tab, R.id.tv_nickname).equals("晓雪"));
        assertEquals("ID: 20004", text(tab, R.id.tv_id));
        assertEquals("0", text(tab, R.id.tv_my_diamond));
        // Waits for the helper's url to be saved in preferences before the helper row's visibility
        // is checked.
        waitFor(() -> !SharedPrefsHelper.getInstance(MineScreens.app).getString("litter_helper_url").isEmpty());
        assertEquals(View.GONE, tab.findViewById(R.id.rl_broadcast_messages).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_little_helper).getVisibility());
        // Among these rows, iv_icon opens the photo picker rather than a screen of the app.
        opens(tab, new int[]{R.id.rl_user_info, R.id.tv_phone_approve, R.id.rl_show_photo, R.id.tv_little_helper, R.id.iv_icon,
                R.id.tv_people_approve, R.id.rl_setting}, UserInfoActivity.class, BindingPhoneActivity.class, PhotosActivity.class,
                LittleHelperActivity.class, PhotoPickerActivity.class, VideoAuthenticationActivity.class, SettingActivity.class);
    }

    @Test
    public void theTabShowsTheBannerAdsOfTheMinePage() throws Exception {
        MineScreens.signIn("20004");
        View tab = MineScreens.mineTab();
        // mineTab has already waited for the ads, so the banner is visible at once.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_banner).getVisibility());
        ((ViewGroup) tab.findViewById(R.id.ban_banner)).getChildAt(0).performClick();
        Intent ad = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(CommonWebviewActivity.class.getName(), ad.getComponent().getClassName());
        // The ad opens CommonWebviewActivity with its link in the common_webview_url extra.
        assertEquals("https://h5.third-host.example/ad/106", ad.getStringExtra("common_webview_url"));
    }
}
