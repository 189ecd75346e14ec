/*
 * Search screen callbacks: hot and user results either replace or extend the list, and failures
 * are split into refresh and load-more, which SearchDataLoader chooses by whether the page is "0".
 */
package com.widget.searchnimble;

import com.widget.searchnimble.model.SearchHotBean;
import com.widget.searchnimble.model.SearchUsersResultBean;

import java.util.List;

public interface SearchView extends BaseSearchView {
    //展示热门数据
    void showHotData(List<SearchHotBean.DataBean> data);

    //添加热门数据
    void appendHotData(List<SearchHotBean.DataBean> data);

    //展示搜索
    void showUsers(List<SearchUsersResultBean.DataBean> data);

    //刷新失败
    void onRefreshFail();

    //添加查询数据
    void appendUsers(List<SearchUsersResultBean.DataBean> data);

    void onLoadMoreFail();
}
