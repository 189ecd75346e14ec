/*
 * Stand-in for the IM SDK's EMTextMessageBody: the text of a message (the only body the app sends).
 */
package com.hyphenate.chat;

public class EMTextMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
