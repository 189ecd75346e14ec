/*
 * Sits between RegisterView and RegisterHelper. It reads the form widgets from the view to start
 * registration, passes the helper's success, failure and nickname results back to the view, and
 * opens the age picker. On success the view gets onRegisterSuccess and then onLoginSuccess, in
 * that order.
 */
package com.syvevia.register.register;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.tc.widget.userinfowidget.d.ValuePickerPopup;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;

public class RegisterPresenter extends BasePresenter {

    private RegisterView view = null;
    RegisterHelper helper = null;
    private Context context;

    boolean initialized = false;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
        helper = new RegisterHelper(this);
    }

    @Override
    public void onCreate(Context context) {
        // Receives the context from the widget's getPresenter, which calls this right after
        // construction.
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return null;
    }

    public void register() {
        // The widgets are read at click time, so the helper validates their current text.
        helper.register(view.getRegContext(), view.getEdtextName(), view.getEdtextPwd(), view.getRegistBut(), view.getTvAge());
    }

    public void fetchNickname(Context context, TextView nicknameTxt) {
        helper.fetchNickname(context, nicknameTxt);
    }


    void onRegisterSuccess() {
        Logger.d("成功后----", new Object[0]);
        this.view.onRegisterSuccess();
        this.view.onLoginSuccess();
        Logger.d("成功后----完成", new Object[0]);
    }

    public void showNickname(NickBean n) {
        // Fills the nickname only on code 1; a failed fetch leaves the nickname already shown.
        if (n != null && n.getCode() == 1) {
            view.getEdtextName().setText("" + n.getData());
        }
    }

    void onRegisterFail() {
        view.onRegisterFail();
    }


    public void showAgePicker(final Context cxt, View parent, String title, final String category, String date) {
        ValuePickerPopup pickerPopup = new ValuePickerPopup(cxt, title, category);
        pickerPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        pickerPopup.setOnValueSelectedListener(new ValuePickerPopup.ValueSelectedListener() {
            @Override
            public void onValueSelected(String value) {
                // Only the age category updates the view; the picked value goes to setAge
                // unchanged.
                if (category.equals("age")) {
                    view.setAge(value);
                }
            }
        });
    }

}
