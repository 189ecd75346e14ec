/*
 * Reads the distribution channel name from the app's assets. When the manifest also carries an
 * analytics app key, it starts the Umeng analytics agent configured with that channel.
 */
package com.gardavan.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class ChannelUtil {

    /**
     * 默认渠道号
     */
    private static String defaultChannel = "default_channel";

    /**
     * 获取当前程序渠道号
     */
    public static String getChannel(Context context) {
        String channel = defaultChannel;
        if (context != null) {
            channel = AppUtils.readAssetText(context, "channel");
            String appKey = ManifestReader.getInstance().getMetaData(context, "UMENG_APPKEY");
            // Analytics is started, and the static default replaced, only when both values are
            // non-empty. Each call that passes this check calls startWithConfigure again.
            if (appKey != null && channel != null && channel.length() > 0 && appKey.length() > 0) {
                defaultChannel = channel;
                MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appKey, defaultChannel, MobclickAgent.EScenarioType.E_UM_NORMAL));
            }
        }
        // String.valueOf turns a null asset read into the text "null".
        return String.valueOf(channel);
    }


}
