/*
 * Fetches the payment page links from the server and caches each one in shared preferences under a
 * key chosen by its type. A single instance is created on the first getInstance call and keeps
 * that first Context. Later calls return the same instance and ignore their argument.
 */
package com.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.AppUtils;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取支付跳转的H5地址
 */
public class H5LinkManager {
    private Context context;
    private static volatile H5LinkManager instance = null;

    private H5LinkManager(Context context) {
       this.context = context;
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronised first check see a fully
     * built instance, and the lock makes concurrent first calls create only one.
     */
    public static H5LinkManager getInstance(Context context) {

        if (instance == null) {
            synchronized (H5LinkManager.class) {
                if (instance == null) {
                    instance = new H5LinkManager(context);
                }
            }
        }
        return instance;
    }

    public void fetchPayLinks() {
        String personalId = SharedPrefsHelper.getInstance(context).getString("personalId");
        String channel = ChannelUtil.getChannel(context);
        String version = AppUtils.getVersionName(context);
        Map<String, String> map = new HashMap<>();
        map.put("uid", personalId);
        // Requests link types 1, 2 and 3 in one call; the same literal is part of the signed
        // string below.
        map.put("type", "1,2,3");
        map.put("channel", channel);
        map.put("version", version);
        // Signs uid, the type list, channel and version joined in that order.
        map.put("sign", NUtil.hash(personalId + "1,2,3" + channel + version));

        Logger.d("获取支付的H5地址--map==" + map.toString(), new Object[0]);

        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/user/getH5Linknew", map, new StringResponseListener() {

            @Override
            public void onSuccess(String result, Call call, Response response) {
                H5LinkBean h5LinkBean = JsonUtil.fromJson(result,H5LinkBean.class);
                // Only code 1 is acted on; other codes, parse failures and network errors (onError
                // is empty) leave previously saved links in place.
                if (h5LinkBean != null&&h5LinkBean.getCode()==1){
                    //按类型保存返回的支付跳转地址
                    List<H5LinkBean.DataBean> list = h5LinkBean.getData();
                    if (list!=null&&list.size()>0){
                        for (int i = 0; i < list.size(); i++) {
                            String type = list.get(i).getType();
                            String link = list.get(i).getLink();
                            // Type 1 maps to the VIP link key, 2 to the diamonds key and 3 to the
                            // monthly letter key; any other type is skipped.
                            switch (type){
                                case "1":
                                    saveLink("h5_vip_url",link);
                                    break;
                                case "2":
                                    saveLink("h5_diamonds_url",link);
                                    break;
                                case "3":
                                    saveLink("h5_monthly_letter",link);
                                    break;
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        },"获取支付的H5地址");
    }

    /**
     * 保存H5地址，链接为空时不保存
     * type = 1
     */
    private void saveLink(String tag, String link) {
        // Always passes type 1, so an empty link from the server never overwrites a stored one.
        saveLinkForType("1",tag,link);
    }


    /**
     * Type "1" saves only non-empty links, type "2" saves whatever it gets, and any other type
     * saves nothing.
     */
    private void saveLinkForType(String type, String tag, String link) {
        if ("1".equals(type)){
            //只有=1的时候  如果传回来的数据不为空才保存
            if (!TextUtils.isEmpty(link)){
                SharedPrefsHelper.getInstance(context).putString(tag,link);
            }
        }else if ("2".equals(type)){
            //=2的时候直接保存
            SharedPrefsHelper.getInstance(context).putString(tag, link);
        }

    }
}
