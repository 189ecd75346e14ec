/*
 * Form accessors and an age setter that RegisterPresenter needs from the registration screen, on
 * top of the host callbacks.
 */
package com.syvevia.register.register;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 注册页面 view 接口
 */


public interface RegisterView extends RegisterCallback {

    TextView getEdtextName();


    EditText getEdtextPwd();

    Button getRegistBut();



    void setAge(String age);

    TextView getTvAge();

}
