/*
 * Stand-in for the IM SDK's EMError: the codes the stand-in service reports.
 */
package com.hyphenate;

public class EMError {
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
}
