/*
 * Container screen that shows one of two profile screens as a child and passes events down to it.
 * When the widget calls setFragmentManagers, it creates a MineManFragment and a MineFragment and
 * shows one of them, chosen by the saved gender value. switchFragment hides the current child and
 * shows or adds the new one in a single transaction. Activity results and hidden changes are
 * forwarded to the selected child, and hide and show also drive page-time statistics.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.advertisement.manager.PageStatisticsRecorder;
import com.gardavan.ui.BaseFragment;
import com.tc.tcgirlpro_core2.R;
import com.tc.weiget.mineswitchweiget.MineSwitchBaseView;
import com.tc.weiget.mineswitchweiget.weiget.MineSwitchWeiget;
import com.gardavan.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MineSwitchFragment extends BaseFragment implements MineSwitchBaseView {

    private MineSwitchWeiget switchWidget;
    /**
     * Rebuilt on each setFragmentManagers call, so each call creates fresh child instances.
     */
    private List<BaseFragment> fragments;
    private BaseFragment currentFragment;
    /**
     * Becomes true on the first show, so a hide before any show records no page time.
     */
    boolean visited = false;
    private BaseFragment selectedFragment;
    /**
     * Time of the last show, in milliseconds since the epoch, passed to the recorder on the next
     * hide.
     */
    private long enterTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_switch, container, false);
        switchWidget = (MineSwitchWeiget) view.findViewById(R.id.mine_switch_weiget);
        switchWidget.setWidgetView(this);
        switchWidget.initWidget();
        return view;
    }

    @Override
    public void requestDataFail(String failString) {

    }

    @Override
    public void setFragmentManagers(int layoutId) {
        fragments = new ArrayList<>();
        fragments.add(new MineManFragment());
        fragments.add(new MineFragment());

        String recycleGender = SharedPrefsHelper.getInstance(getContext()).getString("personalGender");

        // "1" shows MineManFragment and "2" shows MineFragment. Any other or missing value shows
        // no child and leaves selectedFragment unset.
        if ("1".equals(recycleGender)) {
            switchFragment(fragments.get(0), layoutId);
        } else if ("2".equals(recycleGender)) {
            switchFragment(fragments.get(1), layoutId);
        }


    }

    public void switchFragment(BaseFragment fragment, int layoutId) {
        // Updated even when the fragment is already current, so forwarding targets it in every
        // case.
        selectedFragment = fragment;
        if (currentFragment != fragment) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // An added fragment is shown again, while a new one is added to layoutId. In both
            // cases the previous child is hidden, so only one child is visible.
            if (fragment.isAdded()) {
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
                ft.show(fragment);
            } else {
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
                ft.add(layoutId, fragment);
            }
            ft.commit();
            currentFragment = fragment;
        }
    }


    @Override
    public void requestDataFinish() {

    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.orhanobut.logger.Logger.d("onActivityResult==requestCode==" + requestCode + "resultCode==" + resultCode, new Object[0]);
        // Passes every result to the selected child; the photo results for both profile screens
        // reach them this way.
        selectedFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, the time shown since enterTime is recorded, but only after at least one show.
        if (hidden) {
            //从显示到隐藏
            if (visited) {
                PageStatisticsRecorder.getInstance().recordPage(getContext(), 2, enterTime);
                com.orhanobut.logger.Logger.d("页面统计退出我的页面----", new Object[0]);
            }

        } else {
            //从隐藏到显示
            enterTime = new Date().getTime();
            visited = true;

            com.orhanobut.logger.Logger.d("页面统计进入我的页面----" + enterTime, new Object[0]);
        }

        // Forwarded last, so the child sees the same hidden state, and its ads reload on show.
        if (selectedFragment != null) {
            selectedFragment.onHiddenChanged(hidden);
        }
    }
}
