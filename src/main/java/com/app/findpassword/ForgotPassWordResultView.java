/*
 * Adds the presenter's success callbacks for code request and reset.
 */
package com.app.findpassword;

public interface ForgotPassWordResultView extends ForgotPassWordView {

    void startCountdown();

    void onResetSuccess();

}
