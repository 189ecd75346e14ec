/*
 * Stand-in for the IM SDK's EMGroupManager: the stand-in service has no groups, so there is
 * nothing to load.
 */
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
