/*
 * Clears the activity's ringing flag and sends a local "SHOW_RING" broadcast; activity must be
 * assigned before any click.
 */
package com.app.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class ShowRingClickListener implements View.OnClickListener {
    YFBaseActivity activity;


    @Override
    public void onClick(View v) {
        activity.ringing = false;
        Intent intent = new Intent();
        intent.setAction("SHOW_RING");
        // The stopped-packages flag is added only on API 12 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
