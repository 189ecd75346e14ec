/*
 * Reads the phone and video verification codes from the first locally stored SqUserInfo row and
 * pushes them to the ApproveView. The constructor supplies the view, getIView returns it, and
 * onCreate stores the context. loadAuthStatus returns without touching the view when no row is
 * stored.
 */
package com.syvevia.approveweiget.presenter;

import android.content.Context;

import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.ui.NetCallback;
import com.syvevia.approveweiget.ApproveView;

import org.litepal.crud.DataSupport;

public class ApprovePresenter extends BasePresenter{
    /**
     * Holds 0, 1 or 2 after a load. A stored code outside that range leaves the previous value (0
     * on the first load).
     */
    private int videoStatus;
    private boolean phoneVerified;
    private Context context;
    private ApproveView view;
    public ApprovePresenter(ApproveView view){
        this.view=view;
    }
    @Override
    public void onCreate(Context context) {
        this.context=context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }
    public void loadAuthStatus(){
        /**
         * mobilestatus :手机号认证状态  1--已认证  2---未认证
         */
        if (DataSupport.count(SqUserInfo.class)==0){
            return;
        }
        SqUserInfo info= DataSupport.findFirst(SqUserInfo.class);
        int mobilestatus=info.getMobilestatus();
        int vediostatus=info.getVediostatus();
        com.orhanobut.logger.Logger.d("数据库返回mobilestatus=="+mobilestatus+",vediostatus"+vediostatus, new Object[0]);
        // Only codes 1 and 2 change phoneVerified; any other value keeps the last result, which is
        // false before any successful match.
        if(mobilestatus==1){
            phoneVerified=true;
        }else if(mobilestatus==2){
            phoneVerified=false;
        }
        if(vediostatus==1){
            videoStatus=1;
        }else if(vediostatus==2){
            videoStatus=2;
        }else if(vediostatus==0){
            videoStatus=0;
        }
        // The view receives the cached fields rather than the raw codes, so an unknown code
        // reports the previous state.
        view.showAuthStatus(videoStatus,phoneVerified);
    }

}
