/*
 * Builds the registration form and wires its taps and gender choice to a lazily created
 * RegisterPresenter. Navigation, agreement and success events go to the host's RegisterCallback.
 * Gender and age are not read from the views at submit time: onCheckedChanged and setAge write
 * them to SharedPrefsHelper, and RegisterHelper reads them from there. initData asks the server
 * for a suggested nickname, and tapping the nickname asks again. The host must set its callback
 * before any tap that forwards to it, and getRegContext also depends on that callback.
 */
package com.syvevia.register.register;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.ActivityKeyboardHider;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.registerwidget.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.ref.WeakReference;

/**
 * 注册界面：昵称、密码、性别与年龄
 */


public class RegisterWidget extends BaseWidget implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, RegisterView {

    private RegisterPresenter presenter = null;

    private TextView loginLink;
    private TextView nicknameView;
    private EditText passwordInput;

    private Button registerButton;
    private ImageView agreementIcon;

    private TextView ageView;

    private AutoLinearLayout ageLayout;

    private View registerLayout;


    private RegisterCallback callback = null;

    private RadioGroup genderGroup;

    private RadioButton manButton;

    private RadioButton womanButton;

    private Activity activity;
    private Context context;

    public RegisterWidget(Context context) {
        super(context);
        // Kept for getPresenter, which passes it to presenter.onCreate.
        this.context=context;
    }

    public RegisterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public RegisterWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.registe_widget);
        registerLayout = findViewById(R.id.layout_regist);
        loginLink = (TextView) findViewById(R.id.toLogin_text);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        passwordInput = (EditText) findViewById(R.id.register_getPwd);
        registerButton = (Button) findViewById(R.id.immediatelyRegister);
        agreementIcon = (ImageView) findViewById(R.id.xieyi);
        ageView = (TextView) findViewById(R.id.tv_age);
        ageLayout = (AutoLinearLayout) findViewById(R.id.ll_seletor_age);
        genderGroup = (RadioGroup) findViewById(R.id.rg_sex);
        manButton = (RadioButton) findViewById(R.id.rb_man);
        womanButton = (RadioButton) findViewById(R.id.rb_women);


    }

    public void setActivity(WeakReference<Activity> activity1) {
        this.activity = activity1.get();
    }


    @Override
    public void setWidgetView(NetCallback callback) {
        // The cast throws ClassCastException if the host does not implement RegisterCallback.
        this.callback = (RegisterCallback) callback;
    }

    /**
     * Calling getPresenter here also creates the presenter that the register tap later reads
     * straight from the field; the nickname request starts as soon as data is initialised.
     */
    @Override
    protected void initData() {

        ((RegisterPresenter) getPresenter()).fetchNickname(getContext(), nicknameView);
    }

    @Override
    protected void initEvents() {
        loginLink.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementIcon.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        genderGroup.setOnCheckedChangeListener(this);
        // Seeds gender "1", the value written for rb_man, so a user who never touches the group
        // still sends a gender.
        SharedPrefsHelper.getInstance(getContext()).putString("personalGender", "1");
    }


    @Override
    public BasePresenter getPresenter() {
        // Created once and given the stored context through onCreate. The register branch of
        // onClick uses the field, so it depends on this having run first.
        if (presenter == null) {
            presenter = new RegisterPresenter(this);
            presenter.onCreate(context);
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
    public void requestDataFail(String hint) {

    }

    @Override
    public TextView getEdtextName() {
        return nicknameView;
    }

    @Override
    public EditText getEdtextPwd() {
        return passwordInput;
    }

    @Override
    public Button getRegistBut() {
        return registerButton;
    }

    public ImageView getXieYi() {
        return agreementIcon;
    }

    @Override
    public TextView getTvAge() {
        return ageView;
    }

    @Override
    public void setAge(String age) {
        if (age != null) {
            ageView.setText(age + "岁");
            // Stores the bare value, while the label gets the 岁 suffix. RegisterHelper checks the
            // stored value and, separately, whether the label still shows the placeholder.
            SharedPrefsHelper.getInstance(getContext()).putString("personalAge", age);

        }
    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public Context getRegContext() {
        // Delegates to the host; RegisterHelper uses this context for toasts, prefs and the
        // progress dialog.
        return this.callback.getRegContext();
    }

    @Override
    public void showAgreement() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toLogin_text) {
            this.callback.goToLogin();
        } else if (id == R.id.immediatelyRegister) {
            presenter.register();
        } else if (id == R.id.xieyi) {
            this.callback.showAgreement();

        } else if (id == R.id.layout_regist) {
            // Background taps hide the keyboard, using the activity from setActivity.
            ActivityKeyboardHider.hideKeyboard(new WeakReference<Activity>(this.activity));
        } else if (id == R.id.ll_seletor_age) {
            // Hides the keyboard before opening the bottom age picker anchored to the form layout.
            ActivityKeyboardHider.hideKeyboard(new WeakReference<Activity>(this.activity));
            ((RegisterPresenter) getPresenter()).showAgePicker(getContext(), registerLayout, "", "age", "");
        } else if (id == R.id.tv_nickname) {
            ((RegisterPresenter) getPresenter()).fetchNickname(getContext(), nicknameView);
        }
    }

    @Override
    public void goToLogin() {

    }

    @Override
    public void onRegisterSuccess() {
        // Forwarded to the host; the presenter calls onLoginSuccess right after, which does
        // nothing here.
        this.callback.onRegisterSuccess();
    }

    @Override
    public void onRegisterFail() {

    }

    @Override
    public void recycle() {
        super.recycle();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps rb_man to "1" and rb_women to "2" in personalGender; any other id leaves the stored
        // value as it is.
        if (checkedId == R.id.rb_man) {
            SharedPrefsHelper.getInstance(getContext()).putString("personalGender", "1");
        } else if (checkedId == R.id.rb_women) {
            SharedPrefsHelper.getInstance(getContext()).putString("personalGender", "2");
        }

    }



}
