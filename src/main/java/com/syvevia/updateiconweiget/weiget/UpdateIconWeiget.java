/*
 * A custom widget for completing a profile: an avatar slot, profession, education, height and
 * marriage fields, and a confirm button. At setup it reads stored user data (id, token, age,
 * gender, nickname, phone) from SharedPrefsHelper. The confirm button's selected state is
 * recomputed from the four trimmed fields and the chosen image path. Image picking and host
 * messages go to the UpdateIconView set through setWidgetView. Pickers, uploads and the profile
 * submit go through UpdateIconPresenter, which calls back into the UpdateIconWidgetView methods
 * here.
 */
package com.syvevia.updateiconweiget.weiget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.util.DateUtil;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.updateiconweiget.R;
import com.syvevia.updateiconweiget.UpdateIconView;
import com.syvevia.updateiconweiget.presenter.UpdateIconPresenter;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class UpdateIconWeiget extends BaseWidget implements TextWatcher, View.OnClickListener,UpdateIconWidgetView {


    private TextView tvTitleName;
    private AutoRelativeLayout rlTitleBack;
    private AutoRelativeLayout rlTitleRightIcon;
    private AutoRelativeLayout rlTitleRight;
    private TextView tvTitleRight;
    private AutoRelativeLayout rlUpdate;
    private CardView cvIcon;
    private ImageView ivUpdate;
    private AutoRelativeLayout rlApprove;
    private TextView ivApprove;
    private AutoRelativeLayout rlProfession;
    private TextView etProfession;
    private AutoRelativeLayout rlEducation;
    private TextView etEducation;
    private AutoRelativeLayout rlHeight;
    private TextView etHeight;
    private AutoRelativeLayout rlMarriage;
    private TextView etMarriage;
    private TextView tvSure;
    private ProgressBar progressBar;
    private UpdateIconPresenter presenter;

    /**
     * Host callbacks; null until setWidgetView runs, and the image-picker click and all messages
     * go through it.
     */
    private UpdateIconView widgetView;
    private List<String> selectPaths;
    /**
     * The last path from the latest setImageView call; both the confirm check and showIcon use it.
     */
    private String iconPath;
    /**
     * Holds "men" or "women", derived from gender, for the picker popups; it stays null for any
     * other gender value.
     */
    private String sex;
    /**
     * These four mirror the trimmed field texts and are refreshed by refreshSureState before they
     * are submitted.
     */
    private String profession;
    private String education;
    private String height;
    private String marriage;
    private String personalId;
    private String userToken;
    private String age;
    /**
     * The raw stored gender code; the profile submit sends this, not sex.
     */
    private String gender;
    private String nickName;
    private String phone;
    /**
     * Derived from age in loadStoredProfile; stays null if age is missing or not a number.
     */
    private String birthday;


    public UpdateIconWeiget(Context context) {
        super(context);
    }

    public UpdateIconWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateIconWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the layout is inflated, because each lookup searches this widget's own
     * children.
     */
    private void initViews() {
        tvTitleName = findViewById(R.id.tv_title_name);
        rlTitleBack = findViewById(R.id.rl_title_back);
        rlTitleRightIcon = findViewById(R.id.rl_title_right_icon);
        rlTitleRight = findViewById(R.id.rl_title_right);
        tvTitleRight = findViewById(R.id.tv_title_right);

        rlUpdate = findViewById(R.id.rl_update);
        cvIcon = findViewById(R.id.cv_icon);
        ivUpdate = findViewById(R.id.iv_update);
        rlApprove = findViewById(R.id.rl_approve);
        ivApprove = findViewById(R.id.iv_approve);
        rlProfession = findViewById(R.id.rl_profession);
        etProfession = findViewById(R.id.et_profession);
        rlEducation = findViewById(R.id.rl_education);
        etEducation = findViewById(R.id.et_education);
        rlHeight = findViewById(R.id.rl_height);
        etHeight = findViewById(R.id.et_height);
        rlMarriage = findViewById(R.id.rl_marriage);
        etMarriage = findViewById(R.id.et_marriage);

        tvSure = findViewById(R.id.tv_sure);

        progressBar = findViewById(R.id.progress_bar);


    }

    @Override
    protected void initView() {

        // Inflate, then bind views, then load the profile: loadStoredProfile reads the bound text
        // fields, so this order is required.
        inflateLayout(R.layout.activity_update_icon_weiget);
        initViews();


        tvTitleName.setText("完善资料");



        loadStoredProfile();


    }
    private void loadStoredProfile() {

        // With iconPath still null here, this always leaves the confirm button unselected.
        refreshSureState();
        SharedPrefsHelper instance = SharedPrefsHelper.getInstance(getContext());

        personalId = instance.getString("personalId");
        userToken = instance.getString("userToken");
        age = instance.getString("personalAge");
        gender = instance.getString("personalGender");
        nickName = instance.getString("personalNikeName");
        phone = instance.getString("persional_Phone");
        // Gender code "1" maps to "men" and "2" to "women"; sex is what the pickers receive.
        if ("1".equals(gender)) {
            sex = "men";
        } else if ("2".equals(gender)) {
            sex = "women";
        }
        // Birthday is approximated as 1 January of the current year minus the age: age 30 gives
        // (current year − 30)-01-01, with the year taken as the first four characters of the
        // yyyy-MM-dd date.
        String personalAge = SharedPrefsHelper.getInstance(getContext()).getString("personalAge");

        if (!TextUtils.isEmpty(personalAge)) {
            // A non-numeric age throws NumberFormatException inside this try, and birthday stays
            // null.
            try {
                int ageYears = Integer.parseInt(personalAge);
                long l = System.currentTimeMillis();
                String currentDate = DateUtil.formatTime(l, "yyyy-MM-dd");
                //截取当前年份
                String s1 = currentDate.substring(0, 4);
                int year = Integer.parseInt(s1) - ageYears;
                //获取出生年份
                birthday = year + "-01-01";


            } catch (Exception e) {

            }

        }


    }
    @Override
    public void setWidgetView(NetCallback commonView) {
        // The host must implement UpdateIconView; any other NetCallback makes this cast throw
        // ClassCastException.
        widgetView = (UpdateIconView) commonView;

    }


    @Override
    protected void initData() {

    }


    @Override
    protected void initEvents() {
    // The text watchers on the four fields keep the confirm button in step whenever a picker fills
    // a value through the setters below.
    ivUpdate.setOnClickListener(this);
    rlProfession.setOnClickListener(this);//职业
    rlEducation.setOnClickListener(this);//学历
    rlHeight.setOnClickListener(this);//身高
    rlMarriage.setOnClickListener(this);//婚姻状况
    tvSure.setOnClickListener(this);//确定
    etProfession.addTextChangedListener(this);
    etEducation.addTextChangedListener(this);
    etHeight.addTextChangedListener(this);
    etMarriage.addTextChangedListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // presenter is only assigned here, so onClick and setImageView need this to have run
        // first.
        if (presenter == null) {
            presenter = new UpdateIconPresenter(this);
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
    public void requestDataFail(String gson) {

    }

    @Override
    public void onClick(View v) {


        // Refreshing first makes the selected check and the cached field values below match the
        // current text.
        refreshSureState();
        int id = v.getId();
        if (id == R.id.iv_update) {

            widgetView.openImagePicker();
        } else if (id == R.id.tv_sure) {

            // Without an image the user is asked for one even if every field is filled;
            // tvSure.isSelected() then also requires all four fields.
            if (TextUtils.isEmpty(iconPath)) {
                widgetView.showMessage("请选择头像");
            } else {

                if (tvSure.isSelected()) {

                    // Income, weight, figure, line and qq are sent as empty strings, and gender
                    // goes as the stored code rather than sex.
                    presenter.updateUserInfo(personalId, nickName, gender, age, height, "", marriage, education, profession, birthday, "", "", "", "", phone, userToken);
                } else {
                    widgetView.showMessage("请完善资料");
                }
            }
        } else if (id == R.id.rl_profession) {
            //"occupation"

            presenter.showPicker(getContext(), rlHeight, sex, "occupation", "");


        } else if (id == R.id.rl_education) {
            //学历education
            presenter.showPicker(getContext(), rlHeight, sex, "education", "");
        } else if (id == R.id.rl_height) {
            //身高
            presenter.showPicker(getContext(), rlHeight, sex, "height", "");
        } else if (id == R.id.rl_marriage) {
            //婚姻状况marriage
            presenter.showPicker(getContext(), rlHeight, sex, "marriage", "");
        }

    }

    @Override
    public void openImagePicker() {
        widgetView.openImagePicker();
    }

    @Override
    public void showMessage(String msg) {
        widgetView.showMessage(msg);
    }

    @Override
    public void onUpdateSuccess() {
        widgetView.onUpdateSuccess();

    }

    @Override
    public void onFinish() {
        widgetView.onFinish();
    }

    /**
     * Keeps the last path in the list as iconPath and uploads every path; an empty list sets
     * nothing and uploads nothing.
     */
    public void setImageView(List<String> mSelectPath) {

       this.selectPaths=mSelectPath;

        for (int i = 0; i < mSelectPath.size(); i++) {
            iconPath = mSelectPath.get(i);
        }
        if (mSelectPath != null && mSelectPath.size() > 0) {
            // On a code-1 response the presenter calls showIcon, which displays iconPath.
            presenter.uploadImages(mSelectPath);


        }
    }


    @Override
    public void hideProgress() {

        progressBar.setVisibility(GONE);
    }

    /**
     * Called repeatedly during an upload; each call shows the bar and rescales it, with the byte
     * counts cast to int for ProgressBar.
     */
    @Override
    public void updateProgress(long currentSize, long totalSize) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax((int) totalSize);
        progressBar.setProgress((int) currentSize);
    }




    @Override
    public void setEducation(String education) {
        etEducation.setText(education);
    }

    @Override
    public void setMarriage(String marriage) {
        etMarriage.setText(marriage);
    }

    @Override
    public void setHeight(String height) {
        etHeight.setText(height);
    }

    @Override
    public void setProfession(String profession) {
        etProfession.setText(profession);
    }

    /**
     * Called after each upload response or failure, so the confirm button reflects the current
     * iconPath.
     */
    @Override
    public void onRequestFinish() {
        refreshSureState();
    }

    /**
     * Reached only after a code-1 upload response; it loads the local iconPath, not a server URL,
     * with the same drawable passed for both drawable arguments.
     */
    @Override
    public void showIcon() {
        rlApprove.setVisibility(VISIBLE);
        ivUpdate.setBackground(null);
        GlideImageLoader.loadBlurCircleImage(getContext(), iconPath, ivUpdate, R.drawable.touxiang_default_bg, R.drawable.touxiang_default_bg, 25);
    }

    /**
     * All three watcher callbacks refresh the button; beforeTextChanged still sees the old text,
     * so the later two settle the final state.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        refreshSureState();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshSureState();
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshSureState();
    }


    /**
     * Confirm is selected only when profession, education, height and marriage are all non-blank
     * after trimming and an image path exists; all four filled with no image leaves it unselected.
     */
    private void refreshSureState() {
        profession = etProfession.getText().toString().trim();
        education = etEducation.getText().toString().trim();
        height = etHeight.getText().toString().trim();
        marriage = etMarriage.getText().toString().trim();
        if (!TextUtils.isEmpty(profession)&&!TextUtils.isEmpty(education)&&!TextUtils.isEmpty(height)&&!TextUtils.isEmpty(marriage)&&!TextUtils.isEmpty(iconPath)) {
            tvSure.setSelected(true);
        } else {
            tvSure.setSelected(false);
        }
    }


}
