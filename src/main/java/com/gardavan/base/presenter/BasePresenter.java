/*
 * Abstract presenter base. Subclasses supply the view callback and the lifecycle hooks, and
 * checkCallbackData turns a null network result into one of three error calls on that view.
 */
package com.gardavan.base.presenter;

import android.content.Context;
import android.content.Intent;

import com.gardavan.ui.NetCallback;

public abstract class BasePresenter {
    public abstract NetCallback getIView();

    public void openNetwork() {
    }

    public boolean isNetAvailable() {
        return false;
    }

    public abstract void onCreate(Context context);

    public abstract void onDestroy();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 检查网络访问返回值，判断是否成功
     */
    protected boolean checkCallbackData(Object data, boolean isNetCut) {
        // A null result means failure: requestDataFail when isNetAvailable is true, otherwise
        // netUnable or netUnablePrompt depending on isNetCut. As given, isNetAvailable returns
        // false, so only an override that returns true reaches requestDataFail.
        if (data == null) {
            if (isNetAvailable()) {
                //自定义网络异常显示
                getIView().requestDataFail("");
            } else {
                if (isNetCut) {
                    getIView().netUnable();
                } else {
                    getIView().netUnablePrompt();
                }
            }
        } else {
            return true;
        }
        return false;
    }
}
