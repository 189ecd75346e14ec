// Test entry of the push stand-in (used by nothing in the app): pushes a payload to the registered
// GTIntentService's onReceiveMessageData, at once on the caller's thread.
package com.igexin.sdk;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushSender {

    /** False (nothing delivered) before initialize and registerPushIntentService, or with push off. */
    public static boolean push(String payload) {
        PushManager m = PushManager.getInstance();
        if (m.service == null || m.clientId == null || !m.on) return false;
        m.service.onReceiveMessageData(m.context, new GTTransmitMessage(UUID.randomUUID().toString(),
                UUID.randomUUID().toString(), payload.getBytes(StandardCharsets.UTF_8), m.context.getPackageName(), m.clientId));
        return true;
    }
}
