package com.tc.weiget;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.gardavan.litepal.SqUserInfo;
import com.gardavan.util.SharedPrefsHelper;
import com.tc.weiget.minemanweiget.MineManBaseView;
import com.tc.weiget.minemanweiget.weiget.MineManWeiget;
import com.tc.weiget.mineswitchweiget.MineSwitchBaseView;
import com.tc.weiget.mineswitchweiget.weiget.MineSwitchWeiget;
import com.tc.weiget.mineweiget.MineBaseView;
import com.tc.weiget.mineweiget.R;
import com.tc.weiget.mineweiget.weiget.MineWeiget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.Area8Handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.waitFor;

/**
 * Jobs 1 and 2: the mine tab (its hosts MineSwitchFragment, MineFragment and MineManFragment wait for the
 * settings, pay and image screens of other areas, so a recording host stands in): the own profile from
 * /v2/user/userInfo, each row handed to the host, an avatar uploaded and shown as in review.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        Area8.close();
    }

    private String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void theSwitchShowsTheTabOfTheUsersGender() throws Exception {
        Area8.signIn("10004");
        FragmentActivity screen = Area8.screen();
        Area8.show(new MineSwitchWeiget(screen), Area8.host(MineSwitchBaseView.class, screen, calls));
        assertEquals(Collections.singletonList("setFragmentManagers " + R.id.mine_frame_switch_laout), calls);
    }

    @Test
    public void aMansTabShowsHisProfileAndUploadsHisAvatar() throws Exception {
        Area8.signIn("10004");
        FragmentActivity screen = Area8.screen();
        MineManWeiget tab = Area8.show(new MineManWeiget(screen), Area8.host(MineManBaseView.class, screen, calls));
        waitFor(() -> text(tab, R.id.tv_nickname).equals("老陈"));
        assertEquals("ID: 10004", text(tab, R.id.tv_user_id));
        assertEquals("0个", text(tab, R.id.tv_diamonds_count));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_bingding_phone).getVisibility());
        assertEquals(10004, DataSupport.findFirst(SqUserInfo.class).getUid());

        for (int row : new int[]{R.id.rl_change_user_info, R.id.rl_bingding_phone, R.id.rl_update_photos, R.id.rl_icon}) {
            tab.findViewById(row).performClick();
        }
        tab.checkVideoAuth();
        assertEquals("[showLoading, showUploadFailed, showRetry, showMessage icon, showEmptyState]", calls.toString());

        tab.selectIcon();
        assertEquals("showPrompt 1,icon", calls.get(calls.size() - 1));
        tab.uploadPhotos(Collections.singletonList(Area8.picture("me.jpg")), "icon");
        waitFor(() -> tab.findViewById(R.id.rl_approve).getVisibility() == View.VISIBLE);
        assertTrue(calls.contains("showToast 头像已上传，等待审核"));
        assertTrue(Area8Handlers.profile("10004").checkAvatar.contains("/files/"));
    }

    @Test
    public void aWomansTabShowsHerProfileAndHerHelper() throws Exception {
        Area8.signIn("20004");
        FragmentActivity screen = Area8.screen();
        MineWeiget tab = Area8.show(new MineWeiget(screen), Area8.host(MineBaseView.class, screen, calls));
        waitFor(() -> text(tab, R.id.tv_nickname).equals("晓雪"));
        assertEquals("ID: 20004", text(tab, R.id.tv_id));
        assertEquals("0", text(tab, R.id.tv_my_diamond));
        waitFor(() -> !SharedPrefsHelper.getInstance(Area8.app).getString("litter_helper_url").isEmpty());
        assertEquals(View.GONE, tab.findViewById(R.id.rl_broadcast_messages).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_little_helper).getVisibility());

        for (int row : new int[]{R.id.rl_user_info, R.id.tv_phone_approve, R.id.rl_show_photo, R.id.tv_little_helper, R.id.iv_icon}) {
            tab.findViewById(row).performClick();
        }
        assertEquals("[showLoading, showNetworkError, showUploadFailed, showToast record_Audios, showToast icon]", calls.toString());
    }
}
