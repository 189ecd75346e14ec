/*
 * Model for the roaming container that only keeps the presenter it was built with and offers no
 * methods.
 */
package com.tc.widget.roaminglocationcontainerwidget.model;

import com.tc.widget.roaminglocationcontainerwidget.presenter.ContainerPresenterView;

/**
 * Model
 */

public class RoamingLocationModelImpl implements RoamingLocationModel {
    private ContainerPresenterView presenter;

    public RoamingLocationModelImpl(ContainerPresenterView presenter) {
        this.presenter = presenter;
    }
}
