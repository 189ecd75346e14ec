/*
 * Callbacks through which RegisterApi returns the validation-code and registration results.
 * RegisterApi passes an empty string to the error callbacks.
 */
package com.syvevia.register.phone_login_or_regist.presenter;

import com.syvevia.register.onekeyregist.model.RegisterBean;
import com.syvevia.register.phone_login_or_regist.model.ResultBean;

public interface RegisterView {
    void onValidationResult(ResultBean resultBean);
    void onValidationError(String s);

    void onRegisterSuccess(RegisterBean registerBean, String phone);
    void onRegisterError(String s);
}
