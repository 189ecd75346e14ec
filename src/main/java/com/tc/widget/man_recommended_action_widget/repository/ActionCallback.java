/*
 * Receives one of three outcomes of a recommend-action request: recommended data, a default
 * fallback or an error, each with the caller's type value.
 */
package com.tc.widget.man_recommended_action_widget.repository;

import com.tc.widget.man_recommended_action_widget.model.ManRecommendedActionBean;

/**
 *
 * 用途：数据接口回调
 *
 */

public interface ActionCallback {

    void onRecommendData(int type, ManRecommendedActionBean.DataBean beanData);

    void onDefaultRecommend(int type, ManRecommendedActionBean.DataBean beanData);

    void onRecommendError(int type, ManRecommendedActionBean.DataBean beanData);

}
