/*
 * Declares the two server calls behind password recovery.
 */
package com.app.findpassword.model;

public interface ForgotPassWordModel {

    void requestValidationCode(String account);

    void forgetPassword(String account, String validationCode, String password);

}
