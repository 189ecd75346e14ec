/*
 * Shows search results in a RecyclerView inside a SmartRefreshLayout, pages through them with
 * SearchPresenter, and handles the greeting, video-call and voice-call buttons on each row.
 * initView inflates the layout and registers with EventBus. initData builds one adapter, chosen by
 * the stored "searchModels" value, and wires the item, refresh and load-more listeners.
 * Pull-to-refresh and load-more both go through loadPage, which requests page pageIndex and then
 * increments it. The presenter answers through showHotData/appendHotData or showUsers/appendUsers,
 * which fill the adapter and correct pageIndex on empty or failed pages. recycle unregisters from
 * EventBus.
 */
package com.widget.searchnimble.weiget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.eventbean.InitRecyclerEvent;
import com.app.eventbean.NearByEventBuS;
import com.app.eventbean.OneKeyResultBean;
import com.app.util.AdStatsApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.HellowPerson;
import com.gardavan.litepal.SayHellow;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.Constants;
import com.gardavan.util.ManifestReader;
import com.gardavan.util.NetworkUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.widget.search_nimbleweiget.R;
import com.widget.searchnimble.BaseSearchView;
import com.widget.searchnimble.SearchView;
import com.widget.searchnimble.adapter.SearchHotAdapter;
import com.widget.searchnimble.adapter.SearchNickAndFiltrateAdapter;
import com.widget.searchnimble.presenter.SearchPresenter;
import com.widget.searchnimble.model.SearchHotBean;
import com.widget.searchnimble.model.SearchUsersResultBean;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class SearchNimbleWeiget extends BaseWidget implements SearchView {

  private RecyclerView recyclerView;
  /**
   * Only one of the two adapters is built, depending on the stored model; the other stays null.
   */
  private SearchHotAdapter hotAdapter;
  private SearchNickAndFiltrateAdapter nickAdapter;
  /**
   * Created lazily by getPresenter so that the adapters and this widget share one instance.
   */
  private SearchPresenter presenter;
  /**
   * Receives the forwarded profile, message and failure callbacks; setWidgetView must run before
   * any of them fire.
   */
  private BaseSearchView widgetView;
  private SmartRefreshLayout refreshLayout;
  private ImageView refreshIcon;
  /**
   * Number of the next page to request. loadPage sends it and then increments it, so after page 0
   * is requested it holds 1.
   */
  private int pageIndex = 0;
  /**
   * pageIndex as it was when pull-to-refresh began; onRefreshFail restores it.
   */
  private int pageIndexBeforeRefresh = 0;
  private int selectedUid;
  private AnimationDrawable refreshAnimation;
  /**
   * NearByEventBuS events are applied to the hot list only when their type equals this value.
   */
  private int sayHiType = 2;

  public SearchNimbleWeiget(Context context) {
    super(context);
  }

  public SearchNimbleWeiget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SearchNimbleWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Registering here pairs with the unregister in recycle, so events stop arriving once the widget
   * is recycled.
   */
  @Override protected void initView() {
    inflateLayout(R.layout.weiget_nimble);
    EventBus.getDefault().register(this);
    initViews();

  }

  private void initViews() {
    recyclerView = (RecyclerView) findViewById(R.id.home_hot_recycleView);
    refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    refreshIcon = (ImageView) findViewById(R.id.iv_refresh_animation);
    // The image must be set before getDrawable, and the cast assumes that resource inflates to an
    // AnimationDrawable.
    refreshIcon.setImageResource(R.drawable.refresh_animation);
    refreshAnimation = (AnimationDrawable) refreshIcon.getDrawable();
  }

  @Override public void setWidgetView(NetCallback netCallback) {
    // Any NetCallback that is not a BaseSearchView fails this cast.
    widgetView = (BaseSearchView) netCallback;
  }

  @Override protected void initData() {
    setUpLists();
  }

  /**
   * initRecyclerView must run first, because initItemListeners only attaches to adapters that
   * already exist. This also runs again on each refresh event, building a fresh adapter and
   * re-setting both refresh listeners.
   */
  private void setUpLists() {
    initRecyclerView();
    initItemListeners();
    setRefreshListener();
    setLoadMoreListener();
  }

  @Override public BasePresenter getPresenter() {
    // The presenter is created and given the context once, on first use.
    if (presenter == null) {
      presenter = new SearchPresenter(this);
      presenter.onCreate(getContext());
    }
    return presenter;
  }

  @Override protected void initEvents() {
    // This listener only drives the header icon. The animation starts while the header is pulled
    // or a refresh begins, and stops when the header finishes. Actual loading is done by the
    // separate refresh and load-more listeners.
    refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
      @Override
      public void onHeaderPulling(RefreshHeader refreshLayout, float progressDragger, int dragHeight, int headerHeight,
          int maxDragHeight) {
        refreshAnimation.start();
      }

      @Override
      public void onHeaderReleasing(RefreshHeader refreshLayout, float progressDragger, int dragHeight, int footerHeight,
          int maxDragHeight) {
      }

      @Override public void onHeaderStartAnimator(RefreshHeader refreshLayout, int dragHeight, int headerHeight) {

      }

      @Override public void onHeaderFinish(RefreshHeader refreshLayout, boolean success) {
        refreshAnimation.stop();
      }

      @Override
      public void onFooterPulling(com.scwang.smartrefresh.layout.api.RefreshFooter refreshLayout, float progressDragger,
          int dragHeight, int headerHeight, int maxDragHeight) {
      }

      @Override
      public void onFooterReleasing(com.scwang.smartrefresh.layout.api.RefreshFooter refreshLayout, float progressDragger,
          int dragHeight, int footerHeight, int maxDragHeight) {
      }

      @Override public void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter refreshLayout, int dragHeight,
          int footerHeight) {

      }

      @Override public void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter refreshLayout, boolean success) {

      }

      @Override public void onLoadmore(RefreshLayout refreshLayout) {

      }

      @Override public void onRefresh(RefreshLayout refreshLayout) {
        refreshAnimation.start();
      }

      @Override
      public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
      }
    });
  }

  @Override public void netUnable() {

  }

  @Override public void openProfile(String targetId, int position) {
    widgetView.openProfile(targetId, position);
  }

  @Override public void showMessage(String message) {
    widgetView.showMessage(message);
  }

  @Override public void requestDataFinish() {

  }

  @Override public void requestDataFail(String message) {
    widgetView.requestDataFail(message);
  }

  @Override public void netUnablePrompt() {

  }

  public void setRefreshListener() {
    refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
      // Example: with three pages loaded, pageIndex is 3. That value is saved here, page 0 is
      // requested and pageIndex becomes 1. If the refresh fails, onRefreshFail puts back 3.
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        pageIndexBeforeRefresh = pageIndex;
        refreshData();
      }
    });
  }

  private void refreshData() {
    // Only a positive index is reset; a value already at 0 or below is left as is.
    if (pageIndex > 0) {
      pageIndex = 0;
    }
    loadPage();
  }

  private void loadPage() {
    // Relies on presenter having been created through getPresenter, which the adapter setup does
    // for models 1, 2 and 3.
    presenter.search(pageIndex + "",
        SharedPrefsHelper.getInstance(getContext()).getString("userToken"),
        SharedPrefsHelper.getInstance(getContext()).getString("personalId"));
    // The increment happens before any answer arrives. The empty-page and failure handlers undo
    // it.
    pageIndex++;
  }

  public void setLoadMoreListener() {
    refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
      @Override public void onLoadmore(RefreshLayout refreshLayout) {
        // Load-more simply asks for the next page number.
        loadPage();
      }
    });
  }

  public void initRecyclerView() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    int model = getModel();
    // Model 1 uses the hot adapter and models 2 or 3 use the nick adapter. Any other value leaves
    // both null, and no list is bound.
    if (model == 1) {
      initHotAdapter();
    } else if (model == 3 || model == 2) {
      initNickAdapter();
    }
  }

  private void initNickAdapter() {
    // Both adapters share the row layout. Their own load-more and up-fetch are turned off because
    // paging is driven by the SmartRefreshLayout.
    nickAdapter = new SearchNickAndFiltrateAdapter(R.layout.item_nimble_search);
    nickAdapter.setPresenter((SearchPresenter) getPresenter());
    nickAdapter.bindToRecyclerView(recyclerView);
    nickAdapter.openLoadAnimation();
    nickAdapter.setUpFetchEnable(false);
    nickAdapter.disableLoadMoreIfNotFullPage();
    nickAdapter.setEnableLoadMore(false);
  }

  private void initHotAdapter() {
    hotAdapter = new SearchHotAdapter(R.layout.item_nimble_search);
    hotAdapter.setPresenter((SearchPresenter) getPresenter());
    hotAdapter.bindToRecyclerView(recyclerView);
    hotAdapter.openLoadAnimation();
    hotAdapter.setUpFetchEnable(false);
    hotAdapter.disableLoadMoreIfNotFullPage();
    hotAdapter.setEnableLoadMore(false);
  }

  /**
   * A row click goes to onItemClicked for either adapter. Child-button clicks go to the handler
   * for that adapter's bean type.
   */
  public void initItemListeners() {
    if (hotAdapter != null) {
      hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          onItemClicked(adapter, position);
        }
      });

      hotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
          onHotChildClicked((SearchHotAdapter) adapter, view, position);
        }
      });
    }

    if (nickAdapter != null) {
      nickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          onItemClicked(adapter, position);
        }
      });

      nickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
        @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
          onNickChildClicked((SearchNickAndFiltrateAdapter) adapter, view, position);
        }
      });
    }
  }

  private void onNickChildClicked(SearchNickAndFiltrateAdapter adapter, View view, int position) {
    // With no connection, the failure message is shown and no button action runs.
    if (!NetworkUtil.isConnected(view.getContext())) {
      requestDataFail(view.getContext().getResources().getString(R.string.net_error));
      return;
    }
    if (R.id.iv_hi == view.getId()) {

      // loveType is a string parsed as an int, so a non-numeric value throws here. Any value other
      // than 1 means the user has not been greeted yet.
      if (Integer.parseInt(((SearchUsersResultBean.DataBean) adapter.getData().get(position)).getLoveType()) != 1) {

        ((ImageView) view).setBackgroundResource(R.drawable.dazhaohu_hui);
        ((SearchPresenter) getPresenter()).sayHi(
            SharedPrefsHelper.getInstance(view.getContext()).getString("personalId"),
            "" + ((SearchUsersResultBean.DataBean) adapter.getData().get(position)).getUid(),
            "1", SharedPrefsHelper.getInstance(view.getContext()).getString("userToken"));
        // Posts the stats events right after the greeting request.
        checkPayAndSayHi();

        ((SearchUsersResultBean.DataBean) adapter.getData().get(position)).setLoveType("1");
        saveHelloFromUsers(((SearchUsersResultBean.DataBean) adapter.getData().get(position)));
      }
    } else if (R.id.iv_video == view.getId()) {
      // The intent action comes from manifest meta-data, so the call screen is whatever activity
      // declares that action.
      startCallFlow(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_VIDEOCALL_ID"),
          "" + ((SearchUsersResultBean.DataBean) adapter.getData().get(position)).getUid(),
          ((SearchUsersResultBean.DataBean) adapter.getData().get(position)).getAvatar(),
          ((SearchUsersResultBean.DataBean) adapter.getData().get(position)).getNickname());
    } else if (R.id.iv_aideo == view.getId()) {
      startCallActivity(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_VOICECALL_ID"),
          "" + ((SearchUsersResultBean.DataBean) adapter.getData().get(position)).getUid(),
          ((SearchUsersResultBean.DataBean) adapter.getData().get(position)).getAvatar(),
          ((SearchUsersResultBean.DataBean) adapter.getData().get(position)).getNickname());
    }
  }

  /**
   * Reads the local SqUserInfo table. With no rows, only the gender event is posted. Otherwise the
   * first row's havePay picks the paid ("1") or unpaid event, which is posted before the gender
   * event.
   */
  private void checkPayAndSayHi() {

    if (DataSupport.count(SqUserInfo.class) == 0) {
      trackGenderEvent();
    } else {
      if ("1".equals(SqUserInfo.findFirst(SqUserInfo.class).getHavePay())) {
        resolveWidth(1);
        trackGenderEvent();
      } else {
        resolveWidth(0);
        trackGenderEvent();
      }
    }
  }

  private void trackGenderEvent() {
    // Gender "1" uses sixteenCode and "2" uses thirtySixCode, both with onState set to oneCode.
    // Any other stored gender posts nothing.
    if ("1".equals(
        SharedPrefsHelper.getInstance(getContext()).getString("personalGender"))) {
      Map<String, String> map =
          AdStatsApi.getInstance().buildUserParams(Constants.sixteenCode, getContext());
      map.put(Constants.onState, Constants.oneCode);
      AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, map);
    } else if ("2".equals(
        SharedPrefsHelper.getInstance(getContext()).getString("personalGender"))) {
      Map<String, String> map =
          AdStatsApi.getInstance().buildUserParams(Constants.thirtySixCode, getContext());
      map.put(Constants.onState, Constants.oneCode);
      AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, map);
    }
  }

  /**
   *  @param type 是否已付费（1 已付费，0 未付费）
   *
   */
  private void resolveWidth(int type) {
    // The payment flag and the gender pick one of four codes. For example, type 0 with gender "2"
    // gives sixtyEightCode. Every branch sets onState to zeroCode, and an unknown gender posts
    // nothing.
    if (type == 0) {
      if ("1".equals(
          SharedPrefsHelper.getInstance(getContext()).getString("personalGender"))) {
        Map<String, String> hiMap =
            AdStatsApi.getInstance().buildUserParams(Constants.fiftyTwoCode, getContext());
        hiMap.put(Constants.onState, Constants.zeroCode);
        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, hiMap);
      } else if ("2".equals(
          SharedPrefsHelper.getInstance(getContext()).getString("personalGender"))) {

        Map<String, String> hiMap =
            AdStatsApi.getInstance().buildUserParams(Constants.sixtyEightCode, getContext());
        hiMap.put(Constants.onState, Constants.zeroCode);
        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, hiMap);
      }
    } else {
      if ("1".equals(
          SharedPrefsHelper.getInstance(getContext()).getString("personalGender"))) {
        Map<String, String> hiMap =
            AdStatsApi.getInstance().buildUserParams(Constants.fiftyThreeCode, getContext());
        hiMap.put(Constants.onState, Constants.zeroCode);
        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, hiMap);
      } else if ("2".equals(
          SharedPrefsHelper.getInstance(getContext()).getString("personalGender"))) {
        Map<String, String> hiMap =
            AdStatsApi.getInstance().buildUserParams(Constants.sixtyNineCode, getContext());
        hiMap.put(Constants.onState, Constants.zeroCode);
        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, hiMap);
      }
    }
  }

  private void startCallFlow(String key, String agoraAccountId, String callAvatar, String nickname) {
    // Passes its arguments to startCallActivity unchanged.
    startCallActivity(key, agoraAccountId, callAvatar, nickname);
  }

  /**
   * Same flow as onNickChildClicked, except lovetype is compared to "1" as a string, so no parsing
   * can fail. Rows already greeted fall into the empty branch.
   */
  private void onHotChildClicked(SearchHotAdapter adapter, View view, int position) {
    if (!NetworkUtil.isConnected(view.getContext())) {
      requestDataFail(view.getContext().getResources().getString(R.string.net_error));
      return;
    }
    if (R.id.iv_hi == view.getId()) {

      if ("1".equals(((SearchHotBean.DataBean) adapter.getData().get(position)).getLovetype())) {

      } else {
        ((ImageView) view).setBackgroundResource(R.drawable.dazhaohu_hui);
        ((SearchPresenter) getPresenter()).sayHi(
            SharedPrefsHelper.getInstance(view.getContext()).getString("personalId"),
            "" + ((SearchHotBean.DataBean) adapter.getData().get(position)).getUid(), "1",
            SharedPrefsHelper.getInstance(view.getContext()).getString("userToken"));
        checkPayAndSayHi();
        ((SearchHotBean.DataBean) adapter.getData().get(position)).setLovetype("1");
        saveHelloFromHot(((SearchHotBean.DataBean) adapter.getData().get(position)));
      }
    } else if (R.id.iv_video == view.getId()) {
      startCallActivity(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_VIDEOCALL_ID"),
          "" + ((SearchHotBean.DataBean) adapter.getData().get(position)).getUid(),
          ((SearchHotBean.DataBean) adapter.getData().get(position)).getAvatar(),
          ((SearchHotBean.DataBean) adapter.getData().get(position)).getNickname());
    } else if (R.id.iv_aideo == view.getId()) {
      startCallActivity(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_VOICECALL_ID"),
          "" + ((SearchHotBean.DataBean) adapter.getData().get(position)).getUid(),
          ((SearchHotBean.DataBean) adapter.getData().get(position)).getAvatar(),
          ((SearchHotBean.DataBean) adapter.getData().get(position)).getNickname());
    }
  }

  private void startCallActivity(String key, String agoraAccountId, String callAvatar,
      String nickname) {
    // The action string alone separates video from voice, because call_type is 1 in both cases.
    // The extras carry the peer's uid, avatar and nickname.
    Intent intent = new Intent(key);
    Bundle bundle = new Bundle();
    bundle.putInt("call_type", 1);
    bundle.putString("agora_account_id", agoraAccountId);
    bundle.putString("call_avatar", callAvatar);
    bundle.putString("call_nickname", nickname);
    intent.putExtras(bundle);
    getContext().startActivity(intent);
  }

  private void onItemClicked(BaseQuickAdapter adapter, int position) {
    // The model is read again at click time. The cast assumes it still matches the adapter that
    // setUpLists built. With any other model, selectedUid keeps its previous value, which starts
    // at 0.
    int model = getModel();
    if (model == 1) {
      selectedUid = ((SearchHotBean.DataBean) adapter.getData().get(position)).getUid();
    } else if (model == 2 || model == 3) {
      selectedUid = ((SearchUsersResultBean.DataBean) adapter.getData().get(position)).getUid();
    }
    // The clicked position is passed on as the position argument of openProfile.
    openProfile("" + selectedUid, position);
  }

  private int getModel() {
    // Read from shared preferences on every call, so a changed value takes effect on the next
    // adapter setup or click.
    return SharedPrefsHelper.getInstance(getContext()).getInt("searchModels");
  }

  /**
   * Saves two LitePal records keyed by the uid as a string: the greeted person with nickname and
   * avatar, and a SayHellow marker. No check for an existing record is made before saving.
   */
  public void saveHelloFromHot(SearchHotBean.DataBean dataBean) {
    HellowPerson sayHiPerson = new HellowPerson();
    sayHiPerson.setUserId(dataBean.getUid() + "");
    sayHiPerson.setNikeName(dataBean.getNickname());
    sayHiPerson.setPicUrl(dataBean.getAvatar());
    com.orhanobut.logger.Logger.d(sayHiPerson.toString(), new Object[0]);
    sayHiPerson.save();

    SayHellow isHellow = new SayHellow();
    isHellow.setUserid(dataBean.getUid() + "");
    isHellow.save();
  }

  /**
   * Same records as saveHelloFromHot, built from a user-search bean.
   */
  public void saveHelloFromUsers(SearchUsersResultBean.DataBean dataBean) {
    HellowPerson sayHiPerson = new HellowPerson();
    sayHiPerson.setUserId(dataBean.getUid() + "");
    sayHiPerson.setNikeName(dataBean.getNickname());
    sayHiPerson.setPicUrl(dataBean.getAvatar());
    com.orhanobut.logger.Logger.d(sayHiPerson.toString(), new Object[0]);
    sayHiPerson.save();

    SayHellow isHellow = new SayHellow();
    isHellow.setUserid(dataBean.getUid() + "");
    isHellow.save();
  }

  @Override public void showHotData(List<SearchHotBean.DataBean> dataBeans) {
    // A non-empty first page replaces the rows. An empty one keeps the old rows and resets
    // pageIndex to 0. Either way load-more is re-enabled.
    if (dataBeans.size() != 0) {
      refreshLayout.finishRefresh();
      hotAdapter.replaceData(dataBeans);
    } else {
      refreshLayout.finishRefresh();
      pageIndex = 0;
    }
    refreshLayout.setLoadmoreFinished(false);
  }

  @Override public void appendHotData(List<SearchHotBean.DataBean> dataBeans) {
    // An empty page marks the list as finished and steps pageIndex back. For example, page 2 was
    // requested, leaving pageIndex at 3; the empty answer returns it to 2, so a later load asks
    // for page 2 again.
    if (dataBeans.size() != 0) {
      hotAdapter.addData(hotAdapter.getData().size(), dataBeans);
      refreshLayout.finishLoadmore();
    } else if (dataBeans.size() == 0) {
      refreshLayout.finishLoadmore();
      refreshLayout.setLoadmoreFinished(true);
      pageIndex--;
    }
  }

  @Override public void showUsers(List<SearchUsersResultBean.DataBean> dataBeans) {
    // Same rules as showHotData, applied to the nick adapter.
    if (dataBeans.size() != 0) {
      refreshLayout.finishRefresh();
      nickAdapter.replaceData(dataBeans);
    } else {
      refreshLayout.finishRefresh();
      pageIndex = 0;
    }
    refreshLayout.setLoadmoreFinished(false);
  }

  @Override public void appendUsers(List<SearchUsersResultBean.DataBean> dataBeans) {
    // Same rules as appendHotData, applied to the nick adapter.
    if (dataBeans.size() != 0) {
      nickAdapter.addData(nickAdapter.getData().size(), dataBeans);
      refreshLayout.finishLoadmore();
    } else if (dataBeans.size() == 0) {
      refreshLayout.finishLoadmore();
      refreshLayout.setLoadmoreFinished(true);
      pageIndex--;
    }
  }

  public SearchHotAdapter getHotAdapter() {
    return hotAdapter;
  }

  /**
   * 设置刷新失败
   */
  @Override public void onRefreshFail() {
    // Ending the refresh as failed also finishes the header, which stops the icon animation in
    // onHeaderFinish.
    refreshLayout.finishRefresh(false);
    // The rows already shown stay, so paging continues from where it was; after a new search it
    // starts again at page "0".
    pageIndex = pageIndexBeforeRefresh;
  }

  /**
   * 设置加载更多失败
   */
  @Override public void onLoadMoreFail() {
    refreshLayout.finishLoadmore(false);
    // Undoes the increment from loadPage, so the next load-more retries the same page.
    pageIndex--;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChangeAdapterDate(InitRecyclerEvent event) {
    // Rebuilds the adapter for the current model, then clears the saved index so a failed refresh
    // leaves pageIndex at 0. It then reloads from page 0.
    if (event.isRefresh()) {
      setUpLists();
      pageIndexBeforeRefresh = 0;
      refreshData();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPersionSayHiChangeDate(NearByEventBuS event) {
    // Applies a greeting made elsewhere to the hot list only. getViewByPosition returns null for a
    // row that is not on screen; in that case only the row data is marked.
    if (event.getType() == sayHiType && hotAdapter != null) {
      View hiView = hotAdapter.getViewByPosition(event.getPosition(), R.id.iv_hi);
      if (hiView != null) {
        hiView.setBackgroundResource(R.drawable.dazhaohu_hui);
      }
      ((SearchHotBean.DataBean) hotAdapter.getData().get(event.getPosition())).setLovetype("1");
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSayHiRequestSuccess(OneKeyResultBean resultBean) {
    // A result with code 3 triggers a request for the next page at the current pageIndex.
    if (resultBean != null && resultBean.getCode() == 3) {
      loadPage();
    }
  }

  @Override public void recycle() {
    // Unregistering before super.recycle stops subscriber methods from running on a recycled
    // widget.
    EventBus.getDefault().unregister(this);
    super.recycle();
  }

}
