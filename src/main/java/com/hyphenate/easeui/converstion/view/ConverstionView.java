/*
 * Lists what the call log presenter and model need from the screen: hooks that install the refresh
 * and load-more listeners, handlers for first and later pages, error hooks that stop the
 * indicators, and access to the adapter, call time text and empty view. It extends NetCallback so
 * it can be returned from the presenter's getIView.
 */
package com.hyphenate.easeui.converstion.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.converstion.adapter.ConverstionAdapter;
import com.hyphenate.easeui.converstion.bean.ConverstionBean;
import com.gardavan.ui.NetCallback;

import java.util.List;

public interface ConverstionView extends NetCallback {
    public void onUpRefreshData();
    public void onDownLoadMoreData();
    public void initRecyclerView();
    public void initRefreshViewListener();
    public void onUpRefreshResult(List<ConverstionBean.DataBean> data);
    public void onLoadMoreResult(List<ConverstionBean.DataBean> data);
    public ConverstionAdapter getAdapter();
    /**
     * Called for failures of page "0"; ifDownRefreshError is called for any other page.
     */
    public void ifUpRefreshError() ;
    public void ifDownRefreshError() ;
    public TextView getCallTime() ;
    public LinearLayout getNullView() ;
}
