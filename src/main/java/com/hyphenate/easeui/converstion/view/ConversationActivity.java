/*
 * Shows the stored user's call records in a pull-to-refresh list, with a total call time header
 * and an empty view. Requests go through ConverstionPersenter, which calls back into the
 * ConverstionView methods here; onUpRefreshResult, onLoadMoreResult and the two error hooks update
 * the list, stop the SmartRefreshLayout indicators and keep pageNumber pointing at the next page
 * to ask for. onStart sets up the list and sends the first page and call time requests, and
 * onResume sends page 0 again. Tapping a row's voice icon starts a call, tapping its avatar opens
 * a profile screen.
 */
package com.hyphenate.easeui.converstion.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.VoiceCallManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.converstion.adapter.ConverstionAdapter;
import com.hyphenate.easeui.converstion.bean.ConverstionBean;
import com.hyphenate.easeui.converstion.presenter.ConverstionPersenter;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseActivity;
import com.gardavan.util.ManifestReader;
import com.gardavan.util.SharedPrefsHelper;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ConversationActivity extends BaseActivity implements ConverstionView {

    private ConverstionPersenter converstionPersenter;
    private RecyclerView redEnvelopes_recycle;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request, not the last one received: each request sends the current value and
     * then increments it, and the result handlers step it back on empty or failed pages.
     */
    private int pageNumber = 0;
    private ConverstionAdapter adapter;
    private ImageView converstion_fanhui ;
    private TextView calltime ;
    private LinearLayout null_view ;
    @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_layout);
        redEnvelopes_recycle = findViewById(R.id.converstion_recycl);
        refreshLayout = findViewById(R.id.refreshLayout);
        converstion_fanhui = findViewById(R.id.converstion_fanhui) ;
        calltime = findViewById(R.id.calltime) ;
        null_view = findViewById(R.id.null_view) ;
        converstion_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onStart runs just before onResume, each time the activity comes to the front
        // page 0 is requested twice, once from onAfterCreate and once here.
        startUpFetch();
    }

    protected void onAfterCreate() {
        // initRecyclerView must run first: it calls getPresenter, which assigns
        // converstionPersenter when it is still null, and the requests below use that field
        // directly.
        initRecyclerView();


        initRefreshViewListener();
        //下拉刷新
        onUpRefreshData();
        //加载更多
        onDownLoadMoreData();
        // Resetting to 0 and incrementing after the request leaves pageNumber at 1, so the first
        // load-more asks for page 1.
        pageNumber = 0;
        converstionPersenter.requestConversitionData(pageNumber + "", SharedPrefsHelper.getInstance(this).getString("userToken"),
                SharedPrefsHelper.getInstance(this).getString("personalId"),this);
        pageNumber++;
        converstionPersenter.requestConversitionCallTime(this,SharedPrefsHelper.getInstance(this).getString("personalId")
                ,SharedPrefsHelper.getInstance(this).getString("personalGender"));
    }

    @Override
    public void onStart() {
        super.onStart();
        onAfterCreate();
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on first call, so initRecyclerView and any later caller share one
        // presenter.
        if (converstionPersenter == null) {
            converstionPersenter = new ConverstionPersenter(this);
        }
        return converstionPersenter;
    }


    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    public void startRequestData() {

    }

    @Override
    public void requestDataFinish() {


    }

    @Override
    public void requestDataFail(String msg) {

    }

    @Override
    public void onUpRefreshData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                startUpFetch();
            }
        });
    }

    private void startUpFetch() {
        // A positive counter is reset to 0, so a refresh after paging asks for the first page
        // again and its result replaces the list.
        if (pageNumber > 0) {
            pageNumber = 0;
        }
        converstionPersenter.requestConversitionData(pageNumber + "", SharedPrefsHelper.getInstance(this).getString("userToken"),
                SharedPrefsHelper.getInstance(this).getString("personalId"),this);
        pageNumber++;
    }

    @Override
    public void onDownLoadMoreData() {
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                startLoadMore();
            }
        });
    }

    private void startLoadMore() {
        // Sends the current counter as the page: after the first page pageNumber is 1, so this
        // asks for page 1 and leaves the counter at 2.
        converstionPersenter.requestConversitionData(pageNumber + "", SharedPrefsHelper.getInstance(this).getString("userToken"),
                SharedPrefsHelper.getInstance(this).getString("personalId"),this);
        pageNumber++;
    }

    @Override
    public void initRecyclerView() {
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ConversationActivity.this,1);
        redEnvelopes_recycle.setLayoutManager(gridLayoutManager);
        adapter = new ConverstionAdapter(R.layout.conversation_item_layout);
        adapter.setPresenter((ConverstionPersenter) getPresenter());
        adapter.bindToRecyclerView(redEnvelopes_recycle);
        adapter.openLoadAnimation();
        // The adapter's own up-fetch and load-more are turned off; paging is driven only by the
        // SmartRefreshLayout listeners.
        adapter.setUpFetchEnable(false);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void initRefreshViewListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapters, View view, int position) {

                if (R.id.image_voice == view.getId()) {
                    VoiceCallManager.getInstance().requestVoiceCall(ConversationActivity.this,
                            ((ConverstionAdapter) adapters).getData().get(position).getUid() + "");
                        // Picks one analytics event from gender "1" and the Personal_VIP flag "1";
                        // any other gender value gets the third event.
                        if ("1".equals(SharedPrefsHelper.getInstance(ConversationActivity.this).getString("personalGender"))) {
                            if ("1".equals(SharedPrefsHelper.getInstance(ConversationActivity.this).getString("Personal_VIP"))) {
                                MobclickAgent.onEvent(ConversationActivity.this, "nanvip_xx_thjl_bdan");
                            } else {
                                MobclickAgent.onEvent(ConversationActivity.this, "nanxx_thjl_bdan");
                            }
                        } else {
                            MobclickAgent.onEvent(ConversationActivity.this, "nvxx_thjl_bdan");
                        }
                }
                if (R.id.convertion_avatar == view.getId()) {
                        // The target screen is found by an intent action read from manifest
                        // meta-data, and the row's uid is passed under the extra key toUsreId.
                        Intent intent = new Intent(ManifestReader.getInstance().getMetaData(ConversationActivity.this,"COM_TC_PERSONALDATA_ID"));
                        intent.putExtra("toUsreId", ((ConverstionAdapter) adapters).getData().get(position).getUid() + "");
                        intent.putExtras(new Bundle());
                        startActivity(intent);
                }
            }
        });


    }

    @Override
    public void onUpRefreshResult(List<ConverstionBean.DataBean> data) {
        // A non-empty first page replaces all rows; an empty one keeps the old rows and resets the
        // counter to 0, so the next load-more asks for page 0.
        if (data.size() != 0) {
            Logger.d("Refresh");
            refreshLayout.finishRefresh();
            adapter.replaceData(data);
        } else {
            refreshLayout.finishRefresh();
            Logger.d("RefreshEmpty");
            pageNumber = 0;

        }
        //恢复没有更多数据的原始状态
        refreshLayout.setLoadmoreFinished(false);
    }

    @Override
    public void onLoadMoreResult(List<ConverstionBean.DataBean> data) {
        if (data.size() != 0) {
            Logger.d("LoadMore");
            // New rows are inserted after the existing ones.
            adapter.addData(adapter.getData().size(), data);
            refreshLayout.finishLoadmore();
        } else {
            if (data.size() == 0) {
                Logger.d("LoadMoreEmpty");
                refreshLayout.finishLoadmore();
                // An empty page marks paging finished and steps the counter back, so once a
                // refresh re-enables load-more the same page is asked for again; an empty page 3
                // leaves pageNumber at 3.
                refreshLayout.setLoadmoreFinished(true);
                pageNumber--;
            }
        }
    }

    @Override
    public ConverstionAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void ifUpRefreshError() {
        refreshLayout.finishRefresh(false);
        // A failed refresh stops the indicator in its failed state and restarts paging from page
        // 0.
        pageNumber= 0 ;
    }

    @Override
    public void ifDownRefreshError() {
        refreshLayout.finishLoadmore(false);
        // Undoes the increment made when the failed page was requested, so the next load-more
        // retries the same page.
        pageNumber-- ;
    }

    @Override
    public TextView getCallTime() {
        return calltime;
    }
    @Override
    public LinearLayout getNullView(){
        return null_view ;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
