/*
 * Holds a progress percentage and a finished flag, set together at construction and changeable one
 * at a time.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * 更新进度条
 */
public class UpDatePercentageBean extends BaseBean {

    private int percentage;//进度条百分比
    private boolean isFinish;  //是否完成

    /**
     * No range check: values below 0 or above 100 are stored as given, and isFinish is not derived
     * from the percentage, so 100 with false can occur.
     */
    public UpDatePercentageBean(int percentage, boolean isFinish) {
        this.percentage = percentage;
        this.isFinish = isFinish;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * Changing this flag leaves the percentage untouched.
     */
    public void setFinish(boolean finish) {
        isFinish = finish;
    }
}
