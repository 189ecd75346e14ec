/*
 * Callbacks CityDataRequest uses to deliver area data results and to obtain a Context.
 */
package com.syvevia.searchweiget.search.presenter;

import android.content.Context;

import com.syvevia.searchweiget.filtratesearch.model.CityDataRequltBean;

/**
 *  @类描述 搜索页面p与view方法交互 接口
 */

public interface SearchPresenterView {
    void onCityDataLoaded(CityDataRequltBean bean);

    void onCityDataFailed();

    Context getContext();
}
