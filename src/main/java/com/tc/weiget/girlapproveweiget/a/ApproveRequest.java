/*
 * Posts a user id with its sign to the user-info endpoint on a shared HttpClient and hands the
 * outcome to an ApproveResultView. The reply is parsed into a UserInfoBean and passed to
 * onUserInfoLoaded, and a failed request becomes onError with a fixed text.
 */
package com.tc.weiget.girlapproveweiget.a;

import com.app.util.NUtil;
import com.tc.weiget.girlapproveweiget.b.ApproveResultView;
import com.tc.weiget.girlapproveweiget.c.RequestKeys;
import com.tc.weiget.girlapproveweiget.model.UserInfoBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ApproveRequest {
    private ApproveResultView presenter;
    public ApproveRequest(ApproveResultView view) {
        presenter = view;
    }
    public void requestApproveInfo(String uid){
        Map<String,String> map = new HashMap<>();
        map.put(RequestKeys.uidKey,uid);
        // The sign is NUtil.hash of the same uid, so both fields must come from one value.
        map.put(RequestKeys.signKey,NUtil.hash(uid));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1" + BaseUrl.userInfoPath, map, new StringResponseListener() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                // No code check is made here; ApprovePresenter.onUserInfoLoaded decides by the
                // bean's code.
                UserInfoBean userInfoBean = JsonUtil.fromJson(result, UserInfoBean.class);
                presenter.onUserInfoLoaded(userInfoBean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The exception is not passed on; the presenter only gets this fixed network-error
                // text, which it shows as a message.
                presenter.onError("网络连接错误");
            }
        });
    }
}
