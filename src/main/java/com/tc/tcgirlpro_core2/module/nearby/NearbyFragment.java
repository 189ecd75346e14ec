/*
 * Hosts a NearByWidget and acts as its NearByView. Profile taps open PersonalActivity, a finished
 * refresh opens GirlApproveActivity, and failures show a toast through ToastManager. Showing and
 * hiding the fragment records visit time with PageStatisticsRecorder under page id 7.
 */
package com.tc.tcgirlpro_core2.module.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.advertisement.manager.PageStatisticsRecorder;
import com.app.nearby.NearByWidget;
import com.app.nearby.NearByView;
import com.gardavan.ui.BaseFragment;
import com.gardavan.ui.ToastManager;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.PersonalActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.GirlApproveActivity;

import java.util.Date;

public class NearbyFragment extends BaseFragment implements NearByView {
    private long enterTime;
    /**
     * statsStarted becomes true on the first show and stays true, so a hide that comes before any
     * show is not recorded.
     */
    boolean statsStarted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby, container, false);
        // The widget is kept only as a local, so nothing here forwards lifecycle events to it.
        NearByWidget nearByWidget = (NearByWidget) view.findViewById(R.id.frag_nearByWeidget);
        nearByWidget.setWidgetView(this);
        nearByWidget.initWidget();
        Logger.d("页面----------------附近");
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (statsStarted) {
                // Page id 7 together with the time of the most recent show. This is the same
                // pattern Fragment_fate uses with id 1.
                PageStatisticsRecorder.getInstance().recordPage(getContext(), 7, enterTime);
                Logger.d("页面统计退出附近----");
            }
        } else {
            enterTime = new Date().getTime();
            statsStarted = true;
            Logger.d("页面统计进入附近----" + enterTime);
        }
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String message) {
        // Messages go through the shared ToastManager instead of a per-fragment toast.
        ToastManager.getInstance().show(getContext(), message);
    }

    @Override
    public void onRefreshFinished() {
        // The end of a refresh is what opens GirlApproveActivity.
        startActivity(new Intent(getContext(), GirlApproveActivity.class));
    }

    @Override
    public void showNearByPage(String toUserId, int cardPosition, int cardType) {
        Intent intent = new Intent(getActivity(), PersonalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("toUsreId", toUserId);
        bundle.putInt("cardPosition", cardPosition);
        // cardType is stored under the "eventType" key, the same key Fragment_fate uses for its
        // fixed value 2.
        bundle.putInt("eventType", cardType);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }


}
