/*
 * Hosts the page titled by R.string.tuijian, with a HotWidget that does the loading and calls back
 * into this fragment as its HotBaseView. The widget is set up and ads are loaded on creation. From
 * the widget, showTip opens a profile, showAlert opens a web page, and showHint and
 * requestDataFail show a toast. Each show and hide records time spent with PageStatisticsRecorder
 * under page id 1. Pause, resume and destroy are forwarded to the widget.
 */
package com.tc.tcgirlpro_core2.module.fragment_home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.advertisement.manager.PageStatisticsRecorder;
import com.app.eventbean.LoginRefreshBean;
import com.gardavan.ui.BaseFragment;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.PersonalActivity;
import com.tc.tcgirlpro_core2.app.TcGirlproApplication;
import com.tc.tcgirlpro_core2.dialog.GreetPopup;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.CommonWebviewActivity;
import com.tc.tcgirlpro_core2.module.fragment_search.activity.SearchActivity;
import com.gardavan.util.SharedPrefsHelper;
import com.widget.home_hotwidget.HotWidget;
import com.widget.home_hotwidget.HotBaseView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class Fragment_fate extends BaseFragment implements View.OnClickListener,HotBaseView{
    @BindView(R.id.rl_title_back)
    AutoRelativeLayout rlTitleBack;
    @BindView(R.id.rl_title_right_icon)
    AutoRelativeLayout rlTitleRightIcon;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    /**
     * Sent to PersonalActivity as "eventType" in showTip; nothing shown here changes it.
     */
    private int eventType = 2;
    private GreetPopup dialog;
    private boolean isLogin = true;
    private boolean isCreate = false;

    Unbinder unbinder;
    /**
     * One Toast is kept and its text replaced, so quick messages overwrite each other instead of
     * queuing.
     */
    private Toast toast;
    /**
     * These two fields are assigned only by initTitleRight, so they stay null unless the stored
     * gender is "2".
     */
    private AutoRelativeLayout titleRightLayout;
    private TextView titleRightText;
    private HotWidget hotWidget;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isCreate = true;
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Calling equals on the literal means a missing preference (null) just skips the search
        // button instead of throwing.
        if ("2".equals(SharedPrefsHelper.getInstance(getContext().getApplicationContext()).getString("personalGender"))) {
            initTitleRight(view);
        }
        // The widget is wired and initialised before the ButterKnife bind, but loadAds runs only
        // after the title text is set.
        hotWidget = (HotWidget) view.findViewById(R.id.fg_hot_widget);
        hotWidget.setWidgetView(this);
        hotWidget.initWidget();

        // The Unbinder is kept so onDestroyView can clear the bound title fields.
        unbinder = ButterKnife.bind(this, view);
        tvTitleName.setText(getResources().getString(R.string.tuijian));
        Logger.d("页面----------------首页");
        // Ads are loaded here on creation and again each time the fragment becomes visible in
        // onHiddenChanged.
        hotWidget.loadAds();

        return view;
    }

    private void initTitleRight(View view) {
        titleRightLayout = (AutoRelativeLayout) view.findViewById(R.id.rl_title_right);
        titleRightText = (TextView) view.findViewById(R.id.tv_title_right);
        titleRightLayout.setVisibility(View.VISIBLE);
        titleRightLayout.setOnClickListener(this);
        titleRightText.setText("搜索");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * enterTime is set on every show. statsStarted goes true on the first show and is never reset,
     * so a hide before any show records nothing.
     */
    private long enterTime;
    boolean statsStarted = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (statsStarted) {
                // Records page id 1 with the most recent show time. Every later hide records again
                // against the enterTime of the latest show.
                PageStatisticsRecorder.getInstance().recordPage(getContext(), 1, enterTime);
                Logger.d( "页面统计退出首页----");
            }
        } else {
            enterTime=new Date().getTime();
            statsStarted = true;
            Logger.d( "页面统计进入首页----"+enterTime);
            hotWidget.loadAds();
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
    public void showTip(String toUserId, int cardPosition, int cardItem) {
        // The bundle keys, including the spelling "toUsreId", are the same ones NearbyFragment
        // uses to open PersonalActivity.
        Intent intent = new Intent(getActivity(), PersonalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("toUsreId", toUserId);
        bundle.putInt("eventType", eventType);
        bundle.putInt("cardPosition", cardPosition);
        bundle.putInt("CARD_ITEM",cardItem);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);

    }

    @Override
    public FragmentManager getFragmentManagers() {
        // Returns the child manager, so any fragments the widget adds are nested in this fragment.
        return getChildFragmentManager();
    }

    @Override
    public void showHint(String message) {
        showInfo(message);
    }


    @Override
    public void requestDataFail(String message) {
        showInfo(message);
    }

    @Override
    public void showInfo(String msg) {
        // Null or empty messages are ignored, so no blank toast appears.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast == null) {
            // The application context lets the cached toast outlive this fragment's activity.
            toast = Toast.makeText(TcGirlproApplication.appContext, msg, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(msg);
            toast.show();
        }
    }

    @Override
    public void showAlert(String href, String oppositeBehavior, String oppositeId) {
        // Passes the link plus the behaviour and id strings to the shared web view screen under
        // its expected extra keys.
        Intent intent = new Intent(getContext(), CommonWebviewActivity.class);
        intent.putExtra("common_webview_url", href);
        intent.putExtra("COMMON_WEBVIEW_TYPE",oppositeBehavior);
        intent.putExtra("COMMON_WEBVIEW_BANNER_ID",oppositeId);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread, so dismissing the dialog here is done on the UI thread. Only a
     * logout event (isLogin false) acts, and the location flag is cleared only when a dialog was
     * showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void afterLoginRefresh(LoginRefreshBean loginRefreshBean) {
        if (!loginRefreshBean.isLogin()) {
            isLogin = false;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                TcGirlproApplication.isLocationEnabled = false;
            }

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        hotWidget.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        hotWidget.onResume();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling happens in onDestroy, after onDestroyView has already unbound the title views.
        hotWidget.recycle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding a second time throws, because the binding clears its target after the first
        // call.
        unbinder.unbind();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the title-right area registers this listener, and only when the gender check
            // passed.
            case R.id.rl_title_right:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            default:
                break;
        }
    }
}
