/*
 * Sends the paged request for red-packet chat records and hands the result back. A successful body
 * is parsed into RedenvelopesBean and passed to the presenter's handleRecordResponse. A transport
 * error skips the presenter's handler and sets the view's refresh or load-more error directly.
 * Page "0" means a refresh and any other page a load-more, the same rule the presenter uses.
 */
package com.tc.tcgirlpro_core2.module.fragment_redenvelopes.model;

import android.content.Context;

import com.app.util.NUtil;
import com.tc.tcgirlpro_core2.module.fragment_redenvelopes.presenter.RedenvelopesPresenter;
import com.tc.tcgirlpro_core2.module.fragment_redenvelopes.bean.RedenvelopesBean;
import com.tc.tcgirlpro_core2.module.fragment_redenvelopes.view.RedenvelopesListView;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class RedenvelopesRecordLoader {
    private RedenvelopesPresenter presenter;

    public RedenvelopesRecordLoader(RedenvelopesPresenter presenter) {
        this.presenter = presenter;
    }

    public void loadRecords(final String pageNum, String userToken, String personalId, Context context) {

        Map<String, String> map = new HashMap<>();
        map.put("fid", personalId);
        map.put("pageNum", pageNum);
        // Page size is fixed at 10 and is also part of the signed string below.
        map.put("pageSize", "10");
        // The sign is the hash of fid, page number and page size joined as strings in that order,
        // for example fid "42" and page "3" give hash("42310").
        map.put("sign",NUtil.hash(personalId+pageNum+"10"));

        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/user/getRedPacketChatRecord", map, new StringResponseListener() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                RedenvelopesBean bean = JsonUtil.fromJson(response, RedenvelopesBean.class);
                presenter.handleRecordResponse(bean, pageNum);
            }

            @Override
            public void onError(Call call, Response errorResponse, Exception error) {
                if (errorResponse != null) {
                    // Reported only when a response object exists; the page-based error state
                    // below is set either way.
                    presenter.getIView().requestDataFail(errorResponse.toString());
                }
                if ("0".equals(pageNum)) {
                    ((RedenvelopesListView)presenter.getIView()).showRefreshError();
                } else {
                    ((RedenvelopesListView)presenter.getIView()).showLoadMoreError();
                }
            }
        }, "红包页面接口");
    }
}
