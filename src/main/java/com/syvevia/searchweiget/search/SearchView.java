/*
 * Callbacks a search page host supplies: toasts, its Activity, view state, the title text and the
 * right-hand title button tap.
 */
package com.syvevia.searchweiget.search;

import android.app.Activity;

import com.gardavan.ui.NetCallback;

/**
 *@类描述 搜索页面view
 */

public interface SearchView extends NetCallback {
    void showToast(String message);

    /**
     *
     * @return 获取activity
     */
    Activity getActivitys();

    void setViewState(int type, int resID);

    /**
     *
     * @return 返回标题名字
     */
    String getTitleName();

    /**
     * 右边按钮的点击事件
     */
    void onRightClick();
}
