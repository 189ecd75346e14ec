// Stand-in for the install-attribution SDK, with no attribution service: there is no channel or
// data to report, so a wake-up answers an empty AppData and the rest does nothing.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    public static void init(Context context) {
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        adapter.onWakeUp(new AppData());
    }

    public static void reportRegister() {
    }
}
