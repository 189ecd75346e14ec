/*
 * Static access point for the Provider; getProvider always returns null.
 */
package com.app.provider;

public class ProviderHolder {

    public static Provider getProvider() {
        return null;
    }
}
