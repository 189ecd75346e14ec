/*
 * Declares the login request with location and channel fields.
 */
package com.app.login.model;

public interface LoginModel {

    void login(String username, String password, String longitude, String latitude, String channel);
}
