package com.tc.widget.roaminglocationcontainerwidget.widget;

/**
 * view
 */

public interface RoamingContainerView extends ContainerView {
}
