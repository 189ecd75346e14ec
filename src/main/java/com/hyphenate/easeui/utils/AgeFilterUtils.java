package com.hyphenate.easeui.utils;

import com.gardavan.utilbean.Message_Attribute;

/**
 * The display form of an age, by Message_Attribute's rule: "25" gives "25岁"; empty or "0" gives
 * "保密".
 */
public class AgeFilterUtils {
    private static final AgeFilterUtils instance = new AgeFilterUtils();

    public static AgeFilterUtils getInstants() {
        return instance;
    }

    public String filter(String age) {
        return new Message_Attribute().filterAge(age);
    }
}
