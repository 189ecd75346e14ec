/*
 * Host-side operations the widget delegates to: opening a route, showing the add-location screen,
 * toasts and the fragment manager.
 */
package com.tc.widget.roaminglocationwidget.widget;

import android.support.v4.app.FragmentManager;

import com.gardavan.ui.NetCallback;

public interface RoamingLocationContainer extends NetCallback {
    void openRoute(String module, String name, String interfaceUrl, String filters);
    void showAddLocation();
    void showToast(String message);
    FragmentManager getFragmentManagers();
}
