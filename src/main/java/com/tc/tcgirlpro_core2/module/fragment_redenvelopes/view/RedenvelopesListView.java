/*
 * Callbacks used to hand a page to the fragment: page "0" uses the refresh pair, later pages the
 * load-more pair.
 */
package com.tc.tcgirlpro_core2.module.fragment_redenvelopes.view;

import com.tc.tcgirlpro_core2.module.fragment_redenvelopes.bean.RedenvelopesBean;

import java.util.List;

//红包页面view回调接口
public interface RedenvelopesListView  extends  RedenvelopesBaseView {
    void showRefreshList(List<RedenvelopesBean.DataBean> dataBeanList);

    void showLoadMoreList(List<RedenvelopesBean.DataBean> dataBeanList);

    void showRefreshError();

    void showLoadMoreError();
}
