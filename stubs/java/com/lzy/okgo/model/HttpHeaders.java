/*
 * Stand-in for OkGo 2.x's header set. A null value is left out, as okhttp refuses it.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
    @Override
    public String put(String key, String value) {
        return value == null ? null : super.put(key, value);
    }
}
