// Stand-in for the push SDK's entry point, with no push server: initialize gives this install a
// client id, which reaches the registered GTIntentService's onReceiveClientId; a feedback answers
// onReceiveCommandResult. Both run later on the main looper. Payloads come from PushSender (tests).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.FeedbackCmdMessage;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    Context context;
    GTIntentService service;
    String clientId;
    boolean on = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        this.context = context.getApplicationContext();
        if (clientId == null) clientId = UUID.randomUUID().toString().replace("-", "");
        giveClientId();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        try {
            service = intentService.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        service.attach(context.getApplicationContext());
        giveClientId();
    }

    private void giveClientId() {
        final GTIntentService to = service;
        if (to != null && clientId != null) main.post(() -> to.onReceiveClientId(context, clientId));
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public void turnOnPush(Context context) {
        on = true;
    }

    /** Payloads are not delivered while push is off. */
    public void turnOffPush(Context context) {
        on = false;
    }

    /** Acknowledges a received message; false before initialize. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (clientId == null) return false;
        final GTIntentService to = service;
        final FeedbackCmdMessage result = new FeedbackCmdMessage(clientId, taskId, String.valueOf(actionId));
        if (to != null) main.post(() -> to.onReceiveCommandResult(this.context, result));
        return true;
    }
}
