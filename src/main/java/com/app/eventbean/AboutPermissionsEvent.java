/*
 * Holds one permissions-type string, set at construction and changeable through its setter.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

public class AboutPermissionsEvent extends BaseBean {
    private String permissionsType;

    /**
     * Stores the given string as is, null included; no check against allowed values is made.
     */
    public AboutPermissionsEvent(String permissionsType) {
        this.permissionsType = permissionsType;
    }

    public String getPermissionsType() {
        return permissionsType;
    }

    public void setPermissionsType(String permissionsType) {
        this.permissionsType = permissionsType;
    }
}
