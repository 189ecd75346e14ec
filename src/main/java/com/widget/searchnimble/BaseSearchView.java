package com.widget.searchnimble;

import com.gardavan.ui.NetCallback;

public interface BaseSearchView extends NetCallback {
    //展示点赞状态
    void showLikeResult(String position, int lovetype);

    //展示提示信息
    void showMessage(String message);
}
