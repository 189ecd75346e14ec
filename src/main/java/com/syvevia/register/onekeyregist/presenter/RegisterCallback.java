/*
 * Receives the outcome of one registration request: the parsed bean or a failure message.
 */
package com.syvevia.register.onekeyregist.presenter;

import com.syvevia.register.onekeyregist.model.RegisterBean;

public interface RegisterCallback {
    void onResult(RegisterBean data);

    void onFailure(String message);
}
