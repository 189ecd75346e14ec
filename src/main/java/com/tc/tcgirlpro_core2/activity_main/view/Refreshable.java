/*
 * Single-method hook that MainModel.applyRefresh calls through refresh().
 */
package com.tc.tcgirlpro_core2.activity_main.view;

public interface Refreshable {
    void refresh();
}
