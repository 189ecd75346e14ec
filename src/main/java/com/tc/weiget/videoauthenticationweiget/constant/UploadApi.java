/*
 * Path of the video upload endpoint, starting with a slash and without a host.
 */
package com.tc.weiget.videoauthenticationweiget.constant;

public class UploadApi {


    public static String uploadVideoUrl = "/user/updVideo";

}
