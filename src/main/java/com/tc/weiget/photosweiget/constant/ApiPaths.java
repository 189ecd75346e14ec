/*
 * Holds the relative request paths for single-image upload, multi-image upload and image deletion.
 */
package com.tc.weiget.photosweiget.constant;

public class ApiPaths {

    public static String updImgUrl = "/user/updImg";
    public static String updImgsUrl = "/user/updImgs";
    public static String delImgUrl = "/user/delImg"; //删除图片

}
