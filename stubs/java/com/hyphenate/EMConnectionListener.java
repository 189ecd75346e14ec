/*
 * Stand-in for the IM SDK's EMConnectionListener: told when the session connects (login) and
 * disconnects (logout).
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
