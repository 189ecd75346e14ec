/*
 * Drives SearchActivity against the server State. open() signs a user in, blanks the cached city
 * list and waits until the activity has fetched and stored it again. search() types a nickname and
 * taps the nickname search. Results are read back through the BaseQuickAdapter of
 * home_hot_recycleView, and request counts in State show which calls the screen made. The filter
 * test builds FiltrateSearchActivity from the intent SearchActivity started, sets location and age
 * with its pickers, and checks that the result lands in the host's list.
 */
package com.syvevia.searchweiget;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardavan.util.SharedPrefsHelper;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.PersonalActivity;
import com.tc.tcgirlpro_core2.module.fragment_search.activity.FiltrateSearchActivity;
import com.tc.tcgirlpro_core2.module.fragment_search.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.PeopleHandlers;
import stubs.server.State;
import testsupport.WidgetHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.server;
import static testsupport.AppTestSupport.waitFor;

/**
 * The search page, SearchActivity with its SearchFragment and NimbleSearchFragment: search by nickname, a profile
 * opened, no match, an empty nickname, the cached city list, and the filter screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private State state;

    private SearchActivity open(String uid) throws Exception {
        state = server().state();
        WidgetHost.signIn(uid, "1", true);
        // Blanked so the wait below only passes after a fresh fetch, not on a value left by an
        // earlier test.
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("searchCityData", "");
        SearchActivity host = Robolectric.setupActivity(SearchActivity.class);
        waitFor(() -> !SharedPrefsHelper.getInstance(host).getString("searchCityData").isEmpty());
        return host;
    }

    private static void search(SearchActivity host, String nickname) {
        ((EditText) host.findViewById(R.id.et_search_info)).setText(nickname);
        host.findViewById(R.id.tv_nickname_search).performClick();
    }

    @Test
    public void aNicknameFindsTheUserWhoIsOpenedAndGreeted() throws Exception {
        SearchActivity host = open("10004");
        search(host, "小");
        // Exactly one user is expected; tv_yes_search then shows the result header.
        waitFor(() -> results(host).getData().size() == 1);
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_yes_search).getVisibility());
        BaseQuickAdapter adapter = results(host);
        assertEquals("小美", ((TextView) adapter.getViewByPosition(0, R.id.tv_name)).getText().toString());

        ((RecyclerView) host.findViewById(R.id.home_hot_recycleView)).findViewHolderForAdapterPosition(0)
                .itemView.performClick();
        // Tapping the row opens the profile of 20001.
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("20001", profile.getStringExtra("toUsreId"));
        // Tapping the greeting icon in the same row sends a greeting, confirmed by toast and by
        // the server.
        adapter.getViewByPosition(0, R.id.iv_hi).performClick();
        waitFor(() -> ShadowToast.showedToast("打招呼成功了"));
        assertTrue(PeopleHandlers.greeted("10004", "20001"));
    }

    @Test
    public void noMatchAndAnEmptyNicknameAreShownAndTheCityListIsAskedOnce() throws Exception {
        SearchActivity host = open("10004");
        // Counted after open(), so the second SearchActivity below must not add to it while the
        // cache is filled.
        int cityRequests = state.requests("/love/v2/getAreaByParent").size();
        search(host, "无此人");
        waitFor(() -> host.findViewById(R.id.tv_no_search).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("没有找到符合条件的用户"));

        // Baseline for the next checks: a blank nickname is refused locally with a toast, and a
        // newly built SearchActivity does not search on start.
        int searches = state.requests("/love/v2/user/searchUsers").size();
        search(host, "  ");
        assertTrue(ShadowToast.showedToast("请输入搜索昵称"));
        Robolectric.setupActivity(SearchActivity.class);
        // One idle second lets any request the new activity posts go out before the counts are
        // compared.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(searches, state.requests("/love/v2/user/searchUsers").size());
        assertEquals(cityRequests, state.requests("/love/v2/getAreaByParent").size());
    }

    @Test
    public void theFilterScreenSearchesByCityAndAge() throws Exception {
        SearchActivity host = open("10004");
        host.findViewById(R.id.rl_title_right).performClick();
        Intent filter = shadowOf(host).getNextStartedActivity();
        FiltrateSearchActivity screen = Robolectric.buildActivity(FiltrateSearchActivity.class, filter).setup().get();

        // Opening the location picker and finishing without a change keeps its first entry as the
        // city.
        screen.findViewById(R.id.rl_location).performClick();
        screen.findViewById(R.id.tv_finish).performClick();
        screen.findViewById(R.id.rl_age).performClick();
        // Only the second wheel, in the breadth-first order of pickers(), is moved; the age label
        // below reflects both wheels.
        pickers(screen).get(1).setValue(3);
        screen.findViewById(R.id.tv_finish).performClick();
        assertEquals("北京", ((TextView) screen.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("18-22岁", ((TextView) screen.findViewById(R.id.tv_age)).getText().toString());

        // Confirming closes the filter screen and sends its search, whose single result appears in
        // the host's list.
        screen.findViewById(R.id.tv_sure).performClick();
        assertTrue(screen.isFinishing());
        waitFor(() -> results(host).getData().size() == 1);
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_yes_search).getVisibility());
        BaseQuickAdapter adapter = results(host);
        assertEquals("佳佳", ((TextView) adapter.getViewByPosition(0, R.id.tv_name)).getText().toString());
    }

    private static BaseQuickAdapter results(SearchActivity host) {
        // The cast assumes the list's adapter is a BaseQuickAdapter.
        return (BaseQuickAdapter) ((RecyclerView) host.findViewById(R.id.home_hot_recycleView)).getAdapter();
    }

    /** The wheels of the picker on screen. */
    private static List<NumberPicker> pickers(Activity activity) {
        // Breadth-first walk from the content view: views doubles as a queue that grows while i
        // moves through it, and a NumberPicker's own children are not searched.
        List<NumberPicker> found = new ArrayList<>();
        List<View> views = new ArrayList<>();
        views.add(activity.findViewById(android.R.id.content));
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof NumberPicker) {
                found.add((NumberPicker) v);
            } else if (v instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
                    views.add(((ViewGroup) v).getChildAt(j));
                }
            }
        }
        return found;
    }
}
