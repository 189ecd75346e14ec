package com.hyphenate.chat;

/**
 * Stand-in for the IM SDK's EMOptions: the stand-in service takes no options.
 */
public class EMOptions {
}
