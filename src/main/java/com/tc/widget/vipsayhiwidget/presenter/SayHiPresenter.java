/*
 * Presenter between the widget and the remote layer. requestSayHi turns on loading and asks the
 * remote for the list, and the remote reports back through onDataLoaded, which routes the result
 * to the list view. sendSayHiToUids takes the comma-joined ids the widget built and starts one
 * remote request per id. onCreate must run first, since the context it stores is read by the
 * remote and by sendSayHiToUids.
 */
package com.tc.widget.vipsayhiwidget.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tc.widget.vipsayhiwidget.SayHiActionView;
import com.tc.widget.vipsayhiwidget.SayHiListView;
import com.tc.widget.vipsayhiwidget.remote.SayHiRemote;
import com.tc.widget.vipsayhiwidget.remote.SayHiRemoteImpl;
import com.tc.widget.vipsayhiwidget.modle.VipSaiHiData;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;

public class SayHiPresenter extends BasePresenter {

    /**
     * Typed as SayHiActionView, but onDataLoaded casts it to SayHiListView, so the view passed in
     * must implement that interface too.
     */
    private SayHiActionView view;
    private SayHiRemote remote;
    private Context context;

    public SayHiPresenter(SayHiActionView view) {
        this.view = view;
        // The remote keeps this presenter so it can call back onDataLoaded and getContext.
        remote = new SayHiRemoteImpl(this);
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }


    public void requestSayHi(String uid){
        view.showLoading();
        remote.sendSayHi(uid);
    }

    /**
     * 获取发送招呼列表后 设置招呼
     */
    public void sendSayHiToUids(String uids) {
        if (!TextUtils.isEmpty(uids)){
            SharedPrefsHelper sp = SharedPrefsHelper.getInstance(context);
            String token = sp.getString("userToken");
            String myId = sp.getString("personalId");

            // The string is split on commas and each part is trimmed. For example, "5, 9" gives
            // two checkLike calls, for "5" and "9", each carrying the own id, type "1" and the
            // token.
            String[] uidsArray = uids.split(",");

            for(int index = 0; index < uidsArray.length; index++){
                String uid = uidsArray[index].toString().trim();
                remote.checkLike(myId,uid,"1",token);
            }
        }
    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    /**
     * hideLoading runs on every outcome, including a null failure result. Only code 0 shows
     * the list; any other code shows the server message.
     */
    public void onDataLoaded(VipSaiHiData sayHiData) {
        view.hideLoading();
        if (sayHiData != null){
                if (sayHiData.getCode() == 0){
                    ((SayHiListView)view).showList(sayHiData.getData());
                }else {
                    ((SayHiListView)view).showToast(sayHiData.getMessage());
                }
        }
    }
}
