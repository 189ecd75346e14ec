package com.tc.widget.roaminglocationcontainerwidget.model;

/**
 * Model
 */

public interface RoamingLocationModel {
}
