/*
 * Presenter for the search page: it records nickname searches and caches area data fetched through
 * CityDataRequest, acting as that request's SearchPresenterView. onCreate must run before search
 * or loadCityData, because both rely on the stored Context.
 */
package com.syvevia.searchweiget.search.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.eventbean.InitRecyclerEvent;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SearchInfoSaver;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.searchweiget.filtratesearch.model.CityDataRequltBean;
import com.syvevia.searchweiget.search.SearchPageView;
import com.syvevia.searchweiget.search.model.CityDataRequest;

import org.greenrobot.eventbus.EventBus;

/**
 *@类描述 搜索页面业务
 */

public class SearchPresenter extends BasePresenter implements SearchPresenterView{

    private final SearchPageView pageView;
    private  Context context;
    private final CityDataRequest cityRequest;

    public SearchPresenter(SearchPageView view) {
        this.pageView = view;
        this.cityRequest = new CityDataRequest(this);
    }

    @Override
    public NetCallback getIView() {
        return pageView;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }


    /**
     * Saves the nickname with every other search field empty, sets the stored search mode to 2 and
     * posts an event so listeners reload their list.
     */
    public void search(String nickName) {
        SearchInfoSaver.getInstance().save(context, nickName, "","", "", "", "");
        SharedPrefsHelper.getInstance(context).putInt("searchModels", 2);
         EventBus.getDefault().post(new InitRecyclerEvent(true));
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public Context getContext() {
        return context;
    }

    public void loadCityData() {
        cityRequest.requestCityData();
    }

    @Override
    public void onCityDataFailed() {

    }

    @Override
    public void onCityDataLoaded(CityDataRequltBean bean) {
        // Caches only a response with code 1 and non-empty data; anything else, like a failure,
        // leaves the cache empty so the next SearchWeiget.initData requests again.
        if(null!=bean&&bean.getCode()==1){
            String data = bean.getData();
            if(!TextUtils.isEmpty(data)){
                SharedPrefsHelper.getInstance(context).putString("searchCityData",data);
            }
        }

    }
}
