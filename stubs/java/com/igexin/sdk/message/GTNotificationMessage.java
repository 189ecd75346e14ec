// Stand-in for the push SDK's notification message: the stand-in shows no notifications, so it is
// never made; the app only names the type.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
