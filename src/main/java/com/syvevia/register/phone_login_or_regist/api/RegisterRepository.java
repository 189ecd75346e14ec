package com.syvevia.register.phone_login_or_regist.api;

/**
 * Requests of the phone screen: the SMS code and the registration with it; RegisterApi sends them.
 */
public interface RegisterRepository {
    void requestValidationCode(String phone);

    void registerAccount(String nikeName, String gender, String age, String longitude, String latitude,
                         String channel, String type, String phone, String code, String style);
}
