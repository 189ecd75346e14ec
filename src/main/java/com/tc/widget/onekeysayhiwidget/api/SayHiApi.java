/*
 * Two greeting requests: greet a list of uids, and load suggested users.
 */
package com.tc.widget.onekeysayhiwidget.api;

public interface SayHiApi {
    void sendGreet(String uid, String token,String uids);
    void loadOneKeyGreet(String uid,String token);
}
