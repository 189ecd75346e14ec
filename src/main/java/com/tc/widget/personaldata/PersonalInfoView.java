/*
 * View callbacks for the personal-data screen: right button, closing, network check and focus.
 */
package com.tc.widget.personaldata;

import com.gardavan.ui.NetCallback;

public interface PersonalInfoView extends NetCallback {
    void initRightButton();

    void close();

    void cancelNetCheck();

    boolean getFocous();


}
