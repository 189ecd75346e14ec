/*
 * Callbacks the login model uses to return a parsed reply or a failure.
 */
package com.app.login.presenter;

import com.app.login.modle.LoginBean;

public interface LoginView {

    public void onLoginSuccess(LoginBean loginResult, String username, String password);

    public void onLoginFailure(String failType);


}
