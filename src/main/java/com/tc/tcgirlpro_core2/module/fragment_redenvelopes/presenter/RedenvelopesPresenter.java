/*
 * Sits between the red-packet list view and its loader. requestRecords forwards to the loader,
 * which calls handleRecordResponse on success and reaches the view through getIView. The presenter
 * holds only the view given to the constructor, and it is a RedenvelopesListView. That is why the
 * loader may cast getIView's result back to that type.
 */
package com.tc.tcgirlpro_core2.module.fragment_redenvelopes.presenter;

import android.content.Context;

import com.tc.tcgirlpro_core2.module.fragment_redenvelopes.model.RedenvelopesRecordLoader;
import com.tc.tcgirlpro_core2.module.fragment_redenvelopes.bean.RedenvelopesBean;
import com.tc.tcgirlpro_core2.module.fragment_redenvelopes.view.RedenvelopesListView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

//红包界面Presenter
public class RedenvelopesPresenter extends BasePresenter {

    private RedenvelopesRecordLoader recordLoader;
    private RedenvelopesListView view;

    public RedenvelopesPresenter(RedenvelopesListView view) {
        this.view = view;
        // The loader keeps a reference back to this presenter, so the two are created together
        // here.
        this.recordLoader = new RedenvelopesRecordLoader(this);
    }

    @Override
    public void onCreate(Context context) {

    }

    public void requestRecords(String pageNum, String userToken, String personalId, Context context) {
        recordLoader.loadRecords(pageNum,userToken,personalId,context);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        // Returned typed as NetCallback; callers needing the list callbacks cast it back to
        // RedenvelopesListView.
        return view;
    }

    /**
     * A null bean is treated as a failure and sets the view's refresh or load-more error state.
     * Code 1 is success. Page "0" goes to the refresh callbacks and any other page
     * to the load-more ones.
     */
    public void handleRecordResponse(RedenvelopesBean bean,String pageNum){
        if (bean!=null && bean.getCode()==1) {
            if ("0".equals(pageNum)) {
                view.showRefreshList(bean.getData());
            } else {
                view.showLoadMoreList(bean.getData());
            }
        }else {
            if ("0".equals(pageNum)) {
                view.showRefreshError();
            } else {
                view.showLoadMoreError();
            }
            if (bean!=null) {
                // The server's message is reported after the list error state has been set, and
                // only when a bean was parsed.
                view.requestDataFail(bean.getMessage());
            }
        }
    }
}
