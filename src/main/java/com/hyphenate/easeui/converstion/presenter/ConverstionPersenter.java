/*
 * Sits between the call log screen and the request code: the activity calls the request methods,
 * this class forwards them to ConversitionModle, and the model replies through
 * requestHotDataSuccess or the view's error hooks. The view given to the constructor is the only
 * view it serves, and onCreate and onDestroy do nothing.
 */
package com.hyphenate.easeui.converstion.presenter;

import android.content.Context;
import android.view.View;

import com.hyphenate.easeui.converstion.bean.ConverstionBean;
import com.hyphenate.easeui.converstion.module.ConversitionModle;
import com.hyphenate.easeui.converstion.view.ConverstionView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

public class ConverstionPersenter extends BasePresenter {
    private ConversitionModle redenvelopesController;
    private ConverstionView iview;

    public ConverstionPersenter(ConverstionView iview) {
        this.iview= iview ;
        // The model keeps a reference back to this presenter and reaches the view through
        // getIView, so iview is set before the model is built.
        redenvelopesController=new ConversitionModle(this) ;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return iview;
    }

    /**
     * 获取通话记录数据
     * @param pageNumber 页码
     */
    public void requestConversitionData(final String pageNumber,String userToken,String personalId,Context context) {
        redenvelopesController.requestConversitionData(pageNumber,userToken,personalId,context);
    }
    public void requestConversitionCallTime(Context context,String personalId,String personalGender) {
        // The TextView is taken from the view at call time, so the view must already have found
        // its call time widget or the model's setText has nothing to write to.
        redenvelopesController.requestConversitionCallTime(context, personalId, personalGender,iview.getCallTime());
    }
    /**
     * Handles a parsed call log page; a null bean stops the indicator and shows the empty view. Code 1 is success: page "0" replaces
     * the list and any other page appends to it.
     */
    public void requestHotDataSuccess(ConverstionBean converstionBean, String pageNumber){
        if (converstionBean!=null){
            if (converstionBean.getCode()==1){
                if ("0".equals(pageNumber)){
                    iview.onUpRefreshResult(converstionBean.getData());
                }else {
                    iview.onLoadMoreResult(converstionBean.getData());
                 }
                // The empty view is only hidden here, never shown, so an empty successful page
                // leaves it as it was.
                if( converstionBean.getData().size()!=0){
                    iview.getNullView().setVisibility(View.GONE);
                }
            }else{
                if("0".equals(pageNumber))
                {
                    iview.ifUpRefreshError();
                }else {
                    iview.ifDownRefreshError();
                }
                iview.requestDataFail(converstionBean.getMessage());
                // A reply code other than 1, like a null bean below, shows the empty view even
                // when earlier pages are still listed.
                iview.getNullView().setVisibility(View.VISIBLE);
            }
        }else {
            if("0".equals(pageNumber))
            {
                iview.ifUpRefreshError();
            }else {
                iview.ifDownRefreshError();
            }
            iview.getNullView().setVisibility(View.VISIBLE);
        }
    }
}
