package com.syvevia.searchweiget.search;

/**
 * @类描述 搜索页面view ，需要实现SearchView接口
 */

public interface SearchPageView extends SearchView {

}
