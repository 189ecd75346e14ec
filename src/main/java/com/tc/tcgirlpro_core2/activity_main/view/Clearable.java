/*
 * Single-method hook that MainModel.applyClear calls through clear().
 */
package com.tc.tcgirlpro_core2.activity_main.view;

public interface Clearable {
    void clear();
}
