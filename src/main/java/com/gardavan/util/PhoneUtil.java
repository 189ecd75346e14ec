package com.gardavan.util;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneUtil {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
