/*
 * Contract for the hot-list screen that HotWidget implements and hands to HotPresenter. Beyond the
 * tip and alert calls it inherits, it delivers refreshed or appended pages and their failures,
 * saves greeted users, and exposes the adapter, filtered ads, contexts and a network check to the
 * caller.
 */
package com.widget.home_hotwidget;

import android.content.Context;

import com.app.advertisement.bean.FilterAdBean;
import com.widget.home_hotwidget.model.Home_HotBean;

import java.util.List;

public interface HotView extends HotBaseView {


    /**
     * 打招呼成功后保存Hello的信息
     *
     * @param dataBean
     */
    void saveSayHello(Home_HotBean.DataBean dataBean);


    /**
     * 刷新成功
     */
    void onRefreshSuccess(List<Home_HotBean> hotList);

    /**
     * 加载更多成功
     *
     * @param hotList
     */
    void onLoadMoreSuccess(List<Home_HotBean> hotList);

    /**
     * 获取广告列表
     *
     * @return
     */
    FilterAdBean getAdFilterAdBean();


    /**
     * Gives the caller the list adapter so it can read or change the rows already shown.
     */
    HotRecyAdapter getAdapter();

    /**
     * 获取上下文
     *
     * @return
     */
    Context getContexts();

    /**
     * 获取application环境
     *
     * @return
     */
    Context getApplicationContexts();

    /**
     * 网络判断
     */
    boolean getInternetState();

    /**
     * 刷新失败
     */
    void onRefreshFail();

    /**
     * 添加更多失败
     */
    void onLoadMoreFail();

}
