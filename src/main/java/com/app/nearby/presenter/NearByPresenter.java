/*
 * Mediates between a NearByListView and a NearByRepository it creates for itself, which calls back
 * into handleNearByResult and handleLikeResult. List results are routed by page number: "0"
 * replaces the list and anything else appends to it.
 */
package com.app.nearby.presenter;

import android.content.Context;

import com.app.nearby.NearByListView;
import com.app.nearby.model.NearByBean;
import com.app.nearby.model.ResultBean;
import com.app.nearby.net.NearByRepository;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

public class NearByPresenter extends BasePresenter {
    private NearByListView view;
    private NearByRepository repository;

    public NearByPresenter(NearByListView view) {
        this.view = view;
        // Passing this lets the repository's callbacks reach the presenter and, through getIView,
        // the same view.
        repository = new NearByRepository(this);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    public void loadNearBy(String pageNum, String token, String uid,Context context) {
        repository.loadNearBy(pageNum,token,uid,context);
    }

    /**
     * A response code of 1 is success; any other code ends the matching refresh or load-more
     * indicator and then shows the server message. A null bean, as from unparseable JSON, makes no
     * view call at all.
     */
    public void handleNearByResult(NearByBean nearByBean,String pageNum) {
        if (nearByBean != null){
            if (nearByBean.getCode() == 1){
                if ("0".equals(pageNum)){
                    view.showNearbyList(nearByBean.getData());
                }else{
                        view.appendNearbyList(nearByBean.getData());
                }
            }else{
                if ("0".equals(pageNum)){
                    view.onRefreshComplete();
                }else {
                    view.onLoadMoreComplete();
                }
                view.requestDataFail(nearByBean.getMessage());
            }
        }
    }

    public void checkLike(String uid, String fid,String likeType, String token) {
        repository.checkLike(uid,fid,likeType,token);
    }

    public void handleLikeResult(ResultBean resultBean) {

    }
}
