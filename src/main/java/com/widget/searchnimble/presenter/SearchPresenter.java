/*
 * Drives the search screen. search reads the stored search mode and asks SearchDataLoader either
 * for hot data or for a user search. onHotResult and onUsersResult take those results and send
 * them to SearchView as a first page or as an appended page, and both share handleFailure for
 * error codes. The type string marks the page kind throughout: "0" means the first page, and any
 * other value means more. onCreate must run before search, because the preference lookup uses the
 * context it stores; the adapters also read that context through getContext.
 */
package com.widget.searchnimble.presenter;

import android.content.Context;

import com.app.eventbean.ShowAndHintSearchResultEvent;
import com.orhanobut.logger.Logger;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.widget.searchnimble.SearchView;
import com.widget.searchnimble.model.ResultBean;
import com.widget.searchnimble.model.SearchHotBean;
import com.widget.searchnimble.model.SearchUsersResultBean;
import com.widget.searchnimble.network.SearchDataLoader;

import org.greenrobot.eventbus.EventBus;

public class SearchPresenter extends BasePresenter {
    public Context getContext() {
        return context;
    }

    private Context context;

    private SearchView view;
    private SearchDataLoader model;

    public SearchPresenter(SearchView view) {
        this.view = view;
        model = new SearchDataLoader(this);
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Returns the same SearchView that was passed to the constructor, typed as NetCallback.
     */
    @Override
    public NetCallback getIView() {
        return view;
    }

    public void search(String type,String sort, String scope) {
        // Mode 1 requests hot data with all three arguments. Modes 2 and 3 both run a user search
        // that uses only type and ignores sort and scope. Any other stored value, for example 0,
        // sends no request, so nothing reaches the view.
        int searchModels = SharedPrefsHelper.getInstance(context).getInt("searchModels");
        Logger.d("searchModels==" + searchModels, new Object[0]);
        if (searchModels == 1) {
            model.requestHotData(type,sort, scope);
        } else if (searchModels == 2) {
            model.searchUsers(type);
        } else if (searchModels == 3) {
           model.searchUsers(type);
        }
    }

    public void onHotResult(SearchHotBean result, String type) {
        // A null result is dropped: neither the view nor the failure path is called. Code 1 is the
        // only success code, and any other code goes to handleFailure with the server message.
        if (result != null) {
            if (result.getCode() == 1) {
                if ("0".equals(type)) {
                    view.showHotData(result.getData());
                } else {
                    view.appendHotData(result.getData());
                }
            } else {
                handleFailure(type, result.getMessage());
            }
        }
    }

    /**
     * Type "0" is reported as a refresh failure and any other value as a load-more failure. The
     * message is then passed to requestDataFail in both cases.
     */
    private void handleFailure(String type, String msg) {
        if ("0".equals(type)) {
            view.onRefreshFail();
        } else {
            view.onLoadMoreFail();
        }
        view.requestDataFail(msg);
    }

    public void onUsersResult(SearchUsersResultBean result, String type) {
        if (result != null) {
            if (result.getCode() == 1) {
                // Integer.parseInt(type) requires a numeric type string. The second event argument
                // is 1 here and -1 on failure, and the event is posted before the view is updated.
                EventBus.getDefault().post(new ShowAndHintSearchResultEvent(Integer.parseInt(type), 1)); //发出昵称搜索成功的通知   //type:0--搜索完，第一页 1.--搜索完,加载更多
                if ("0".equals(type)) {
                    view.showUsers(result.getData());
                } else {
                    view.appendUsers(result.getData());
                }
            } else {
                EventBus.getDefault().post(new ShowAndHintSearchResultEvent(Integer.parseInt(type), -1)); //发出昵称搜索失败的通知
                handleFailure(type, result.getMessage());
            }
        }
    }

    /**
     * Forwards the greeting request to the loader with the current type, sort and scope plus the
     * target value.
     */
    public void sayHi(String type, String sort, String scope, String value) {
        model.requestLike(type,sort, scope, value);
    }

    /**
     * The ResultBean is not read, so every call shows the same fixed success message.
     */
    public void onGreetSuccess(ResultBean resultBean) {
        view.showMessage("打招呼成功了");
    }


}
