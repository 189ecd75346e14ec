/*
 * Stand-in for the AMap location SDK's client, a device that reads its position from JVM system
 * properties: amap.location.latitude / longitude (default: the first place of PlaceList), and
 * optionally amap.location.province / city / district / adcode / address / errorCode / errorInfo;
 * address fields left unset come from the PlaceList place nearest to the position. startLocation()
 * delivers a fix on the main thread, then one per interval until stopLocation() or onDestroy(),
 * unless the option asks for a single fix. The properties are read again for every fix.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(fix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopLocation() {
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static String prop(String key, String def) {
        return System.getProperty("amap.location." + key, def);
    }

    private static AMapLocation fix() {
        LatLonPoint home = PlaceList.ALL.get(0).getLatLonPoint();
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(prop("latitude", "" + home.getLatitude())));
        location.setLongitude(Double.parseDouble(prop("longitude", "" + home.getLongitude())));
        PoiItem place = PlaceList.nearest(new LatLonPoint(location.getLatitude(), location.getLongitude()));
        location.errorCode = Integer.parseInt(prop("errorCode", "0"));
        location.errorInfo = prop("errorInfo", "success");
        location.province = prop("province", place.getProvinceName());
        location.city = prop("city", place.getCityName());
        location.district = prop("district", place.getAdName());
        location.adCode = prop("adcode", place.getAdCode());
        location.address = prop("address", PlaceList.district(place) + place.getSnippet());
        return location;
    }
}
