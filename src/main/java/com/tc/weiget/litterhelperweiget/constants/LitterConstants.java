/*
 * Holds the request keys, small numeric values written as strings, and the two result flags that
 * the presenter and the WebView widget pass to the request API and back to the page. The fields
 * are static and shared, so editing one changes every shown call that reads it.
 */
package com.tc.weiget.litterhelperweiget.constants;

/**
 * 常量池
 */
public class LitterConstants {

    //请求的key

    public static String KEY_ID = "id";
    public static String KEY_UID = "uid";//个人Id
    public static String KEY_TYPE = "type";//类型
    public static String KEY_IS_DEFAULT = "isDefault";
    public static String KEY_FILE = "file";//照片文件
    public static String KEY_STATUS = "status";
    public static String KEY_SIZE = "size";
    public static String KEY_CONTENT = "content";//内容
    /**
     * These numbers are strings because the API methods and the page callbacks take them as text.
     */
    public static String VALUE_ZERO = "0";
    public static String VALUE_ONE = "1";
    public static String VALUE_TWO = "2";
    public static String VALUE_THREE = "3";
    public static String VALUE_FOUR = "4";
    public static String KEY_TOKEN = "token";//Token
    public static String KEY_DIAMOND = "diamond";//钻石数量
    public static String KEY_CHANNEL = "channel";//渠道Id
    public static String KEY_SIGN = "sign";//签名

    //返回的结果
    public static String RESULT_SUCCESS = "1";//成功
    public static String RESULT_FAIL = "0";//失败

    public static String PATH_UPD_MASS_CONTENT = "/updMassContent";
}
