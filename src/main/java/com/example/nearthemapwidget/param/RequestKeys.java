/*
 * Names the request parameters that NearbyRequester puts into its request maps.
 */
package com.example.nearthemapwidget.param;

public class RequestKeys {
    public static
    String userId = "uid",
    longitude = "longitude",
    latitude = "latitude",
    sign = "sign",
    blank = "fid",
    type = "type",
    token = "token";

}
