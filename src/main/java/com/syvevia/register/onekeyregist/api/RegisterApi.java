package com.syvevia.register.onekeyregist.api;

/**
 * Registration request of the one-key screen; RegisterRequest sends it.
 */
public interface RegisterApi {
    void register(String nickname, String gender, String age, String longitude, String latitude,
                  String channel, String type, String mobile, String code, String style);
}
