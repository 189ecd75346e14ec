/*
 * Shows a pull-to-refresh, paged list of hot users, with up to two floating ad images and an
 * optional pop-up ad dialog. Refresh and load-more gestures call HotPresenter.requestHotData with
 * the page in pageIndex; the presenter answers through the HotView callbacks, which replace or
 * append adapter data and roll pageIndex back on empty or failed results. Greeting events arrive
 * on EventBus, which is registered in initView and unregistered in recycle. Tips, hints, alerts,
 * the FragmentManager and failure messages are forwarded to the HotBaseView passed in through
 * setWidgetView, so that must be set before any of them is used.
 */
package com.widget.home_hotwidget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.advertisement.bean.AdShowDto;
import com.app.advertisement.bean.FilterAdBean;
import com.app.advertisement.manager.AdRepository;
import com.app.eventbean.NearByEventBuS;
import com.app.eventbean.OneKeyResultBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.dialog.AdDialogFragment;
import com.gardavan.litepal.HellowPerson;
import com.gardavan.litepal.SayHellow;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.NetworkUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.widget.home_hotwidget.model.Home_HotBean;
import com.widget.home_hotwidget.presenter.HotPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotWidget extends BaseWidget implements View.OnClickListener, HotView {

    private RecyclerView recyclerView; //热门列表
    private HotPresenter hotPresenter; //热门的Presenter
    /**
     * Outer view that all prompts and the FragmentManager are delegated to; null until
     * setWidgetView runs.
     */
    private HotBaseView view; //统一的View;
    private HotRecyAdapter adapter; //热门RecyAdapter
    private SmartRefreshLayout refreshLayout; //刷新加载更多的控件
    /**
     * Page the next request will ask for; each request increments it right after sending, so it
     * runs one ahead of the page in flight.
     */
    private int pageIndex = 0; //加载更多时的页码
    /**
     * Snapshot of pageIndex taken when a refresh starts, so onRefreshFail can put paging back
     * where it was.
     */
    private int pageIndexBeforeRefresh = 0; //刷新前的页码

    private ImageView floaterCenter; //居中的小浮层广告
    private ImageView floaterBottom; //底部的小浮层广告
    private FilterAdBean filterAdBean; //过滤好的Ad

    /**
     * Index of the next pop-up ad to show; it stays 0 until the first ad is shown, then
     * setPopDialog advances and wraps it.
     */
    private int popIndex;
    /**
     * Only NearByEventBuS events whose type equals this value update the list.
     */
    private int sayHiType = 2; //需要处理的打招呼事件类型


    public HotWidget(Context context) {
        super(context);
    }

    public HotWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Registering here means onPersionSayHiChangeDate and onSayHiRequestSuccess can fire from
        // now until recycle unregisters.
        EventBus.getDefault().register(this); //数据监听
        //填充布局
        inflateLayout(R.layout.hot_widget);

        recyclerView = (RecyclerView) findViewById(R.id.home_hot_recycleView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        floaterCenter = (ImageView) findViewById(R.id.iv_floater_center);
        floaterBottom = (ImageView) findViewById(R.id.iv_floater_bottom);
        //初始化刷新控件的动画
        refreshAnimationView = (ImageView) findViewById(R.id.iv_refresh_animation);
        refreshAnimationView.setImageResource(R.drawable.refresh_animation);
        // Keeps the drawable as an AnimationDrawable so the pull listener can start it and
        // onHeaderFinish can stop it.
        refreshAnimation = (AnimationDrawable) refreshAnimationView.getDrawable();

    }

    @Override
    public void setWidgetView(NetCallback view) {
        // The cast fails with ClassCastException unless the passed callback also implements
        // HotBaseView.
        this.view = (HotBaseView) view;
    }

    @Override
    protected void initData() {
        //初始化HotAdapter
        initAdapter();
        //初始化数据
        initExtraData();
        //刷新监听
        setRefreshListener();
        //加载更多监听
        setLoadMoreListener();
        //获取数据
        if (!"1".equals(SharedPrefsHelper.getInstance(getContext()).getString("is_onekey"))) {
            // Skipped when the one-key flag is "1"; then the first load comes from
            // onSayHiRequestSuccess when a code 3 result arrives.
            loadFirstPage(); //获取热门的数据
        }

    }

    @Override
    protected void initEvents() {
        floaterCenter.setOnClickListener(this);
        floaterBottom.setOnClickListener(this);
        //设置刷新的监听
        refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader kernel, float percent, int offset, int height, int maxDragHeight) {
                //开始动画刷新
                refreshAnimation.start();
            }

            @Override
            public void onHeaderReleasing(RefreshHeader kernel, float percent, int offset, int height, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader kernel, int i1, int i2) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader kernel, boolean success) {
                //完成动画刷新
                refreshAnimation.stop();

            }

            //下面为footer的回调
            @Override
            public void onFooterPulling(com.scwang.smartrefresh.layout.api.RefreshFooter footer, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleasing(com.scwang.smartrefresh.layout.api.RefreshFooter footer, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int i1, int i2) {

            }

            @Override
            public void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //开始动画刷新
                refreshAnimation.start();
            }

            @Override
            public void onStateChanged(RefreshLayout refreshlayout, RefreshState oldState, RefreshState newState) {

            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // Lazily creates and initialises the presenter once; initAdapter calls this before
        // loadFirstPage, so the hotPresenter field is set before any request uses it directly.
        if (hotPresenter == null) {
            hotPresenter = new HotPresenter(this);
            hotPresenter.onCreate(getContext());
        }
        return hotPresenter;
    }

    @Override
    public void showTip(String tip, int btnText, int icon) {
        view.showTip(tip, btnText, icon);
    }

    @Override
    public void showHint(String msg) {
        view.showHint(msg);
    }

    @Override
    public void requestDataFail(String showMsg) {
        view.requestDataFail(showMsg);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The center floater shows the second floating ad and the bottom one the first, the same
        // layout loadAds uses, so each click passes that index plus the list size it needs.
        if (id == R.id.iv_floater_center) {
            //居中右侧的小浮层
            clickAd(1, 2);
        } else if (id == R.id.iv_floater_bottom) {
            //底部右侧的小浮层
            clickAd(0, 1);
        }
    }

    /**
     * 点击广告
     *
     * @param position
     * @param listSize
     */
    private void clickAd(int position, int listSize) {
        List<AdShowDto> fwList = hotPresenter.getFwAdList();
        if (fwList != null) { //列表不为空
            // The size check guards the index: the center click needs at least two ads, the bottom
            // click at least one; a shorter or null list ignores the click.
            if (fwList.size() >= listSize) { //列表的大小大于点击index
                AdShowDto adShowDto = fwList.get(position);
                hotPresenter.onAdClick(adShowDto);
            }
        }
    }

    /**
     * 刷新
     */
    public void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新操作
                loadFirstPage();
            }
        });
    }

    /**
     * 加载第一页数据
     */
    private void loadFirstPage() {
        // Example: after loading pages 0 and 1, pageIndex is 2; it is saved here, reset to 0, page
        // 0 is requested, and pageIndex becomes 1.
        pageIndexBeforeRefresh = pageIndex;
        if (pageIndex > 0) {
            pageIndex = 0;
        }
        hotPresenter.requestHotData(pageIndex + "", SharedPrefsHelper.getInstance(getContext()).getString("userToken"), SharedPrefsHelper.getInstance(getContext()).getString("personalId"));
        // Incrementing after the call means the next load-more asks for the page after the one
        // just requested.
        pageIndex++;
    }

    public void setLoadMoreListener() {
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //加载更多
                loadNextPage();
            }
        });
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // Requests the page held in pageIndex, then advances it; onLoadMoreSuccess (empty) and
        // onLoadMoreFail step it back if that page brings nothing.
        hotPresenter.requestHotData(pageIndex + "", SharedPrefsHelper.getInstance(getContext()).getString("userToken"), SharedPrefsHelper.getInstance(getContext()).getString("personalId"));
        pageIndex++;
    }

    /**
     * 初始化HotAdapter
     */
    public void initAdapter() {
        //设置LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty; rows arrive later through replaceData and addData in the success
        // callbacks.
        adapter = new HotRecyAdapter(new ArrayList<Home_HotBean>(), getContext());
        // Calling getPresenter here also creates the presenter, which is set as the adapter's
        // listener for one-key greet and follow actions.
        HotPresenter personPresenter = (HotPresenter) getPresenter();

        //一键打招呼和关注
        adapter.setListener(personPresenter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.openLoadAnimation(); //打开动画
        adapter.setUpFetchEnable(false); //关闭预加载
        // The adapter's own load-more is turned off because paging is driven by the
        // SmartRefreshLayout load-more listener.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEnableLoadMore(false);
    }


    public void initExtraData() {


    }

    /**
     * 保存打招呼数据到本地
     *
     * @param dataBean
     */
    @Override
    public void saveSayHello(Home_HotBean.DataBean dataBean) {
        // 保存到本地
        HellowPerson hellowPerson = new HellowPerson();
        // The numeric uid is turned into a string for both records, so the same user id is stored
        // in each.
        hellowPerson.setUserId(dataBean.getUid() + "");
        hellowPerson.setNikeName(dataBean.getNickname());
        hellowPerson.setPicUrl(dataBean.getAvatar());
        com.orhanobut.logger.Logger.d(hellowPerson.toString(), new Object[0]);
        hellowPerson.save();

        // 标记打招呼已执行
        SayHellow sayHellow = new SayHellow();
        sayHellow.setUserid(dataBean.getUid() + "");
        sayHellow.save();
    }

    /**
     * 设置PopDialog,然后展示
     *
     * @param popList
     */
    public void setPopDialog(List<AdShowDto> popList) {
        // Null or empty lists do nothing, and popIndex is left unchanged.
        if (popList != null && popList.size() > 0) {
            // Wraps popIndex into the list: with 3 ads and popIndex 4, (4+1)%3 is 2, so popIndex
            // becomes 4%3 = 1; with 3 ads and popIndex 2, (2+1)%3 is 0, so popIndex becomes the
            // last index, 2.
            if (popIndex != 0) {
                int i = (popIndex + 1) % popList.size();
                popIndex = i == 0 ? popList.size() - 1 : popIndex % popList.size();

                if (popIndex < 0) { //小于0
                    popIndex = 0;
                }

            }
            // 获取弹窗
            final AdShowDto adShow = popList.get(popIndex);
            // An ad with empty content returns before popIndex is incremented, so the same index
            // is tried on the next call.
            if (adShow != null) { //不为空
                if (TextUtils.isEmpty(adShow.getContent())) {
                    return;
                }
                //自增加
                popIndex++;

                final AdDialogFragment adDialog = new AdDialogFragment();
                //发送一下广告弹窗的次数
                hotPresenter.sendReport(1 + "", (int) adShow.getId() + "");

                // The ad's content is used as the image URL for the dialog; a click dismisses the
                // dialog and then hands the ad to the presenter.
                adDialog.setAdUrl(adShow.getContent());
                // 广告点击回调
                adDialog.setAdClickListener(new AdDialogFragment.AdClickListener() {
                    @Override
                    public void onAdClick() {
                        adDialog.dismiss();
                        hotPresenter.onAdClick(adShow); //点击处理
                    }
                });
                // 关闭回调
                adDialog.setCloseListener(new AdDialogFragment.CloseListener() {
                    @Override
                    public void onClose() {
                        adDialog.dismiss();
                    }
                });
                // 显示广告弹窗
                adDialog.show(getFragmentManagers(), "load_pop_ad_dialog_fragment");
            }

        }

    }

    /**
     * 设置底部广告
     */
    public void loadAds() {
        // Keeps the filtered result in a field so getAdFilterAdBean can return it to the presenter
        // later.
        filterAdBean = AdRepository.getInstance(getApplicationContexts()).getFilteredAds(getApplicationContexts(), 1);
        if (filterAdBean != null) { //过滤好的广告列表
            List<AdShowDto> fwList = filterAdBean.getFwList();
            if (fwList != null) { //不为空
                if (fwList.size() > 0) { //列表不为空
                    // At most two floating ads are used, so after this step only the size 1 and
                    // size 2 cases can apply.
                    if (fwList.size() > 2) { //如果广告列表数量超过2个，只取前两个
                        fwList = fwList.subList(0, 2);
                    }
                    // With one ad only the bottom floater is shown; with two, the first goes to
                    // the bottom and the second to the center. Each shown ad is reported once with
                    // type "1".
                    switch (fwList.size()) {
                        case 1:
                            //设置浮层布局的可见
                            setFloaterVisibility(View.VISIBLE, View.GONE);
                            //发送上报
                            hotPresenter.sendReport(1 + "", (int) fwList.get(0).getId() + "");
                            //加载底部右侧浮层广告
                            GlideImageLoader.loadImage(getApplicationContexts(), fwList.get(0).getContent(), floaterBottom, R.drawable.shape_ad_default_bg, R.drawable.shape_ad_default_bg);
                            break;

                        case 2:
                            //设置浮层布局的可见
                            setFloaterVisibility(View.VISIBLE, View.VISIBLE);
                            //发送上报
                            hotPresenter.sendReport(1 + "", (int) fwList.get(0).getId() + "");
                            //发送上报
                            hotPresenter.sendReport(1 + "", (int) fwList.get(1).getId() + "");
                            //加载底部右侧浮层广告
                            GlideImageLoader.loadImage(getApplicationContexts(), fwList.get(0).getContent(), floaterBottom, R.drawable.shape_ad_default_bg, R.drawable.shape_ad_default_bg);
                            //加载居中右侧浮层广告
                            GlideImageLoader.loadImage(getApplicationContexts(), fwList.get(1).getContent(), floaterCenter, R.drawable.shape_ad_default_bg, R.drawable.shape_ad_default_bg);
                            break;

                        default:
                            //隐藏浮层布局
                            setFloaterVisibility(View.GONE, View.GONE);
                            break;
                    }
                }
            }

            //没有推荐动作数据时才展示弹窗广告
            String obManRecommendedActionBean = SharedPrefsHelper.getInstance(getApplicationContexts()).getString("man_recommended_action_bean");
            // The pop-up ad is only offered when no recommended-action data is stored under that
            // key.
            if (TextUtils.isEmpty(obManRecommendedActionBean)) {
                List<AdShowDto> popList = filterAdBean.getPopList();
                if (popList != null && popList.size() > 0) {
                    setPopDialog(popList);
                }
            }

        }


    }

    /**
     * 设置浮层布局的可见
     *
     * @param visibilityBottom
     * @param visibilityCenter
     */
    private void setFloaterVisibility(int visibilityBottom, int visibilityCenter) {
        floaterBottom.setVisibility(visibilityBottom);
        floaterCenter.setVisibility(visibilityCenter);
    }

    @Override
    public FilterAdBean getAdFilterAdBean() {
        return filterAdBean;
    }

    @Override
    public FragmentManager getFragmentManagers() {
        return view.getFragmentManagers();
    }

    @Override
    public Context getContexts() {
        return getContext();
    }

    @Override
    public Context getApplicationContexts() {
        return getContexts().getApplicationContext();
    }

    /**
     * 刷新成功
     *
     * @param hotList
     */
    @Override
    public void onRefreshSuccess(List<Home_HotBean> hotList) {
        // Only a non-empty result replaces the rows; an empty one leaves the old rows on screen.
        if (hotList.size() != 0) {
            //有数据并且刷新成功
            com.orhanobut.logger.Logger.d("Refresh", new Object[0]);
            refreshLayout.finishRefresh();
            adapter.replaceData(hotList); //替换数据
        } else {
            //无数据
            refreshLayout.finishRefresh();
            com.orhanobut.logger.Logger.d("RefreshEmpty", new Object[0]);
            // An empty refresh sets pageIndex to 0, so the next load-more asks for page 0 again.
            pageIndex = 0;
        }
        // Re-enables load-more, which an earlier empty load-more may have switched off.
        refreshLayout.setLoadmoreFinished(false);
    }

    /**
     * 添加更多数据成功
     *
     * @param hotList
     */
    @Override
    public void onLoadMoreSuccess(List<Home_HotBean> hotList) {
        if (hotList.size() != 0) {
            com.orhanobut.logger.Logger.d("LoadMore", new Object[0]);
            //有数据，加载更多成功
            adapter.addData(adapter.getData().size(), hotList);
            refreshLayout.finishLoadmore();
        } else if (hotList.size() == 0) {
            //无数据
            com.orhanobut.logger.Logger.d("LoadMoreEmpty", new Object[0]);
            refreshLayout.finishLoadmore();
            refreshLayout.setLoadmoreFinished(true); //为没有足够的数据的时候不能再加载更多
            // Undoes the increment from loadNextPage: if page 2 was requested and came back empty,
            // pageIndex goes from 3 back to 2.
            pageIndex--;
        }
    }

    @Override
    public HotRecyAdapter getAdapter() {
        return adapter;
    }


    @Override
    public void onRefreshFail() {
        //刷新失败
        refreshLayout.finishRefresh(false); //刷新失败
        // After a failed refresh, the rows already shown stay, so paging continues from where it was.
        pageIndex = pageIndexBeforeRefresh;

    }

    @Override
    public void onLoadMoreFail() {
        refreshLayout.finishLoadmore(false); //加载更多失败
        // Steps back one page so the next load-more retries the page that failed.
        pageIndex--;

    }

    @Override
    public void showInfo(String info) {
        view.showInfo(info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersionSayHiChangeDate(NearByEventBuS nearByEventBuS) {
        // position picks the row in the adapter and item picks the entry inside that row's data
        // list; an index out of range throws.
        if (nearByEventBuS.getType() == sayHiType) {
            // 修改对应条目的打招呼状态
            adapter.getData().get(nearByEventBuS.getPosition()).getData().get(nearByEventBuS.getItem()).setLovetype(1);
            // Fetches the entry just marked with lovetype 1 so it can be saved locally as greeted.
            Home_HotBean.DataBean dataBean = adapter.getData().get(nearByEventBuS.getPosition()).getData().get(nearByEventBuS.getItem());
            saveSayHello(dataBean);
            // Passes a payload so only that row is redrawn as a partial update instead of a full
            // rebind.
            adapter.notifyItemChanged(nearByEventBuS.getPosition(), "k");

        }
    }

    /**
     * 一键打招呼和关注成功后的回调，重新获取热门数据
     *
     * @param ResultBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSayHiRequestSuccess(OneKeyResultBean ResultBean) {
        // Only applies in one-key mode, the same flag that stops initData from loading the first
        // page itself.
        if ("1".equals(SharedPrefsHelper.getInstance(getContext()).getString("is_onekey"))) {
            if (ResultBean != null) {
                // Code 3 requests the page in pageIndex and advances it, as loadNextPage does;
                // other codes are ignored.
                if (ResultBean.getCode() == 3) {
                    //获取热门的数据
                    hotPresenter.requestHotData(pageIndex + "", SharedPrefsHelper.getInstance(getContext()).getString("userToken"), SharedPrefsHelper.getInstance(getContext()).getString("personalId"));
                    pageIndex++;


                }

            }
        }
    }


    @Override
    public boolean getInternetState() {
        //网络判断
        if (!NetworkUtil.isNetworkAvailable(getContext().getApplicationContext())) {
            //无网络的判断逻辑
            showInfo(getResString(R.string.no_internet));
            // Returns true when the network is not available, after showing the no-internet
            // message; returns false when it is.
            return true;
        }
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void recycle() {
        // Pairs with the register call in initView so the bus stops delivering events to this
        // widget once it is recycled.
        EventBus.getDefault().unregister(this);
        super.recycle();
    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void netUnable() {

    }

    @Override
    public void showAlert(String title, String contents, String btnText) {
        view.showAlert(title, contents, btnText);
    }

    /**
     * Set in initView and started or stopped by the multi-purpose refresh listener from
     * initEvents.
     */
    private ImageView refreshAnimationView; //刷新动画View
    private AnimationDrawable refreshAnimation; //刷新的动画AnimationDrawable
}
