/*
 * Callbacks the settings model uses to hand a parsed location list or an error message to its
 * presenter.
 */
package com.tc.widget.roaminglocationsettingswidget.presenter;

import com.tc.widget.roaminglocationcontainerwidget.model.AllTheRoamingLocationsBean;

/**
 * Presenter 关联类
 */

public interface SettingsPresenterView {
    void showLocations(AllTheRoamingLocationsBean allTheRoamingLocationsBean);

    void showError(String error);
}
