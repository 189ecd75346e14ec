/*
 * Network calls the presenter makes: a nearby-people lookup and a like request.
 */
package com.example.nearthemapwidget.request;

public interface NearbyRemote {

    void findNearbyPeople(String userId, String longitude, String latitude);

    void checkLike(String userId, String blank, String type, String token);

}
