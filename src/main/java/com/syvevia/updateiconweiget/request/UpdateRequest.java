/*
 * Builds and sends the two HTTP calls behind this screen through the shared HttpClient: a
 * multipart avatar upload and a form post of profile fields. Each request carries a sign value
 * from NUtil.hash over its concatenated parameter values. Responses are parsed with JsonUtil into
 * UpdateIconBean or ChangeUserInfoBean and handed straight to the owning UpdateIconPresenter,
 * which updates the view; failures go to the presenter's error methods.
 */
package com.syvevia.updateiconweiget.request;

import android.text.TextUtils;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.widget.userinfowidget.c.UserInfoKeys;
import com.tc.widget.userinfowidget.model.ChangeUserInfoBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.network.UploadListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.syvevia.updateiconweiget.constant.ApiUrls;
import com.syvevia.updateiconweiget.constant.FormKeys;
import com.syvevia.updateiconweiget.model.UpdateIconBean;
import com.syvevia.updateiconweiget.presenter.UpdateIconPresenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateRequest {


    /**
     * Set once in the constructor; every callback below reports its result to this presenter.
     */
    private final UpdateIconPresenter presenter;

    public UpdateRequest(UpdateIconPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * 上传图片
     *
     * @param uid      个人id
     * @param token    用户授权码
     * @param fileKey  上传文件key
     * @param newFile  上传文件
     */
    public void uploadIcon(String  uid,String token, String fileKey, File  newFile) {

        // 拼接参数
        Map<String, String> params = new HashMap<>();
        // Only uid, token and sign go in as text fields; the image is attached separately under
        // fileKey.
        params.put(FormKeys.uidKey, uid);
        params.put(FormKeys.tokenKey, token);
        // The sign input is uid followed directly by token with no separator; for example, uid
        // "12" and token "ab" hash the string "12ab", and a null uid is concatenated as the text
        // "null".
        params.put(FormKeys.signKey, NUtil.hash(uid + token));
        //上传图片
        HttpClient.getInstance().uploadFile(BaseUrl.loveUrl + "/v2" + ApiUrls.updateIconPath, params, fileKey, newFile, new UploadListener() {

            @Override
            public void onUploadSuccess(final String s, Call call, Response response) {
                Logger.d("成功--s==" + s + ",call==" + call + ",response==" + response, new Object[0]);
                // The parsed bean goes straight to the presenter, which treats null as a response
                // with no message and no success code.
                UpdateIconBean getCodeBean = JsonUtil.fromJson(s, UpdateIconBean.class);
                presenter.handleUpdateResult(getCodeBean);
            }

            @Override
            public void onUploadError(Call call, Response response, Exception e) {
                Logger.d("失败--e==" + e.getMessage(), new Object[0]);
                // Every upload error becomes one generic network message in the presenter; the
                // exception itself is only logged.
                presenter.showNetError();
            }

            @Override
            public void onUploadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                // Integer division by 1024 floors the KB figures, so 1500 bytes logs as 1 KB; the
                // presenter still receives the exact byte counts.
                Logger.d("已上传" + currentSize / 1024 + "KB, " + "共" + totalSize / 1024 + "KB;", new Object[0]);
                presenter.onUploadProgress(currentSize, totalSize);
            }
        });
    }

    /**
     * 提交修改的数据
     *
     * @param uid       个人id
     * @param nickName  昵称
     * @param sex       性别
     * @param age       年龄
     * @param height    身高
     * @param income    收入
     * @param marry     婚姻状况
     * @param education 学历
     * @param workInfo  职业
     * @param birth     出生日期
     * @param weight    体重
     * @param figure    体型
     * @param line      微信
     * @param qq        qq
     * @param phone     手机号
     * @param token     会话token
     */
    public void postUserInfo(String uid, String nickName, String sex, String age, String height, String income, String marry, String education, String workInfo, String birth, String weight, String figure, String line, String qq, String phone, String token) {


        // 拼接参数
        Map<String, String> params = new HashMap<>();
        // Keys come from UserInfoKeys; values may be empty or null, and HashMap accepts null
        // values.
        params.put(UserInfoKeys.keyUid, uid);
        params.put(UserInfoKeys.keyNickname, nickName);
        params.put(UserInfoKeys.keyGender, sex);
        params.put(UserInfoKeys.keyAge, age);
        params.put(UserInfoKeys.keyHeight, height);
        params.put(UserInfoKeys.keyIncome, income);
        params.put(UserInfoKeys.keyMarry, marry);
        params.put(UserInfoKeys.keyEducation,education);
        params.put(UserInfoKeys.keyJob, workInfo);
        params.put(UserInfoKeys.keyBirth, birth);
        params.put(UserInfoKeys.keyWeight, weight);
        params.put(UserInfoKeys.keyFigure, figure);
        params.put(UserInfoKeys.keyWechat, line);
        params.put(UserInfoKeys.keyQq, qq);
        params.put(UserInfoKeys.keyPhone, phone);
        params.put(UserInfoKeys.keyToken, token);
        // The sign hashes all sixteen values concatenated in parameter order with no separators,
        // so reordering the arguments or this expression changes the sign; null values contribute
        // the text "null".
        params.put(UserInfoKeys.keySign, NUtil.hash(uid + nickName+ sex+age+height+income+marry+education+workInfo+birth+weight+figure+line+qq+phone+token));

        // Log order follows HashMap iteration, not insertion order, and the sign itself is logged
        // in full.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // 会话token不写入日志
            String value = TextUtils.equals(entry.getKey(), UserInfoKeys.keyToken) ? "***" : entry.getValue();
            Logger.d("key= " + entry.getKey() + " and value= " + value, new Object[0]);
        }


        // Posts to loveUrl + "/v1" + updatePersonalDataPath from the userinfowidget ApiUrls, not
        // this module's ApiUrls.
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1" + com.tc.widget.userinfowidget.c.ApiUrls.updatePersonalDataPath, params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ChangeUserInfoBean changeUserInfoBean = JsonUtil.fromJson(s, ChangeUserInfoBean.class);
                presenter.handleChangeResult(changeUserInfoBean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors go through presenter.showMessage, which also hides the progress bar.
                presenter.showMessage("网络连接错误");
            }
        });
    }


}
