package com.tc.tcgirlpro_core2.activity_main.contract;

import com.widget.home_hotwidget.model.ResultBean;
import com.widget.updateversionwidget.modle.VersionDataBean;

/**
 * Receives the answers of the main model's version check and greeting.
 */
public interface MainResultCallback {
    void handleVersion(VersionDataBean versionDataBean);

    void showLatestVersionToast();

    void onGreetResult(ResultBean resultBean);
}
