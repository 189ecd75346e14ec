package com.tc.weiget.videoauthenticationweiget;

/**
 * Adds showing content and byte-count upload progress to AuthenticationView.
 */
public interface VideoAuthView extends AuthenticationView {


    void showContent();

    void onUploadProgress(long uploadedBytes, long totalBytes);

}
