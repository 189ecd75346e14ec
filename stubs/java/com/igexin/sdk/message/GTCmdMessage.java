// Stand-in for the push SDK's command result: the action says which command it answers.
package com.igexin.sdk.message;

public class GTCmdMessage {
    int action;
    String clientId;

    public int getAction() {
        return action;
    }

    /** The app declares no push app id. */
    public String getAppid() {
        return null;
    }

    public String getClientId() {
        return clientId;
    }
}
