/*
 * Shows and edits the user's profile: it fills labels and edit fields from the last stored
 * SqUserInfo record and the gender kept in shared preferences, lets rows open presenter pop-ups or
 * a birthday picker, and submits edited values through the presenter. initView inflates the
 * layout, registers for EventBus birthday events, binds views and loads data, and recycle
 * unregisters. The presenter writes pop-up choices back through the setters, while isDataUnchanged
 * re-reads every profile field from the views before each save-button or back-key decision.
 * Toasts, going back and network results are forwarded to the UserInfoView passed to
 * setWidgetView.
 */
package com.tc.widget.userinfowidget.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.eventbean.BirthdayEvent;
import com.app.util.DateUtil;
import com.orhanobut.logger.Logger;
import com.tc.widget.userinfowidget.R;
import com.tc.widget.userinfowidget.b.UserInfoPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.AccountValidator;
import com.gardavan.util.KeyboardUtils;
import com.gardavan.util.ResourceFormatter;
import com.gardavan.util.SharedPrefsHelper;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.crud.DataSupport;

/**
 * 个人资料
 */

public class UserInfoWidget extends BaseWidget implements View.OnClickListener, com.tc.widget.userinfowidget.UserInfoView {
    /**
     * Context kept from the constructor and handed to the presenter's selection pop-ups in
     * onClick.
     */
    private Context context;
    /**
     * Host screen set by setWidgetView; every forwarding method and keyboard call dereferences it,
     * so it must be set before those run.
     */
    private UserInfoView callback;
    /**
     * Action codes for setSaveOrFinish: 1 comes from the title save text, 2 from the hardware back
     * key.
     */
    public static int ACTION_SAVE = 1;
    public static int ACTION_BACK = 2;
    /**
     * Filled in loadUserInfo with the strings "0" to "8", one per index; setResult counts sign
     * characters equal to any entry.
     */
    private String[] str = new String[9];
    private UserInfoPresenter presenter;
    /**
     * Result of validateAccount, kept between calls, so it is returned unchanged when the account
     * name matches neither branch.
     */
    private boolean checkPassed;

    //用户ID
    private String userId;
    //昵称
    private String nickname;
    //性别
    private String gender, genderPref, genderKey;
    //年龄
    private String age;
    //身高
    private String height;
    //月收入
    private String income;
    //婚姻状况
    private String marriage;
    //学历
    private String education;
    //职业
    private String occupation;
    //生日
    private String birthday;
    //体重
    private String weight;
    //体型
    private String stature;
    //微信
    private String wechat;
    //QQ号
    private String qq;
    //手机号
    private String phone;
    //用户的token
    private String userToken;
    //个性签名
    private String sign;
    /**
     * Format messages loaded in loadUserInfo; each is both the name validateAccount inspects to
     * pick a validator and the toast text shown when that check fails.
     */
    private String qqFormat;
    private String wechatFormat;
    private ProgressBar progressBar;

    /**
     * Each constructor only keeps the context; views are bound later, in initView.
     */
    public UserInfoWidget(Context context) {
        super(context);
        this.context = context;
    }

    public UserInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public UserInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    //标题栏控件
    private TextView titleText;
    private AutoRelativeLayout titleBackLayout;
    private AutoRelativeLayout titleRightLayout;
    private TextView titleRightText;

    //基本资料控件
    private TextView baseInfoText;
    private AutoRelativeLayout nicknameLayout;
    private EditText nicknameEdit;
    private AutoRelativeLayout signLayout;
    private TextView signText;
    private EditText signEdit;
    private TextView signCounterText;
    private AutoRelativeLayout sexLayout;
    private TextView sexText;
    private AutoRelativeLayout ageLayout;
    private TextView ageText;
    private AutoRelativeLayout heightLayout;
    private TextView heightText;
    private AutoRelativeLayout incomeLayout;
    private TextView incomeText;
    private AutoRelativeLayout marriageLayout;
    private TextView marriageText;

    //详细资料控件
    private TextView detailsInfoText;
    private AutoRelativeLayout educationLayout;
    private TextView educationText;
    private AutoRelativeLayout occupationLayout;
    private TextView occupationText;
    private AutoRelativeLayout birthdayLayout;
    private TextView birthdayText;
    private AutoRelativeLayout weightLayout;
    private TextView weightText;
    private AutoRelativeLayout statureLayout;
    private TextView statureText;

    //联系方式控件
    private View transparencyView;
    private AutoRelativeLayout wechatLayout;
    private EditText wechatEdit;
    private AutoRelativeLayout qqLayout;
    private EditText qqEdit;
    private AutoRelativeLayout phoneLayout;
    private TextView phoneText;

    //绑定ID
    private void bindViews() {
        //标题栏
        titleText = (TextView) findViewById(R.id.tv_title_name);
        titleBackLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        titleRightLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        titleRightText = (TextView) findViewById(R.id.tv_title_right);

        //base_info
        baseInfoText = (TextView) findViewById(R.id.tv_base_info);
        nicknameLayout = (AutoRelativeLayout) findViewById(R.id.rl_nickName);
        nicknameEdit = (EditText) findViewById(R.id.et_nickName);
        signLayout = (AutoRelativeLayout) findViewById(R.id.rl_my_sign);
        signText = (TextView) findViewById(R.id.tv_sign);
        signEdit = (EditText) findViewById(R.id.et_my_sign);
        signCounterText = (TextView) findViewById(R.id.tv_sign_listener);
        sexLayout = (AutoRelativeLayout) findViewById(R.id.rl_sex);
        sexText = (TextView) findViewById(R.id.tv_sex);
        ageLayout = (AutoRelativeLayout) findViewById(R.id.rl_age);
        ageText = (TextView) findViewById(R.id.tv_age);
        heightLayout = (AutoRelativeLayout) findViewById(R.id.rl_height);
        heightText = (TextView) findViewById(R.id.tv_height);
        incomeLayout = (AutoRelativeLayout) findViewById(R.id.rl_base_income);
        incomeText = (TextView) findViewById(R.id.tv_base_income);
        marriageLayout = (AutoRelativeLayout) findViewById(R.id.rl_marriage);
        marriageText = (TextView) findViewById(R.id.tv_marriage);

        //details_info
        detailsInfoText = (TextView) findViewById(R.id.tv_details_info);
        educationLayout = (AutoRelativeLayout) findViewById(R.id.rl_education);
        educationText = (TextView) findViewById(R.id.tv_education);
        occupationLayout = (AutoRelativeLayout) findViewById(R.id.rl_occupation);
        occupationText = (TextView) findViewById(R.id.tv_occupation);
        birthdayLayout = (AutoRelativeLayout) findViewById(R.id.rl_birthday);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        weightLayout = (AutoRelativeLayout) findViewById(R.id.rl_weight);
        weightText = (TextView) findViewById(R.id.tv_weight);
        statureLayout = (AutoRelativeLayout) findViewById(R.id.rl_stature);
        statureText = (TextView) findViewById(R.id.tv_stature);

        //contact_way
        transparencyView = findViewById(R.id.v_transparency);
        wechatLayout = (AutoRelativeLayout) findViewById(R.id.rl_wechat);
        wechatEdit = (EditText) findViewById(R.id.et_wechat);
        qqLayout = (AutoRelativeLayout) findViewById(R.id.rl_qq);
        qqEdit = (EditText) findViewById(R.id.et_qq);
        phoneLayout = (AutoRelativeLayout) findViewById(R.id.rl_phone_number);
        phoneText = (TextView) findViewById(R.id.tv_phone_number);

        progressBar = (ProgressBar) findViewById(R.id.progress);
    }


    @Override
    protected void initView() {
        // Order matters: the layout must be inflated before bindViews can find views, and views
        // bound before loadUserInfo writes into them.
        inflateLayout(R.layout.widget_user_info);
        // Undone in recycle; without this registration onMoonEvent receives no birthday events.
        EventBus.getDefault().register(this);
        bindViews();
        loadUserInfo();
    }

    private void loadUserInfo() {
        titleText.setText("我的资料");
        titleRightText.setText("保存");
        titleText.setVisibility(View.VISIBLE);
        titleBackLayout.setVisibility(View.VISIBLE);
        titleRightText.setVisibility(View.VISIBLE);

        //记录每位数
        for (int j = 0; j < str.length; j++) {
            // Concatenation turns index j into its one-character string, e.g. index 3 becomes "3".
            str[j] = j + "";
        }

        qqFormat = getResources().getString(R.string.qq_format);
        wechatFormat = getResources().getString(R.string.wx_format);

        //从sharedPreferences获取性别，如果为1则为男，2为女
        genderPref = SharedPrefsHelper.getInstance(getContext().getApplicationContext()).getString("personalGender");
        // Any other stored value leaves gender and genderKey as they were, null unless set before,
        // until the database record decides them.
        if ("1".equals(genderPref)) {
            gender = "男";
            genderKey = "men";
        } else if ("2".equals(genderPref)) {
            gender = "女";
            genderKey = "women";
        }

        // Loads only when a row exists, taking the most recently stored record with findLast; with
        // no row the labels keep their layout text and the other profile fields stay null.
        if (DataSupport.count(SqUserInfo.class) != 0) {
            SqUserInfo sqUserInfo = DataSupport.findLast(SqUserInfo.class);
            if (sqUserInfo != null) {
                //sign
                sign = sqUserInfo.getSign();
                //个性签名
                if (!TextUtils.isEmpty(sign)) {
                    signEdit.setText(sign);
                    // Moves the cursor to the end of the restored text; any exception here is
                    // ignored and the text stays filled.
                    try {
                        signEdit.setSelection(sign.length());
                    } catch (Exception exception) {
                    }
                }

                nickname = sqUserInfo.getNickname();
                //昵称
                if (!TextUtils.isEmpty(nickname)) {
                    nicknameEdit.setText(nickname);
                    try {
                        nicknameEdit.setSelection(nickname.length());
                    } catch (Exception e) {
                    }
                }

                // The stored gender overrides the shared-preference result when it is 1 or 2;
                // otherwise the preference result, possibly null, is shown.
                int column = sqUserInfo.getGender();
                if (column == 1) {
                    gender = "男";
                    genderKey = "men";
                } else if (column == 2) {
                    gender = "女";
                    genderKey = "women";
                }
                sexText.setText(gender);

                // The stored age is turned into text by concatenation, e.g. 25 becomes "25", and
                // is shown without the emptiness check the string fields get.
                age = sqUserInfo.getAge() + "";
                ageText.setText(age);

                height = sqUserInfo.getHeight();
                if (!TextUtils.isEmpty(height)) {
                    heightText.setText(height);
                }
                income = sqUserInfo.getIncome();
                if (!TextUtils.isEmpty(income)) {
                    incomeText.setText(income);
                }
                marriage = sqUserInfo.getMarry();
                if (!TextUtils.isEmpty(marriage)) {
                    marriageText.setText(marriage);
                }
                education = sqUserInfo.getEducation();
                if (!TextUtils.isEmpty(education)) {
                    educationText.setText(education);
                }
                occupation = sqUserInfo.getJob();
                if (!TextUtils.isEmpty(occupation)) {
                    occupationText.setText(occupation);
                }

                birthday = sqUserInfo.getBirth();
                birthdayText.setText(birthday);
                //转化前的信息
                Logger.d("转化前" + birthday);
                if (!TextUtils.isEmpty(birthday)) {
                    //转化后的信息
                    Logger.d("转化后" + birthday);
                    birthdayText.setText(birthday);
                }
                weight = sqUserInfo.getWeight();
                if (!TextUtils.isEmpty(weight)) {
                    weightText.setText(weight);
                }
                stature = sqUserInfo.getFigure();
                if (!TextUtils.isEmpty(stature)) {
                    statureText.setText(stature);
                }

                qq = sqUserInfo.getQq();
                //qq
                if (!TextUtils.isEmpty(qq)) {
                    qqEdit.setText(qq);
                    try {
                        qqEdit.setSelection(qq.length());
                    } catch (Exception e) {
                    }
                }

                wechat = sqUserInfo.getWechat();
                //微信
                if (!TextUtils.isEmpty(wechat)) {
                    wechatEdit.setText(wechat);
                    try {
                        wechatEdit.setSelection(wechat.length());
                    } catch (Exception e) {
                    }
                }

                // The phone is display-only: it has no edit field, and isDataUnchanged reads it
                // back from this label.
                phone = sqUserInfo.getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    phoneText.setText(phone);
                }
            }

        }
    }

    @Override
    public void setWidgetView(NetCallback callback) {
        // The cast throws ClassCastException if the callback does not implement UserInfoView; it
        // must run before any forwarding method or click handler uses callback.
        this.callback = (UserInfoView) callback;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        marriageLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        occupationLayout.setOnClickListener(this);
        titleBackLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        statureLayout.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);

        // All three watcher phases refresh the counter, so it follows each edit.
        signEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                updateSignCount();
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                updateSignCount();
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                updateSignCount();
            }
        });

    }

    private void updateSignCount() {
        // Visibility depends on the trimmed text but the count uses the untrimmed length, e.g. "
        // hi" shows the counter with 4.
        if (!TextUtils.isEmpty(signEdit.getText().toString().trim())) {
            signCounterText.setVisibility(View.VISIBLE);
            String format = ResourceFormatter.getInstance().format(getContext(), R.string.my_sign_string_format, new Integer[]{signEdit.getText().toString().length()});
            signCounterText.setText(format);
        } else {
            signCounterText.setVisibility(View.GONE);
        }
    }

    //检查QQ和微信号
    private boolean validateAccount(String account, String accountName) {

        // The validator is chosen by a substring of accountName, for which setResult passes a
        // format message; the account checked is the trimmed edit text.
        if (accountName.contains("qq")) {
            checkPassed = AccountValidator.getInstance().isValidQqNumber(account);
        } else if (accountName.contains("微信")) {
            checkPassed = AccountValidator.getInstance().isValidWeChatId(account);
        }

        return checkPassed;
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily and only once; presenter is assigned nowhere else, so onClick and
        // setResult require this method to have run before them.
        if (presenter == null) {
            presenter = new UserInfoPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    @Override
    public void netUnable() {
        // Network callbacks are passed straight to the host.
        callback.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        callback.netUnablePrompt();
    }

    @Override
    public void requestDataFinish() {
        callback.requestDataFinish();
    }

    @Override
    public void requestDataFail(String error) {
        callback.requestDataFail(error);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.rl_age) {//年龄
            // Each selection popup gets the current field value and genderKey. These fields hold
            // the loaded values until a popup choice or a save or back attempt updates them.
            presenter.showSelectionPopup(context, occupationText, genderKey, "age", age);
        } else if (id == R.id.rl_height) {//身高
            presenter.showSelectionPopup(context, occupationText, genderKey, "height", height);
        } else if (id == R.id.rl_base_income) {//月收入
            presenter.showSelectionPopup(context, occupationText, genderKey, "income", income);
        } else if (id == R.id.rl_marriage) {//婚姻状况
            presenter.showSelectionPopup(context, occupationText, genderKey, "marriage", marriage);
        } else if (id == R.id.rl_education) {//学历
            presenter.showSelectionPopup(context, occupationText, genderKey, "education", education);
        } else if (id == R.id.rl_occupation) {//职业
            presenter.showSelectionPopup(context, occupationText, genderKey, "occupation", occupation);
        } else if (id == R.id.rl_birthday) {//生日
            // The picked date arrives later as a BirthdayEvent handled by onMoonEvent.
            presenter.showBirthdayPicker();
        } else if (id == R.id.rl_weight) {//体重
            presenter.showSelectionPopup(context, occupationText, genderKey, "weight", weight);
        } else if (id == R.id.rl_stature) {//体型
            presenter.showSelectionPopup(context, occupationText, genderKey, "stature", stature);
        } else if (v.getId() == R.id.rl_title_back) {
            // Title back leaves at once without comparing edits, unlike the back key, which goes
            // through setSaveOrFinish.
            setResult(false);
        } else if (v.getId() == R.id.tv_title_right) {
            setSaveOrFinish(ACTION_SAVE);
        } else if (v.getId() == R.id.rl_nickName) {
            // Tapping an editable row opens the keyboard on its field, so the whole row acts as
            // the input target.
            KeyboardUtils.showKeyboard(callback.getActivity(), nicknameEdit, 0);
        } else if (v.getId() == R.id.rl_qq) {
            KeyboardUtils.showKeyboard(callback.getActivity(), qqEdit, 0);
        } else if (v.getId() == R.id.rl_wechat) {
            KeyboardUtils.showKeyboard(callback.getActivity(), wechatEdit, 0);
        } else if (v.getId() == R.id.rl_my_sign) {
            KeyboardUtils.showKeyboard(callback.getActivity(), signEdit, 0);
        }
    }

    //选择生日后更新生日和年龄
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(BirthdayEvent birthdayEvent) {
        // Runs on the main thread, so views are updated directly; only the labels change here, and
        // the age and birthday fields take the new values when isDataUnchanged re-reads the views.
        String date_format = birthdayEvent.getDate();
        if (!TextUtils.isEmpty(date_format)) {
            birthdayText.setText(date_format);
        }
        // The elapsed milliseconds are formatted as a date and 1970 is subtracted from its year,
        // so an interval of about 25.5 years yields a year 25 past 1970 and an age of 25.
        long slelced_time = DateUtil.parseDate(date_format, "yyyy-MM-dd");
        long dateInterval = System.currentTimeMillis() - slelced_time;

        String sdate_format = DateUtil.formatTime(dateInterval, "yyyy-MM-dd");
        // The year is the text before the first '-' of the yyyy-MM-dd result.
        int year_string = Integer.parseInt(sdate_format.substring(0, sdate_format.indexOf("-")));
        ageText.setText(year_string - 1970 + "");
    }


    @Override
    public void setOccupation(String value) {
        // Called back with a pop-up choice; each setter updates both the label and the field, so
        // the next pop-up for that row opens with the chosen value.
        occupationText.setText(value);
        occupation = value;
    }

    @Override
    public void setEducation(String value) {
        educationText.setText(value);
        education = value;
    }

    @Override
    public void setStature(String value) {
        statureText.setText(value);
        stature = value;
    }

    @Override
    public void setIncome(String value) {
        incomeText.setText(value);
        income = value;
    }

    @Override
    public void setMarriage(String value) {
        marriageText.setText(value);
        marriage = value;
    }

    @Override
    public void setAge(String value) {
        // Unlike onMoonEvent, this also updates the age field that the age pop-up receives.
        ageText.setText(value);
        age = value;
    }

    @Override
    public void setWeight(String value) {
        weightText.setText(value);
        weight = value;
    }

    @Override
    public void setHeight(String value) {
        heightText.setText(value);
        height = value;
    }

    public void setResult(boolean data) {
        // setResult(true) relies on isDataUnchanged having just refreshed every field from the
        // views, as setSaveOrFinish does; checks run in the order nickname, sign digits, WeChat,
        // QQ, and the first failure shows a toast and stops.
        if (data) {
            //昵称
            if (TextUtils.isEmpty(nickname)) {
                callback.showToast("昵称不能为空");
            } else {
                //个性签名中的数字不能超5个
                int digitCount = 0;
                if (!TextUtils.isEmpty(sign)) {
                    for (int i = 0; i < sign.length(); i++) {
                        for (int j = 0; j < str.length; j++) {
                            if (sign.substring(i, i + 1).equals(str[j])) {
                                digitCount += 1;
                                if (digitCount >= 5) {
                                    break;
                                }
                            }
                        }
                    }
                }

                if (digitCount > 5) {
                    callback.showToast("个性签名中数字不能超过5个");
                } else {

                    // Each account is checked only when non-empty, so a cleared field skips
                    // validation; the toast text is the format message itself.
                    if (!TextUtils.isEmpty(wechat) && !validateAccount(wechatEdit.getText().toString().trim(), wechatFormat)) {
                        //微信号格式不对，请重新修改
                        callback.showToast(wechatFormat);

                    } else if (!TextUtils.isEmpty(qq) && !validateAccount(qqEdit.getText().toString().trim(), qqFormat)) {
                        //QQ号格式不对，请重新修改
                        callback.showToast(qqFormat);

                    } else {

                        // Cuts the age at 岁 before sending, e.g. "25岁" becomes "25"; age is
                        // non-null here because isDataUnchanged read it from the label.
                        if (age.contains("岁")) {
                            int sui = age.indexOf("岁");
                            age = age.substring(0, sui);
                            Logger.d(age);
                        }

                        // The bar stays visible until the presenter calls hideLoading.
                        progressBar.setVisibility(View.VISIBLE);
                        // userId, genderPref and userToken come from shared preferences as read in
                        // isDataUnchanged, not from the screen.
                        presenter.updateUserInfo(userId, nickname, genderPref, age, height, income, marriage, education, occupation, birthday, weight, stature, wechat, qq,
                                phone, userToken, sign);
                    }
                }
            }
        } else {
            // setResult(false) leaves without validating or saving.
            callback.goBack();
        }
    }


    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void goBack() {
        callback.goBack();
    }

    @Override
    public void showPopWindow(String value) {
        callback.showPopWindow(value);
    }

    @Override
    public void showToast(String value) {
        callback.showToast(value);
    }

    @Override
    public void showToast13(String value) {
        callback.showToast13(value);
    }

    @Override
    public Activity getActivity() {
        return callback.getActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key first decides between prompting, saving or leaving; the event is still
        // passed on to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setSaveOrFinish(ACTION_BACK);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setSaveOrFinish(int action) {
        // isDataUnchanged must run first, as it also refreshes every field setResult sends;
        // changed data on back asks through a pop-up, changed data on save validates and submits,
        // and unchanged data leaves for either action.
        if (!isDataUnchanged()) {
            if (action == ACTION_BACK) {
                callback.showPopWindow("是否保存？");
            } else if (action == ACTION_SAVE) {
                setResult(true);
            }
        } else {
            setResult(false);
        }
    }

    private boolean isDataUnchanged() {

        // Reads every value from the views or preferences into the fields, so calling this has
        // side effects beyond its answer.
        userId = SharedPrefsHelper.getInstance(getContext()).getString("personalId");
        nickname = nicknameEdit.getText().toString().trim();
        genderPref = SharedPrefsHelper.getInstance(getContext()).getString("personalGender");
        age = ageText.getText().toString().trim();
        height = heightText.getText().toString().trim();
        income = incomeText.getText().toString().trim();
        marriage = marriageText.getText().toString().trim();
        education = educationText.getText().toString().trim();
        occupation = occupationText.getText().toString().trim();
        birthday = birthdayText.getText().toString().trim();
        weight = weightText.getText().toString().trim();
        stature = statureText.getText().toString().trim();
        wechat = wechatEdit.getText().toString().trim();
        qq = qqEdit.getText().toString().trim();
        phone = phoneText.getText().toString().trim();
        userToken = SharedPrefsHelper.getInstance(getContext()).getString("userToken");
        sign = signEdit.getText().toString().trim();

        // With no stored record, or a null one, the data counts as changed.
        if (DataSupport.count(SqUserInfo.class) != 0) {
            SqUserInfo sqUserInfo = DataSupport.findFirst(SqUserInfo.class);
            if (sqUserInfo != null) {
                // Gender, user id and token are not compared; the stored age is compared as text
                // with the label, so a label such as "25岁" differs from a stored 25 and counts as
                // a change.
                return sqUserInfo.getNickname().equals(nickname) && sqUserInfo.getSign().equals(sign) && (sqUserInfo.getAge() + "").equals(age) && sqUserInfo.getHeight().equals(height)
                        && sqUserInfo.getIncome().equals(income) && sqUserInfo.getMarry().equals(marriage) &&
                        sqUserInfo.getEducation().equals(education) && sqUserInfo.getJob().equals(occupation)
                        && sqUserInfo.getBirth().equals(birthday) && sqUserInfo.getWeight().equals(weight)
                        && sqUserInfo.getFigure().equals(stature) && sqUserInfo.getWechat().equals(wechat)
                        && sqUserInfo.getQq().equals(qq) && sqUserInfo.getPhone().equals(phone);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        // Pairs with the registration in initView so the recycled widget no longer receives
        // birthday events.
        EventBus.getDefault().unregister(this);
    }

}
