package com.widget.home_hotwidget.model;

/**
 * An answer whose code alone is read (1 = done).
 */
public class ResultBean {
    private int code;

    public int getCode() {
        return code;
    }
}
