/*
 * Sends the call log requests to the server and routes the replies back to the presenter.
 * requestConversitionData posts one page of call records and passes the parsed reply, or a
 * failure, to ConverstionPersenter, which owns this object and supplies the view.
 * requestConversitionCallTime posts a total call time query and writes the formatted result
 * straight into the TextView it is given. Both requests read uid and gender from SharedPrefsHelper
 * rather than from their parameters, and both hand their callbacks to HttpClient.
 */
package com.hyphenate.easeui.converstion.module;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.util.NUtil;
import com.hyphenate.easeui.bean.ConversitionCallTimeBean;
import com.hyphenate.easeui.converstion.bean.ConverstionBean;
import com.hyphenate.easeui.converstion.presenter.ConverstionPersenter;
import com.hyphenate.easeui.converstion.view.ConverstionView;
import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.DurationFormatter;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ConversitionModle implements IConverstion {
    /**
     * Set once in the constructor and used by every callback to reach the view; getIView returns a
     * NetCallback, so the casts in onError rely on it being a ConverstionView.
     */
    private ConverstionPersenter presenter;
    public ConversitionModle(ConverstionPersenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestConversitionData(final String pageNumber, String userToken, String personalId, Context context) {
       Map<String,String> map = new HashMap<>() ;
        map.put("uid", SharedPrefsHelper.getInstance(context).getString("personalId"));
        map.put("gender", SharedPrefsHelper.getInstance(context).getString("personalGender")) ;
        map.put("pageNum", pageNumber) ;
        map.put("pageSize",  "20") ;
        // The sign covers uid, gender, page and size concatenated in that order, so a change to
        // any sent value must also change the signed string; for page "2" the hashed text is uid +
        // gender + "2" + "20".
        map.put("sign", NUtil.hash(SharedPrefsHelper.getInstance(context).getString("personalId")+
                SharedPrefsHelper.getInstance(context).getString("personalGender")
                +pageNumber+"20")) ;

        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/voicecall/getRecordCallLog",
                map
                ,new StringResponseListener(){
                    @Override
                    public void onSuccess(String return_data, Call call, Response response) {

                        Logger.d("converstion-----=="+"success"+return_data);
                        // The page string is passed back unchanged so the presenter can tell a
                        // first page ("0") from a later one.
                        presenter.requestHotDataSuccess(JsonUtil.fromJson(return_data, ConverstionBean.class),pageNumber);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                        // The message is only reported when an HTTP response exists, but the
                        // indicator below is stopped in every error case.
                        if(response!=null){
                            presenter.getIView().requestDataFail(response.toString());
                        }

                        // Page "0" means a pull-to-refresh request and any other page a load-more,
                        // so the matching indicator is stopped and the activity adjusts its page
                        // counter.
                        if("0".equals(pageNumber))
                        {
                            ((ConverstionView) presenter.getIView()).ifUpRefreshError();
                        }else {
                            ((ConverstionView) presenter.getIView()).ifDownRefreshError();
                        }

                    }
                }) ;
    }

    @Override
    public void requestConversitionCallTime(Context context, String personalId, String personalGender, final TextView calltime) {
        Map<String,String> map = new HashMap<>() ;
        map.put("uid", SharedPrefsHelper.getInstance(context).getString("personalId"));
        map.put("gender", SharedPrefsHelper.getInstance(context).getString("personalGender")) ;
        // Only uid and gender are signed here, with no paging values.
        map.put("sign", NUtil.hash(SharedPrefsHelper.getInstance(context).getString("personalId")+
                SharedPrefsHelper.getInstance(context).getString("personalGender"))) ;
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/voicecall/sumCallTime",
                map
                ,new StringResponseListener(){
                    @Override
                    public void onSuccess(String return_data, Call call, Response response) {
                        Logger.d("通话总时长---"+return_data);
                        if (!TextUtils.isEmpty(return_data)) {
                            ConversitionCallTimeBean bean= JsonUtil.fromJson(return_data,ConversitionCallTimeBean.class);
                            // A missing bean, missing data or negative time leaves the TextView as
                            // it was; a time of 0 is still formatted and shown.
                            if (bean!=null&&bean.getData()!=null&&bean.getData().getTime()>=0){
                               calltime.setText(DurationFormatter.formatSeconds(bean.getData().getTime()));
                            }
                        }
                    }

                    // Failures are ignored, so the call time keeps whatever text it already had.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                }) ;
    }

}
