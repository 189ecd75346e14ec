// Stand-in for the push SDK's answer to a feedback (action 10006).
package com.igexin.sdk.message;

public class FeedbackCmdMessage extends GTCmdMessage {
    private final String taskId;
    private final String actionId;
    private final long timeStamp = System.currentTimeMillis();

    public FeedbackCmdMessage(String clientId, String taskId, String actionId) {
        this.action = 10006;
        this.clientId = clientId;
        this.taskId = taskId;
        this.actionId = actionId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getActionId() {
        return actionId;
    }

    /** "0": received. */
    public String getResult() {
        return "0";
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
