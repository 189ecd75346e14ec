package com.gardavan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Whether a payment app is on the device: an app that opens its link scheme (the pay page asks before
 * offering that way to pay).
 */
public class AppInstallChecker {
    private static final AppInstallChecker instance = new AppInstallChecker();

    private AppInstallChecker() {
    }

    public static AppInstallChecker getInstance() {
        return instance;
    }

    public boolean isAlipayInstalled(Context context) {
        return opens(context, "alipays://platformapi/startApp");
    }

    public boolean isWechatInstalled(Context context) {
        return opens(context, "weixin://");
    }

    private boolean opens(Context context, String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).resolveActivity(context.getPackageManager()) != null;
    }
}
