package com.gardavan.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for short background jobs (clearing the cache, a blocking payment call).
 */
public class ThreadPoolHelper {
    private static final ThreadPoolHelper instance = new ThreadPoolHelper();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolHelper() {
    }

    public static ThreadPoolHelper getInstance() {
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
