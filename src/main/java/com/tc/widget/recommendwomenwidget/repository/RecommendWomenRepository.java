/*
 * Operations the recommendation presenter calls: load the list, like one entry and push the liked
 * set.
 */
package com.tc.widget.recommendwomenwidget.repository;

public interface RecommendWomenRepository {

    void loadWomen();

    void likeWoman (String fid);

    void pushRecommend();

}
