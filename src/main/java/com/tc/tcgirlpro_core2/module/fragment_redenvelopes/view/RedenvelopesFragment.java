/*
 * Shows the user's red-packet chat records as a pull-to-refresh, load-more list and opens a chat
 * when a row is tapped. pageIndex holds the next page to request: each request sends it and then
 * increments it. The presenter's list callbacks correct pageIndex when a page comes back empty or
 * fails. onStart builds the adapter and listeners and requests page "0", then onResume refreshes.
 * The presenter, created lazily through getPresenter, must exist before either request.
 */
package com.tc.tcgirlpro_core2.module.fragment_redenvelopes.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity.ChatActivity;
import com.tc.tcgirlpro_core2.module.fragment_redenvelopes.presenter.RedenvelopesPresenter;
import com.tc.tcgirlpro_core2.module.fragment_redenvelopes.bean.RedenvelopesBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseFragment;
import com.gardavan.util.SharedPrefsHelper;

import java.util.List;

public class RedenvelopesFragment extends BaseFragment implements View.OnClickListener, RedenvelopesListView {

    private RecyclerView recyclerView;
    private RedenvelopesAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page number to send; page 0 is the first page and is handled as a refresh by the
     * presenter and loader.
     */
    private int pageIndex = 0;
    /**
     * Snapshot of pageIndex taken in refreshData and put back by showRefreshError.
     */
    private int pageIndexBeforeRefresh = 1;
    private View rootView;
    private RedenvelopesPresenter presenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_redenvelopes, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.redEnvelopes_recycle);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onStart, so on first display page "0" is requested twice. loadData leaves
        // pageIndex at 1; refreshData then saves 1, resets to 0, sends "0" and leaves it at 1
        // again.
        refreshData();
    }

    /**
     * Each onStart rebuilds the adapter and listeners and starts again from the first page; after
     * this request pageIndex is 1.
     */
    protected void loadData() {
        // Must come before the request below, because initAdapter calls getPresenter, which
        // creates the presenter that requestRecords uses.
        initAdapter();
        initItemClickListener();
        setRefreshHandler();
        initLoadMoreListener();
        pageIndex = 0;
        presenter.requestRecords("" + pageIndex,
                SharedPrefsHelper.getInstance(getContext()).getString("userToken"),
                SharedPrefsHelper.getInstance(getContext()).getString("personalId"), getContext());
        pageIndex++;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadData();
        initRefreshListener();
    }

    //下拉刷新，上拉加载滑动监听
    protected void initRefreshListener() {
        // Every callback here is empty; the refresh and load-more work comes from the listeners
        // set in setRefreshHandler and initLoadMoreListener.
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float headerMovingPercent, int offset, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float footerMovingPercent, int offset, int footerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean isDragging) {
            }

            @Override
            public void onFooterPulling(RefreshFooter footer, float headerMovingPercent, int offset, int headerHeight, int extendHeight) {
            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float footerMovingPercent, int offset, int footerHeight, int extendHeight) {
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean isDragging) {
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onStateChanged(RefreshLayout refreshlayout, RefreshState oldState, RefreshState newState) {
            }
        });
    }

    public BasePresenter getPresenter() {
        // Created on the first call and reused afterwards, so the fragment, adapter and loader
        // share one presenter.
        if (presenter == null) {
            presenter = new RedenvelopesPresenter(this);
        }
        return presenter;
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
    public void requestDataFail(String s) {

    }

    @Override
    public void onClick(View v) {

    }

    // 下拉刷新
    public void setRefreshHandler() {
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
    }

    //刷新数据
    private void refreshData() {
        // Example: after pages 0, 1 and 2 were loaded, pageIndex is 3. It is saved as 3, reset to
        // 0, page "0" is sent and pageIndex becomes 1. If pageIndex is already 0 it is sent
        // unchanged.
        pageIndexBeforeRefresh = pageIndex;
        if (pageIndex > 0) {
            pageIndex = 0;
        }
        presenter.requestRecords("" + pageIndex,
                SharedPrefsHelper.getInstance(getContext()).getString("userToken"),
                SharedPrefsHelper.getInstance(getContext()).getString("personalId"),getContext());
        pageIndex++;
    }

    // 上拉加载
    public void initLoadMoreListener() {

        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });
    }

    //加载更多数据
    private void loadNextPage() {
        presenter.requestRecords("" + pageIndex,
                SharedPrefsHelper.getInstance(getContext()).getString("userToken"),
                SharedPrefsHelper.getInstance(getContext()).getString("personalId"),getContext());
        pageIndex++;
    }

    //初始化适配器
    public void initAdapter() {
        // A span count of 1 lays the grid out as a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RedenvelopesAdapter(R.layout.redenvelops_item);
        adapter.setPresenter(((RedenvelopesPresenter)getPresenter()));
        adapter.bindToRecyclerView(recyclerView);
        adapter.openLoadAnimation();
        adapter.setUpFetchEnable(false);
        adapter.disableLoadMoreIfNotFullPage();
        // The adapter's own load-more is switched off, so paging is driven only by the refresh
        // layout's footer listener from initLoadMoreListener.
        adapter.setEnableLoadMore(false);

    }

    //item点击事件
    public void initItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

              // Reads the tapped record from the adapter's current data by position and opens the
              // chat screen with its uid.
              RedenvelopesBean.DataBean dataBean= (RedenvelopesBean.DataBean) adapter.getData().get(position);
                startActivity(new Intent(getContext(), ChatActivity.class)//跳转到聊天页面
                        .putExtra("userId", dataBean.getUid()));
            }
        });
    }

    //下拉刷新成功回调，展示数据
    @Override
    public void showRefreshList(List<RedenvelopesBean.DataBean> DataBeanList) {
        // Expects a non-null list. An empty refresh keeps the old items on screen and sets the
        // index to 1, so the next load-more sends "1" and is handled as a load-more.
        if (DataBeanList.size() != 0) {
            com.orhanobut.logger.Logger.d("Refresh", new Object[0]);
            refreshLayout.finishRefresh();
            // The first page replaces the whole list, dropping any pages appended earlier.
            adapter.replaceData(DataBeanList);

        } else {
            refreshLayout.finishRefresh();
            com.orhanobut.logger.Logger.d("RefreshEmpty", new Object[0]);
            pageIndex = 1;

        }
        //恢复没有更多数据的原始状态
        refreshLayout.setLoadmoreFinished(false);
    }

    //上拉加载成功回调，展示数据
    @Override
    public void showLoadMoreList(List<RedenvelopesBean.DataBean> DataBeanList) {
        if (DataBeanList.size() != 0) {
            com.orhanobut.logger.Logger.d("LoadMore", new Object[0]);//Logger
            // New records are appended after the current last item.
            adapter.addData(adapter.getData().size(), DataBeanList);
            refreshLayout.finishLoadmore();
        } else if (DataBeanList.size() == 0) {

            com.orhanobut.logger.Logger.d("LoadMoreEmpty", new Object[0]);

            refreshLayout.finishLoadmore();
            // An empty page marks loading as finished, so the footer stops offering more, and the
            // index goes back by one. After requesting "2" pageIndex is 3, and it returns to 2 so
            // the same page is asked for next time.
            refreshLayout.setLoadmoreFinished(true);
            pageIndex--;
        }
    }

    //下拉刷新失败回调
    @Override
    public void showRefreshError() {
        refreshLayout.finishRefresh(false);
        // After a failed refresh, paging continues from where it was before the refresh.
        pageIndex = pageIndexBeforeRefresh;
    }


    //上拉加载失败回调
    @Override
    public void showLoadMoreError() {
        refreshLayout.finishLoadmore(false);
        // Undoes the increment made when the request was sent, so the failed page is requested
        // again on the next pull up; a failed "2" leaves pageIndex at 2.
        pageIndex--;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
