/*
 * Sits between the reset widget and its model. It forwards requests to the model it creates and
 * turns server replies into view callbacks. Code 1 means success for both replies, and the server
 * message is toasted either way. getAppContext returns null until onCreate has stored the context.
 */
package com.app.findpassword.presenter;

import android.content.Context;

import com.app.findpassword.ForgotPassWordResultView;
import com.app.findpassword.model.ForgotPassWordModel;
import com.app.findpassword.model.ForgotPassWordModelImpl;
import com.app.findpassword.modle.ResultBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

public class ForgotPassWordPresenter extends BasePresenter {
    private ForgotPassWordModel model;
    private ForgotPassWordResultView view;
    private Context context;

    public ForgotPassWordPresenter(ForgotPassWordResultView view) {
        this.view = view;
        // The model keeps this presenter to call the handlers and reach the view and context.
        model = new ForgotPassWordModelImpl(this);
    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    public Context getAppContext() {
        return context;
    }

    @Override
    public void onDestroy() {

    }

    public void requestCode(String account) {
        model.requestValidationCode(account);
    }

    public void resetPassword(String account, String code, String password) {
        model.forgetPassword(account, code, password);
    }

    public void handleCodeResponse(ResultBean resultBean) {
        if (resultBean.getCode() == 1) {
            view.startCountdown();
        }
        // Shown on success and failure alike; on success it follows startCountdown.
        view.showToast(resultBean.getMessage());
    }

    public void handleResetResponse(ResultBean resultBean) {
        if (resultBean.getCode() == 1) {
            view.onResetSuccess();
        }
        view.showToast(resultBean.getMessage());
    }
}
