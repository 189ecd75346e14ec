package com.widget.home_hotwidget;

import android.support.v4.app.FragmentManager;

import com.gardavan.ui.NetCallback;

/**
 * Display callbacks supplied by the host screen. HotWidget forwards its messages here and borrows
 * its FragmentManager to show ad dialogs.
 */
public interface HotBaseView extends NetCallback {


    /**
     * 提示信息带按钮
     *
     * @param tip     提示信息
     * @param btnText 提示按钮文字
     * @param icon    图标
     */
    void showTip(String tip, int btnText, int icon);

    /**
     * 显示提示信息
     *
     * @param msg 提示信息
     */
    void showHint(String msg);

    /**
     * 展示提示弹框
     *
     * @param title
     * @param contents
     * @param btnText
     */
    public void showAlert(String title, String contents, String btnText);


    /**
     * 显示信息
     */
    void showInfo(String info);

    /**
     * 获取FragmentManager
     *
     * @return
     */
    FragmentManager getFragmentManagers();


}
