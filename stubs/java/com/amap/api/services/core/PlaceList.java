/*
 * Not a class of the AMap SDKs: the small place list that the stand-ins of the location, geocode,
 * input-tip and POI services answer from. One place per district of the app's district.data, plus
 * one in Hong Kong, which district.data does not hold (no province code).
 */
package com.amap.api.services.core;

import android.location.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PlaceList {
    public static final List<PoiItem> ALL = Arrays.asList(
            new PoiItem("110101", "北京市", "北京市", "010", "东城区", "天安门广场", "东长安街", 39.9035, 116.3976),
            new PoiItem("110102", "北京市", "北京市", "010", "西城区", "西单大悦城", "西单北大街131号", 39.9106, 116.3734),
            new PoiItem("320102", "江苏省", "南京市", "025", "玄武区", "玄武湖公园", "玄武巷1号", 32.0750, 118.7960),
            new PoiItem("320104", "江苏省", "南京市", "025", "秦淮区", "夫子庙", "贡院街152号", 32.0205, 118.7880),
            new PoiItem("320505", "江苏省", "苏州市", "0512", "虎丘区", "苏州乐园", "长江路415号", 31.3030, 120.5430),
            new PoiItem("320506", "江苏省", "苏州市", "0512", "吴中区", "木渎古镇", "山塘街", 31.2630, 120.5140),
            new PoiItem("330102", "浙江省", "杭州市", "0571", "上城区", "河坊街", "河坊街", 30.2430, 120.1690),
            new PoiItem("330105", "浙江省", "杭州市", "0571", "拱墅区", "武林广场", "武林广场1号", 30.2740, 120.1640),
            new PoiItem("330203", "浙江省", "宁波市", "0574", "海曙区", "天一阁", "天一街10号", 29.8730, 121.5410),
            new PoiItem("330205", "浙江省", "宁波市", "0574", "江北区", "老外滩", "中马路", 29.8830, 121.5600),
            new PoiItem("440103", "广东省", "广州市", "020", "荔湾区", "上下九步行街", "上下九路", 23.1200, 113.2550),
            new PoiItem("440104", "广东省", "广州市", "020", "越秀区", "北京路步行街", "北京路", 23.1250, 113.2700),
            new PoiItem("440303", "广东省", "深圳市", "0755", "罗湖区", "东门步行街", "解放路", 22.5470, 114.1200),
            new PoiItem("440304", "广东省", "深圳市", "0755", "福田区", "市民中心", "福中三路", 22.5430, 114.0590),
            new PoiItem("810001", "香港特别行政区", "香港特别行政区", "1852", "中西区", "中环", "皇后大道中", 22.2820, 114.1580));

    private PlaceList() {
    }

    /** Metres between two points. */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        float[] result = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result[0];
    }

    public static PoiItem nearest(LatLonPoint point) {
        PoiItem nearest = null;
        for (PoiItem place : ALL) {
            if (nearest == null || distance(point, place.getLatLonPoint()) < distance(point, nearest.getLatLonPoint())) {
                nearest = place;
            }
        }
        return nearest;
    }

    /** Province, city (when it differs from the province) and district, e.g. "江苏省南京市玄武区". */
    public static String district(PoiItem place) {
        String city = place.getCityName().equals(place.getProvinceName()) ? "" : place.getCityName();
        return place.getProvinceName() + city + place.getAdName();
    }

    /**
     * Places whose name, address or district text contains the keyword (every place for an empty
     * keyword); places of the given city (name or city code) come first.
     */
    public static List<PoiItem> find(String keyword, String city) {
        List<PoiItem> inCity = new ArrayList<>();
        List<PoiItem> others = new ArrayList<>();
        for (PoiItem place : ALL) {
            if ((place.getTitle() + place.getSnippet() + district(place)).contains(keyword)) {
                boolean sameCity = place.getCityName().equals(city) || place.getCityCode().equals(city);
                (sameCity ? inCity : others).add(place);
            }
        }
        inCity.addAll(others);
        return inCity;
    }
}
