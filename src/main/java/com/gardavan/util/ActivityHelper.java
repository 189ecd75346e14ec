package com.gardavan.util;

import android.app.Activity;

/**
 * Puts an activity on the ActivityStack, so that finishAll() ends it with the others.
 */
public class ActivityHelper {

    public static void addActivity(Activity activity) {
        ActivityStack.getInstance().push(activity);
    }
}
