/*
 * Network actions for the recommendation widget: like one user, then push the liked set.
 */
package com.tc.widget.man_recommended_women_widget.model;

public interface WomenRecommendModel {
    void likeWoman(String oid);

    void pushInvitation();
}
