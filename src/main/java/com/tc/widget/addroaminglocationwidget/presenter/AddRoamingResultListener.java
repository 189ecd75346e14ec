/*
 * Callbacks the data source uses to deliver parsed replies, or failures, for the add and set
 * requests; AddRoamingPresenter implements them.
 */
package com.tc.widget.addroaminglocationwidget.presenter;

import com.tc.widget.roaminglocationcontainerwidget.model.TheRoamingLocationsBean;

public interface AddRoamingResultListener {

    void onAddRoamingResult(TheRoamingLocationsBean bean);

    void onAddRoamingError(String msg);

    void onSetRoamingResult(TheRoamingLocationsBean bean);

    void onSetRoamingError(String msg);
}
