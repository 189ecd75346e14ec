/*
 * Single-method hook that MainModel.applyLoad calls through load().
 */
package com.tc.tcgirlpro_core2.activity_main.view;

public interface Loadable {
    void load();
}
