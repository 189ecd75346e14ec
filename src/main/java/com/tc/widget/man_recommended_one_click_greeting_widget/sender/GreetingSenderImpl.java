/*
 * Posts a signed one-click greeting request for a user and a list of girl ids to the status
 * server, and only logs the outcome.
 */
package com.tc.widget.man_recommended_one_click_greeting_widget.sender;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.widget.man_recommended_one_click_greeting_widget.presenter.GreetingPresenterContract;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class GreetingSenderImpl implements GreetingSender {
    private GreetingPresenterContract host;

    public GreetingSenderImpl(GreetingPresenterContract host) {
        this.host = host;
    }

    @Override
    public void send(String uid, String[] girls) {

        // uid must parse as an int, for example "12"; "12a" or null is logged and the method
        // returns without sending.
        int gUid = 0;
        try {
            gUid = Integer.parseInt(uid);
        } catch (Exception e) {
            Logger.d(e.getMessage());
            return;
        }
        //把所有的id拼接起来，然后进行签名
        String girlsStr = "";
        if (girls != null && girls.length > 0) {
            for (int i = 0; i < girls.length; i++) {
                // Trimmed ids are joined with no separator, so [" 7", "8 "] gives "78"; null or
                // empty girls gives an empty string.
                girlsStr += (girls[i].toString().trim()) + "";
            }
        }

        //进行签名处理
        String sign = NUtil.hash(uid + girlsStr);

        // The body carries uid as the parsed int and girls as the original untrimmed array,
        // serialized to JSON.
        Map<String, Object> multipartBody = new HashMap<>();
        multipartBody.put("uid", gUid);
        multipartBody.put("girls", girls);
        multipartBody.put("sign", sign);
        String json = JsonUtil.toJson(multipartBody);

        Logger.d("一键打招呼后的推送-----json==" + json);
        HttpClient.getInstance().postJson(BaseUrl.statusUrl + "/recommend/on-click-greeting", json, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("一键打招呼后的推送-----s==" + s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // response can be null on failure, so it is printed only when present; neither
                // callback reports back to host or caller.
                if (response != null) {
                    Logger.d("一键打招呼后的推送--response==" + response.toString() + ",e==" + e.getMessage());
                } else {
                    Logger.d("一键打招呼后的推送--e==" + e.getMessage());
                }
            }
        });
    }

}
