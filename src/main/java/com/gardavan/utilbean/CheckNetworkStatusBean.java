/*
 * Holds one network-check entry: a URL suffix with its priority, a check count and the last
 * result, all mutable through setters.
 */
package com.gardavan.utilbean;

import com.gardavan.util.BaseBean;

/**
 * 网络检测bean
 */
public class CheckNetworkStatusBean extends BaseBean {

    //网络检测后缀url
    private String mSuffixUrl;
    //域名优先级
    private int mPriority;
    //域名下的检测次数
    private int mCount;
    //域名下的检测结果
    private boolean mResult;

    /**
     * There is no no-argument constructor, so every instance starts with all four values supplied.
     */
    public CheckNetworkStatusBean(String mSuffixUrl, int mPriority, int mCount, boolean mResult) {
        this.mSuffixUrl = mSuffixUrl;
        this.mPriority = mPriority;
        this.mCount = mCount;
        this.mResult = mResult;
    }

    public String getSuffixUrl() {
        return mSuffixUrl;
    }

    public void setSuffixUrl(String mSuffixUrl) {
        this.mSuffixUrl = mSuffixUrl;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }

    public boolean isResult() {
        return mResult;
    }

    public void setResult(boolean mResult) {
        this.mResult = mResult;
    }

    /**
     * Prints the fields under their m-prefixed names, for example
     * CheckNetworkStatusBean{mSuffixUrl='/x', mPriority=1, mCount=0, mResult=false}.
     */
    @Override
    public String toString() {
        return "CheckNetworkStatusBean{" +
                "mSuffixUrl='" + mSuffixUrl + '\'' +
                ", mPriority=" + mPriority +
                ", mCount=" + mCount +
                ", mResult=" + mResult +
                '}';
    }
}
