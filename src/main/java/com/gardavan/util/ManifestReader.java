/*
 * Reads string values from the app's manifest meta-data through a lazily created singleton that
 * holds no state. ChannelUtil uses it to fetch the analytics app key.
 */
package com.gardavan.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

/**
 * 描述:读取AndroidManifest文件的工具类
 */

public class ManifestReader {

    private static volatile ManifestReader instance = null;

    /**
     * 单例类，构造函数设为私有
     */
    private ManifestReader() {
    }

    /**
     * @return 返回单例对象
     */
    public static ManifestReader getInstance() {
        // Double-checked locking on a volatile field means at most one instance is created, even
        // when threads race on the first call.
        if (instance == null) {
            synchronized (ManifestReader.class) {
                if (instance == null) {
                    instance = new ManifestReader();
                }
            }
        }
        return instance;
    }


    /**
     * Returns null in several cases: the context or name is missing, the app has no meta-data, the
     * package lookup fails, or the entry is absent or not stored as a string.
     */
    public String getMetaData(Context context, String metaDataName) {
        try {
            if (context == null) return null;
            if (TextUtils.isEmpty(metaDataName)) return null;
            PackageManager manager = context.getPackageManager();
            // GET_META_DATA is needed for the metaData bundle to be filled in at all.
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) return null;
            return info.metaData.getString(metaDataName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


}
