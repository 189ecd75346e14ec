/*
 * Adds access to the phone and code input fields that the request reads.
 */
package com.tc.weiget.bindingphoneweiget;

import android.widget.EditText;

/**
 * 绑定手机号的View层
 */

public interface BindingPhoneView extends BindingPhoneBaseView {

    EditText getPhoneNum();

    EditText getCode();

}
