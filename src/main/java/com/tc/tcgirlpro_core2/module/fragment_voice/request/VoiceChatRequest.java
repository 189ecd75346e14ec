/*
 * Builds and sends the paged voice chat list request. The page number, a fixed page size, the
 * saved gender and a signature go in a POST request. The JSON reply is parsed and passed to
 * VoiceChatPresenter.handleVoiceList. On a network error, only the view's refresh or load-more
 * failure callback runs.
 */
package com.tc.tcgirlpro_core2.module.fragment_voice.request;

import android.content.Context;

import com.app.util.NUtil;
import com.tc.tcgirlpro_core2.module.fragment_voice.bean.VoiceChatBean;
import com.tc.tcgirlpro_core2.module.fragment_voice.presenter.VoiceChatPresenter;
import com.tc.tcgirlpro_core2.module.fragment_voice.view.VoiceChatView;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 语音
 */

public class VoiceChatRequest {

    private VoiceChatPresenter presenter;

    public VoiceChatRequest(VoiceChatPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 选择列表
     *
     * @param pageNum
     * @param roomType
     * @param onlineState
     */
    public void requestVoiceList(final String pageNum, String roomType, String onlineState, Context context) {
        Map<String, String> requestMap = new HashMap<>();
        // 18 per page gives the presenter three full groups of six when a page is full.
        String pageSize = "18";
        requestMap.put("pageNum", pageNum);
        requestMap.put("pageSize", pageSize);
        requestMap.put("gender", SharedPrefsHelper.getInstance(context).getString("personalGender"));
        // The signature is hashed from the page number, page size and gender joined in this order;
        // changing a value without matching this order changes the sign.
        requestMap.put("sign", NUtil.hash(pageNum + pageSize + SharedPrefsHelper.getInstance(context).getString("personalGender")));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/voicecall/getListUserByVoice", requestMap,
                new StringResponseListener() {
                    @Override
                    public void onSuccess(String string, Call call, Response response) {
                        VoiceChatBean voiceChatBean = JsonUtil.fromJson(string, VoiceChatBean.class);
                        // A reply that JsonUtil cannot parse reaches the presenter as whatever
                        // fromJson returns; the presenter treats null as a failed page.
                        presenter.handleVoiceList(voiceChatBean, pageNum);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Same "0" rule as the presenter: page "0" is a refresh. No error message
                        // is shown on this path.
                        if ("0".equals(pageNum)) {
                            ((VoiceChatView) presenter.getIView()).onRefreshFailed();
                        } else {
                            ((VoiceChatView) presenter.getIView()).onLoadMoreFailed();
                        }
                    }
                });
    }
}
