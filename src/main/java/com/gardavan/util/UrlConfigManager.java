/*
 * Manages which server domain the app talks to. checkApiAvailable posts the channel and version to
 * a candidate base address and reports through ResultCallback whether the request succeeded.
 * saveRightUrl stores a chosen domain in shared preferences, and updateBaseUrls rebuilds the
 * BaseUrl addresses from that stored domain, so a domain only takes effect after it is saved and
 * updateBaseUrls is then called.
 */
package com.gardavan.util;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UrlConfigManager {

    public static volatile UrlConfigManager instance = null;
    private Context context; // 上下文

    private UrlConfigManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's Context is kept, and later Context arguments are ignored.
     */
    public static UrlConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UrlConfigManager.class) {
                if (instance == null) {
                    instance = new UrlConfigManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * 检查单个URL的可用性
     */
    public void checkApiAvailable(final String url, final String type, final int position, final int size, final ResultCallback callback) {
        // type, position and size play no part in the request; they are only echoed back to the
        // callback along with the outcome. With a null callback the result is dropped.
        Map<String, String> params = new HashMap<>();
        params.put("channel", ChannelUtil.getChannel(context));
        params.put("version", AppUtils.getVersionName(context));
        HttpClient.getInstance().postRequest(url + "/love" + "/v1/examine", params, new StringResponseListener() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (callback != null) {
                    callback.onResult(type, position, size, true);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (callback != null) {
                    callback.onResult(type, position, size, false);
                }
            }
        }, "判断接口那个可用");
    }

    /**
     * 初始化正确的地址到内存
     *
     */
    public boolean updateBaseUrls() {
        boolean result = false;
        if (context != null) {
            String domain = SharedPrefsHelper.getInstance(context).getString("right_url");
            // With no stored domain, BaseUrl keeps its current values and false is returned.
            if (!TextUtils.isEmpty(domain)) {
                BaseUrl.advertUrl = "https://advert" + "." + domain;
                BaseUrl.statusUrl = "https://v2" + "." + domain;
                BaseUrl.apiUrl = "https://api" + "." + domain;
                BaseUrl.chatUrl = "https://datingchat" + "." + domain;
                // Assigned after apiUrl so that it is built from the new API address.
                BaseUrl.loveUrl = BaseUrl.apiUrl + "/love";
                result = true;
            }
        }
        Logger.d("初始化正确的网址--result==" + result
                + ", BaseUrlUtil.ADV_BASEURL==" + BaseUrl.advertUrl
                + ", BaseUrlUtil.STATUSURL==" + BaseUrl.statusUrl
                + ", BaseUrlUtil.BASE_PREFIXION_URL==" + BaseUrl.apiUrl
                + ", BaseUrlUtil.BASEURL_URL==" + BaseUrl.chatUrl, new Object[0]
        );
        return result;
    }

    /**
     * 是否存储成功正确的网址
     */
    public boolean saveRightUrl(String domain) {
        boolean result = false;
        // A null or empty domain, or a missing context, stores nothing and returns false; true
        // means only that putString was called.
        if (context != null && !TextUtils.isEmpty(domain)) {
            SharedPrefsHelper.getInstance(context).putString("right_url", domain);
            result = true;
        }
        Logger.d("是否存储成功正确的网址--result==" + result, new Object[0]);
        return result;
    }

}
