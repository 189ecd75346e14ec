/*
 * Sends signed form POSTs for the nearby list and for like checks through the shared HttpClient,
 * and passes parsed replies to the owning NearByPresenter. Each sign field is NUtil.hash of the
 * parameter values joined without separators. Page "0" means refresh and any other page means
 * load-more, and that split picks which list indicator to end.
 */
package com.app.nearby.net;

import android.content.Context;

import com.app.nearby.NearByListView;
import com.app.nearby.model.NearByBean;
import com.app.nearby.model.ResultBean;
import com.app.nearby.presenter.NearByPresenter;
import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.AppUtils;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class NearByRepository {
    private NearByPresenter presenter;


    public NearByRepository(NearByPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * pageNum is final because the anonymous listener reads it after this method returns, to route
     * the result as a refresh or a load-more.
     */
    public void loadNearBy(final String pageNum, String token, String uid, Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pageNum", pageNum);
        map.put("channel", ChannelUtil.getChannel(context));
        map.put("version", AppUtils.getVersionName(context));
        map.put("token", token);
        // Hashes uid, pageNum, channel, version and token joined in that order, the same values
        // placed in the map above.
        map.put("sign", NUtil.hash(uid+ pageNum + ChannelUtil.getChannel(context) + AppUtils.getVersionName(context)+token));
        // token 不写入日志
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        Logger.d("nearBy-----map==" + logMap.toString(), new Object[0]);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/user/lookNearby", map, new StringResponseListener() {

            @Override
            public void onSuccess(String result, Call call, Response response) {
                presenter.handleNearByResult(JsonUtil.fromJson(result, NearByBean.class),pageNum);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The failure text is reported only when a response exists; a failure with no
                // response skips it but still ends the indicator below.
                if (response != null) {
                    presenter.getIView().requestDataFail(response.toString());
                }
                if ("0".equals(pageNum)){
                    ((NearByListView) presenter.getIView()).onRefreshComplete();
                }else{
                    ((NearByListView) presenter.getIView()).onLoadMoreComplete();
                }
            }
        });
    }

    public void checkLike(String uid, String fid,String likeType, String token) {
            Map<String, String> map = new HashMap<>();
        Logger.d(" fid"+fid+"  uid"+uid+" type "+likeType, new Object[0]);
            map.put("uid", uid);
            map.put("fid", fid);
            map.put("type", likeType);
            map.put("token", token);
            // Signs uid, fid, type and token joined in that order; onError below does nothing, so
            // the presenter hears only about successful responses.
            map.put("sign", NUtil.hash(uid + fid + likeType + token));
            HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/islike", map, new StringResponseListener() {

                @Override
                public void onSuccess(String result, Call call, Response response) {
                    Logger.d(result, new Object[0]);
                    presenter.handleLikeResult(JsonUtil.fromJson(result, ResultBean.class));
                }

                @Override
                public void onError(Call call, Response response, Exception e) {

                }
            });
    }
}
