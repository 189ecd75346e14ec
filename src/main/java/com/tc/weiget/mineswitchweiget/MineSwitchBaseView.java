/*
 * Contract for a view that is given a container id to fill with fragments.
 */
package com.tc.weiget.mineswitchweiget;

import com.gardavan.ui.NetCallback;

public interface MineSwitchBaseView extends NetCallback {

    /**
     * 接口回调--设置布局
     *
     * @param layout
     */
    void setFragmentManagers(int layout);
}
