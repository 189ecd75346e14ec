/*
 * Sits between the home hot view and HotDataLoader: it hands list and greeting requests to the
 * loader, turns their results into view callbacks, and handles ad clicks and ad reports. The
 * context arrives in onCreate and is read by the loader and by onLikeClick, so onCreate has to run
 * before any request is made. likeids holds the ids of greetings that were sent but not yet
 * confirmed. The ad filter bean is read again from the view each time an ad list is asked for.
 */
package com.widget.home_hotwidget.presenter;

import android.content.Context;
import android.widget.ImageView;

import com.app.advertisement.bean.AdShowDto;
import com.app.advertisement.bean.FilterAdBean;
import com.app.util.AdStatsApi;
import com.orhanobut.logger.Logger;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.advertisingdownloadwidget.AdDownloadNotifier;
import com.widget.home_hotwidget.HotView;
import com.widget.home_hotwidget.R;
import com.widget.home_hotwidget.model.Home_HotBean;
import com.widget.home_hotwidget.model.ResultBean;
import com.widget.home_hotwidget.network.HotDataLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 精华数据请求类
 */
public class HotPresenter extends BasePresenter {

    //上下文
    private Context context;
    //view
    private HotView view;
    //已点赞未收到服务器返回结果，本地缓存id
    private List<String> likeids;
    //广告过滤
    private FilterAdBean adFilterBean;
    // 网络相关逻辑委托给 HotDataLoader
    private HotDataLoader dataLoader;
    // 供 HotDataLoader 使用的上下文
    public Context getAppContext() {
        // Null until onCreate has run.
        return context;
    }

    /**
     * 构造函数
     * @param view
     */
    public HotPresenter(HotView view) {
        this.view = view;
        likeids = new ArrayList<>();
        // The loader keeps a back-reference to this presenter for the context, the ads and the
        // delivery of results.
        this.dataLoader = new HotDataLoader(this);
    }

    @Override
    public void onCreate(Context baseContext) {
        this.context = baseContext;
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public NetCallback getIView() {
        // HotDataLoader casts this to HotView for its refresh and load-more failure callbacks.
        return view;
    }

    /**
     * 请求热门数据
     * @param pageType
     */
    public void requestHotData(final String pageType,String token,String uid){
        //delegate
        dataLoader.requestHotData(pageType, token, uid);
    }

    /**
     * 展示热门数据
     * @param data
     * @param pageType
     */
    public void showHotData(List<Home_HotBean> data,String pageType){
        // Null means buildHotItems got no items or fewer than nine, so the view shows a failed
        // refresh or load-more plus a network-error hint; the hint needs the context and is
        // skipped without it.
        if (data == null) {
            if ("0".equals(pageType)) {
                view.onRefreshFail();
            } else {
                view.onLoadMoreFail();
            }
            if (context != null) {
                view.requestDataFail(context.getResources().getString(R.string.net_error));
            }
        } else {
            if (data != null) {
                if ("0".equals(pageType)) {
                    view.onRefreshSuccess(data);
                } else {
                    view.onLoadMoreSuccess(data);
                }
            }
        }
    }

    // 打招呼结果处理
    public void handleLikeResult(ResultBean resultBean, String itemId, ImageView ivLove, int groupPos, int childPos) {
        // success when code == 1
        if (resultBean != null && resultBean.getCode() == 1) {
            // Only code 1 clears the pending id; after any other outcome the id stays in likeids,
            // and onLikeClick sends no further request for it.
            likeids.remove(itemId);
            view.showHint("打招呼成功了");
            ivLove.setClickable(false);
            ivLove.setBackgroundResource(R.drawable.dazhaohu_hui);
            // groupPos picks the row and childPos the item within it; that item is marked with
            // lovetype 1 and then saved through the view.
            view.getAdapter().getData().get(groupPos).getData().get(childPos).setLovetype(1);
            view.saveSayHello(view.getAdapter().getData().get(groupPos).getData().get(childPos));
        } else {
            if (resultBean != null) {
                view.showHint(resultBean.getMessage());
            }
        }
    }

    // 一些 view 交互的简单委托
    public void showToast(String msg) {
        view.showHint(msg);
    }

    public void updateItemState(int position, int groupPos, int childPos) {
        // The view receives position as its string form.
        view.showTip(String.valueOf(position), groupPos, childPos);
    }

    public void onLikeClick(int position, int lovetype, ImageView ivLove, int groupPos, int childPos) {
        // A request goes out only when this position is not already pending and lovetype is not 1,
        // so repeated taps send a single greeting. The string form of the position is used as the
        // item id, matching the itemId that handleLikeResult later removes.
        if (!likeids.contains(String.valueOf(position)) && 1 != lovetype) {
            likeids.add(String.valueOf(position));
            //点击打招呼
            dataLoader.requestLike(SharedPrefsHelper.getInstance(context.getApplicationContext()).getString("personalId"),
                                    String.valueOf(position), "1",
                                    SharedPrefsHelper.getInstance(ivLove.getContext()).getString("userToken"), ivLove, groupPos, childPos);
        }
    }

    public FilterAdBean loadAdFilterBean() {
        // Each call replaces the cached bean with the view's current one, so the ad lists follow
        // the view's filter at the time of the call.
        adFilterBean = view.getAdFilterAdBean();
        return adFilterBean;
    }

    /**
     * Null when the view has no filter bean; otherwise returns the info list, which HotDataLoader
     * rotates through between rows.
     */
    public List<AdShowDto> getInfoAdList() {

        FilterAdBean adFilterBean = loadAdFilterBean();
        List<AdShowDto> listAdShowDto = null;
        if (adFilterBean != null) {
            listAdShowDto = adFilterBean.getInfoList();
        }
        return listAdShowDto;
    }

    /**
     * Same lookup as getInfoAdList, but returns the fw list.
     */
    public List<AdShowDto> getFwAdList() {
        FilterAdBean adFilterBean = loadAdFilterBean();
        List<AdShowDto> listAdShowDto = null;
        if (adFilterBean != null) {
            listAdShowDto = adFilterBean.getFwList();
        }
        return listAdShowDto;
    }

    public void onAdClick(AdShowDto adShowDto) {
        // Nothing happens unless an ad is given and view.getInternetState() returns false. The
        // click is reported with empty words, while reports of shown ads use "1".
        if (adShowDto != null && !view.getInternetState()) {
            sendReport("", "" + (int) adShowDto.getId());
            // Jump type 1 starts a download of the jump URL, type 2 opens an alert with the URL
            // and the id, and any other type is only logged.
            if (1 == adShowDto.getJumpType()) {
                //直接下载跳转
                AdDownloadNotifier.getInstance(view.getContexts()).startDownload(adShowDto.getJumpUrl(), (int) adShowDto.getId());
            } else if (2 == adShowDto.getJumpType()) {
                //链接跳转
                view.showAlert(adShowDto.getJumpUrl(), "", "" + (int) adShowDto.getId());
            } else {
                //不处理
                Logger.d("");
            }
        }
    }

    public void sendReport(String words, String adid) {
        // The ad id comes in as text; callers build it from getId() with an int cast.
        Map<String, String> businessParams = AdStatsApi.getInstance().buildAdLogParams(words, adid, view.getApplicationContexts());
        AdStatsApi.getInstance().postAdLog(businessParams);
    }

}
