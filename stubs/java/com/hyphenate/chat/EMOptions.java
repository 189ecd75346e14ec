/*
 * Stand-in for the IM SDK's EMOptions: the stand-in service takes no options.
 */
package com.hyphenate.chat;

public class EMOptions {
}
