/*
 * Signs a request's parameter map by hashing all its values joined in the map's iteration order; a
 * null map yields null.
 */
package com.app.util;

import java.util.Collection;
import java.util.Map;

/**
 * 参数签名业务组件
 */
public class ParamSigner {
    private ParamSigner() {
    }

    private static class InstanceHolder {
        private static final ParamSigner instance = new ParamSigner();
    }

    public static final ParamSigner getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 对请求参数的值签名
     */
    public String signValues(Map<String, String> params) {
        if (params != null) {
            StringBuffer sb = new StringBuffer();
            Collection<String> values = params.values();
            // No separator is added, so values "1","23" and "12","3" both give "123".
            for (String value : values) {
                sb.append(value);
            }
            return NUtil.hash(sb.toString());

        }
        return null;
    }
}
