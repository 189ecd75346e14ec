/*
 * Lazily created single instance that holds SDK-wide settings: protocol, data model, context, base
 * URL, headers, status flags and retry counters. appKey is a public static field, so it is shared
 * by every caller without going through getInstance. From outside, the instance exposes only the
 * public flags, getClassHolder and setActivity.
 */
package com.gardavan.model;

import android.app.Activity;
import android.content.Context;

import com.gardavan.model.internal.base.ModelBase;
import com.gardavan.model.protocol.GeneralProtocol;

import org.apache.http.Header;

/*
数据操作类(单例模式)
 */
public class SdkManager {

    private static SdkManager instance = null;
    public static String appKey = "";
    private GeneralProtocol protocolConfig = null;
    private ModelBase dataModel = null;
    private Context context = null;
    private String baseUrl = "";
    private Header[] headers = null;
    public boolean initialized = false;
    public boolean debugMode = false;
    public boolean offline = false;
    public boolean enabled = false;
    private Activity activity = null;
    private ClassHolder classHolder = null;
    private int retryCount = 0;
    private boolean ready = false;
    private int errorCode = 0;
    /**
     * Upper bound on retries, starting at 9, kept next to the retryCount counter that starts at 0.
     */
    private int maxRetries = 9;


    /**
     * Creates the object on the first call without any locking, and returns that same object on
     * every later call.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an object.
     */
    private SdkManager() {

    }

    public ClassHolder getClassHolder() {
        return classHolder;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

}
