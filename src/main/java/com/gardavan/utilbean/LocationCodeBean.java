/*
 * Stores an area's three codes as ints while its setters take strings, so callers pass text and
 * read numbers back; toString prints all three.
 */
package com.gardavan.utilbean;

import com.gardavan.util.BaseBean;

/**
 * 地区代码Bean: the province, city and region codes of one adcode. A level not found stays 0.
 */
public class LocationCodeBean extends BaseBean {

    //省代码
    private int province_code;
    //市代码
    private int city_code;
    //区代码
    private int region_code;

    public int getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        // Integer.parseInt throws NumberFormatException on null, empty or non-digit text such as
        // "44a", and drops leading zeros, so "0755" is stored as 755.
        this.province_code = Integer.parseInt(province_code);
    }

    public int getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = Integer.parseInt(city_code);
    }

    public int getRegion_code() {
        return region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = Integer.parseInt(region_code);
    }

    @Override
    public String toString() {
        return "LocationCodeBean{" +
                "province_code=" + province_code +
                ", city_code=" + city_code +
                ", region_code=" + region_code +
                '}';
    }
}
