/*
 * Holds the shared string constants for the private-audio code: request parameter keys, digit
 * codes kept as strings, and two endpoint paths.
 */
package com.tc.weiget.privateaudioweiget.constants;

public class AudioParams {

    public static String ID_KEY = "id";
    public static String UID_KEY = "uid";
    public static String TYPE_KEY = "type";
    public static String IS_DEFAULT_KEY = "isDefault";
    public static String FILE_KEY = "file";
    public static String STATUS_KEY = "status";
    public static String SIZE_KEY = "size";
    public static String CONTENT_KEY = "content";

    /**
     * AudioPresenter passes CODE_FOUR, CODE_TWO, CODE_ZERO, CODE_FIVE and CODE_ONE as positional
     * arguments to the model, so their meaning comes from the argument position.
     */
    public static String CODE_ZERO = "0";
    public static String CODE_ONE = "1";
    public static String CODE_TWO = "2";
    public static String CODE_THREE = "3";
    public static String CODE_FOUR = "4";
    public static String CODE_FIVE = "5";

    public static String TOKEN_KEY = "token";
    public static String DIAMOND_KEY = "diamond";
    public static String CHANNEL_KEY = "channel";

    public static String SIGN_KEY = "sign";
    public static String VALUE_ONE = "1";
    public static String VALUE_ZERO = "0";

    /**
     * Both paths start with a slash and carry no host.
     */
    public static String GET_MASS_CONTENT_URL = "/getMassContent";
    public static String UPDATE_MASS_CONTENT_URL = "/updMassContent";
}
