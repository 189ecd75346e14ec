/*
 * Model contract for fetching a user's roaming locations by personal id.
 */
package com.tc.widget.roaminglocationsettingswidget.model;

/**
 * Model
 */

public interface SettingsModel {

    void fetchRoamingLocations(String personalId);
}
