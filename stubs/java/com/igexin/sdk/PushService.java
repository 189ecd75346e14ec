// Stand-in for the push SDK's service that an app subclasses and names in initialize: the stand-in
// runs no push connection, so it does nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
