/*
 * Shows the voice-chat user list in a single-column grid, with pull-to-refresh and load-more
 * driven by SmartRefreshLayout. The first fetch starts when the fragment becomes visible through
 * onHiddenChanged; each visit also reloads the filtered ads and starts a page-time record.
 * Requests go through VoiceChatPresenter. Its callbacks (showRefreshData, appendLoadMoreData and
 * the two failure methods) finish the refresh or load-more animation and adjust pageIndex, the
 * shared counter of the next page to ask for.
 */
package com.tc.tcgirlpro_core2.module.fragment_voice.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.advertisement.bean.FilterAdBean;
import com.app.advertisement.manager.AdRepository;
import com.app.advertisement.manager.PageStatisticsRecorder;
import com.app.util.VoiceCallManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.app.TcGirlproApplication;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.CommonWebviewActivity;
import com.tc.tcgirlpro_core2.module.fragment_voice.bean.VoiceChatAndAdvertisingBean;
import com.tc.tcgirlpro_core2.module.fragment_voice.presenter.VoiceChatPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseFragment;
import com.gardavan.util.ManifestReader;
import com.gardavan.util.NetworkUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VoiceChatFragment extends BaseFragment implements View.OnClickListener, VoiceChatView {

    private RecyclerView recyclerView;

    private VoiceChatPresenter presenter;

    private VoiceChatAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    private Toast toast;

    private View rootView;


    private long enterTime;//进入语聊页面的时间

    private FilterAdBean adBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_voicechat, container, false);
        recyclerView = rootView.findViewById(R.id.voicechat_recycle);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Ensures the list is requested only the first time the fragment is shown; after that, only
     * refresh and load-more fetch data.
     */
    private boolean dataLoaded;

    protected void initViews() {
        setupRecyclerView();
        setupItemClick();
        setupRefresh();
        setupLoadMore();

    }

    /**
     * Sends the current pageIndex and then increments it, so pageIndex always holds the next page
     * number. The clamp keeps the requested page from going below 0 after the failure paths have
     * decremented it.
     */
    private void requestPage() {
        if (pageIndex < 0)
            pageIndex = 0;
        // The token and personal id are read from shared preferences on every request, not cached
        // here.
        presenter.requestVoiceList(pageIndex + "", SharedPrefsHelper.getInstance(getContext()).getString("userToken"), SharedPrefsHelper.getInstance(getContext()).getString("personalId"), getContext());
        pageIndex++;
    }

    private int pageIndex = 0;

    /**
     * The value of pageIndex saved at the start of a refresh, so a failed refresh can restore it.
     */
    private int pageIndexBeforeRefresh = 0;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Prevents recording an exit before any entry time was set, as when the fragment is hidden
     * before it was ever shown.
     */
    boolean statStarted = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (statStarted) {
                // Passes page code 5 and the entry time captured the last time the fragment was
                // shown.
                PageStatisticsRecorder.getInstance().recordPage(getContext(), 5, enterTime);
                Logger.d("页面统计退出语聊----", new Object[0]);
            }
        } else {

            // Data and ads are loaded only here, so the list stays empty until a hidden-state
            // change shows the fragment.
            enterTime = new Date().getTime();
            statStarted = true;
            Logger.d("页面统计进入语聊----" + enterTime, new Object[0]);
            loadAd();
            if (dataLoaded == false) {
                dataLoaded = true;
                requestPage();
            }


        }

    }

    /**
     * Creates the presenter lazily; setupRecyclerView calls this before any request, so
     * requestPage always finds it set.
     */
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new VoiceChatPresenter(this);
        }
        return presenter;
    }


    @Override
    public void onClick(View v) {

    }


    public void setupRefresh() {
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
    }

    /**
     * Example: after pages 0 to 2 have loaded, pageIndex is 3. A refresh saves 3, requests page
     * "0", and leaves pageIndex at 1.
     */
    private void refreshData() {
        pageIndexBeforeRefresh = pageIndex;
        if (pageIndex > 0)
            pageIndex = 0;
        requestPage();
    }

    public void setupLoadMore() {
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });

    }

    private void loadMoreData() {

        requestPage();
    }

    public void setupRecyclerView() {

        // A span count of 1 makes the grid behave as a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VoiceChatAdapter(new ArrayList<>(), getContext());
        adapter.setPresenter((VoiceChatPresenter) getPresenter());
        adapter.bindToRecyclerView(recyclerView);
        adapter.openLoadAnimation();
        // The adapter's own up-fetch and load-more are turned off; paging comes only from the
        // refresh layout's load-more listener.
        adapter.setUpFetchEnable(false);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEnableLoadMore(false);
    }

    public void setupItemClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (R.id.button_voicechat == view.getId()) {
                    // The call button exists only in the user-row layout, so the item here always
                    // has DataBean data.
                    VoiceChatAndAdvertisingBean item = (VoiceChatAndAdvertisingBean) adapter.getData().get(position);

                    VoiceCallManager.getInstance().requestVoiceCall(getContext(), "" + item.getData().getUid());

                    // Chooses one of three analytics event names from the stored gender and VIP
                    // flags, where "1" for gender plus "1" for VIP gives the VIP event.
                    if ("1".equals(SharedPrefsHelper.getInstance(getContext()).getString("personalGender"))) {

                        if ("1".equals(SharedPrefsHelper.getInstance(getContext()).getString("Personal_VIP"))) {
                            MobclickAgent.onEvent(getContext(), "nanvip_yl_bdan");
                        } else {
                            MobclickAgent.onEvent(getContext(), "nansy_yl_bdan");
                        }

                    } else {
                        MobclickAgent.onEvent(getContext(), "nvsy_yl_bdan");
                    }
                }
                if (R.id.voicechat_avatar == view.getId()) {
                    VoiceChatAndAdvertisingBean item = (VoiceChatAndAdvertisingBean) adapter.getData().get(position);
                    // The profile screen is started by an intent action read from manifest
                    // metadata, with the user id passed under the key "toUsreId".
                    Intent intent = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_PERSONALDATA_ID"));
                    intent.putExtra("toUsreId", item.getData().getUid() + "");
                    intent.putExtras(new Bundle());
                    getContext().startActivity(intent);
                }

            }
        });
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void showRefreshData(List<VoiceChatAndAdvertisingBean> list) {


        // An empty refresh keeps the current list on screen; the next load-more asks for page 1.
        if (list != null && list.size() > 0) {
            Logger.d("Refresh", new Object[0]);
            refreshLayout.finishRefresh();
            adapter.replaceData(list);
        } else {
            refreshLayout.finishRefresh();
            Logger.d("RefreshEmpty", new Object[0]);
            pageIndex = 1;
        }
        // Re-enables load-more, which an earlier empty load-more may have marked as finished.
        refreshLayout.setLoadmoreFinished(false);
    }

    @Override
    public void appendLoadMoreData(List<VoiceChatAndAdvertisingBean> list) {


        if (list != null && list.size() > 0) {
            Logger.d("LoadMore", new Object[0]);
            // Appends after the last current item, so items already on screen keep their
            // positions.
            adapter.addData(adapter.getData().size(), list);
            refreshLayout.finishLoadmore();
        } else {
            Logger.d("LoadMoreEmpty", new Object[0]);
            refreshLayout.finishLoadmore();
            // Stops further load-more until the next refresh re-enables it.
            refreshLayout.setLoadmoreFinished(true);
            // Undoes the increment from requestPage. Example: page 4 was requested and pageIndex
            // became 5; an empty reply sets it back to 4.
            pageIndex--;
        }

    }

    @Override
    public void onRefreshFailed() {
        // After a failed refresh, paging continues from where it was before the refresh.
        refreshLayout.finishRefresh(false);
        pageIndex = pageIndexBeforeRefresh;
    }

    @Override
    public void onLoadMoreFailed() {
        refreshLayout.finishLoadmore(false);
        // Undoes requestPage's increment, so the next load-more asks for the same page again.
        pageIndex--;
    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void loadAd() {
        // Fetches filtered ads with code 5 on every show; adBean stays null until the fragment has
        // been shown once.
        adBean = AdRepository.getInstance(getAppContext()).getFilteredAds(getAppContext(), 5);
    }

    @Override
    public FilterAdBean getAdBean() {
        return adBean;
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    @Override
    public Context getAppContext() {
        return getHostContext().getApplicationContext();
    }

    /**
     * Returns true when there is no network, after showing a toast, and false when the network is
     * connected.
     */
    @Override
    public boolean checkNetwork() {
        if (!NetworkUtil.isNetworkConnected(getContext().getApplicationContext())) {
            showToast(getString(R.string.no_internet));
            return true;
        }
        return false;
    }

    /**
     * A single Toast is reused, so a new message replaces the text of the one on screen instead of
     * queuing.
     */
    public void showToast(String string) {
        if (!TextUtils.isEmpty(string)) {
            if (toast == null) {
                toast = Toast.makeText(TcGirlproApplication.appContext, string, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.setText(string);
                toast.show();
            }
        }
    }

    @Override
    public void openWebPage(String url, String adType, String adIdentifier) {
        Intent commonWebViewIntent = new Intent(getContext(), CommonWebviewActivity.class);
        commonWebViewIntent.putExtra("common_webview_url", url);
        commonWebViewIntent.putExtra("COMMON_WEBVIEW_TYPE", adType);
        commonWebViewIntent.putExtra("COMMON_WEBVIEW_BANNER_ID", adIdentifier);
        startActivity(commonWebViewIntent);
    }
}
