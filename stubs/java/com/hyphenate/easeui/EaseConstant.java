/*
 * Stand-in for the EaseUI library's EaseConstant: the argument key of the chat screen's peer id.
 */
package com.hyphenate.easeui;

public class EaseConstant {
    public static final String EXTRA_USER_ID = "userId";
}
