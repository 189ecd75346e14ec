/*
 * Sends a GET to BaseUrl.loveUrl plus the customer-services path with package name, channel and
 * version. It then hands the outcome to the presenter: the parsed body to handleResult, or any
 * error to handleFailure.
 */
package com.ct.weiget.aboutusweiget.request;

import com.ct.weiget.aboutusweiget.constant.ApiParams;
import com.ct.weiget.aboutusweiget.presenter.AboutUsPresenter;
import com.ct.weiget.aboutusweiget.model.AboutUsResultBean;
import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * description: 关于我们 请求处理类
 */
public class AboutUsRequest {
    private  AboutUsPresenter presenter;
    public AboutUsRequest( AboutUsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 关于我们 获取
     */
    public void requestAboutUs(String packageName, String channel, String version) {
        // LinkedHashMap keeps the put order, so parameters are logged in the order added.
        Map<String,String> params = new LinkedHashMap<String,String>();
        params.put(ApiParams.packageName,packageName);
        params.put(ApiParams.channel,channel);
        params.put(ApiParams.version,version);
        Logger.d(""+params.toString());
        HttpClient.getInstance().getRequest(BaseUrl.loveUrl + ApiParams.customerServicePath, params, new StringResponseListener() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                Logger.d(""+result);
               // handleResult routes a null bean to handleFailure.
               presenter.handleResult(JsonUtil.fromJson(result, AboutUsResultBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The response is null-checked because only the exception message is certain to be
                // there.
                if(null != response){
                    Logger.d(""+response+""+e.getMessage());
                }else{
                    Logger.d(""+e.getMessage());
                }
                presenter.handleFailure();
            }
        });
    }




}
