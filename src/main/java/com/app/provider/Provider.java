/*
 * Empty interface, returned as the type of ProviderHolder.getProvider.
 */
package com.app.provider;

public interface Provider {
}
