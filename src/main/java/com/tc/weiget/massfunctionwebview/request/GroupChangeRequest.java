/*
 * Sends the group-change POST for one user and passes the outcome to a GroupChangeView. The body
 * carries the uid under UserKeys.uidKey and, under UserKeys.signKey, the NUtil.hash of that same
 * uid. A successful response string is parsed into a ChangeGroupFunctionBean and handed to
 * showResult. A transport error calls showError with an empty message, so the view picks its own
 * text.
 */
package com.tc.weiget.massfunctionwebview.request;

import com.app.util.NUtil;
import com.tc.weiget.massfunctionwebview.constant.UserKeys;
import com.tc.weiget.massfunctionwebview.presenter.GroupChangeView;
import com.tc.weiget.massfunctionwebview.model.ChangeGroupFunctionBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class GroupChangeRequest implements GroupChangeListener {
    /**
     * 结果
     */
    private GroupChangeView callback;

    public GroupChangeRequest(GroupChangeView back) {
        this.callback = back;
    }

    @Override
    public void onChangeResult(String uidKeyValues) {
        Map<String, String> params = new HashMap<>();
        params.put(UserKeys.uidKey, uidKeyValues);
        params.put(UserKeys.signKey, NUtil.hash(uidKeyValues));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/changegroupFunction",
                params, new StringResponseListener() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ChangeGroupFunctionBean bean = JsonUtil.fromJson(s,
                                ChangeGroupFunctionBean.class);
                        callback.showResult(bean);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // No exception detail reaches the view; it only learns that the request
                        // failed.
                        callback.showError("");
                    }
                });
    }
}
