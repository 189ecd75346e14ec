/*
 * Holds a type, an account id and a channel id, all Strings with non-null defaults: "-1" for type
 * and empty text for both ids. Each constructor overwrites only the values it takes, so the
 * no-argument form keeps all three defaults and the two-argument form keeps the empty channel id.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

public class StartVoiceWaitEvent extends BaseBean {
    /**
     * "-1" lets a reader tell that no type was supplied.
     */
    private String mType = "-1";
    private String mAccountID = "";
    private String mChannelId = "";

    /**
     * Keeps all three defaults, so the setters must be used to give the fields any other value.
     */
    public StartVoiceWaitEvent() {
    }

    /**
     * Leaves mChannelId as the empty string; null arguments replace the defaults with null.
     */
    public StartVoiceWaitEvent(String type, String accountId) {
        this.mType = type;
        this.mAccountID = accountId;
    }

    public StartVoiceWaitEvent(String type, String accountID, String channelId) {
        this.mType = type;
        this.mAccountID = accountID;
        this.mChannelId = channelId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getAccountID() {
        return mAccountID;
    }

    public void setAccountID(String accountID) {
        this.mAccountID = accountID;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    @Override
    public String toString() {
        // Every field is quoted, so an empty id prints as ''.
        return "StartVoiceWaitEvent{" +
                "mType='" + mType + '\'' +
                ", mAccountID='" + mAccountID + '\'' +
                ", mChannelId='" + mChannelId + '\'' +
                '}';
    }
}
