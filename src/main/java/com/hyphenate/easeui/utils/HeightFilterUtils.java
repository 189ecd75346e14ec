package com.hyphenate.easeui.utils;

import com.gardavan.utilbean.Message_Attribute;

/**
 * The display form of a height, by Message_Attribute's rule: "170" gives "170cm"; empty or "0"
 * gives "身高保密".
 */
public class HeightFilterUtils {
    private static final HeightFilterUtils instance = new HeightFilterUtils();

    public static HeightFilterUtils getInstants() {
        return instance;
    }

    public String filter(String height) {
        return new Message_Attribute().filterHeight(height);
    }
}
