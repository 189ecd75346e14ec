/*
 * Resolves a numeric area code to its region, city and province codes using a mapping parsed from
 * the district.data asset. loadDistrictData parses the asset once and caches it in the singleton.
 * getLocationCode walks from region to city to province through each entry's parent id and fills
 * whichever codes it finds.
 */
package com.gardavan.util;

import android.content.Context;

import cn.com.obtarix.ldgj.protocol.DistrictProtocol;

import com.orhanobut.logger.Logger;
import com.gardavan.utilbean.LocationCodeBean;

import java.io.IOException;
import java.io.InputStream;

/**
 * 根据地区代码查询区、市、省代码
 */

public class DistrictLocator {

    private static volatile DistrictLocator instance = null;
    /**
     * Filled by the first successful load and never cleared, so later calls return the same object
     * without reading the asset again.
     */
    private DistrictProtocol.DistrictMapping cachedData; // 缓存地区数据
    private Context context; // 上下文

    private DistrictLocator(Context context) {
        this.context = context;
    }

    public static DistrictLocator getInstance(Context context) {
        if (instance == null) {
            synchronized (DistrictLocator.class) {
                if (instance == null) {
                    instance = new DistrictLocator(context);
                }
            }
        }
        return instance;
    }

    /**
     * 加载地区数据
     */
    public DistrictProtocol.DistrictMapping loadDistrictData() throws IOException {
        // 如果缓存数据存在，返回缓存数据
        if (cachedData != null) {
            return cachedData;
        }

        // 读取地区数据文件
        try {
            InputStream is = context.getAssets().open("district.data");
            // The buffer is sized by available() and filled with a single read call before
            // parsing.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            // 解析地区数据
            cachedData = DistrictProtocol.DistrictMapping.parseFrom(buffer);
            return cachedData;
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging, so cachedData stays null and the next call tries the asset
            // again.
            throw e;
        }
    }

    /**
     * 获得地区代码
     */
    public LocationCodeBean getLocationCode(int locationCode) {
        LocationCodeBean locationCodeBean = new LocationCodeBean();
        try {
            DistrictProtocol.DistrictMapping mapping = loadDistrictData();
            // The given code is first looked up as a region; if it is not one, it is tried as a
            // city, and failing that as a province. The code may therefore sit at any of the three
            // levels: a city code, for example, fills city and province but leaves region unset.
            DistrictProtocol.District regionDistrict = mapping.getRegionOrDefault(locationCode, null); // 查询地区信息
            DistrictProtocol.District cityDistrict = null;
            DistrictProtocol.District provinceDistrict = null;
            // 寻找城市信息
            if (regionDistrict == null) {
                cityDistrict = mapping.getCityOrDefault(locationCode, null);
            } else {
                cityDistrict = mapping.getCityOrDefault(regionDistrict.getParentId(), null); // 查询城市
            }
            // 寻找省份信息
            if (cityDistrict == null) {
                provinceDistrict = mapping.getProvinceOrDefault(locationCode, null); // 查询省份
            } else {
                provinceDistrict = mapping.getProvinceOrDefault(cityDistrict.getParentId(), null);
            }
            // 设置漫游地区代码
            if (regionDistrict != null)
                locationCodeBean.setRegion_code(regionDistrict.getCode());
            if (cityDistrict != null)
                locationCodeBean.setCity_code(cityDistrict.getCode());
            if (provinceDistrict != null)
                locationCodeBean.setProvince_code(provinceDistrict.getCode());
            Logger.d("addRoamingPositionBean==" + locationCodeBean.toString(), new Object[0]);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Returning from finally means the bean is always returned, possibly with no codes
            // set, even when loading fails; any other exception thrown in the try is discarded.
            return locationCodeBean;
        }

    }

}
