package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo 2.x's cache modes: only the one the app uses.
 */
public enum CacheMode {
    NO_CACHE
}
