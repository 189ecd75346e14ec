/*
 * View contract for a paged nearby list: replace with a first page, append later pages, and end a
 * refresh or load-more.
 */
package com.app.nearby;

import com.app.nearby.model.NearByBean;

import java.util.List;

public interface NearByListView extends NearByView {

    void showNearbyList(List<NearByBean.DataBean> dataBeans);               //显示列表

    void appendNearbyList(List<NearByBean.DataBean> dataBeans);           //加载更多

    void onRefreshComplete();

    void onLoadMoreComplete();
}
