/*
 * Mediates between the profile-edit view, its two pickers and the network layer.
 * showSelectionPopup opens a bottom value picker and routes the chosen string to the view setter
 * that matches the routine key. showBirthdayPicker builds a date-only picker whose choice is
 * posted on EventBus as a yyyy-MM-dd BirthdayEvent instead of going to the view. updateUserInfo
 * forwards to UserInfoApi, whose callbacks come back through handleUpdateResult or showError.
 * onCreate must run before showBirthdayPicker, which reads the stored context.
 */
package com.tc.widget.userinfowidget.b;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.eventbean.BirthdayEvent;
import com.app.util.DateUtil;
import com.orhanobut.logger.Logger;
import com.tc.widget.userinfowidget.R;
import com.tc.widget.userinfowidget.UserInfoView;
import com.tc.widget.userinfowidget.a.UserInfoApi;
import com.tc.widget.userinfowidget.d.TimePickerView;
import com.tc.widget.userinfowidget.d.ValuePickerPopup;
import com.tc.widget.userinfowidget.model.ChangeUserInfoBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class UserInfoPresenter extends BasePresenter {
    private UserInfoView view;
    /**
     * Set only in onCreate and null until then. showSelectionPopup takes its own context argument
     * instead.
     */
    private Context context;
    private final UserInfoApi api;
    /**
     * Kept as a field because the Finish and Cancel handlers are created inside the builder chain,
     * before build returns. They read the picker from here at click time.
     */
    private TimePickerView pickerView;

    public UserInfoPresenter(UserInfoView view){
        this.view = view;
        api = new UserInfoApi(this);
    }

    @Override
    public void onCreate(Context content) {
        context = content;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    /**
     * 底部弹出选择框
     *
     * @param context
     * @param rlLayout 布局
     * @param story    性别
     * @param routine  选择类型
     */
    public void showSelectionPopup(Context context, View rlLayout, String story, final String routine, String title) {
        final ValuePickerPopup provinceWindow = new ValuePickerPopup(context, story, routine);
        provinceWindow.showAtLocation(rlLayout, Gravity.BOTTOM, 0, 0);
        provinceWindow.setOnValueSelectedListener(new ValuePickerPopup.ValueSelectedListener() {
            @Override
            public void onValueSelected(String province) {
                // These routine strings must match the ones ValuePickerPopup.loadItems recognises.
                // Any other key shows the popup but updates no field.
                if ("occupation".equals(routine)) {
                    view.setOccupation(province);
                } else if ("education".equals(routine)) {
                    view.setEducation(province);
                } else if ("stature".equals(routine)) {
                    view.setStature(province);
                } else if ("income".equals(routine)) {
                    view.setIncome(province);
                } else if ("marriage".equals(routine)) {
                    view.setMarriage(province);
                } else if ("age".equals(routine)) {
                    view.setAge(province);
                } else if ("height".equals(routine)) {
                    view.setHeight(province);
                } else if ("weight".equals(routine)) {
                    view.setWeight(province);
                }
                Logger.d("province==" + province);

            }
        });
    }

    /**
     * 自定义属性显示时间
     */
    public void showBirthdayPicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are 0-based, so this is January 23 of that year. The time of day is kept
        // from now.
        startDate.set(1956, 0, 23);
        Calendar endDate = Calendar.getInstance();
        //最晚可选日期为18年前的1月1日
        endDate.set(Integer.parseInt(DateUtil.formatTime(System.currentTimeMillis(),
                "yyyy-MM-dd").substring(0, 4)) - 18, 0, 1);
        pickerView = new TimePickerView.TimePickerBuilder(context, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                EventBus.getDefault().post(new BirthdayEvent("" + formatDate(date)));

            }
        })
                .setLayoutRes(R.layout.pickerview_custom_time, new com.bigkoo.newpickerviews.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout must contain tv_finish and tv_cancel. Without them
                        // these lookups return null and setting the listeners throws.
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finish reports the selection before calling dismiss(); cancel
                                // only dismisses.
                                pickerView.submitSelection();
                                pickerView.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }

                        });
                    }
                })
                .setEnabledColumns(new boolean[]{true, true, true, false, false, false})
                .setLabels("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setTextSize((int) DensityUtils.dp2px(context, 58))
                .setSelectedDate(endDate).setDateRange(startDate, endDate).setItemsVisible(0).setCancelable(false).build();
        Logger.d("setContentSize--" + (int) DensityUtils.dp2px(context, 58));
        // Together with setCancelable(false), Back does not close it either, so only Finish or
        // Cancel dismiss it.
        pickerView.setKeyBackCancelable(false);
        pickerView.show();

    }

    public void updateUserInfo(String uid, String mNickNameText, String sex, String age, String height,
                       String income, String marriage, String education, String profession,
                       String birthday, String weight, String stature, String mQQNumberText,
                       String mWxinNumberText, String mPhoneNumberText, String token, String sign) {
        // Arguments are passed by position, so the API's parameter order decides which form key
        // each value gets.
        api.updateUserInfo(uid, mNickNameText, sex, age, height, income, marriage, education, profession,
                birthday, weight, stature, mQQNumberText, mWxinNumberText, mPhoneNumberText, token, sign);
    }

    /**
     * Code 1 shows a fixed success toast and leaves the screen. Code 2 shows the server's message.
     * Any other code, or a null bean, only hides the loading indicator.
     */
    public void handleUpdateResult(ChangeUserInfoBean changeUserInfoBean) {
        if (changeUserInfoBean == null) {
            view.hideLoading();
            return;
        }
        String message = changeUserInfoBean.getMessage();
        if (changeUserInfoBean.getCode() == 1) {
            view.showToast13("保存成功");
            view.goBack();
        } else if (changeUserInfoBean.getCode() == 2) {
            view.showToast13(message);
        }

        view.hideLoading();
    }

    /**
     * Used for network failures; shows the message and then ends the loading state.
     */
    public void showError(String error) {
        view.showToast13(error);
        view.hideLoading();
    }

    private String formatDate(Date date) {
        // A new formatter each call, using the default locale. The result, for example 1990-05-03,
        // becomes the BirthdayEvent payload.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


}
