/*
 * Builds the change-password screen as a widget: it inflates the layout and binds the three
 * password fields, the title, and the confirm and back buttons. A confirm click trims the three
 * inputs, keeps them in fields and passes them to the presenter's changePassword. submitChange
 * later sends the kept current and new passwords to the presenter's submitChange. getPresenter
 * creates the presenter lazily, with this widget as its view. close, showConfirm and showToast7
 * forward to the host callback given through setWidgetView.
 */
package com.tc.weiget.passwordwidget.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tc.weiget.passwordwidget.R;
import com.tc.weiget.passwordwidget.PasswordView;
import com.tc.weiget.passwordwidget.presenter.PasswordPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 修改密码类
 */
public class ChangePasswordWidget extends BaseWidget implements View.OnClickListener,ChangePasswordView {


    /**
     * Set only by setWidgetView. close, showConfirm, showToast and the back button all
     * forward to it, so setWidgetView must run before any of them.
     */
    private PasswordView callback;
    private TextView titleView;
    private AutoRelativeLayout backLayout;
    private AutoRelativeLayout password;
    private EditText curPassword;
    private AutoRelativeLayout newPassword;
    private EditText newP;
    private AutoRelativeLayout againPassword;
    private EditText againP;
    private PasswordPresenter presenter;
    private TextView sureButton;
    /**
     * Inputs captured by the latest confirm click; each stays null until the first click.
     */
    private String curpassword,newpassword,againpassword;


    public ChangePasswordWidget(Context context) {
        super(context);
    }

    public ChangePasswordWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ChangePasswordWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }




    private void findViews() {
        password=(AutoRelativeLayout)findViewById(R.id.rl_primary_password);
        curPassword=(EditText)findViewById(R.id.et_primary_password);
        newPassword=(AutoRelativeLayout)findViewById(R.id.rl_new_password);
        newP=(EditText)findViewById(R.id.et_new_password);
        againPassword=(AutoRelativeLayout)findViewById(R.id.rl_again_password);
        againP=(EditText)findViewById(R.id.et_again_password);
        sureButton=(TextView)findViewById(R.id.iv_sure);

        titleView=(TextView)findViewById(R.id.tv_title_name);
        backLayout=(AutoRelativeLayout)findViewById(R.id.rl_title_back);
    }

    @Override
    public void setWidgetView(NetCallback callback) {
        // The argument must implement PasswordView, or this cast throws ClassCastException.
        this.callback=(PasswordView)callback;
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.widget_change_password);
        // Runs after inflateLayout so the ids can be found in the inflated layout; initEvents uses
        // backLayout and sureButton, which are set here.
        findViews();
        titleView.setText("修改密码");
        titleView.setVisibility(VISIBLE);

        backLayout.setVisibility(VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        backLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on the first call and reused after that; onCreate gets the context only on that
        // first call.
        if (presenter == null) {
            presenter = new PasswordPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String errMsg) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_title_back) {
            callback.close();
        } else if (id == R.id.iv_sure) {
            // trim drops outer whitespace, so " abc " is kept as "abc".
            curpassword=curPassword.getText().toString().trim();
            newpassword=newP.getText().toString().trim();
            againpassword=againP.getText().toString().trim();
            // Reads the field directly rather than through getPresenter, so getPresenter must have
            // run before the first confirm click; againpassword is passed only here, and
            // submitChange does not send it.
            presenter.changePassword(curpassword,newpassword,againpassword);
        }
    }

    @Override
    public void close() {
        callback.close();
    }

    @Override
    public void showConfirm(String str) {
        callback.showConfirm(str);
    }

    @Override
    public void showToast7(String str) {
        callback.showToast7(str);
    }

    /**
     * 提交修改密码
     */
    public void submitChange(){
        // Sends the values kept by the last confirm click, not the fields' current text.
        presenter.submitChange(curpassword,newpassword);
    }
}
