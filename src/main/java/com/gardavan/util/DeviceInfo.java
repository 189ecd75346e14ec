/*
 * Collects device, locale and app-package details for reporting. A lazily created singleton keeps
 * the first Context it is given and serves the instance methods. The static getUniqueId reads up
 * to two IMEIs through TelephonyManager, picking a read path by SDK level, and turns them into one
 * identifier string through normalizeImei and combineImeis. getUserParams gathers stored user
 * values and the channel into a map keyed by Constants names.
 */
package com.gardavan.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 描述:获取APP信息的工具类
 */

public class DeviceInfo {
    /**
     * Created once by getInstance; later calls ignore their Context argument.
     */
    private static DeviceInfo instance;

    private Context context;
    private TelephonyManager telephonyManager;

    /** 单例类，构造函数设为私有 */
    private DeviceInfo(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** 获取单例对象 */
    public static DeviceInfo getInstance(Context context) {
        // Whatever Context the first caller passes is held for as long as this instance lives, and
        // every instance method reads through it.
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取设备ID
     * @return imei
     */
    public static final String getUniqueId(Context context) {
        // Any exception from the telephony calls is caught and logged, leaving the empty string as
        // the result.
        String mImei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // On API 26 and later, getImei is called directly for slots 0 and 1. From 21 to 25,
            // the same method is reached by reflection through getImeiAt. Below 21, getDeviceId is
            // read once and passed as both values, so combineImeis returns it alone.
            if (Build.VERSION.SDK_INT >= 26){
                String imei1 = telephonyManager.getImei(0);
                String imei2 = telephonyManager.getImei(1);
                mImei = combineImeis("设备(28++(8.0))", imei1, imei2);
            }else if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 26) {
                String imei1 = getImeiAt(context, 0);
                String imei2 = getImeiAt(context, 1);
                mImei = combineImeis("设备(21~27(5.0~7.0))", imei1, imei2);
            } else {
                String imeiStr = telephonyManager.getDeviceId();
                mImei = combineImeis("设备(21以下(5.0以下))", imeiStr, imeiStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e, "getUniqueId");
        }
        return mImei;
    }

    /**
     * 获取IMEI
     */
    private static String getImeiAt(Context context, int i) {
        // Reflection failures of any kind are swallowed, so a missing method or denied access
        // gives the empty string for that slot.
        String mImei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyManagerClass = telephonyManager.getClass();
            Method method = telephonyManagerClass.getMethod("getImei", int.class);
            mImei = (String) method.invoke(telephonyManager, i);
        } catch (Exception e) {}
        return mImei;
    }

    /**
     * 合并两个IMEI号
     */
    private static String combineImeis(String deviceTag, String imei1, String imei2) {
        // Two different valid IMEIs become "imei1|imei2" and two equal ones collapse to one. A
        // single valid one is returned alone, and none gives the empty string. For example, valid
        // values A and B give "A|B", while A and an invalid value give "A".
        Logger.d(deviceTag + "默认拿到的--imei1==" + imei1 + ",imei2==" + imei2, new Object[0]);
        String mImei = "";
        // 规范化IMEI格式
        imei1 = normalizeImei(imei1);
        imei2 = normalizeImei(imei2);
        if (!TextUtils.isEmpty(imei1) || !TextUtils.isEmpty(imei2)) {
            if (!TextUtils.isEmpty(imei1) && !TextUtils.isEmpty(imei2)) {
                if (!imei1.equals(imei2)) {
                    mImei = imei1 + "|" + imei2;
                } else {
                    mImei = imei1;
                }
            } else if (!TextUtils.isEmpty(imei1)) {
                mImei = imei1;
            } else if (!TextUtils.isEmpty(imei2)) {
                mImei = imei2;
            }
        }
        Logger.d(deviceTag + "最终的值imei==" + mImei, new Object[0]);
        return mImei;
    }

    /**
     * 规范化IMEI格式
     */
    private static String normalizeImei(String imei) {
        // Keeps only values of 15 to 17 characters that Long.parseLong accepts as a number.
        // Anything else becomes the empty string, including null, a 14-character value, or one
        // containing letters.
        String mImei = "";
        // IMEI长度需要大于等于15位且小于等于17位
        if (!TextUtils.isEmpty(imei) && imei.length() >= 15 && imei.length() <= 17) {
            mImei = imei;
            try {
                Long.parseLong(imei);
            } catch (Exception e) {
                mImei = "";    // 非法IMEI
                e.printStackTrace();
            }
        }
        return mImei;
    }

    /**
     * 获取设备序列号
     */
    public String getDeviceSerialId() {
        // Joins the Android ID with Build.SERIAL. String concatenation renders a null part as the
        // text "null", so the result itself is never null.
        String serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + android.os.Build.SERIAL;
        return serial == null ? "" : serial;
    }


    /**
     * 获取设备的型号（MODEL）
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 设备的制造商
     */
    public String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer == null ? "" : manufacturer;
    }

    /**
     * 获取系统分辨率
     */
    public String getDisplayInfo(Activity activity) {
        // Reads the metrics of the activity's default display. The result looks like
        // "DisplayMetrics:1080* 1920", with a space only after the asterisk.
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        return DisplayMetrics.class.getSimpleName() + ":" + width + "* " + height;
    }

    /**
     * 获取语言编码
     */
    public String getLocale() {
        Locale locale = context.getResources().getConfiguration().locale;
        // Joins language and country with an underscore, for example "zh_CN". A locale without a
        // country gives a trailing underscore, such as "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * 获得手机时区
     */
    public String getTimeZoneName() {
        TimeZone tz = TimeZone.getDefault();
        // Passing false asks for the standard-time short name of the default zone, even while
        // daylight saving time is in effect.
        return tz.getDisplayName(false, TimeZone.SHORT);
    }


    /**
     * 获取应用程序名称
     */
    public String getAppName() {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Looks up the app's own package with no extra flags; the empty string is returned
            // only when that lookup fails.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取versionName
     */
    public String getVersionName() {
        // This method and the two below each read the app's own PackageInfo and fall back to "" or
        // 0 when the lookup fails.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取versionCode
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取packageName
     */
    public String getPackageName() {
        String packageName = "";
        try {
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * 获取用户信息，在统计事件中，将这些属性作为key，value如下表格所示，填入事件结果
     */
    public Map<String, String> getUserParams() {
        // Each value is read from stored preferences by its key, except the channel. The channel
        // comes from ChannelUtil.getChannel, which may start analytics as a side effect.
        Map<String, String> mParams = new HashMap<>();
        mParams.put(Constants.tokenKey, SharedPrefsHelper.getInstance(context).getString("userToken"));
        mParams.put(Constants.channelKey, ChannelUtil.getChannel(context));
        mParams.put(Constants.sexKey, SharedPrefsHelper.getInstance(context).getString("personalGender"));
        mParams.put(Constants.costKey, SharedPrefsHelper.getInstance(context).getString("isHasPay"));
        mParams.put(Constants.uidAltKey, SharedPrefsHelper.getInstance(context).getString("personalId"));
        return mParams;
    }



    /**--------------------工具方法---------------------**/
    /**
     * 检查是否开了debug模式
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            // FLAG_DEBUGGABLE comes from the manifest's debuggable attribute, so this reflects how
            // the installed app was built, not a runtime setting.
            debuggable = 0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception e) {}
        return debuggable;
    }

}
