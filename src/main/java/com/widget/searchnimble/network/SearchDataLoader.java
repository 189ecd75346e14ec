/*
 * Sends the search screen's network requests (recommended users, a user search built from criteria
 * stored with LitePal, and greetings) and hands the parsed results to SearchPresenter. Each
 * request signs its parameters by hashing their values joined in a fixed order. Hot-data and
 * search failures share handleRequestError, which chooses refresh or load-more by whether the page
 * is "0". Hot-data replies of either kind, and failed searches, also post a
 * ShowAndHintSearchResultEvent through EventBus carrying the page number and a status code.
 */
package com.widget.searchnimble.network;

import com.app.eventbean.ShowAndHintSearchResultEvent;
import com.app.util.NUtil;
import com.app.util.UserStatusApi;
import com.orhanobut.logger.Logger;
import com.gardavan.litepal.SearchUsersInfoBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.AppUtils;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.widget.searchnimble.SearchView;
import com.widget.searchnimble.presenter.SearchPresenter;
import com.widget.searchnimble.model.ResultBean;
import com.widget.searchnimble.model.SearchHotBean;
import com.widget.searchnimble.model.SearchUsersResultBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * 搜索相关网络加载器
 */
public class SearchDataLoader {
    /**
     * Supplies the context and the view, and receives every parsed result.
     */
    private SearchPresenter presenter;

    public SearchDataLoader(SearchPresenter presenter){
        this.presenter = presenter;
    }

    /**
     * pageNumber must be numeric text, because Integer.parseInt reads it for the event on both
     * success and failure; "0" means refresh.
     */
    public void requestHotData(final String pageNumber, String token, String uid){

        Logger.d("requestHotData--pageNumber==" + pageNumber);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("gender", SharedPrefsHelper.getInstance(presenter.getContext()).getString("personalGender"));
        map.put("channel", ChannelUtil.getChannel(presenter.getContext()));
        map.put("version", AppUtils.getVersionName(presenter.getContext()));
        map.put("token", token);
        // Same endpoint and sign as the home hot list: uid, gender, channel, version and token,
        // joined in that order.
        String sign = NUtil.hash(uid + SharedPrefsHelper.getInstance(presenter.getContext()).getString("personalGender") + ChannelUtil.getChannel(presenter.getContext()) + AppUtils.getVersionName(presenter.getContext()) + token);
        map.put("sign", sign);

        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/user/Recommend", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Status 2 is posted before parsing, and the error path posts the same status.
                EventBus.getDefault().post(new ShowAndHintSearchResultEvent(Integer.parseInt(pageNumber), 2));
                Logger.d("Search--requestHotData--s==" + s);
                SearchHotBean hotBean = JsonUtil.fromJson(s, SearchHotBean.class);
                presenter.onHotResult(hotBean, pageNumber);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                EventBus.getDefault().post(new ShowAndHintSearchResultEvent(Integer.parseInt(pageNumber), 2));
                handleRequestError(response, pageNumber);
            }
        });
    }

    private void handleRequestError(Response response, String pageNumber) {
        // The response's toString is passed as the message, where the greeting path passes an
        // empty string.
        if (response != null) {
            presenter.getIView().requestDataFail(response.toString());
        }
        if ("0".equals(pageNumber)) {
            ((SearchView)presenter.getIView()).onRefreshFail();
        } else {
            ((SearchView)presenter.getIView()).onLoadMoreFail();
        }
    }

    /**
     * With no stored search criteria it returns without a request or any callback; otherwise the
     * first stored row supplies every search parameter, including uid and token.
     */
    public void searchUsers(final String pageNumber) {
        if (DataSupport.count(SearchUsersInfoBean.class) == 0) {
            return;
        }
        SearchUsersInfoBean info = SearchUsersInfoBean.findFirst(SearchUsersInfoBean.class);
        String gender = info.getGender();
        String nickName = info.getNickName();
        String address = info.getAddress();
        String startAge = info.getStartAge();
        String endAge = info.getEndAge();
        String startHight = info.getStartHight();
        String endHight = info.getEndHight();
        String uid = info.getUid();
        String token = info.getToken();
        Map<String, String> map = new HashMap<>();
        map.put("gender", gender);
        map.put("nickName", nickName);
        map.put("address", address);
        map.put("startAge", startAge);
        map.put("endAge", endAge);
        map.put("startHight", startHight);
        map.put("endHight", endHight);
        map.put("pageNum", pageNumber);
        map.put("uid", uid);
        map.put("token", token);
        // The sign joins the ten values in the order they are put above; a null field enters the
        // string as the text "null".
        String sign = NUtil.hash(gender + nickName + address + startAge + endAge + startHight + endHight + pageNumber + uid + token);
        map.put("sign", sign);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/user/searchUsers", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("searchusers--s==" + s);
                SearchUsersResultBean dataBean = JsonUtil.fromJson(s, SearchUsersResultBean.class);
                // No event is posted on success; only a failure posts one, with status -1.
                presenter.onUsersResult(dataBean, pageNumber);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The exception message is only logged, and the view learns of the failure through
                // handleRequestError.
                Logger.d("searchusers--e==" + e.getMessage());
                EventBus.getDefault().post(new ShowAndHintSearchResultEvent(Integer.parseInt(pageNumber), -1));
                handleRequestError(response, pageNumber);
            }
        });
    }

    /**
     * Greets itemId with the same fid, type and sign scheme as the home screen; success goes to
     * onGreetSuccess and is then reported through UserStatusApi.
     */
    public void requestLike(final String uid, final String itemId, final String type, final String token) {
        Logger.d("" + itemId + "  uid" + uid + " type " + type);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("fid", itemId);
        map.put("type", type);
        map.put("token", token);
        String sign = NUtil.hash(uid + itemId + type + token);
        map.put("sign", sign);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/islike", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResultBean resultBean = JsonUtil.fromJson(s, ResultBean.class);
                presenter.onGreetSuccess(resultBean);
                Map<String, String> businessParams = UserStatusApi.buildUserParams(uid, itemId, presenter.getContext());
                UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, businessParams);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only an error that comes with a response reaches the view; other errors are not
                // passed on.
                if (response != null) {
                    presenter.getIView().requestDataFail("");
                }
            }
        });
    }

}
