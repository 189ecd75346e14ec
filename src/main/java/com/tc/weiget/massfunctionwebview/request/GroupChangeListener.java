package com.tc.weiget.massfunctionwebview.request;

/**
 * Requests a group change for the given user.
 */
public interface GroupChangeListener {
    void onChangeResult(String uid);
}
