/*
 * Network operations the presenter calls: the list fetch and the per-user request.
 */
package com.tc.widget.vipsayhiwidget.remote;

public interface SayHiRemote {

    void sendSayHi(String uid);

    void checkLike(String uid, String fid, String type, String token);

}
