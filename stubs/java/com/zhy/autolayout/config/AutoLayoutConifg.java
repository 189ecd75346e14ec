/*
 * Stand-in for AutoLayout's AutoLayoutConifg (not served). The stand-in layouts scale nothing,
 * so its one setting, useDeviceSize(), changes nothing.
 */
package com.zhy.autolayout.config;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg instance = new AutoLayoutConifg();

    public static AutoLayoutConifg getInstance() {
        return instance;
    }

    public AutoLayoutConifg useDeviceSize() {
        return this;
    }
}
