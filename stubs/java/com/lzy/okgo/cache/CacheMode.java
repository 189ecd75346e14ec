/*
 * Stand-in for OkGo 2.x's cache modes: only the one the app uses.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
