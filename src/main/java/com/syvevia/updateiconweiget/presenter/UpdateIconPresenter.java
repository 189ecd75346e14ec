/*
 * Drives the profile-completion screen. It compresses chosen images with Luban, passes each
 * compressed file to UpdateRequest for upload, and turns upload and profile-submit responses into
 * calls on the UpdateIconWidgetView. The widget creates it, and onCreate must run before
 * uploadImages, because the Context stored there is used to read the saved id and token and to
 * start compression. Request results come back through handleUpdateResult, onUploadProgress,
 * showNetError, handleChangeResult and showMessage; all of them except onUploadProgress end by
 * hiding the progress bar. showPicker opens a value popup and routes the chosen value, by subject,
 * to one of the view's setters.
 */
package com.syvevia.updateiconweiget.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.tc.widget.userinfowidget.model.ChangeUserInfoBean;
import com.tc.widget.userinfowidget.d.ValuePickerPopup;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.updateiconweiget.model.UpdateIconBean;
import com.syvevia.updateiconweiget.request.UpdateRequest;
import com.syvevia.updateiconweiget.weiget.UpdateIconWidgetView;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UpdateIconPresenter extends BasePresenter {
    private final UpdateIconWidgetView view;
    private final UpdateRequest request;
    private Context context;
    private String pathPrefix = "";

    /**
     * Creates the request object with this presenter as its receiver, so every network callback
     * lands on the methods below.
     */
    public UpdateIconPresenter(UpdateIconWidgetView view) {
        this.view = view;

        request = new UpdateRequest(this);
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    /**
     * Starts one independent compress-then-upload job per path, so several paths give several
     * uploads, each reporting back on its own; an empty list does nothing.
     */
    public void uploadImages(List<String> mSelectPath) {


        // The id and token are read once before the loop and captured by every listener, so all
        // uploads from one call use the same credentials.
        SharedPrefsHelper instance = SharedPrefsHelper.getInstance(context);
        final String  personalId = instance.getString("personalId");
        final String  token = instance.getString("userToken");
        for (int i = 0; i < mSelectPath.size(); i++) {
            final String imagePath = mSelectPath.get(i);
            Logger.d("imagePath--" + imagePath, new Object[0]);
            //压缩上传图片
            Luban.with(context).load(mSelectPath.get(i)).ignoreBy(900).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                    // 压缩开始前调用
                    Logger.d("压缩开始前", new Object[0]);

                }

                @Override
                public void onSuccess(File file) {
                    // 压缩成功后调用，返回压缩后的图片文件
                    Logger.d("压缩开始成功", new Object[0]);
                    // The compressed file is uploaded, not the original path, under the form key
                    // "file".
                    request.uploadIcon(personalId, token, "file", file);


                }

                @Override
                public void onError(Throwable e) {
                    // 压缩过程出现问题时调用
                    Logger.d("压缩开始失败", new Object[0]);
                    // Only a message is shown here; the progress bar and the confirm button state
                    // are left as they are.
                    view.showMessage("图片格式异常，请稍后再试");


                }
            }).launch();
        }


    }

    /**
     * Upload failure path: after the message, onRequestFinish re-evaluates the confirm button and
     * the progress bar is hidden.
     */
    public void showNetError() {
        view.showMessage("网络异常");
        view.onRequestFinish();
        view.hideProgress();
    }

    /**
     * A null bean skips the message and the icon, but the finish and hide steps below still run.
     * Any non-empty server message is shown whatever the code, and only code 1 makes the widget
     * display the chosen image as the avatar.
     */
    public void handleUpdateResult(UpdateIconBean updateIconBean) {

        if (updateIconBean != null) {

            String message = updateIconBean.getMessage();

            if (!TextUtils.isEmpty(message)) {
                view.showMessage(message);
            }


            if (updateIconBean.getCode() == 1) {
                view.showIcon();
            }

        }


        view.onRequestFinish();
        view.hideProgress();
    }





    /**
     * Forwards raw byte counts from the upload listener; the widget shows the bar and rescales it
     * on every call.
     */
    public void onUploadProgress(long currentSize, long totalSize) {
        view.updateProgress(currentSize,totalSize);
    }


    /**
     * 显示条件选择器(职业,学历选择)
     *
     * @param context
     * @param view
     * @param sex        选择的性别
     * @param subject    主题
     * @param searchObjs 搜索条件
     */
    public void showPicker(Context context, View view, final String sex, final String subject, String searchObjs) {

        // A new popup is built on each call, with sex and subject passed to ValuePickerPopup, and
        // it opens at the bottom of the window anchored on the given view.
        ValuePickerPopup popup = new ValuePickerPopup(context, sex, subject);
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popup.setOnValueSelectedListener(new ValuePickerPopup.ValueSelectedListener() {
            @Override
            public void onValueSelected(String province) {
                // The value arrives in a parameter named province whatever the subject, so
                // "occupation" fills profession and "height" fills height; an unrecognised subject
                // only reaches the log line.
                if ("occupation".equals(subject)) {
                    UpdateIconPresenter.this.view.setProfession(province);
                } else if ("education".equals(subject)) {
                    UpdateIconPresenter.this.view.setEducation(province);
                } else if ("marriage".equals(subject)) {
                    UpdateIconPresenter.this.view.setMarriage(province);
                } else if ("height".equals(subject)) {
                    UpdateIconPresenter.this.view.setHeight(province);
                }
                Logger.d("province==" + province, new Object[0]);
            }


        });


    }


    /**
     * 提交修改的用户资料
     *
     *
     * @param uid       个人id
     * @param nickNaam   昵称
     * @param sex        性别
     * @param age        年龄
     * @param height            身高
     * @param income       收入
     * @param marry        婚姻状况
     * @param education      学历

     * @param job          职业
     * @param birth        出生日期
     * @param weight        体重
     * @param figure       体型
     * @param line         vx
     * @param qq          qq
     * @param phone       phone
     * @param token           会话token
     */

    public void updateUserInfo( String uid, String nickNaam, String sex, String age, String height, String income, String marry, String education, String job, String birth, String weight, String figure, String line, String qq, String phone, String token) {

        // Passes the arguments to postUserInfo in the same order; the sign computed there depends
        // on that order.
        request.postUserInfo(uid, nickNaam, sex, age, height, income, marry, education, job, birth, weight, figure, line, qq, phone, token);
    }

    /**
     * A null response only hides progress. Code 1 shows the message, reports success and closes
     * the screen through onFinish. Code 2 shows the message but leaves the screen open, and any
     * other code shows nothing. The progress bar is hidden in every case.
     */
    public void handleChangeResult(ChangeUserInfoBean changeUserInfoBean) {
        if (changeUserInfoBean == null) {
            view.hideProgress();
            return;
        }

        String message = changeUserInfoBean.getMessage();
        if ( changeUserInfoBean.getCode() == 1) {
            view.showMessage(message);
            view.onUpdateSuccess();
            view.onFinish();

        } else if (changeUserInfoBean.getCode() == 2) {
            view.showMessage(message);


        }

        view.hideProgress();
    }

    /**
     * Used by the profile-submit error path; unlike showNetError, it does not call
     * onRequestFinish.
     */
    public void showMessage(String msg) {
        view.showMessage(msg);
        view.hideProgress();

    }
}
